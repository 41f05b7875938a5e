package trader.permticket.interactivebidask;

import java.awt.event.MouseEvent;

import pelbetec.HotkeyMouseEvent;

/**
 * A click on a price the user picked in the interactive bid/ask cell (the midpoint or a ruler or
 * relative price), handed to the ticket's hotkey listeners with the price.
 */
public class UserPriceClickedMouseEvent extends HotkeyMouseEvent {

    /** Column id of a picked price: it belongs to no bid or ask column. */
    public static final int NO_COLUMN = -1;

    private final double price;

    public UserPriceClickedMouseEvent(MouseEvent event, double price) {
        super(event, NO_COLUMN);
        this.price = price;
    }

    /** The price the user clicked. */
    public double getPrice() {
        return price;
    }
}
