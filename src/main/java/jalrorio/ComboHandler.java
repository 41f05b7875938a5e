package jalrorio;

import jfix.ColumnFilter;

/** Takes the calls that build a combo: its legs, its underlying symbol and the combo center used. */
public interface ComboHandler
{
    /** Adds the leg, or removes it when selected is false. */
    void setLeg(ComboLeg leg, boolean selected);

    /** Sets the symbol the combo is built on. */
    void setSymbol(String symbol);

    /** The filter of the columns the legs are picked from. */
    ColumnFilter getColumnFilter();

    /** The combo center the combo is built in. */
    ComboCenterHandle getCenterHandle();

    /** Whether the handler builds combos on its own, outside any panel. */
    boolean isStandalone();

    /** Turns combo building on or off. */
    void setActive(boolean active);
}
