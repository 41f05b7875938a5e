package feature.spreadscanner;

import jclient.Contract2;

/**
 * A spread scan result for a given size: the spread around the bid and the ask and the low and
 * high value seen, as a jfix.ScanResult, with the size the scan was made for.
 */
public class ScanResult extends jfix.ScanResult {

    private final double size;

    public ScanResult(Contract2 contract, double bidSpread, double askSpread, double lowValue, double highValue, double size) {
        super(contract, bidSpread, askSpread, lowValue, highValue);
        this.size = size;
    }

    /** The size the scan was made for. */
    public double getSize() {
        return size;
    }

    /** The full spread: bid spread plus ask spread. */
    public double getSpread() {
        return getBidSpread() + getAskSpread();
    }
}
