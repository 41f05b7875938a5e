package jsecdef;

import java.util.Objects;

/**
 * One reason a contract is not eligible for trading, as the security definition sends it: a code
 * (tag 6767) and its text (tag 6768). Reasons are equal when code and text are.
 */
public class IneligibilityReason {
    private final String code;
    private final String text;

    public IneligibilityReason(String code, String text) {
        this.code = code == null ? "" : code;
        this.text = text == null ? "" : text;
    }

    public String code() {
        return code;
    }

    public String text() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IneligibilityReason)) {
            return false;
        }
        IneligibilityReason other = (IneligibilityReason) o;
        return code.equals(other.code) && text.equals(other.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, text);
    }

    @Override
    public String toString() {
        return code + ":" + text;
    }
}
