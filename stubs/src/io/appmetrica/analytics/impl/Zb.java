// Stand-in for AppMetrica's obfuscated internal Zb (not served; the body is not known): keeps the flag a sets.
package io.appmetrica.analytics.impl;

public class Zb {
    public boolean enabled;

    public static void a(Zb target, boolean enabled) {
        target.enabled = enabled;
    }
}
