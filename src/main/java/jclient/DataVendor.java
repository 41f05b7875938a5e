package jclient;

/**
 * The vendor whose research data (dividends, ratios) the session shows; notes under that data
 * name it. The server reports the vendor at logon.
 */
public class DataVendor {

    private volatile String name;

    public DataVendor( String name) {
        this.name = name == null ? "" : name;
    }

    /** The vendor's name as shown to the user. */
    public String getName() {
        return name;
    }

    public void setName( String name) {
        this.name = name == null ? "" : name;
    }

    @Override
    public String toString() {
        return name;
    }
}
