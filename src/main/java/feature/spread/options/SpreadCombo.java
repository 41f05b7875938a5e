package feature.spread.options;

import jalrorio.ComboCenterHandle;

/**
 * The combo an options spread is built for, as the wizard pages show it: the combo center it is
 * built in and its name.
 */
public interface SpreadCombo {

    /** The combo center the combo is built in. */
    ComboCenterHandle getCenterHandle();

    /** The name shown for the combo, e.g. in the heading of a page. */
    String getDisplayName();
}
