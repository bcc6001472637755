package app.dispatch;

/**
 * Builds a message from a prefix, a number and a suffix.
 */
public final class m_2 {
    public static String k(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
