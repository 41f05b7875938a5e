package jcolumn.sort;

/**
 * A value sorter that, when set absolute, orders by the size of the values without their sign.
 * Subclasses apply the flag in getSortValue.
 */
public abstract class AbsoluteValueSorter extends ValueSorter implements IAbsoluteSorter {

    private boolean absolute;

    @Override
    public boolean isAbsolute() {
        return absolute;
    }

    @Override
    public void setAbsolute(boolean absolute) {
        this.absolute = absolute;
    }

    /** The sort value of a row whose data is not available: it sorts last. */
    protected double getUnavailableValue() {
        return Double.MAX_VALUE;
    }

    /** The sort value of a row with an invalid value: last for a positive sign, first otherwise. */
    protected double getInvalidValue(int sign) {
        return sign >= 0 ? Double.MAX_VALUE : -Double.MAX_VALUE;
    }
}
