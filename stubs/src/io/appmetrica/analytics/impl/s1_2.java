// Stand-in for AppMetrica's obfuscated internal s1_2 (not served; the bodies are not known): e runs the action it
// holds; a runs each s1_2 in an argument array.
package io.appmetrica.analytics.impl;

public class s1_2 {
    public final Runnable action;

    public s1_2(Runnable action) {
        this.action = action;
    }

    public void e() {
        action.run();
    }

    public static void a(Object[] targets) {
        for (Object target : targets) {
            ((s1_2) target).e();
        }
    }
}
