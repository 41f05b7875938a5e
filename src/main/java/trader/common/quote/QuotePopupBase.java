package trader.common.quote;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.CellEditorListener;

import jcolumn.Column;

import veldaren.ContextPopupMenu;

import trader.common.data.table.PortfolioDataModel;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import trader.order.entry.OrderEntry;

/**
 * The context menu of an order entry's table. It is made for the entry, the settings and data
 * model of the window, the window's hotkeys and the window itself; once attached to the table's
 * component it opens on the platform's popup trigger. Items added here go into the base menu;
 * subclasses may show another menu instead.
 */
public abstract class QuotePopupBase extends MouseAdapter {

    /** The table of an order entry: its columns and the editors of its cells. */
    public interface EntryTable {

        int getColumnCount();

        /** The column shown at the view column, for the row. */
        Column getColumnAt(int column, int row);

        /** The listener hears when the table's cell editors stop or cancel editing. */
        void addCellEditorListener(CellEditorListener listener);
    }

    private final JPopupMenu menu = new ContextPopupMenu();
    private final TraderConfig settings;
    private final PortfolioDataModel dataModel;
    private final HotkeyHandler2 hotkeyHandler;
    private final Window window;
    private final boolean shortcutDisabled;
    private OrderEntry entry;
    private Component component;
    private EntryTable table;

    protected QuotePopupBase(OrderEntry entry, TraderConfig settings, PortfolioDataModel dataModel,
            HotkeyHandler2 hotkeyHandler, Window window, boolean shortcutDisabled) {
        this.entry = entry;
        this.settings = settings;
        this.dataModel = dataModel;
        this.hotkeyHandler = hotkeyHandler;
        this.window = window;
        this.shortcutDisabled = shortcutDisabled;
    }

    /** The entry whose order the menu acts on from now on. */
    protected void bindOrder(OrderEntry entry) {
        this.entry = entry;
    }

    public OrderEntry getEntry() {
        return entry;
    }

    /** Adds the items, in their order, at the end of the base menu. */
    protected void addMenuItems(JMenuItem[] items) {
        if (items == null) {
            return;
        }
        for (JMenuItem item : items) {
            if (item != null) {
                menu.add(item);
            }
        }
    }

    /** The base menu. */
    protected JPopupMenu getMenu() {
        return menu;
    }

    /** The settings of the window the menu is shown in. */
    protected TraderConfig getSettings() {
        return settings;
    }

    public PortfolioDataModel getDataModel() {
        return dataModel;
    }

    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }

    public Window getWindow() {
        return window;
    }

    /** True when the menu's items show no keyboard shortcuts. */
    public boolean isShortcutDisabled() {
        return shortcutDisabled;
    }

    /**
     * Attaches the menu to the table's component: it opens over the component on the popup
     * trigger. A menu attached elsewhere before is detached from there first.
     */
    public void attach(Component component, EntryTable table) {
        if (this.component != null) {
            this.component.removeMouseListener(this);
        }
        this.component = component;
        this.table = table;
        if (component != null) {
            component.addMouseListener(this);
        }
    }

    /** Takes the menu off its component. */
    public void detach() {
        attach(null, null);
    }

    /** The component the menu is shown over; null until attached. */
    protected Component getComponent() {
        return component;
    }

    /** The table the menu belongs to; null until attached. */
    protected EntryTable getTable() {
        return table;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    /** Shows the base menu at the event's point when it has items and the settings allow menus. */
    protected void showPopup(MouseEvent popupTriggerEvent) {
        if (menu.getComponentCount() == 0 || component == null) {
            return;
        }
        if (settings == null || settings.getPopupSettings().isEnabled()) {
            menu.show(component, popupTriggerEvent.getX(), popupTriggerEvent.getY());
        }
        popupTriggerEvent.consume();
    }
}
