// Stand-in for Flutter's obfuscated platform plugin class r (not on Maven Central): keeps the flag f sets.
package io.flutter.plugin.platform;

public class r {
    public boolean enabled = true;

    public void f(boolean enabled) {
        this.enabled = enabled;
    }
}
