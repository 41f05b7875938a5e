package jclient.popup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import feature.selector.SelectorHelper;
import feature.selector.SelectorManager;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractKey;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

import trader.common.action.ActionPopupMenu;
import trader.common.hotkey.HotkeyHandler2;

/**
 * The popup menu of a table of contracts or positions: the edit, details and chart sections,
 * enabled for the contract the menu is opened on and registered with the selector.
 */
public class PortfolioPopupMenu extends ActionPopupMenu implements MenuContainer {

    private final List<MenuBuilder> builders = new ArrayList<>();
    private final SelectorManager selectorManager = new SelectorManager();
    private final SelectorHelper selectorHelper = new SelectorHelper();
    private String themeKey;
    private ContractKey contract;

    protected PortfolioPopupMenu(JTable table, HotkeyHandler2 handler, Context context) {
        super(table, handler, context);
    }

    /** The menu of the table with its sections built, acting through the handler. */
    public static PortfolioPopupMenu create(JTable table, HotkeyHandler2 handler, Context context) {
        PortfolioPopupMenu menu = new PortfolioPopupMenu(table, handler, context);
        menu.addBuilder(new EditMenuBuilder(menu.getContext()));
        menu.addBuilder(new DetailsMenuBuilder());
        menu.addBuilder(new ChartMenuBuilder());
        return menu;
    }

    /** The menu of the table acting through the handler: a HotkeyHandler2 as create does, any other handler through HotkeyHandler2.DEFAULT. */
    public static PortfolioPopupMenu create(JTable table, trader.common.hotkey.HotkeyHandler handler, Context context) {
        return create(table, handler instanceof HotkeyHandler2 ? (HotkeyHandler2) handler : HotkeyHandler2.DEFAULT, context);
    }

    /** Adds the builder's section at the end of the menu and registers its items. */
    public void addBuilder(MenuBuilder builder) {
        builders.add(builder);
        builder.addItems(this, getHotkeyMgr());
        builder.registerSelectors(this, selectorManager, selectorHelper);
    }

    /** Where a section's items go: the end of the menu. */
    public int getInsertIndex() {
        return getComponentCount();
    }

    /** The settings of the place the menu is shown in. */
    public Context getSettings() {
        return getContext();
    }

    public void addSeparatorItem() {
        addSeparator();
    }

    public String getThemeKey() {
        return themeKey;
    }

    /** The key of the colour theme the menu is drawn in. */
    public void setThemeKey(String themeKey) {
        this.themeKey = themeKey;
    }

    /** The contract the menu is opened on; null for the selection of the hotkeys. */
    public void setContract(ContractKey contract) {
        this.contract = contract;
    }

    /** The contract the items act on: the one set, else the one selected in the hotkeys. */
    public Contract2 getContract() {
        if (contract != null) {
            Contract2 found = ContractKey.isEmpty(contract) ? null : ClientContext.getInstance().getContractRegistry().find(contract.getConid());
            if (found != null) {
                return found;
            }
        }
        return getHotkeyMgr() == null ? null : getHotkeyMgr().getSelectedContract();
    }

    /** Enables each section's items for the contract. */
    @Override
    public void refresh() {
        Contract2 c = getContract();
        DefaultHotkeySelection selection = new DefaultHotkeySelection(getHandler(), getContext(), getTable());
        for (MenuBuilder builder : builders) {
            builder.updateItems(this, c, selection);
        }
    }

    /** Lays the menu out again after items were shown or hidden. */
    public void adjustLayout() {
        pack();
        revalidate();
        repaint();
    }

    @Override
    public void destroy() {
        for (MenuBuilder builder : builders) {
            builder.dispose();
        }
        builders.clear();
        selectorHelper.destroy();
        super.destroy();
    }
}
