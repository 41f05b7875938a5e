package solleza.xml;

import jfix.FixCodec;
import jfix.FixFieldReader;

/**
 * The XML document a message carries in its XML data field, decoded with the message's codec.
 */
public class XmlPayload {

    /** The standard field of a message's XML data. */
    public static final int XML_DATA = 213;

    private final int type;
    private final String xml;

    public XmlPayload(FixFieldReader fields, FixCodec codec, int type) {
        this.type = type;
        String raw = fields == null ? null : fields.getString(XML_DATA);
        this.xml = raw == null ? "" : (codec == null ? FixCodec.DEFAULT : codec).decode(raw);
    }

    /** The message type the document came with. */
    public int getType() {
        return type;
    }

    public String getXml() {
        return xml;
    }

    public boolean isEmpty() {
        return xml.isEmpty();
    }
}
