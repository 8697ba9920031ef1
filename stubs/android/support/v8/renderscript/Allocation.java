// Replacement for the RenderScript support library's Allocation: a bitmap's ARGB pixels held in a Java array.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    final int width;

    final int height;

    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /**
     * Holds a copy of the bitmap's pixels.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    public Element getElement() {
        return Element.U8_4;
    }

    /**
     * Writes the pixels into a bitmap of the same size.
     */
    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
