/*
 * Ties one quote details tab to its state, contract selector, actions, hotkey and group handlers,
 * menu and optional sidecar. The constructor builds the state from the content, then hands this
 * owner to each helper. While the static state is null it adds a menu and registers model and
 * wintab listeners on the state, and it ends by joining the group manager and the config's change
 * listeners. Contracts enter through setContract or group events and go to the state; the state's
 * model events come back through notifyContractUpdated to notify the group and the window. dispose
 * undoes the registrations.
 */
package trader.quotedetails;

import feature.group.GroupEvent;
import feature.group.GroupManager;
import feature.group.GroupSubscription;
import feature.quotedetails.graphical.QuoteDetailsEnhancedContent;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.TransferHandler;
import javax.swing.event.ChangeListener;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import jfix.ColumnFilter;

import pelbetec.HotkeyMgr;
import pelbetec.selection.HotkeySelection;

import belvalio.IContentProvider;
import belvalio.WindowGroup;

import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseDataModel;
import veldaren.table.sparse.SparseTableModel.SparseTableLayoutStyle;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.action.ActionSource;
import trader.common.hotkey.HotkeyHandler2;
import trader.quotedetails.sidecar.QuoteDetailsSidecarFacade;
import trader.quotedetails.sidecar.SidecarListener;
import trader.tab.ActivatableContainer;

import twslaunch.trader.common.Disposable;

/**
 * Glue class that relates the quote details tab, its state, the contract selector and the menu.
 */
public class QuoteDetailsOwner
implements ActionSource, IContentProvider, GroupSubscription {
    /**
     * Shared by every owner built with the two-argument constructor.
     */
    private static final QuoteDetailsFactory DEFAULT_FACTORY = new DefaultConfigProvider();
    
    private final HotkeyHandler2 hotkeyHandler;

    private final QuoteDetailsContent content;
    private final QuoteDetailsState state;
    private final ContractSelector selector;
    private final QuoteDetailsActions actions;
    private final GroupHandler groupHandler;
    private final ContractSubscription subscription;
    /**
     * Destroyed in order by dispose; the constructor puts only the contract subscription here.
     */
    private final List<Disposable> disposables;
    private final QuoteDetailsTab tab;
    private final QuoteDetailsTransferHandler transferHandler;
    // sidecar
    private QuoteDetailsSidecarFacade sidecar;
    /** Told when this owner goes away while a sidecar shows its details. */
    private SidecarListener sidecarListener;
    private QuoteDetailsMenu menu;
    /**
     * Volatile so a change made on one thread is seen by reads on others; starts true.
     */
    private volatile boolean subscribed = true;

    private final ModelEventHandler modelEventHandler;

    WintabEventListener wintabListener;

    private final ChangeListener stateListener;
    /**
     * Shared by every owner and by the package's other classes; most methods here take their usual
     * path only while it is null, as the static initializer sets it.
     */
    private static StringUtils[] staticState;

    static {
        setStaticState(null);
    }
    
    /**
     * Returns the tab, as getTab does; the details view and contract editor are reached through
     * it.
     */
    public QuoteDetailsTab getContent() {
        return tab;
    }

    /**
     * Returns the same state as getState.
     */
    public QuoteDetailsState getTabGroup() {
        return state;
    }

    public QuoteDetailsTab getTab() {
        return tab;
    }

    /** The state of the shown quote: its contract, data and model listeners. */
    public QuoteDetailsState getState() {
        return state;
    }

    public QuoteDetailsActions getWindowGroupHandle() {
        return actions;
    }

    /** The commands of the Quote menu. */
    public QuoteCommands getCommands() {
        // A new command object over the shared actions on each call.
        return new QuoteCommands(actions);
    }

    public ContractSelector getModel() {
        return selector;
    }

    /**
     * Returns the same handler as getHotkeyHandler.
     */
    public HotkeyHandler2 getSelection() {
        return hotkeyHandler;
    }

    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }

    /**
     * Read from the client settings on every call rather than kept; the factory given to the
     * constructor goes only to the tab.
     */
    public QuoteDetailsConfig getConfig() {
        return clientContext().getSettings().getWindowSettings().getQuoteDetailsConfig();
    }

    public HotkeyMgr getHotkeyMgr() {
        return getConfig().getHotkeyMgr();
    }

    public TransferHandler getTransferHandler() {
        return transferHandler;
    }

    public HotkeySelection getSelectionModel() {
        return groupHandler;
    }

    public boolean isEnhanced() {
        // Both branches give the same answer: whether the content is the enhanced kind.
        if (getStaticState() == null) {
            return content instanceof QuoteDetailsEnhancedContent;
        }
        return content instanceof QuoteDetailsEnhancedContent;
    }

    /** Whether the quote details are drawn graphically (the enhanced content). */
    public boolean isGraphical() {
        return isEnhanced();
    }

    /** Whether the shown quote's market data is subscribed; the tab turns it off when it closes. */
    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /** Readies the selection before it is read: it offers selections only while a contract is shown. */
    public void prepareSelection() {
        // Active exactly when the state's contract is not empty, checked each time this is called.
        groupHandler.setActive(!Contract2.isEmpty(state.getContract()));
    }

    /** The selection hotkeys and menus act on: the group handler's. */
    public HotkeySelection getSelectionProvider() {
        return getSelectionModel();
    }

    /** The source actions created for this window report to. */
    public ActionSource getHotkeyContext() {
        return this;
    }

    /** Releases the owner, as dispose does. */
    public void destroy() {
        dispose();
    }

    public boolean hasSidecar() {
        return sidecar != null;
    }

    public void setSidecar(QuoteDetailsSidecarFacade sidecar) {
        this.sidecar = sidecar;
    }

    /** Attaches the sidecar content that shows these details beside the window. */
    public void setSidecarContent(trader.quotedetails.sidecar.SidecarContent content) {
        setSidecar(content);
    }

    /** The table model the details are laid out in. */
    public SparseDataModel getView() {
        return getTable();
    }

    /** Sets the sidecar listener told on dispose; null stops the events. */
    public void setSidecarListener(SidecarListener listener) {
        this.sidecarListener = listener;
    }

    private static ClientContext clientContext() {
        return ClientContext.instance();
    }

    public QuoteDetailsOwner(QuoteDetailsContent aContent, QuoteDetailsTransferHandler paramTransferHandler) {
        this(aContent, paramTransferHandler, DEFAULT_FACTORY);
    }

    public QuoteDetailsOwner(
            QuoteDetailsContent aContent,
            QuoteDetailsTransferHandler paramTransferHandler,
            QuoteDetailsFactory factory) {
        // Read once, so every branch of the constructor sees the same static state.
        StringUtils[] flags = getStaticState();
    	// Listeners are made first; each keeps this owner and is registered only further down.
    	this.modelEventHandler = new ContractUpdateListener(this);
    	this.wintabListener = new WintabDropListener(this);
        this.stateListener = new TabChangeListener(this);
        // Kept to tell a passed content from the default one made below: only a passed content can
        // get a menu.
        final QuoteDetailsContent givenContent = aContent;
        if(flags == null && aContent == null) {
            aContent = new QuoteDetailsContent();
        }
        
        this.content = aContent;
        this.transferHandler = paramTransferHandler;
        // Order matters: the state needs the content, and the subscription needs the tab's details
        // view and the hotkey manager from the config.
        this.state = new QuoteDetailsState(this.content);
        this.selector = new ContractSelector(this);
        this.hotkeyHandler = new QuoteDetailsHotkeyHandler(this);
        this.actions = new QuoteDetailsActions(this);
        this.tab = new QuoteDetailsTab(this, factory);
        this.groupHandler = new GroupHandler(this);
        
        this.subscription = new ContractSubscription(getHotkeyMgr(), this.tab.getDetailsView());
        this.disposables = new ArrayList<>();
        this.disposables.add(subscription);
        
        if(flags == null){
        	// no menu for a missing content or for the menu-less layouts
        	if (givenContent != null && givenContent.getLayout() != LayoutKeys.PLAIN && givenContent.getLayout() != LayoutKeys.MINIMAL) {
        		menu = new QuoteDetailsMenu(this);
        		menu.setThemeKey("Classic");
        		tab.applyAction(menu);
        	}
        	state.addModelListener(modelEventHandler);
        	state.addWintabListener(wintabListener);
        }
        
        // Only for a content not yet set up: visibility first, then its contract is selected;
        // QuoteDetailsContent.addListener marks a content initialized when a contract arrives.
        if (!content.isInitialized()) {
            updateVisibility();
            selector.selectContract(content);
        }
        // Registered after every field is set; dispose removes this, the group subscription and
        // the config listener.
        groupHandler.register(GroupManager.instance());
        GroupManager.instance().addSubscription(this);
        getConfig().addChangeListener(stateListener);
    }
    
    /**
     * Finds the window holding the tab's details view. While the static state is null it returns
     * null when there is no tab or when the window is not an ActivatableContainer; otherwise the
     * cast is unchecked.
     */
    public ActivatableContainer getWindow() {
        StringUtils[] flags = getStaticState();
        QuoteDetailsTab tab = getContent();
        if (flags == null) {
            if (tab == null) {
                return null;
            }
            tab = getContent();
        }
        Window window = StringUtils.windowOf(tab.getDetailsView());
        if (flags == null) {
            if (!(window instanceof ActivatableContainer)) {
                return null;
            }
        }
        return (ActivatableContainer) window;
    }

    /** The window the details are shown in, that new windows opened from them belong with. */
    public ActivatableContainer getParentWindow() {
        return getWindow();
    }

    public void refresh() {
        this.tab.scheduleRefresh();
    }

    /** A table model on the configured layout, as the details table is built. */
    public SparseDataModel getTable() {
        // Builds a new model and table on each call, through createTableModel so a subclass's
        // model is used.
        return createTableModel(getConfig().getLayout(), new OrderEntryTable());
    }

    public SparseDataModel createTableModel(Layout l, OrderEntryTable table) {
        return new SparseDataModel(SparseTableLayoutStyle.TICKER, l, table);
    }

    public void setActionVisible(boolean action) {
        this.tab.setActionVisible(action);
    }

    /**
     * Leaves the group manager first, then removes the state's listeners before destroying the
     * state. With the static state set it returns after the first disposable, leaving the menu,
     * config listener and sidecar listener as they are.
     */
    public void dispose() {
        GroupManager.instance().removeSubscription(this);
        this.groupHandler.unregister(GroupManager.instance());

        StringUtils[] flags = getStaticState();
        this.state.removeModelListener(modelEventHandler);
        this.state.removeWintabListener(wintabListener);
        this.state.destroy();
        for(final Disposable disposable : disposables) {
            disposable.destroy();
            if (flags != null) {
                return;
            }
        }
        if (flags == null ) { 
            if (this.menu != null) {
                menu.destroy();
            }
        }
        getConfig().removeChangeListener(stateListener);
        // A sidecar showing this owner's details goes with it.
        SidecarListener listener = sidecarListener;
        // Cleared before the call so a second dispose does not notify the listener again.
        sidecarListener = null;
        if (listener != null) {
            listener.onSidecarDispose();
        }
    }

    /**
     * The state's visibility follows the window's: false with no window, the window's own flag
     * otherwise; with the static state set it is always false.
     */
    public void updateVisibility() {
        StringUtils[] flags = getStaticState();
        final ActivatableContainer window = getWindow();
        if (flags == null) {
            if (window == null) {
                state.setVisible(false);
                return;
            } else {
                state.setVisible(window.isVisible());
            }
        }
        if (flags == null) {
            return;
        }
        state.setVisible(false);
    }

    public void setVisible(boolean visible) {
        state.setVisible(visible);
    }

    /** Drops the shown contract, before another one is set. */
    public void clear() {
        setContract(Contract2.EMPTY);
    }

    /**
     * The state always gets the contract; the sidecar gets it too when one is attached.
     */
    public void setContract(Contract2 contract) {
        StringUtils[] flags = getStaticState();
        state.setContract(contract);
        final QuoteDetailsSidecarFacade facade = this.sidecar;
        if (flags == null) {
            if (facade == null) {
                return;
            }
        }
        facade.setContract(contract);
    }
    
    /** Shows the contract, as a dropped or picked contract does. */
    public void showContract(Contract2 contract) {
        setContract(contract);
    }

    /**
     * The group is told first, then the window, if the tab is in one.
     */
    private void onModelContractUpdated() {
        StringUtils[] flags = getStaticState();
        groupHandler.notifyGroup();
        ActivatableContainer window = getWindow();
        if (flags == null) {
            if (window == null) {
                return;
            }
            window = getWindow();
        }
        window.onContractChanged();
    }
    
    @Override
    public void onGroupChanged(GroupEvent event) {
        Contract2 contract;
        contract = event.getContract();
        state.setContract(contract);
    }
    
    @Override
    public boolean accept(final Contract2 contract) {
        StringUtils[] flags = getStaticState();
        if (flags == null) {
            if (Contract2.isInvalid(contract)) {
                return false;
            }
        }
        if (contract.getColumnFilter() == ColumnFilter.UNSUPPORTED) {
            return false;
        }
        if (flags != null) {
            return content.isSkipped();
        }

        return !content.isSkipped() || !contract.isRestricted();
    }
    
    @Override
    public Window destinationWindow() {
        return getWindow();
    }

    @Override
    public WindowGroup getWindowGroup() {
        StringUtils[] flags = getStaticState();
        ActivatableContainer window = getWindow();
        if (flags == null) {
            if (window == null) {
                return WindowGroup.GROUP_NONE;
            }
        }
        return window.getWindowGroup();
    }

    @Override
    public QuoteDetailsContent getOrMakeContent() {
        return content;
    }
    
    /**
     * Does nothing in this class.
     */
    public void prepareContent() { }

    static ClientContext getClientContext() {
        return clientContext();
    }

    /**
     * Lets ContractUpdateListener reach the private handler.
     */
    static void notifyContractUpdated(QuoteDetailsOwner owner) {
        owner.onModelContractUpdated();
    }

    static QuoteDetailsTab tabOf(QuoteDetailsOwner owner) {
        return owner.tab;
    }

    static QuoteDetailsState stateOf(QuoteDetailsOwner owner) {
        return owner.state;
    }
    
    /**
     * Changes the branches taken by every owner and by the package's other classes that read it.
     */
    public static void setStaticState(StringUtils[] state) {
        staticState = state;
    }
    
    public static StringUtils[] getStaticState() {
    	return staticState;
    }
}
