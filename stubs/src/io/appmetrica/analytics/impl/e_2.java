// Stand-in for AppMetrica's obfuscated internal e_2 (not served; the body is not known): runs the action it holds.
package io.appmetrica.analytics.impl;

public class e_2 {
    public final Runnable action;

    public e_2(Runnable action) {
        this.action = action;
    }

    public void a() {
        action.run();
    }
}
