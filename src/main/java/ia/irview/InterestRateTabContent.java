/*
 * Window-level facade for the interest-rate tab: it builds and owns the content view, the
 * InterestRateManager model, the tab panel and two model listeners. Construction wires them in a
 * fixed order, and destroy removes the listeners, leaves the group and destroys the panel before
 * the model. Most interface methods return fixed values or null. The static launchArgs, when
 * non-null, switches this class and the other irview classes to their alternate branches.
 */
package ia.irview;

import feature.group.GroupManager;

import ia.irview.model.ConfigInterestRateView;
import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateManager;

import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;

import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabFacade;
import veldaren.wintab.WintabMenuModel;
import veldaren.wintab.WintabSelectionProvider;
import veldaren.wintab.WintabViewTab;
import veldaren.wintab.WintabTab;
import veldaren.wintab.WintabWindow;
import veldaren.wintab.TabletRegistry;

import jutils.StringUtils;

import trader.action.ActionCheckException;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;

import twslaunch.trader.common.Disposable;

public class InterestRateTabContent implements WintabFacade,Disposable {
    
    private final InterestRateTabPanel tabPanel;
    private final InterestRateManager model;
    private final WintabSelectionProvider selectionHandler;
    private final ContentInterestRateView view;
    private final WintabEventListener domainListener;
    // when non-null, the irview classes take their alternate code paths
    private static String[] launchArgs;
    
    /**
     * Every call resolves the current ClientContext; nothing is cached.
     */
    protected static final ClientContext getApplication() {
        return ClientContext.current();
    }
    
    static {
        if (getLaunchArgs()!=null) setLaunchArgs(new String[3]);
    }

    @Override
    public String getTitleKey() {
        return null;
    }

    @Override
    public Context getSelectionContext() {
        return Context.UNKNOWN;
    }

    @Override
    public ApplicationMode getApplicationMode() {
        return ApplicationMode.FINANCIAL_DATA;
    }

    @Override
    public WintabMenuModel getMenuModel() {
        return null;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return HotkeyHandler2.NONE;
    }

    public ContentInterestRateView getContent() {
        return view;
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return selectionHandler;
    }

    @Override
    public HotkeyMgr getHotkeyManager() {
        return null;
    }

    public InterestRateManager getModel() {
        return model;
    }

    @Override
    public void applySelection(SelectionContext cfg) {
    }

    public InterestRateTabPanel getTabPanel() {
        return tabPanel;
    }

    @Override
    public TransferHandler getTransferHandler() {
        return null;
    }
    
    /**
     * Looked up through the current session's portfolio on each call, so it follows whichever
     * session is current.
     */
    public ConfigInterestRateView getConfig() {
        return getApplication().getSession().getPortfolio().getInterestRateConfig();
    }

    @Override
    public void validate() throws ActionCheckException {
    }

    /**
     * With no launch arguments, a null view is replaced by a new ContentInterestRateView seeded
     * from the config, and a given view is used as it is. With launch arguments set, the given
     * view is always passed through copySettingsFrom, so it must not be null then.
     */
    public InterestRateTabContent(ContentInterestRateView view) {
        String[] args = getLaunchArgs();
        selectionHandler=new WintabSelectionProvider(this);
        domainListener=new InterestRateDomainListener(this);
        if (args==null) {
            if (view==null) {
                view=new ContentInterestRateView();
                this.view = view.copySettingsFrom(getConfig());
            } else {
                this.view=view;
            }
        }
        else this.view = view.copySettingsFrom(getConfig());
        // The model must exist before the panel, because the panel's constructor calls getModel on
        // this object to register its currency listener and build the chart.
        model=new InterestRateManager(this);
        tabPanel=new InterestRateTabPanel(this,this.view);
        model.addListener(domainListener);
        model.addListener(selectionHandler);
        // Joins the global group manager; destroy leaves it with clearGroup.
        selectionHandler.setGroup(GroupManager.getInstance());
        if (args!=null) StringUtils.setLoaded(StringUtils.isLoaded());
    }

    /**
     * The panel is destroyed before the model, because the panel's destroy calls getModel to
     * remove its own listener.
     */
    @Override
    public void destroy() {
        selectionHandler.clearGroup(GroupManager.getInstance());
        model.removeListener(domainListener);
        model.removeListener(selectionHandler);
        tabPanel.destroy();
        model.destroy();
    }

    @Override
    public TraderConfig getTraderConfig() {
        return getConfig();
    }

    /**
     * A new tab wrapper around the same panel is made on each call.
     */
    @Override
    public WintabTab getWintabTab() {
        return new WintabViewTab(getTabPanel());
    }

    /**
     * The model doubles as the tablet registry.
     */
    @Override
    public TabletRegistry getTabletRegistry() {
        return getModel();
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return getContent();
    }
    
    static InterestRateManager getModelOf(InterestRateTabContent instance) {
        return instance.model;
    }

    public static void setLaunchArgs(String[] launchArgs) {
        InterestRateTabContent.launchArgs = launchArgs;
    }

    public static String[] getLaunchArgs() {
        return launchArgs;
    }
}
