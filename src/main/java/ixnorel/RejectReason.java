package ixnorel;

/**
 * An error with its final text: a coded error whose template was filled in, or that got a detail
 * added.
 */
public class RejectReason implements AwayConnectionListener {
    private final int code;
    private final String text;
    /** The general error this is a case of; null for an error of its own. */
    private final AwayConnectionListener base;

    public RejectReason(int code, String text) {
        this(code, text, null);
    }

    /** A case of the general error, with its own text. */
    public RejectReason(AwayConnectionListener base, String text) {
        this(base.getCode(), text, base);
    }

    private RejectReason(int code, String text, AwayConnectionListener base) {
        this.code = code;
        this.text = text;
        this.base = base;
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
    public String getDescription() {
        return base != null ? base.getDescription() : text;
    }

    @Override
    public RejectReason getDetail() {
        return base != null ? this : null;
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
