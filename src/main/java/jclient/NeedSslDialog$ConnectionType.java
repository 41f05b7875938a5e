package jclient;

/** The kind of connection the server wants secured with SSL. */
public enum NeedSslDialog$ConnectionType {
    /** The FIX order routing connection. */
    FIX("FIX");

    private final String label;

    NeedSslDialog$ConnectionType(String label) {
        this.label = label;
    }

    /** The name of the connection kind as shown to the user. */
    public String getLabel() {
        return label;
    }
}
