package trader.permticket.interactivebidask;

import trader.common.tag.Tag;

/** The modes, parts and states of the interactive bid/ask ticket. */
public final class InteractiveBidAskConstants {

    private InteractiveBidAskConstants() {
    }

    /** How prices are laid out on the ruler. */
    public enum InteractiveMode {
        PRICE_LINE("Interactive_mode_price_line"),
        SPREAD("Interactive_mode_spread"),
        TICK("Interactive_mode_tick");

        private final Tag tag;

        InteractiveMode(String tagId) {
            this.tag = new Tag(tagId);
        }

        /** The name of the mode shown in menus and on the toggle. */
        public Tag tag() {
            return tag;
        }
    }

    /** The parts of the ticket the mouse can be over. */
    public enum InteractiveCompId {
        NONE,
        BID,
        ASK,
        MID,
        RULER,
        RULER_PANEL,
        MODE_TOGGLE,
        RECENTER_BUTTON,
        RELATIVE_PRICE_BUTTON,
        RELATIVE_MODE_SCROLL_LEFT_BUTTON,
        RELATIVE_MODE_SCROLL_RIGHT_BUTTON
    }

    /** Which part the mouse is over or pressing, or that trading is halted. */
    public enum InteractiveStatus {
        NONE,
        HALTED,
        BID_MOUSEOVER,
        BID_PRESSED,
        ASK_MOUSEOVER,
        ASK_PRESSED,
        MID_MOUSEOVER,
        MID_PRESSED,
        RULER_MOUSEOVER,
        RULER_PRESSED,
        RULER_PANEL_MOUSEOVER,
        MODE_TOGGLE_MOUSEOVER,
        MODE_TOGGLE_PRESSED,
        RECENTER_BUTTON_MOUSEOVER,
        RECENTER_BUTTON_PRESSED,
        RELATIVE_PRICE_BUTTON_MOUSEOVER,
        RELATIVE_PRICE_BUTTON_PRESSED,
        SCROLL_LEFT_MOUSEOVER,
        SCROLL_LEFT_PRESSED,
        SCROLL_RIGHT_MOUSEOVER,
        SCROLL_RIGHT_PRESSED
    }

    /** How a price row or indicator is lit. */
    public enum InteractiveHighlightStatus {
        NONE,
        MOUSEOVER,
        PRESSED,
        HALTED
    }

    /** The tint of an indicator: blue for buying, red for selling. */
    public enum TintedColor {
        NONE,
        BLUE,
        RED
    }
}
