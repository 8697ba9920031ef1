// Replacement for the RenderScript support library's ScriptIntrinsicBlur: a Gaussian blur computed in Java.
package android.support.v8.renderscript;

import android.graphics.Color;

/**
 * Blurs with a Gaussian of the given radius (sigma = radius / 2.5), run once along rows and once
 * along columns, on premultiplied colours so transparent pixels do not darken their neighbours.
 * Edges repeat the border pixel.
 */
public class ScriptIntrinsicBlur {

    private float radius = 5f;

    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /**
     * Accepts radii above 0 and up to 25.
     */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /**
     * Writes the blurred input into output, which has the input's size.
     */
    public void forEach(Allocation output) {
        int w = input.width;
        int h = input.height;
        float[] kernel = kernel();
        float[][] colours = new float[4][w * h];
        for (int i = 0; i < w * h; i++) {
            int p = input.pixels[i];
            float a = Color.alpha(p) / 255f;
            colours[0][i] = Color.alpha(p);
            colours[1][i] = Color.red(p) * a;
            colours[2][i] = Color.green(p) * a;
            colours[3][i] = Color.blue(p) * a;
        }
        for (float[] channel : colours) {
            pass(channel, kernel, w, h, 1, w);
            pass(channel, kernel, h, w, w, 1);
        }
        for (int i = 0; i < w * h; i++) {
            float a = colours[0][i];
            float unpremultiply = (a > 0) ? 255f / a : 0f;
            output.pixels[i] = Color.argb(clamp(a), clamp(colours[1][i] * unpremultiply),
                    clamp(colours[2][i] * unpremultiply), clamp(colours[3][i] * unpremultiply));
        }
    }

    private float[] kernel() {
        int r = (int) Math.ceil(radius);
        double sigma = radius / 2.5;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * Convolves each line of a channel: length values per line, step apart; lines lineStep apart.
     */
    private static void pass(float[] channel, float[] kernel, int length, int lines, int step, int lineStep) {
        int r = kernel.length / 2;
        float[] line = new float[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = channel[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                float sum = 0;
                for (int k = -r; k <= r; k++) {
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    sum += kernel[k + r] * line[j];
                }
                channel[start + i * step] = sum;
            }
        }
    }

    private static int clamp(float value) {
        return Math.min(255, Math.max(0, Math.round(value)));
    }
}
