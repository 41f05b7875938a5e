package jclient;

import java.awt.Color;
import java.awt.Component;

import jcolumn.Layout;

/**
 * How a cell showing a contract's price data is coloured from the state of that data: frozen and
 * delayed data take the frozen and delayed colours of the default layout, halted data the halted
 * colours; live data leaves the cell as it is.
 */
public enum PriceDataStyle {
    LIVE,
    DELAYED,
    FROZEN,
    HALTED;

    /** The style of the state's data: halted before frozen before delayed; LIVE without a state. */
    public static PriceDataStyle of( InstrumentState state) {
        if ( InstrumentState.isNull( state)) {
            return LIVE;
        }
        if ( state.isHalted()) {
            return HALTED;
        }
        if ( state.isFrozen()) {
            return FROZEN;
        }
        return state.isDelayed() ? DELAYED : LIVE;
    }

    public Color getForeground() {
        switch ( this) {
            case DELAYED: return Layout.DEFAULT.getDelayedForeground();
            case FROZEN: return Layout.DEFAULT.getFrozenForeground();
            case HALTED: return Layout.DEFAULT.getHaltedForeground();
            default: return null;
        }
    }

    public Color getBackground() {
        switch ( this) {
            case DELAYED: return Layout.DEFAULT.getDelayedBackground();
            case FROZEN: return Layout.DEFAULT.getFrozenBackground();
            case HALTED: return Layout.DEFAULT.getHaltedBackground();
            default: return null;
        }
    }

    /** Gives the component the style's colours; a colour the layout does not set leaves the component's own. */
    public void applyTo( Component component) {
        if ( component == null) {
            return;
        }
        Color fg = getForeground();
        Color bg = getBackground();
        if ( fg != null) {
            component.setForeground( fg);
        }
        if ( bg != null) {
            component.setBackground( bg);
        }
    }
}
