package strings;

/**
 * String building shared by the Java classes.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** {@code prefix} followed by {@code value}. */
    public static String concatIntText(int value, String prefix) {
        return prefix + value;
    }

    /** Appends {@code value} and then {@code c} to {@code sb} and returns the whole text. */
    public static String appendAndClose(StringBuilder sb, boolean value, char c) {
        return sb.append(value).append(c).toString();
    }
}
