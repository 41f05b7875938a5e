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

    /**
     * The name of the document's root element, skipping the declaration, comments and doctype; null
     * when the text holds no element.
     */
    public static String rootElementName(String xml) {
        if (xml == null) {
            return null;
        }
        int from = 0;
        while (true) {
            int start = xml.indexOf('<', from);
            if (start < 0 || start + 1 >= xml.length()) {
                return null;
            }
            char next = xml.charAt(start + 1);
            if (next == '?' || next == '!') {
                int end = xml.startsWith("<!--", start) ? xml.indexOf("-->", start) : xml.indexOf('>', start);
                if (end < 0) {
                    return null;
                }
                from = end + 1;
                continue;
            }
            int end = start + 1;
            while (end < xml.length() && !Character.isWhitespace(xml.charAt(end)) && xml.charAt(end) != '>'
                    && xml.charAt(end) != '/') {
                end++;
            }
            return end > start + 1 ? xml.substring(start + 1, end) : null;
        }
    }
}
