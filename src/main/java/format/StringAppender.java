package format;

/**
 * The end of a generated toString: the last value and the closing character.
 */
public final class StringAppender {

    private StringAppender() {
    }

    public static String appendAndClose(StringBuilder sb, int value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }
}
