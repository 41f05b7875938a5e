package jalrorio;

import java.text.MessageFormat;

import twslaunch.trader.common.IconSource;

/**
 * A predefined combo strategy of the strategy menu: its id, how many legs or contracts the user
 * picks for it, and whether those are picked from a list rather than counted.
 */
public class ColumnSelection implements StrategyItem {

    private final int id;
    private final String key;
    private final String name;
    private final int quantity;
    private final boolean listView;
    private final IconSource iconSource;
    private final MessageFormat quantityFormat;

    public ColumnSelection(int id, String key, String name, int quantity, boolean listView,
            IconSource iconSource, String quantityPattern) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.quantity = quantity;
        this.listView = listView;
        this.iconSource = iconSource;
        this.quantityFormat = quantityPattern == null ? null : new MessageFormat(quantityPattern);
    }

    public int getId() {
        return id;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Predefined strategies are never custom. */
    @Override
    public boolean isCustom() {
        return false;
    }

    public IconSource getIconSource() {
        return iconSource;
    }

    /** The number of legs or contracts the strategy takes. */
    public int getQuantity() {
        return quantity;
    }

    /** Whether the strategy shows a quantity, which needs a pattern to show it with. */
    public boolean hasQuantity() {
        return quantityFormat != null && (quantity > 0 || listView);
    }

    /** The pattern whose first argument is the quantity text. */
    public MessageFormat getQuantityFormat() {
        return quantityFormat;
    }

    /** Whether the strategy can be applied: it takes legs, counted or picked from a list. */
    public boolean isActive() {
        return listView || quantity > 0;
    }

    /** Whether the legs are picked from a list, so no count is shown. */
    public boolean usesListView() {
        return listView;
    }

    @Override
    public String toString() {
        return name;
    }
}
