package feature.optionchain.ui;

/**
 * The view support of an option chain table, as the strategy parts see it: the quantity of the
 * strategy being built and the quantity its shortcut (Ctrl) adds, as numbers and as the texts
 * shown for them.
 */
public interface ChainView {

    void setQuantity(int quantity);

    void setShortcutQuantity(int quantity);

    void setQuantityText(String text);

    void setShortcutQuantityText(String text);
}
