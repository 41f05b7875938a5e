package pelbetec.order;

/**
 * What side hotkeys of an order panel act with: the units its sizes count (e.g. "Shares") and the
 * FIX code of the side currently chosen ('1' buy, '2' sell, '5' short, '0' none).
 */
public class SideHotkeyContext {

    private final String unit;
    private final char side;

    public SideHotkeyContext(String unit, char side) {
        this.unit = unit;
        this.side = side;
    }

    public String getUnit() {
        return unit;
    }

    public char getSide() {
        return side;
    }

    public boolean hasSide() {
        return side != '0';
    }

    public boolean isBuy() {
        return side == '1';
    }
}
