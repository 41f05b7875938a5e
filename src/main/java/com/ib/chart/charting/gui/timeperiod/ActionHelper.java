package com.ib.chart.charting.gui.timeperiod;

/**
 * An entry of a time period list as the list's selection handling sees it.
 */
interface ActionHelper {

    /** Whether the entry can be selected. */
    boolean isSelectable();

    /** Whether the entry is shown in its flagged state. */
    boolean isStateFlagged();

    /** Whether the entry can be selected from the side list. */
    boolean isSelectableOnSide();

    /** Whether the entry is left out of the list. */
    boolean isHidden();

    /** Whether the entry is a blank placeholder. */
    boolean isBlank();
}
