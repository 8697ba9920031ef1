// Replacement for the RenderScript support library's context: the scripts here run in plain Java, so it holds nothing.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
