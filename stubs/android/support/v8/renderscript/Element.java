// Replacement for the RenderScript support library's Element: the pixel type of an allocation (here always 8-bit ARGB).
package android.support.v8.renderscript;

public class Element {

    static final Element U8_4 = new Element();

    private Element() {
    }
}
