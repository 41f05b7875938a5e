package ixnorel;

/**
 * An error with its final text: a coded error whose template was filled in, or that got a detail
 * added.
 */
public class RejectReason implements AwayConnectionListener {
    private final int code;
    private final String text;

    public RejectReason(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public String message() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RejectReason && ((RejectReason) o).code == code
                && java.util.Objects.equals(((RejectReason) o).text, text);
    }

    @Override
    public int hashCode() {
        return code * 31 + (text == null ? 0 : text.hashCode());
    }

    @Override
    public String toString() {
        return code + ": " + text;
    }
}
