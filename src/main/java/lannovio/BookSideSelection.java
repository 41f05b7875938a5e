package lannovio;

import app.marketdata.IndivBookDataSide;

import jclient.Contract2;

import jutils.Quantity;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

/**
 * The hotkey selection one side of a market depth book gives: the contract with the quantity,
 * price, depth and side an order made from the click takes.
 */
class BookSideSelection extends HotkeySelection2<Contract2> {

    private Quantity quantity = Quantity.ZERO;
    private double price;
    private int depth;
    private IndivBookDataSide side;

    BookSideSelection(Contract2 contract, HotkeySelection source) {
        super(contract, null, source);
    }

    public Quantity getQuantity() {
        return quantity;
    }

    public void setQuantity(Quantity quantity) {
        this.quantity = quantity != null ? quantity : Quantity.ZERO;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /** Level of the book the order was made from, 0 for the top. */
    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public IndivBookDataSide getSide() {
        return side;
    }

    public void setSide(IndivBookDataSide side) {
        this.side = side;
    }
}
