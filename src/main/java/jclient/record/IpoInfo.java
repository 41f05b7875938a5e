package jclient.record;

import jclient.Contract2;

/**
 * The offering figures of a contract before it lists, as a price column shows them: the final
 * price once set, before that the expected range. Reads the IpoData the server sent.
 */
public final class IpoInfo {

    private final IpoData data;

    public IpoInfo(IpoData data) {
        this.data = data;
    }

    public IpoData getData() {
        return data;
    }

    /** Some offering figure is known. */
    public boolean isAvailable() {
        return data != null && data.isAvailable();
    }

    public boolean hasFinalPrice() {
        return data != null && data.hasFinalPrice();
    }

    /** The final price in the contract's price format; "" while not set. */
    public String formatFinalPrice(Contract2 contract) {
        return data == null ? "" : data.getFinalPriceText(contract);
    }

    /** The expected range ("low - high", or the one side known) in the contract's price format. */
    public String formatEstimatedPrice(Contract2 contract) {
        return data == null ? "" : data.getPriceRangeText(contract);
    }

    @Override
    public String toString() {
        return "IpoInfo[" + data + "]";
    }
}
