package app.dispatch;

/**
 * Builds a message from a prefix, a number and a suffix.
 */
public final class Messages {
    public static String numbered(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
