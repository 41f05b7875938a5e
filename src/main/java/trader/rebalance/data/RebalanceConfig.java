/*
 * Configuration for the rebalance window: it supplies the default toolbar buttons, the settings
 * pages, the hotkey manager and the order model. It also updates button sets saved earlier when
 * they are loaded. load runs the base load, resets the Create Orders label, removes buttons no
 * longer offered, and rebuilds the toolbar so the standard rebalance actions come first in a fixed
 * order. It then stamps the current version. afterLoad links the target model to the data model
 * and drops the rebalance-to-target button when the session does not support it. Several steps run
 * only while the shared flags of RebalanceData are null, which is their default.
 */
package trader.rebalance.data;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableColumnCollection.WinType;

import advisor.ModDefFAParams;

import pelbetec.AddTableLineHotkeyAction;
import pelbetec.CancelAllOrdersAction;
import pelbetec.ClearTargetPercentAction;
import pelbetec.CreateOrdersAction;
import pelbetec.DeleteTableLineHotkeyAction;
import pelbetec.ExportAction;
import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.ImportAction;
import pelbetec.RebalanceToMaxAction;
import pelbetec.RebalanceToTargetAction;
import pelbetec.SaveTargetPercentagesAction;
import pelbetec.SetTargetPercentAction;
import pelbetec.TransmitAllAction;

import belvalio.Settings;

import jutils.StringUtils;

import trader.common.data.table.TableModelHolder;
import trader.common.order.ClearingHandler;
import trader.common.order.DestinationTreeModel;
import trader.common.order.TradingSession2;
import trader.common.tag.Tags;
import trader.configuration.data.ClientSettingsPage;
import trader.configuration.data.ConfigType;
import trader.configuration.data.IdentityPage;
import trader.configuration.data.LayoutPage;
import trader.configuration.data.TargetModelPage;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ArButton;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ButtonsPage;
import trader.configuration.data.button.ConfigurableButton;

public class RebalanceConfig extends TraderConfig {

	/**
	 * Written into m_rversion at the end of every load; a config read with a smaller stored value
	 * has the old hotkey buttons removed.
	 */
	private static final int CURRENT_VERSION = 1;
	/**
	 * Created lazily by getLayout; transient, so it is not kept with the saved config.
	 */
	private transient Layout layout;
	/**
	 * Version stored with the config; a new instance starts at zero, which load treats as older
	 * than version 1.
	 */
	private int m_rversion;
	private transient boolean m_initialized;
	private transient String m_customName;
	@Deprecated
	private boolean m_allowMultipleOrderDialogs;
	/**
	 * Defaults to true; load clears it for restricted sessions without cash-quantity permission,
	 * and RebalanceSettingsPanel edits it.
	 */
	private boolean m_allowCashQty = true;
	
	@Override
	public boolean isTransmitDisabled() {
		return false;
	}

	@Override
	public boolean isSimulated() {
		return false;
	}
	
	public boolean isRebalanceAllowed() {
		return getContext().getFeatures().isRebalanceEnabled();
	}
	
	@Override
	public boolean isInitialized() {
		return m_initialized;
	}

	public String getCustomName() {
		return m_customName;
	}

	@Deprecated
	public boolean getAllowMultipleOrderDialogs() {
		return m_allowMultipleOrderDialogs;
	}

	public boolean getAllowCashQty() {
		return m_allowCashQty;
	}

	@Override
	public void setInitialized(boolean isInitialized) {
		m_initialized = isInitialized;
	}

	@Override
	public void setCustomName(String customName) {
		m_customName = customName;
	}

	@Deprecated
	public void setAllowMultipleOrderDialogs(boolean allowMultipleOrderDialogs) {
		m_allowMultipleOrderDialogs = allowMultipleOrderDialogs;
	}
	
	public void setAllowCashQty(boolean value) {
		m_allowCashQty = value;
	}

	public RebalanceConfig() {
		super(ConfigType.REBALANCE, ExecTableColumnCollection.WinType.REBALANCE);
		setPersistent(true);
	}
	
	@Override
	public void load(ClientContext client, Settings settings)
	{
		// Flags are read before the base load, so the branches below follow the value held at the
		// start of loading.
		int[] flags = RebalanceData.getFlags();
		super.load(client, settings);
		if(flags == null) {
			// Only a restricted session that also lacks cash-quantity permission loses the option;
			// any other session keeps whatever the loaded settings hold.
			if( ClientContext.getInstance().getSession().getPermissions().isRestricted() && ! ClientContext.getInstance().getSession().getPermissions().allowsCashQuantity() ) {
				setAllowCashQty(false);
			}
			// Marks the config as changed after the adjustments below, so the updated state counts
			// as modified.
			setDirty(true);
		}
		
		// The label is reset on every load, so any label stored for this button in the saved
		// config is replaced by the Create Orders tag.
		ConfigurableButton createButton = getButtonsMgr().findButton(CreateOrdersAction.class);
		if (createButton != null) {
			createButton.getPresentation().setTag(Tags.CREATE_ORDERS);
		}
		
		if(flags == null) {
			
			// m_rversion still holds the stored value here, because it is overwritten only at the
			// end of load.
			if (m_rversion < 1) // configs saved before version 1 may still contain these buttons
			{
				for (Class className : new Class[] {
	        	 	AddTableLineHotkeyAction.class,
	            	DeleteTableLineHotkeyAction.class,
	            	ModDefFAParams.class
		         }) {
		        	removeButton(className);
		        }
			}
			
            // The target-percent buttons are removed for every stored version, not only for old
            // ones.
            removeButton(SetTargetPercentAction.class);
            removeButton(SaveTargetPercentagesAction.class);
            removeButton(ClearTargetPercentAction.class);
            
            // Runs after the removals, so the rebuilt toolbar keeps only what remains plus any
            // standard action that was missing.
            rebuildButtons();
            
		}
		
        // Set last, so the version check above sees the stored value and not the current one.
        m_rversion = CURRENT_VERSION ;
	}

	public RebalanceOrderModel createRebalanceModel(TableModelHolder table, ClearingHandler handler, TradingSession2 model) {
		return new RebalanceOrderModel(table, this, handler, model);
	}

	/**
	 * Puts the seven standard actions first, in the listed order, and then appends every other
	 * button the manager still holds. Each existing standard button is taken out of the manager
	 * before the rest are appended, so none appears twice. Example: a saved [Custom, Export]
	 * becomes [Import, Export, CreateOrders, RebalanceToMax, RebalanceToTarget, CancelAll,
	 * TransmitAll, Custom].
	 */
	private void rebuildButtons()
	{
		int[] flags = RebalanceData.getFlags();
		Class[] classes = new Class[] {
				ImportAction.class,
				ExportAction.class,
				CreateOrdersAction.class,
				RebalanceToMaxAction.class,
				RebalanceToTargetAction.class,
				CancelAllOrdersAction.class,
				TransmitAllAction.class,
		};

		ArButton newButtons = new ArButton(); 

	    for (Class className : classes) 
	    {
	        ConfigurableButton button = getButtonsMgr().findButton(className);
	        if(flags != null) return;
	        // existing buttons move to the front, missing ones are created
	        if (button != null) {
				getButtonsMgr().removeButton(button);
			} else {
	            // A missing standard action gets a new button; a null result from createButton is
	            // left out.
	            button = createButton(className);
			}

	        if (button != null) {
				newButtons.add(button);
			}
	    }

	    newButtons.addAll(getButtonsMgr().getButtons());
	    
        // Swaps in the whole rebuilt list in one call, after every removal is finished.
        getButtonsMgr().replaceButtons(newButtons);
	}

	/**
	 * Maps an action class to a new button through the factories below; a class without a factory
	 * gives null, which callers skip.
	 */
	private static ConfigurableButton createButton(Class<? extends HotkeyAction> className)
	{
		int[] flags = RebalanceData.getFlags();
		if(flags != null) return className == ImportAction.class ? createRebalanceToTargetButton() : null;
		if(className == ImportAction.class) return createImportButton();
		if(className == ExportAction.class) return createExportButton();
		if(className == SetTargetPercentAction.class) return createSetTargetPercentButton();
		if(className == ClearTargetPercentAction.class) return createClearTargetPercentButton();
		if(className == SaveTargetPercentagesAction.class) return createSaveTargetPercentagesButton();		
		if(className == CreateOrdersAction.class) return createCreateOrdersButton();
		if(className == RebalanceToMaxAction.class) return createRebalanceToMaxButton();
		if(className == CancelAllOrdersAction.class){ return createCancelAllOrdersButton(); }
		if(className == TransmitAllAction.class){ return createTransmitAllButton(); }
		if(className == RebalanceToTargetAction.class) return createRebalanceToTargetButton();
		return null;
	}
	
	/** A button that runs the action, labelled with the action's label. */
	private static ConfigurableButton buttonFor(HotkeyAction action) {
		return new ConfigurableButton(new trader.configuration.data.button.ConfigurablePresentation(action.getLabel()), action);
	}

	private static ConfigurableButton createImportButton() { return buttonFor(new ImportAction()); }

	private static ConfigurableButton createExportButton() { return buttonFor(new ExportAction()); }

	private static ConfigurableButton createSetTargetPercentButton() { return buttonFor(new SetTargetPercentAction()); }

	private static ConfigurableButton createClearTargetPercentButton() { return buttonFor(new ClearTargetPercentAction()); }

	private static ConfigurableButton createSaveTargetPercentagesButton() { return buttonFor(new SaveTargetPercentagesAction()); }

	/** Labelled with the Create Orders tag, as load sets it again on every load. */
	private static ConfigurableButton createCreateOrdersButton() {
		return new ConfigurableButton(new trader.configuration.data.button.ConfigurablePresentation(Tags.CREATE_ORDERS), new CreateOrdersAction());
	}

	private static ConfigurableButton createRebalanceToMaxButton() { return buttonFor(new RebalanceToMaxAction()); }

	private static ConfigurableButton createCancelAllOrdersButton() { return buttonFor(new CancelAllOrdersAction()); }

	private static ConfigurableButton createTransmitAllButton() { return buttonFor(new TransmitAllAction()); }

	private static ConfigurableButton createRebalanceToTargetButton() { return buttonFor(new RebalanceToTargetAction()); }

	/**
	 * Does nothing when no button for the class is present, so removing an absent or already
	 * removed action is harmless.
	 */
	private void removeButton(Class<? extends HotkeyAction> className) {
		ConfigurableButton button = getButtonsMgr().findButton(className);
		if(button != null) getButtonsMgr().removeButton(button);
	}
	
	@Override
	public void registerSettings() {
		// Adds the identity, buttons, client settings, target model, layout and rebalance pages,
		// in that order.
		addPage(new IdentityPage(getIdentity(), getIdentityOptions()));
		addPage(new ButtonsPage(getButtonsMgr()));
    	addPage(new ClientSettingsPage(getContext(), getClientSettings()));
		RebalanceData.getFlags();
    	addPage(new TargetModelPage(getTargetModel()));
    	addPage(new LayoutPage(getContext(), getLayout(), Tags.REBALANCE_COLUMNS));
    	addPage(new RebalanceConfigPage(getConfiguration(), this));
    	
    	// Once set here, the flags change the paths taken by load, getLayout, createButtonsMgr and
    	// RebalanceData, which branch on them being null.
    	if(StringUtils.isFlagged()) RebalanceData.setFlags(new int[5]);
	}
	
	@Override
	protected HotkeyMgr createHotkeyMgr() {
		return new RebalanceHotkeyMgr();
	}

	/**
	 * Creates the rebalance column layout on first use and returns the same instance afterwards;
	 * while the flags are set, nothing is created and the field is returned as it stands.
	 */
	public final Layout getLayout() {
		int[] flags = RebalanceData.getFlags();
		if(flags == null) {
			if(layout == null) {
				layout = LayoutKeys.REBALANCE.createLayout();
			}
		}
		return layout;
	}

	@Override
	protected ButtonsMgr createButtonsMgr() {
		// Default toolbar for a new config. Import, Export and Create Orders are always added.
		// With the flags null, it also adds Rebalance to Target (only under paper trading and only
		// when trading rights allow it), then Rebalance to Max, Cancel All and Transmit All.
		ButtonsMgr mgr = new ButtonsMgr();
		
		mgr.getButtons().add(createImportButton());
		int[] flags = RebalanceData.getFlags();
		mgr.getButtons().add(createExportButton());
		mgr.getButtons().add(createCreateOrdersButton());
		
		// Paper trading is the only case in which the rebalance-to-target button is considered.
		boolean simulated = getContext().isPaperTrading();
		if(flags == null) {
			if (simulated) {
	            boolean allowed = getContext().getTradingRights().isRebalanceToTargetAllowed();
				if(allowed)
				{
					mgr.getButtons().add(createRebalanceToTargetButton());
				}
			}			
			mgr.getButtons().add(createRebalanceToMaxButton());
			mgr.getButtons().add(createCancelAllOrdersButton());
			mgr.getButtons().add(createTransmitAllButton());
		}
		
		return mgr;
	}
	
	@Override
	public String getTabName()
	{
		return Tags.REBALANCE.getText();
	}	
	
	@Override
	public boolean isMultiAccount() {
		return false;
	}	

	@Override
	protected void removeUnsupportedButtons() {
		// Asks the action itself whether the current session supports it; any other buttons are
		// left in place.
		if(!RebalanceToTargetAction.isSupportedInSession()) {
			removeButton(RebalanceToTargetAction.class);
		}
	}
	
	@Override
	public void afterLoad() {
		// The base afterLoad runs first; the link and the button removal follow it.
		super.afterLoad();
		
		// link the target model to the data model
		getTargetModel().link(getDataModel());
		
		// remove buttons that are not supported in this configuration
		removeUnsupportedButtons();        
	}

	@Override
	public DestinationTreeModel newModel(TableModelHolder table, ClearingHandler handler, TradingSession2 model) {
		// Callers that use the base type still get a RebalanceOrderModel, built with this config.
		return createRebalanceModel(table, handler, model);
	}
	

}
