// Stand-in for MaterialButton's synthetic Runnable body a(MaterialButton) (material, not public; the body is not
// known): redraws the button.
package com.google.android.material.button;

public final class MaterialButtonRunnable {
    public static void a(MaterialButton button) {
        button.refreshDrawableState();
        button.invalidate();
    }
}
