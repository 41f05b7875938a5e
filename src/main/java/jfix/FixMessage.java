package jfix;

/**
 * An application message to the server. A typed message writes its type (tag 6040) before the
 * fields of the subclass; fields a subclass blocks are kept out of the standard rendering.
 */
public class FixMessage extends FixComponent {

    private final FixMessageType m_type;

    public FixMessage() {
        this(null);
    }

    public FixMessage(FixMessageType type) {
        m_type = type;
    }

    public FixMessageType getType() {
        return m_type;
    }

    /** The id of this message: its process-wide number, taken when it was built. */
    public int getId() {
        return getSequenceNumber();
    }

    /** True for tags the standard rendering must leave out. */
    public boolean isFieldBlocked(char tag) {
        return false;
    }

    @Override
    public String toFix() {
        String body = super.toFix();
        if (m_type == null) {
            return body;
        }
        StringBuilder buf = new StringBuilder(body.length() + 16);
        putField(buf, 6040, m_type.getCode());
        return buf.append(body).toString();
    }
}
