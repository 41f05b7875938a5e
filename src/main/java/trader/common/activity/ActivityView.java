package trader.common.activity;

import feature.font.FontType;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

import belvalio.AbstractContent;
import belvalio.IContentProvider;

import trader.action.WindowAction;
import trader.common.PortfolioViewLogic;
import trader.common.tag.Tags;

/**
 * The activity section of a window: tabs with the orders, the log, the selection list and, where
 * there are accounts, the portfolio sections. The selected tab is saved in the window's content.
 */
public class ActivityView extends JTabbedPane implements belvalio.ISettingsAware {

    /** Content key under which the selected tab is saved. */
    private static final String SELECTED_TAB_KEY = "activity.selectedTab";

    private final IContentProvider contentProvider;
    private final Component ordersComponent;
    private final Component selectionComponent;
    private final PortfolioViewLogic primaryView;
    private final PortfolioViewLogic secondaryView;
    private final AbstractContent settingsContent;
    private final WindowAction[] actions;
    private final FontType fontType;
    private JPopupMenu configureMenu;
    private int lastSelected = -1;

    private final MouseAdapter menuTrigger = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            showMenu(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showMenu(e);
        }
    };

    /** The section with orders, log and selection list, plus the two portfolio sections. */
    public ActivityView(IContentProvider contentProvider, Component ordersComponent, Component logComponent, Component selectionComponent,
            PortfolioViewLogic primaryView, PortfolioViewLogic secondaryView, AbstractContent settingsContent,
            WindowAction[] actions, FontType fontType) {
        this.contentProvider = contentProvider;
        this.ordersComponent = ordersComponent;
        this.selectionComponent = selectionComponent;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.settingsContent = settingsContent;
        this.actions = actions != null ? actions : new WindowAction[0];
        this.fontType = fontType;
        addTab(Tags.ORDERS.text(), ordersComponent);
        if (primaryView != null) {
            primaryView.addTabWhenReady(this);
        }
        if (secondaryView != null) {
            secondaryView.addTabWhenReady(this);
        }
        if (logComponent != null) {
            addTab(Tags.ACTIVITY_NAME.text(), logComponent);
        }
        if (selectionComponent != null) {
            addTab(Tags.SELECTION_ENABLED.text(), selectionComponent);
        }
        if (fontType != null) {
            setFont(fontType.font());
        }
        addMouseListener(menuTrigger);
        applySettings();
    }

    /** The section with orders, log and selection list only. */
    public ActivityView(IContentProvider contentProvider, Component ordersComponent, Component logComponent, Component selectionComponent,
            WindowAction[] actions, FontType fontType) {
        this(contentProvider, ordersComponent, logComponent, selectionComponent, null, null, null, actions, fontType);
    }

    public Component getOrdersComponent() {
        return ordersComponent;
    }

    public Component getSelectionComponent() {
        return selectionComponent;
    }

    public AbstractContent getSettingsContent() {
        return settingsContent;
    }

    /** The actions offered on the section's tabs. */
    public WindowAction[] getActions() {
        return actions.clone();
    }

    public FontType getFontType() {
        return fontType;
    }

    /** The menu shown on a right click on the tabs; null for none. */
    public void setConfigureMenu(JPopupMenu configureMenu) {
        this.configureMenu = configureMenu;
    }

    public JPopupMenu getConfigureMenu() {
        return configureMenu;
    }

    /** Opens the configure menu on the components the adapter is added to. */
    public jclient.popup.PopupProvider getPopupProvider() {
        return () -> menuTrigger;
    }

    /** Whether the primary portfolio section is the tab in front. */
    public boolean isPortfolioTabSelected() {
        return primaryView != null && primaryView.getComponent() != null && getSelectedComponent() == primaryView.getComponent();
    }

    /** Follows a change of the tab in front: remembers it and lays the section out again. */
    public void onTabSelectionChanged() {
        int selected = getSelectedIndex();
        if (selected != lastSelected) {
            lastSelected = selected;
            scrapeSettings();
        }
        revalidate();
        repaint();
    }

    /** Saves the selected tab in the window's content. */
    public void scrapeSettings() {
        AbstractContent content = contentProvider != null ? contentProvider.getOrMakeContent() : null;
        if (content != null) {
            content.putContent(SELECTED_TAB_KEY, getSelectedIndex());
        }
    }

    /** Selects the tab saved in the window's content, when it still exists. */
    public void applySettings() {
        AbstractContent content = contentProvider != null ? contentProvider.getOrMakeContent() : null;
        Object saved = content != null ? content.getContent(SELECTED_TAB_KEY) : null;
        if (saved instanceof Integer && (Integer) saved >= 0 && (Integer) saved < getTabCount()) {
            setSelectedIndex((Integer) saved);
            lastSelected = (Integer) saved;
        }
    }

    /** Saves the settings and drops the tabs and the menu. */
    public void destroy() {
        scrapeSettings();
        removeMouseListener(menuTrigger);
        configureMenu = null;
        removeAll();
    }

    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger() && configureMenu != null) {
            configureMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
