package scanner;

import jfix.FixComponent;
import jfix.JournalHeader;

import mivalia.Util;

/**
 * A scan as it goes to the server (35=U, 6040=10003), or the end of one (10004). The scan is a
 * document in the XML data field (213) whose elements are named as the scan reply names its own:
 * m_id (the request id the reply carries), m_scanCode, m_instrument, m_locations (the location
 * codes, comma separated), m_size (rows asked for), m_offset (first row) and m_filter (the
 * filter's query text).
 */
class ScanQuery extends JournalHeader {

    /** The scanner message kinds of a scan and of its end. */
    static final int SCAN = 10003;
    static final int CANCEL = 10004;

    private final int kind;
    private final String document;

    private ScanQuery(int kind, String document) {
        super('U');
        this.kind = kind;
        this.document = document;
    }

    /** The scan of the subscription over the locations, from the row offset on. */
    static ScanQuery scan(ScanSubscription scan, String locations, int offset) {
        StringBuilder xml = new StringBuilder("<ScanSubscription>");
        element(xml, "m_id", scan.getRequestId());
        element(xml, "m_scanCode", scan.getScanType() == null ? "" : scan.getScanType().getScanCode());
        element(xml, "m_instrument", scan.getInstrument() == null ? "" : scan.getInstrument().getCode());
        element(xml, "m_locations", locations);
        element(xml, "m_size", String.valueOf(scan.getMaxRows()));
        element(xml, "m_offset", String.valueOf(offset));
        element(xml, "m_filter", scan.toQuery());
        return new ScanQuery(SCAN, xml.append("</ScanSubscription>").toString());
    }

    /**
     * The scan limited to the given contract ids, which go comma separated in an m_conids element;
     * without ids it is the plain scan.
     */
    static ScanQuery scan(ScanSubscription scan, String locations, int offset, java.util.Collection<Integer> conids) {
        ScanQuery plain = scan(scan, locations, offset);
        if (conids == null || conids.isEmpty()) {
            return plain;
        }
        StringBuilder ids = new StringBuilder();
        for (Integer conid : conids) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(conid);
        }
        String end = "</ScanSubscription>";
        StringBuilder xml = new StringBuilder(plain.document.substring(0, plain.document.length() - end.length()));
        element(xml, "m_conids", ids.toString());
        return new ScanQuery(SCAN, xml.append(end).toString());
    }

    /** The end of the scan sent with the subscription's request id. */
    static ScanQuery cancel(ScanSubscription scan) {
        StringBuilder xml = new StringBuilder("<ScanSubscription>");
        element(xml, "m_id", scan.getRequestId());
        return new ScanQuery(CANCEL, xml.append("</ScanSubscription>").toString());
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>').append(Util.encode(value == null ? "" : value)).append("</").append(name).append('>');
    }

    int getKind() {
        return kind;
    }

    String getDocument() {
        return document;
    }

    @Override
    public void appendBody(StringBuffer out) {
        FixComponent.putField(out, 6040, kind);
        FixComponent.putField(out, 213, document);
    }
}
