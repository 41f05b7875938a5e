/*
 * Builds menu items for the core order windows. Each factory passes a label and a window type to
 * MenuActionItems.windowItem, which sets the type as the item's name and enables the item only if
 * the current session's registry returns a window action other than NONE when the item is built.
 * It looks the action up again on each click.
 */
package jclient.action.ui2menu;

import javax.swing.JMenuItem;

/**
 * Items of the core order tools, each opening its window through the session's action registry.
 */
public final class CoreMenuActions {
    /**
     * Each value is the registry key for its window.
     */
    public static final String QUICK_ORDER = "Quick_Order";
    public static final String ORDER_TOOL = "Order_Tool";
    public static final String ORDER_LIST = "Order_List";
    public static final String ORDER_PRESETS = "Order_Presets";
    public static final String EXTENDED_ORDER = "Extended_Order";

    private CoreMenuActions() {
    }

    public static JMenuItem quickOrderItem() {
        return MenuActionItems.windowItem("Quick Order", QUICK_ORDER);
    }

    public static JMenuItem orderToolItem() {
        return MenuActionItems.windowItem("Order Tool", ORDER_TOOL);
    }

    public static JMenuItem orderListItem() {
        return MenuActionItems.windowItem("Order List", ORDER_LIST);
    }

    public static JMenuItem orderPresetItem() {
        return MenuActionItems.windowItem("Order Presets", ORDER_PRESETS);
    }

    public static JMenuItem extendedOrderItem() {
        return MenuActionItems.windowItem("Extended Order", EXTENDED_ORDER);
    }
}
