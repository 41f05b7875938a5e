/*
 * Builds the toolbar items and the File and Edit menus for portfolio analysis frames, and routes
 * their events back to a PortfolioContext. createMenu fills a fresh PortfolioMenuSet through
 * addMenuItem, which also registers each action with the set. The action classes call back through
 * the static handle and perform methods. These methods find the event's window from its menu item,
 * record feature usage in the shared statistics, and then call the context. Closing climbs from
 * the menu item to its root, then up to the owning frame.
 */
package investment.portfolio;

import app.portfolio.IAUsageStatistics.IaFeature;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import veldaren.LabeledMenu;

import jutils.ActionMenuItem;
import jutils.StringUtils;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

import trader.common.tag.Tags;

// builds the toolbar actions and the File and Edit menus of the portfolio analysis frames
public class PortfolioMenus {
    /**
     * Label texts for the clear, reload, add and subtract entries; they are visible to the other
     * classes of the package.
     */
    final static String CLEAR_LABEL = "Clear";
    final static String RELOAD_FROM_FILE_LABEL = "Reload from file";
    final static String ADD_LABEL = "Add";
    final static String SUBTRACT_LABEL = "Subtract";

    /**
     * Tag texts are read once when the class loads and are used as the names of the edit-tag and
     * beta menu actions.
     */
    private final static String EDIT_TAG = Tags.EDIT_TAG.getText();
    private final static String BETA_TAG = Tags.BETA.getText();
    private final static String CUSTOM_BETA_TAG = Tags.CUSTOM_BETA.getText();

    public List<ActionMenuItem> createToolbarActions(PortfolioContext context) {
        boolean b = ConfigurationFilter.branchFlag() == 0;

        List<ActionMenuItem> l = new ArrayList<ActionMenuItem>(MarketplaceReimportCallback.isReloadEnabled() ? 3 : 2);
        // Clear goes in first, so it leads the toolbar; reload, when enabled, comes before add and
        // subtract.
        l.add(new ActionMenuItem(new ClearToolbarAction(this, Tags.CLEAR, context)));
        boolean reloadEnabled = MarketplaceReimportCallback.isReloadEnabled();
        if (!b) {
            if (reloadEnabled) {
                l.add(new ActionMenuItem(new ReloadToolbarAction(this, Tags.RELOAD_FROM_FILE, context)));
            }
            l.add(new ActionMenuItem(new AddToolbarAction(this, Tags.ADD, context)));
            l.add(new ActionMenuItem(new SubtractToolbarAction(this, Tags.SUBTRACT, context)));
        }

        return l;
    }

    public PortfolioMenuProvider createMenu(PortfolioContext context) {
        // Each call builds a new set, so every frame gets its own menu items and action instances.
        // File is added before Edit, so getMenus returns them in that order.
        PortfolioMenuSet menuSet = new PortfolioMenuSet();
        addFileMenuItems(context, menuSet);
        addEditMenuItems(context, menuSet);
        return menuSet;
    }

    private void addFileMenuItems(final PortfolioContext ac, final PortfolioMenuSet mset) {
        final boolean b = ConfigurationFilter.flowFlag() != 0;
        // The File menu goes into the set before any items, so the menus in the set keep the order
        // in which they were created.
        LabeledMenu file_menu = new LabeledMenu(Tags.FILE);
        file_menu.setMnemonic(KeyEvent.VK_F);
        mset.addMenu(file_menu);
        // New, Open and Save get both a mnemonic and a Ctrl-letter accelerator. Save As and
        // Refresh get only a mnemonic, and Clear gets neither.
        addMenuItem(file_menu, mset, Integer.valueOf('N'), KeyStroke.getKeyStroke('N',  InputEvent.CTRL_MASK), new NewWhatifMenuAction(this, Tags.NEW.getText(), ac));
        addMenuItem(file_menu, mset, Integer.valueOf('O'), KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK), new OpenWhatifMenuAction(this, Tags.OPEN.getMenuText(), ac));
        addMenuItem(file_menu, mset, Integer.valueOf('S'), KeyStroke.getKeyStroke('S', InputEvent.CTRL_MASK), new SaveWhatifAction(this, Tags.SAVE.getText(), ac));
        addMenuItem(file_menu, mset, Integer.valueOf('A'), null, new SaveAsWhatifAction(this, Tags.SAVE_AS.getMenuText(), ac));

        // Separators split the menu into groups: the whatif file actions, then refresh, then clear
        // and reload, then close.
        file_menu.addSeparator();
        addMenuItem(file_menu, mset, Integer.valueOf('I'), null, new RefreshMenuAction(this, Tags.REFRESH.getMenuText(), ac));

        file_menu.addSeparator();
        addMenuItem(file_menu, mset, null, null, new ClearPortfolioAction(this, Tags.CLEAR.getText(), ac));

        if (!b) {
            if (MarketplaceReimportCallback.isReloadEnabled()) addMenuItem(file_menu, mset, null, null, new ReloadPortfolioAction(this, Tags.RELOAD_FROM_FILE.getText(), ac));

            file_menu.addSeparator();
            // Close takes no context and acts only on the event it receives.
            addMenuItem(file_menu, mset, Integer.valueOf('C'), null, new CloseEventMenuAction(this, Tags.CLOSE.getText()));
        }
    }

    private void addEditMenuItems(PortfolioContext context, PortfolioMenuSet menuSet) {
        // The Edit menu's label is a literal string, while the File menu's label comes from a Tag.
        LabeledMenu editMenu = new LabeledMenu("Edit");
        editMenu.setMnemonic(KeyEvent.VK_E);
        final boolean b = ConfigurationFilter.flowFlag() != 0;
        menuSet.addMenu(editMenu);
        addMenuItem(editMenu, menuSet, Integer.valueOf('C'), null,          new CopyMenuAction(this, Tags.COPY.getText(), context));
        addMenuItem(editMenu, menuSet, Integer.valueOf('R'), null, new PasteMenuAction(this, Tags.PASTE.getText(), context));
        addMenuItem(editMenu, menuSet, Integer.valueOf('A'), null, new RenameMenuAction(this, Tags.RENAME.getMenuText(), context));
        addMenuItem(editMenu, menuSet, Integer.valueOf('S'), null, new DeleteMenuAction(this, Tags.DELETE.getMenuText(), context));
        editMenu.addSeparator();
        // The edit-tag and beta actions are built with their tag text only, with no
        // PortfolioContext.
        addMenuItem(editMenu, menuSet, Integer.valueOf('E'),         null, new EditTagMenuAction(this, EDIT_TAG));
        RiskNavAdapterIf riskNavAdapter = Directory.getInstance().getRiskNavAdapter();
        if ( ! b && riskNavAdapter == null) return;
        // The beta and custom beta entries are added according to the adapter's "beta" and
        // "custombeta" features.
        boolean featureSupported = riskNavAdapter.isFeatureSupported("beta");

        if ( ! b) {
            if (featureSupported) addMenuItem(editMenu, menuSet, Integer.valueOf('B'), null, new BetaMenuAction(this, BETA_TAG));
            featureSupported = riskNavAdapter.isFeatureSupported("custombeta");
        }
        if (featureSupported) {
            addMenuItem(editMenu, menuSet, Integer.valueOf('C'), null, new CustomBetaMenuAction(this, CUSTOM_BETA_TAG));
        }
    }

    private void closeEventWindow(ActionEvent event) {
        // The cast requires the event source to be a JMenuItem.
        JMenuItem miItem = (JMenuItem)event.getSource();
        Component menuRoot = findMenuRoot(miItem);
        boolean b = ConfigurationFilter.branchFlag() == 0;
        // The nearest enclosing frame is looked up from the menu root. doDefaultCloseAction on an
        // internal frame goes through its normal closing path, while a PortfolioAnalysisWindow is
        // disposed.
        Component parent = findPortfolioFrame(menuRoot);
        if (!b && (parent instanceof JInternalFrame)) {
            ((JInternalFrame)parent).doDefaultCloseAction();
        }
        else if (b ? parent instanceof JInternalFrame : parent instanceof PortfolioAnalysisWindow) {
            ((PortfolioAnalysisWindow)parent).dispose();
        }
    }

    // walk up from a menu item, passing each popup menu on to its invoker,
    // until a component is reached that is neither a menu item nor a popup menu
    private Component findMenuRoot(JMenuItem item) {
        boolean b = ConfigurationFilter.flowFlag() != 0;
        Component menuRoot = item;
        if (b) {
            return menuRoot;
        }
        // Example: for an item in a menu-bar menu, the item's parent is that menu's JPopupMenu,
        // whose invoker is the JMenu. The JMenu's parent is the JMenuBar, which is neither type,
        // so the walk stops there. For a popup raised by an ordinary component, that component is
        // the root.
        while (menuRoot instanceof JPopupMenu || menuRoot instanceof JMenuItem) {
            if (menuRoot instanceof JPopupMenu) {
                JPopupMenu parent = (JPopupMenu)menuRoot;
                menuRoot = parent.getInvoker();
            } else {
                menuRoot = menuRoot.getParent();
            }
        }
        return menuRoot;
    }

    // look up the component hierarchy until either an internal frame or a PortfolioAnalysisWindow is found
    private Component findPortfolioFrame(Component component) {
        boolean b = ConfigurationFilter.flowFlag() != 0;
        // The search starts at the parent, so the given component itself is never returned. If no
        // match is found, the result is null.
        Container portfolioFrame = component.getParent();
        while (portfolioFrame != null) {
            if (portfolioFrame instanceof PortfolioAnalysisWindow) return portfolioFrame;
            if (!b && portfolioFrame instanceof JInternalFrame) return portfolioFrame;
            portfolioFrame = portfolioFrame.getParent();
            if (b) break;
        }
        return null;
    }

    /**
     * Builds the item and adds it to the menu. It records the action in the set so notifyFrame can
     * reach it. When the action's updatesOnPopup returns true, it also attaches a
     * PopupMenuSyncListener bound to that action to the menu's popup menu, which receives that
     * popup's show and hide events.
     */
    private void addMenuItem(JMenu parent, PortfolioMenuSet portfolioMenuSet, Integer menuItemMnemonic, KeyStroke menuItemAccelerator, PortfolioMenuAction action) {
        boolean b = ConfigurationFilter.branchFlag() == 0;
        ActionMenuItem m = createMenuItem(menuItemMnemonic, menuItemAccelerator, action);
        if (!b) {
            parent.add(m);
            portfolioMenuSet.addMenuAction(action);
            if (!action.updatesOnPopup()) {
                return;
            }
        }
        parent.getPopupMenu().addPopupMenuListener(new PopupMenuSyncListener(this, action));
    }

    // create and configure a new ActionMenuItem
    private ActionMenuItem createMenuItem(Integer mnemonic, KeyStroke cnnlKeyStroke, PortfolioMenuAction action) {
        ActionMenuItem m = new ActionMenuItem(action);
        // A null mnemonic or a null keystroke leaves that property of the item unset.
        if (mnemonic != null) {
            m.setMnemonic(mnemonic.intValue());
        }
        if (cnnlKeyStroke != null) {
            m.setAccelerator(cnnlKeyStroke);
        }
        return m;
    }

    private Window getEventWindow(ActionEvent event) {
        // The source must be a JMenuItem. StringUtils.findWindow is given that item to find its
        // window.
        JMenuItem miItem = (JMenuItem)event.getSource();
        return StringUtils.findWindow(miItem);
    }

    private void onNewWhatif(PortfolioContext ac, ActionEvent event) {
        // New and Open record feature usage before calling the context. The open-action and copy
        // paths record nothing.
        recordFeatureUsage(IaFeature.NewWhatif);
        ac.newWhatif(getEventWindow(event));
    }

    private void onOpenWhatfIfAction(PortfolioContext ac, ActionEvent event) {
        ac.performOpenAction(getEventWindow(event));
    }

    private void onCopyAction(PortfolioContext ac, ActionEvent event) {
        ac.performCopyAction(getEventWindow(event));
    }

    private void onOpenWhatif(PortfolioContext ac, ActionEvent event) {
        recordFeatureUsage(IaFeature.OpenWhatif);
        ac.openWhatif(getEventWindow(event));
    }

    /**
     * Usage goes to the statistics held by the shared AppContext instance.
     */
    static void recordFeatureUsage(IaFeature feature) {
        ia.AppContext.getInstance().getUsageStatistics().record(feature);
    }

    // entry points for the menu and toolbar action classes
    static void handleOpenWhatIfAction(PortfolioMenus menus, PortfolioContext ac, ActionEvent event) {
        menus.onOpenWhatfIfAction(ac, event);
    }

    static void handleCopyAction(PortfolioMenus menus, PortfolioContext ac, ActionEvent event) {
        menus.onCopyAction(ac, event);
    }

    static void handleNewWhatif(PortfolioMenus menus, PortfolioContext ac, ActionEvent event) {
        menus.onNewWhatif(ac, event);
    }

    static void handleOpenWhatif(PortfolioMenus menus, PortfolioContext ac, ActionEvent event) {
        menus.onOpenWhatif(ac, event);
    }

    /** The window of the menu item the action came from. */
    static Window getSourceWindow(PortfolioMenus menus, ActionEvent event) {
        return menus.getEventWindow(event);
    }

    /**
     * Returns the same window as getSourceWindow.
     */
    static Window eventWindowOf(PortfolioMenus menus, ActionEvent event) {
        return menus.getEventWindow(event);
    }

    static void handleClose(PortfolioMenus menus, ActionEvent event) {
        menus.closeEventWindow(event);
    }

    /** The frame of the menu action the event came from; null when the source carries none. */
    private static PortfolioAnalysisFrameIf sourceFrame(ActionEvent event) {
        Object source = event.getSource();
        // The source is type-checked rather than cast, so a button whose action isn't a
        // PortfolioMenuAction yields null instead of failing.
        if (source instanceof javax.swing.AbstractButton && ((javax.swing.AbstractButton)source).getAction() instanceof PortfolioMenuAction) {
            return ((PortfolioMenuAction)((javax.swing.AbstractButton)source).getAction()).getFrame();
        }
        return null;
    }

    /** Account-specific portfolios are reloaded from their account. */
    static void performAccountSpecificAction(PortfolioMenus menus, PortfolioContext ac, ActionEvent event) {
        PortfolioAnalysisFrameIf frame = sourceFrame(event);
        // Without a frame, the method returns before recording anything, so usage is counted only
        // when the context is actually called.
        if (frame == null) {
            return;
        }
        recordFeatureUsage(IaFeature.ReloadPortfolio);
        ac.reloadPortfolio(frame, menus.getEventWindow(event));
    }

    /** Portfolios that belong to no account take in the positions of another portfolio. */
    static void performNonAccountSpecificAction(PortfolioMenus menus, PortfolioContext ac, ActionEvent event) {
        PortfolioAnalysisFrameIf frame = sourceFrame(event);
        // As with reload, a missing frame skips both the AddPortfolio record and the context call.
        if (frame == null) {
            return;
        }
        recordFeatureUsage(IaFeature.AddPortfolio);
        ac.addPortfolio(frame, menus.getEventWindow(event));
    }
}
