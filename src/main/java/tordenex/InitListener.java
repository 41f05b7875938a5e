package tordenex;

import java.awt.Component;

import belvalio.OrderDefault;

import feature.font.FontType;

/**
 * The basket page the basket panel, table and order creators work for: it loads and saves basket
 * files, opens the index panel and remembers what the user chose for accounts read from a file.
 */
interface InitListener extends jsecdef.OrderSubmitter
{
    /** Lookups for the basket open their dialogs over the page's window. */
    @Override
    default java.awt.Window getOwnerWindow()
    {
        Component parent = getDialogParent();
        return parent instanceof java.awt.Window ? (java.awt.Window) parent : javax.swing.SwingUtilities.getWindowAncestor(parent);
    }

    /** Name of the basket, written into its orders. */
    String getName();

    /** Id of the basket, written into its orders. */
    long getId();

    FontType getFontType();

    /** The component dialogs of the page open over. */
    Component getDialogParent();

    /** True when a basket may be loaded now (the page may be cleared). */
    boolean canLoadBasket();

    /** Loads the basket the context reads. */
    void loadBasket(ActionContext context);

    /** Removes the basket's orders from the page; with confirm the user is asked first. */
    void clearBasketPage(boolean confirm);

    /** Writes the basket to the file. */
    void saveBasket(String fileName, boolean allowBlankCategories);

    /** Called once the basket was written to the file. */
    void onBasketSaved(String fileName);

    boolean isIndexPanelOpen();

    void openIndexPanel();

    void closeIndexPanel();

    void setIndexMode(boolean indexMode);

    /** Sets how the basket's orders are traded, e.g. as a program trade. */
    void setTradeMode(String tradeMode);

    /** The order preset named by a basket column label, or null. */
    OrderDefault getOrderDefault(String label);

    /** Called when the basket table's layout changed. */
    void layoutChanged();

    /** The choice the user made for an account read from a basket file. */
    AbstractBasketTabable.UserChoice getUserChoice(String accountLabel);

    /** Applies a choice to the basket. */
    void applyUserChoice(AbstractBasketTabable.UserChoice choice);

    /** Forgets the remembered choices; later questions start from the given choice. */
    void clearUserChoice(AbstractBasketTabable.UserChoice choice);

    /** Drops a choice being made, leaving the given one. */
    void cancelUserChoice(AbstractBasketTabable.UserChoice choice);
}
