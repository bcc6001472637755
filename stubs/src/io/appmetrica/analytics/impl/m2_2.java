// Stand-in for AppMetrica's obfuscated internal m2_2 (not served; the body is not known): runs the action it holds.
package io.appmetrica.analytics.impl;

public class m2_2 {
    public final Runnable action;

    public m2_2(Runnable action) {
        this.action = action;
    }

    public static void a(m2_2 target) {
        target.action.run();
    }
}
