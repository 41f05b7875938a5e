package jclient;

/**
 * The kinds of request sent to the server for contracts and quotes. The text goes into the
 * request id, followed by DELIMITER and a counter.
 */
public enum ExchangeProtocol {
    DEFAULT( "DFLT"),
    DEFAULT_MODE( "DFLTM"),
    STANDARD( "STD"),
    ANY( "ANY"),
    CCP( "CCP"),
    COMBO_CENTER( "CMBC"),
    COMBO_LEGS( "CMBL"),
    CONID_LOOKUP( "CONL"),
    CONTRACT_BY_CONID( "CONID"),
    LOOKUP( "LKP"),
    P( "P"),
    RISK( "RISK"),
    SEC_DEF( "SECDEF"),
    SNAPSHOT( "SNAP"),
    DELIMITER( "-");

    private final String text;

    ExchangeProtocol( String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getCode() {
        return text;
    }

    public String getName() {
        return name();
    }

    /** The protocol whose text the name starts with; DEFAULT when none does. */
    public static ExchangeProtocol forPrefix( String name) {
        if ( name != null) {
            ExchangeProtocol best = null;
            for ( ExchangeProtocol p : values()) {
                if ( p != DELIMITER && name.startsWith( p.text) && (best == null || p.text.length() > best.text.length())) {
                    best = p;
                }
            }
            if ( best != null) {
                return best;
            }
        }
        return DEFAULT;
    }

    /** The protocol of a lookup of the contract with the id: this one for a valid id, DEFAULT otherwise. */
    public ExchangeProtocol forId( int conid) {
        return conid > 0 ? this : DEFAULT;
    }

    /** The protocol, or DEFAULT for none. */
    public static ExchangeProtocol resolve( ExchangeProtocol protocol) {
        return protocol != null ? protocol : DEFAULT;
    }

    /** True when no protocol, and so no request text, is given. */
    public static boolean isTextMissing( ExchangeProtocol protocol) {
        return protocol == null || protocol.text.isEmpty();
    }
}
