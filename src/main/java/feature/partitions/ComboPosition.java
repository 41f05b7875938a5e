package feature.partitions;

import jclient.Contract2;

import jfix.ComboKey;

import talnozo.Numeric;

/**
 * A combination position of a partition as its combo sees it: the position held in the
 * combination's contract (EC), known by the legs of the combo rather than by the EC's id.
 */
public class ComboPosition {
    private final PortfolioPosition position;

    public ComboPosition(PortfolioPosition position) {
        this.position = position;
    }

    /** The key of the combo's legs and ratios; EMPTY while the EC is not known. */
    public ComboKey getComboKey() {
        Contract2 ec = position.getEcContract();
        return ec == null ? ComboKey.EMPTY : ec.getComboKey();
    }

    /** The size of the position; zero once it was closed. */
    public Numeric getQuantity() {
        return position.getQuantity();
    }

    @Override
    public String toString() {
        return getComboKey() + "=" + getQuantity();
    }
}
