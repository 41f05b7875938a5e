package trader.tab;

import java.awt.Font;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.FontChangeListener;
import jclient.Workspace;
import jclient.page.PageComponent;

import pelbetec.HotkeyMgr;
import pelbetec.selection.HotkeySelection;

import belvalio.AbstractContent;

import trader.common.AppMode;
import trader.common.ContextKey;
import trader.common.activity.ViewAction;
import trader.common.hotkey.HotkeyHandler2;

/**
 * A tab wrapping a BlotterComponent and its table. It registers a font listener on its source when
 * built and removes it again in onClose.
 */
public abstract class PanelTab extends Tab {

    private final AppMode owner;
    private final FontChangeListener settingsListener = new TabFontListener(this);

    protected BlotterComponent panel;
    protected CustomTable table;

    @Override
    public ContextKey getContextKey() {
        return null;
    }

    public final Workspace workspace() { return app().getWorkspace(); }

    public final BlotterComponent getPanel() { return panel;}

    public final CustomTable getTable() { return table; }

    /** The window that shows the tab. */
    public ActivatableContainer getFrame() { return getContainer(); }

    @Override
    public boolean isClosable() { return true; }

    public boolean isDetachable() { return false; }

    protected final void setPanel(BlotterComponent panel) {
        this.panel = panel;
    }

    public abstract HotkeyHandler2 getHotkeyController();
    public abstract HotkeyMgr getHotkeyMgr();

    /**
     * The listener is added before the first applyFont call, so later font changes reach this tab
     * as well.
     */
    public PanelTab(AbstractContent content, AppMode owner) {
        super(content);
        this.owner = owner;
        app().getFontRegistry().addListener(getSource(), settingsListener);
        // This constructor does not assign table, so the base applyFont returns at once unless
        // table was already set.
        applyFont(getSource().font());
    }

    public ViewAction getActivityHandler() { return null; }

    private jclient.page.OrderSelectorSource selectorSource;

    /** Where the tab's table takes its rows and how far a refresh of them reaches; null while not set. */
    public jclient.page.OrderSelectorSource getSelectorSource() { return selectorSource; }
    public void setSelectorSource(jclient.page.OrderSelectorSource selectorSource) { this.selectorSource = selectorSource; }

    /** Tells the tab that the container no longer shows it as its current tab. */
    public void deactivateTab(ActivatableContainer container) {
        onTabHidden(container, false);
    }

    private String activityTitle;

    /** The title of the tab's activity section. */
    public String getActivityTitle() { return activityTitle; }
    public void setActivityTitle(String activityTitle) { this.activityTitle = activityTitle; }

    /** The help page of the tab, or null when it has none. */
    public jfix.LinkParser getTabType() { return null; }

    /** The key of the tab's cheat sheet, or null when it has none. */
    public String getTabKey() { return null; }

    /** The orders of the tab: its panel's where the panel holds orders, else none. */
    public trader.action.IOrders getIOrders() { return panel instanceof trader.action.IOrders ? (trader.action.IOrders) panel : new trader.action.IOrders() { }; }

    /** The font type the tab's table follows. */
    protected feature.font.FontType getSource() { return getFontType(); }

    private volatile PanelTab browser;

    /** The tab that shows details of this one's rows; it follows its pink state and font. Null for none. */
    public PanelTab getBrowser() { return browser; }
    public void setBrowser(PanelTab browser) { this.browser = browser; }

    /**
     * A null table skips the browser too; the browser is only updated after the table.
     */
    @Override
    public void setPink(boolean pink) {
        if(table == null) return;
        table.goPink(pink);
        if(getBrowser() == null) return;
        getBrowser().setPink(pink);
    }

    @Override
    public void setSymbol(String symbol) {
        if(getPanelOrNull() == null) return;
        getPanelOrNull().setSymbol(symbol);
    }

    @Override
    public BlotterComponent getPanelOrNull() { return panel; }

    @Override
    public boolean isActive() {
        if(panel == null) return false;
        return panel.isActive();
    }

    @Override public final boolean hasKey(Contract2 contract) {
        if(panel == null) return false;
        return panel.hasKey(contract);
    }

    /**
     * Always delegates to the subclass's getHotkeyController.
     */
    @Override
    public final HotkeyHandler2 getHotkeyHandler() { return getHotkeyController(); }

    @Override
    public void setPanelEnabled(boolean enabled) {
        if(panel == null) return;
        panel.setEnabled(enabled);
    }

    /**
     * Same order as setPink. Without a table nothing changes, and a null browser only skips the
     * browser step.
     */
    protected void applyFont(Font font) {
        if(table == null) return;
        table.setFont(font);
        if(getBrowser() == null) return;
        getBrowser().applyFont(font);
    }

    /**
     * Removes the settings listener so a closed tab gets no more font events. The table is
     * destroyed before the panel, and each is skipped when null.
     */
    @Override
    public void onClose(ActivatableContainer container) {
        super.onClose(container);
        app().getFontRegistry().removeListener(getSource(), settingsListener);
        if(table != null) table.destroy();
        if(panel == null) return;
        panel.destroy();
    }

    @Override
    public final AppMode getOwner() { return owner; }

    @Override
    public HotkeySelection getSelectionProvider() { return app().getContentFactory().current(); }

    /**
     * Requires panel to be set.
     */
    @Override
    public String getTitle() { return panel.getName(); }

    /**
     * Removes and then re-adds the current panel in the shared PanelCache.
     */
    public void refreshCache() {
        PanelCache.getCache().remove(panel);
        PanelCache.getCache().add(panel);
    }

    @Override
    protected void onShown(ActivatableContainer container, boolean maximized) {
        super.onShown(container, maximized);
        if(panel instanceof PageComponent) {
            SwingUtilities.invokeLater(new ReloadTask(this));
        }
    }

    /**
     * Reads ClientContext.current() on every call; nothing is cached here.
     */
    public static final ClientContext app() { return ClientContext.current(); }

}
