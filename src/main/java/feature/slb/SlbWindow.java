/*
 * Tab that hosts the SLB order table. On construction it wires up hotkeys, the selector source,
 * the font and a recall presenter. The presenter's config follows the container the tab is shown
 * in: on the workspace or the main desktop it uses the workspace window config; elsewhere it is
 * cleared, and activeTab records the new container. onShown, deactivateTab and syncRecallPanel
 * share activeTab and move the active flag between the SLB config and the workspace config. The
 * popup menu is built on the first request and then reused.
 */
package feature.slb;

import feature.desktop.DesktopType;
import feature.font.FontType;
import feature.font.TabDescriptor;
import feature.mainwin.MainWindowToggleAction;
import feature.selector.SelectorHelper;
import feature.selector.SelectorCategory;

import javax.swing.JPopupMenu;

import jclient.CustomTable;
import jclient.ClientContext;
import jclient.ContextMenuSource;
import jclient.RecallPresenter;
import jclient.page.OrderSelectorSource;

import jcolumn.LayoutKeys;

import pelbetec.HotkeyMgr;

import belvalio.AbstractContent;
import belvalio.BladeTabsType;

import veldaren.TradingPopupMenu;

import portfolio.RefreshMode;

import trader.action.Action2;
import trader.common.AppMode;
import trader.common.ColorScheme;
import trader.common.Icons;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.configuration.data.TraderConfig;
import trader.order.OrderKind;
import trader.tab.ActivatableContainer;
import trader.tab.PanelTab;
import trader.tab.TabContent;

public class SlbWindow extends PanelTab implements SlbWindowFeatures {
    private final RecallPresenter presenter;
    private final HotkeyHandler2 hotkeys;
    private JPopupMenu popupMenu;
    private ActivatableContainer activeTab;

    SlbWindow( ClientContext clientContext, AbstractContent context, RefreshMode mode) {
        super( context, AppMode.SLB);        
        clientContext.selectors().register( SelectorCategory.SLB);
        hotkeys = new SlbHotkeyHandler( this, OrderKind.SLB, this);
      
        // reset the SLB column layout once
        if ( !app().configRoot().upgradeFlags().isSlbLayoutReset()) {
            // Setting the upgrade flag right after the reset stops later constructions from
            // resetting the layout again.
            LayoutKeys.SLB.layout().reset();
            app().configRoot().upgradeFlags().setSlbLayoutReset( true);
        }
     
        setSelectorSource( new OrderSelectorSource( mode));
        CustomTable table = getPanel().getTable();
        table.setFontType(FontType.SLB_FRAME);
        clientContext.panels().add(getPanel());
        this.table = table;
        presenter = new RecallPresenter( this, table);
    }

    @Override
	public ColorScheme getColorScheme() {
		return Icons.SLB;
	}
    
    @Override
    public HotkeyHandler2 getHotkeyController() {
        return hotkeys;
    }
    
    @Override
    public HotkeyMgr getHotkeyMgr() {
        return app().getHotkeyMgr();
    }

    @Override
    public Action2 createTabAction( ActivatableContainer ac, Runnable closeHook) {
        return null;
    }

    @Override
    public SlbConfig getSlbConfig() {
        return app().configRoot().windowConfigs().slbConfig();
    }

    @Override
    public boolean isCustomizable() {
        return true;
    }

    @Override
    public boolean isDetachable2() {
        return false;
    }

    @Override
    public TabContent getRecallPresenter() {
        return presenter;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public FontType getFontType() {
        return FontType.SLB_FRAME;
    }

    @Override
    public TabDescriptor getTabDescriptor() {
        return new TabDescriptor( "Stock_Loan_Borrow", Tags.STOCK_LOAN_BORROW.text(), "Stock_Loan_Borrow");
    }

    @Override
    public boolean isMainWindow( BladeTabsType bladeType) {
        return bladeType == BladeTabsType.MAINWIN;
    }

    @Override
    protected void onShown(ActivatableContainer jxNode, boolean isCurrent) {
        super.onShown(jxNode, isCurrent);
        // Showing the tab again in the same container changes nothing.
        if ( jxNode == activeTab ) {
            return;
        }
        // On the workspace or the main desktop, the presenter takes the workspace window config.
        if ( jxNode == workspace().getContainer() || jxNode.isOn( DesktopType.MAIN) ) {
            syncRecallPanel();
        }
        else {
            presenter.setConfig( null);
            // When the tab moves away from the workspace, the workspace's active flag is copied
            // into the SLB config before activeTab changes.
            if ( activeTab == workspace().getContainer() ) {
                // carry the workspace's state over to the SLB config
                boolean isActive = workspace().windowConfig().isActive();
                getSlbConfig().setActive( isActive);
            }
            activeTab = jxNode;
        }
    }

    @Override
    public void deactivateTab(ActivatableContainer jxNode) {
        super.deactivateTab( jxNode);
        // Deactivating on the main desktop hands the presenter back to the workspace config.
        if ( jxNode.isOn( DesktopType.MAIN) ) {
            syncRecallPanel();
        }
    }

    private void syncRecallPanel() {
        // If the SLB config held the active flag, it moves to the workspace config, leaving only
        // the workspace config active.
        if ( getSlbConfig().isActive() ) {
            // SLB tab is active
            getSlbConfig().setActive( false);
            workspace().windowConfig().setActive( true);
        }
        presenter.setConfig( workspace().windowConfig());
        // Records the workspace as the current container, so a later onShown for the workspace
        // returns early.
        activeTab = workspace().getContainer();
    }

    @Override
    public void onClose(ActivatableContainer jxNode) {
        super.onClose(jxNode);
        presenter.destroy();
        // Cleared so that the next onShown treats any container as new.
        activeTab = null;
    }

    @Override
    public void refreshTable() {
        presenter.refresh();
    }

    @Override
    public JPopupMenu getPopupMenu() {
        // Built on the first request and reused after that; the toggle action is still updated on
        // every call.
        if ( popupMenu == null) {
            ContextMenuSource cms = ClientContext.instance().contextMenus();
            
            popupMenu = new TradingPopupMenu();
            popupMenu.add(cms.tableActions().layoutItem());
            popupMenu.addSeparator();
            popupMenu.add(cms.tableActions().copyItem());
            popupMenu.add(cms.tableActions().printItem());
            popupMenu.add(cms.tableActions().exportItem());
            popupMenu.add(cms.tableActions().helpItem());

            ClientContext.instance().selectors().popupHelper().attach( popupMenu, new SelectorHelper());
        }

        MainWindowToggleAction.instance().update();
        return popupMenu;
    }

	@Override
	public TraderConfig getTraderConfig() {
		return presenter.getConfig();
	}
}
