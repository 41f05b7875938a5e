package jfix;

/**
 * A request tied to a message of the server: it keeps that message and writes its own body into
 * a StringBuilder, so subclasses override the StringBuilder form of appendTo.
 */
public abstract class FixRequest2 extends FixComponent {
    private final ProxyMessage message;

    protected FixRequest2(ProxyMessage message) {
        this.message = message;
    }

    /** The message this request was made from. */
    public ProxyMessage getMessage() {
        return message;
    }

    @Override
    protected Appendable newBuffer() {
        return new StringBuilder(256);
    }

    @Override
    public void encode(StringBuilder out) {
        appendTo(out);
    }
}
