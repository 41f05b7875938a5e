package lannovio;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

/**
 * A hotkey selection of one price level of a market depth book: orders made from it take the
 * level's price.
 */
public class BookSelection extends HotkeySelection2<Contract2> {

    private final BookLevel level;

    public BookSelection(Contract2 contract, BookLevel level, HotkeySelection source) {
        super(contract, level, source);
        this.level = level;
    }

    /** The level of the book that was selected. */
    public BookLevel getLevel() {
        return level;
    }

    /** The price of the selected level; Double.MAX_VALUE without a level. */
    public double getPrice() {
        return level != null ? level.getPrice() : Double.MAX_VALUE;
    }
}
