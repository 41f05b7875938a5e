package ia.altatec.model;

import veldaren.wintab.WintabEvent;

/**
 * Requests of an option model view's menu to its window: open or toggle the linked windows, or
 * store the window layout.
 */
public enum ViewCommand implements WintabEvent {
    /** Store the window as a combined layout with its term structure. */
    SETTINGS_CHANGED,
    /** Open (or bring up) the term structure of the view's contract. */
    OPEN_TERM_STRUCTURE,
    /** Close the term structure linked to the view, or reopen the view alone. */
    TOGGLE_TERM_STRUCTURE,
    /** Open (or bring up) the dividend view of the contract. */
    OPEN_DVD_VIEW,
    /** Open (or bring up) the interest rate view of the contract's currency. */
    OPEN_IR_VIEW
}
