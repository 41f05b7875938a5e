package jclient;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JMenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import pelbetec.BuyAction;
import pelbetec.HotkeyAction;
import pelbetec.PageEditCopy;
import pelbetec.SellAction;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;

import trader.action.WindowAction;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import veldaren.ThemedPopupMenu;

/**
 * The right-click menu of a list of contracts: subclasses add their own items, and the common
 * ones copy the selection and place buy or sell orders for the contract the menu is shown for,
 * through the hotkey actions of the window's selection.
 */
public abstract class ContextPopupMenu {

    private static final Logger LOG = LogManager.getLogger(ContextPopupMenu.class);

    private final ThemedPopupMenu popup = new ThemedPopupMenu();
    private final Window owner;
    private final HotkeySelection selection;
    private final Context context;
    private final Tag title;
    private final PageEditCopy copyAction = new PageEditCopy();
    private Component invoker;
    private Contract2 contract;

    /**
     * A menu of the owner window for the selection, in the context. The invoker is the component
     * the menu is shown over, set again each time it is shown; the title heads the menu when
     * given.
     */
    protected ContextPopupMenu(Window owner, HotkeySelection selection, Component invoker, Context context, Tag title) {
        this.owner = owner;
        this.selection = selection;
        this.invoker = invoker;
        this.context = context;
        this.title = title;
    }

    /** The session the menu works in. */
    protected static ClientContext client() {
        return ClientContext.getInstance();
    }

    public ThemedPopupMenu getPopupMenu() {
        return popup;
    }

    public Window getOwner() {
        return owner;
    }

    public HotkeySelection getSelection() {
        return selection;
    }

    public Context getContext() {
        return context;
    }

    /** The contract the menu is shown for. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    /** Names the action for the menu and keeps it for the items the menu builds. */
    protected WindowAction addAction(WindowAction action, Tag tag) {
        action.setMenuText(tag.text());
        return action;
    }

    /** Whether the trade items are offered only for contracts that can be traded. */
    protected boolean isFilterEnabled() {
        return true;
    }

    /** Adds the items of the menu; called before the menu is shown. */
    protected abstract void buildItems();

    /** Shows the menu over the component at the point, for the contract. */
    public void show(Component component, Contract2 forContract, int x, int y) {
        invoker = component;
        setContract(forContract);
        clearItems();
        buildItems();
        addCommonItems();
        addTradeItems();
        addExtraItems();
        popup.show(component, x, y);
    }

    protected void clearItems() {
        popup.removeAll();
        if (title != null) {
            popup.addSection(title);
        }
    }

    protected void addItem(JMenuItem item) {
        popup.add(item);
    }

    /** The copy item. */
    protected void addCommonItems() {
        JMenuItem copy = new JMenuItem(Tags.COPY.text());
        copy.addActionListener(e -> copyToClipboard());
        addItem(copy);
    }

    /** The buy and sell items; none for a contract that cannot be traded when the filter is on. */
    protected void addTradeItems() {
        if (isFilterEnabled() && (contract == null || !Contract2.isSupported(contract))) {
            return;
        }
        popup.addSeparator();
        addItem(createHotkeyItem(Tags.BUY, new BuyAction()));
        addItem(createHotkeyItem(Tags.SELL, new SellAction()));
    }

    /** Items a menu adds after the trade items; a separator before them by default. */
    protected void addExtraItems() {
        if (popup.getComponentCount() > 0) {
            popup.addSeparator();
        }
    }

    private JMenuItem createHotkeyItem(Tag tag, HotkeyAction action) {
        JMenuItem item = new JMenuItem(tag.text());
        item.addActionListener(e -> {
            try {
                action.apply(HotkeyAction.findHandler(getCopyContent()), HotkeyAction.selectionsFor(selection));
            } catch (Exception ex) {
                LOG.error("{} failed for {}: {}", tag.text(), contract, ex.getMessage());
            }
        });
        return item;
    }

    /** Copies the selection of the component the menu was shown over. */
    public void copyToClipboard() {
        getCopyAction().perform(getCopyContent());
    }

    protected PageEditCopy getCopyAction() {
        return copyAction;
    }

    /** What the copy item copies from: the table or component the menu was shown over. */
    protected Component getCopyContent() {
        return invoker != null ? invoker : owner;
    }
}
