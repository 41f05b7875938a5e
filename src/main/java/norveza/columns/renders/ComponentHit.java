package norveza.columns.renders;

/**
 * Which part of a click trader cell a point falls on: the index of the cell component, or -1 for
 * none ({@link #NONE}).
 */
public final class ComponentHit {

    /** No component hit. */
    public static final ComponentHit NONE = new ComponentHit(-1, false);

    private final int index;
    private final boolean located;

    /**
     * @param index   the index of the component within the cell
     * @param located true when the hit was found from a pointer location, false when assumed
     */
    public ComponentHit(int index, boolean located) {
        this.index = index;
        this.located = located;
    }

    /** The index of the component hit; -1 for none. */
    public int getIndex() {
        return index;
    }

    /** True when the hit was found from a pointer location. */
    public boolean isLocated() {
        return located;
    }

    @Override
    public String toString() {
        return "ComponentHit[" + index + (located ? ", located" : "") + "]";
    }
}
