package jtable.row;

/**
 * The group of rows without an expiry, such as rows of a series; it is ordered after the dated
 * groups.
 */
final class BlankExpiryRight extends ExpiryRightRowGroup {

    BlankExpiryRight(int expiry, char right) {
        super(expiry, right, null);
    }

    @Override
    public String toString() {
        return "Expiry+Right blank";
    }
}
