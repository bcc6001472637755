// Stand-in for AppMetrica's obfuscated internal w0_2 (not served; the body is not known): runs the action it holds.
package io.appmetrica.analytics.impl;

public class w0_2 {
    public final Runnable action;

    public w0_2(Runnable action) {
        this.action = action;
    }

    public void o() {
        action.run();
    }
}
