package jtable.row;

/** The shared group of rows without a usable expiry; it sorts after all dated groups. */
final class BlankExpiry extends ExpiryRowGroup {

    BlankExpiry(int expiry) {
        super(expiry, null);
    }

    @Override
    public String toString() {
        return "Expiry none";
    }
}
