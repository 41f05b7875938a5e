/*
 * Base presenter for one volatility lab tab: it owns a content object, a model made by the
 * subclass and a VolatilityLabWinTab controller, and answers the window-tab interfaces mostly with
 * fixed defaults. Settings changes travel as ContentChangedEvent on the PayloadEventBus: SaveTask
 * posts them, and handlePayloadEvent merges them and schedules a RefreshTask when the merge asks
 * for one. A GroupEventContext event instead hands its contract to the model. Teardown through
 * destroy releases the controller before the model.
 */
package feature.volatilitylab.base;

import feature.event.PayloadEvent;
import feature.event.PayloadEventBus;
import feature.event.PayloadEventListener;

import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;
import belvalio.IContentProvider;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabComponent;
import veldaren.wintab.WintabLayout;
import veldaren.wintab.WintabTab;

import jutils.StringUtils;

import trader.action.ActionException;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import trader.tab.ActivatableContainer;

import twslaunch.trader.common.Disposable;

/**
 * Handles all VLab tab related events.
 */
public abstract class VolatilityLabTab<Model extends ChartPresenter, Content extends VolatilityLabContent> implements WintabComponent, Disposable, IContentProvider, PayloadEventListener {

	private final VolatilityLabWinTab controller;
	private final Model model;
	private final Content content;

	public Model getModel() {
		return model;
	}

	public VolatilityLabWinTab getWinTab() {
		return controller;
	}

	public final Content getContent() {
		return content;
	}

	public boolean isEnabled() {
		return true;
	}

	public ActivatableContainer getTabContainer() {
		return (controller != null) ? controller.getContainer() : null;
	}

	@Override public void runAction() throws ActionException { }
	@Override public HotkeySelection getSelectionProvider() { return HotkeySelection.NONE; }
	@Override public HotkeyHandler2 getHotkeyHandler() { return HotkeyHandler2.NONE; }
	@Override public WintabLayout getLayout() { return controller.getLayout(); }
	@Override public ApplicationMode getApplicationMode() { return ApplicationMode.FINANCIAL_DATA; }
	@Override public TransferHandler getTransferHandler() { return null; }
	@Override public Context getHotkeyContext() { return Context.VOLATITY_LAB; }
	@Override public HotkeyMgr getHotkeyMgr() { return null; }
	@Override public void setSelectionContext(SelectionContext ctx) { }
	@Override public String getTitle() { return null; }

	public VolatilityLabConfig getConfig() {
		// Fetched from the client settings on each call, so the tab holds no config of its own.
		return (getApi().getSettings().getToolConfig(VolatilityLabConfig.class));
	}

	protected final static ClientContext getApi() {
		return ClientContext.current();
	}

	protected abstract Model createModel();

	public VolatilityLabTab(Content content) {
		// Content is assigned first and createModel runs inside this constructor, so an override
		// can read content but sees the subclass's own fields still uninitialized; the controller
		// is built last and receives the finished tab.
		this.content = content;
		this.model = createModel();
		this.controller = new VolatilityLabWinTab(this);
	}

	@Override
	public void destroy() {
		// Controller first, then model, the reverse of construction order.
		controller.destroy();
		model.destroy();
	}

	public final void selectTab(ActivatableContainer activatable, boolean select) {
		getModel().selectTab(activatable, select);
	}

	public final void selectTabDefault(ActivatableContainer activatable) {
		getModel().selectTabDefault(activatable);
	}

	/** The tab moved into the container: it is selected there, unless the container is closing. */
	public void onContainerChanged(ActivatableContainer container, boolean closing) {
		// A closing container is left alone, so the model isn't asked to select a tab in a
		// container that is going away.
		if (!closing) {
			selectTabDefault(container);
		}
	}

	/** The tab left the container: it is no longer selected there. */
	public void onContainerRemoved(ActivatableContainer container) {
		selectTab(container, false);
	}

	public void scheduleRefresh() {
		// Each call queues a new RefreshTask through StringUtils.runLater; repeated calls are not
		// merged here.
		StringUtils.runLater(new RefreshTask(this));
	}

	/** Schedules a refresh of the tab each time it is run. */
	public Runnable getRefreshCallback() {
		return this::scheduleRefresh;
	}

	/**
	 * Called by event provider to handle VolatilityLab specific events.
	 */
	@Override
	public void handlePayloadEvent(PayloadEvent event) {
		if (event instanceof ContentChangedEvent) {
			VolatilityLabContent content = ((ContentChangedEvent) event).getContent();
			// Merges the incoming content into this tab's own; a refresh is queued only when the
			// merge returns true.
			boolean requiresRefresh = getContent().mergeSettings(content);
			if (requiresRefresh) {
				scheduleRefresh();
			}
		} else if (event instanceof GroupEventContext) {
			// A group event switches the model to the group's contract; other event types are
			// ignored.
			getModel().setContract(((GroupEventContext)event).getContract());
		}
	}

	public Runnable createSaveTask() {
		// A new SaveTask on each call; it reads the contract and settings when it runs, not when
		// it is created.
		return new SaveTask(this);
	}

	public void postEvent(PayloadEvent event) {
		PayloadEventBus.post(event);
	}

	public static boolean isEligibleForVolatility(Contract2 contract) {
		// Checks run in order: excluded contracts fail, the ALL and DEFAULT filters pass, and
		// SNAPSHOT depends on snapshot eligibility.
		if (Contract2.isExcluded(contract))
			return (false);

		if (contract.getFilter() == ColumnFilter.ALL)
			return (true);
		
		if (contract.getFilter() == ColumnFilter.DEFAULT)
			return (true);
		
		if (contract.getFilter() == ColumnFilter.SNAPSHOT)
			return (contract.isSnapshotEligible());
		
		// Any other filter needs delayed data plus either American style or market data
		// permission.
		return ((contract.isAmericanStyle() || contract.isMarketDataPermitted()) && contract.isDelayed());
	}

	@Override
	public TraderConfig getTraderConfig() {
		return (getConfig());
	}

	@Override
	public VolatilityLabWinTab getSettings() {
		return (getWinTab());
	}

	@Override
	public TabletRegistry getTabletRegistry() {
		// The model itself serves as the tablet registry.
		return (getModel());
	}

	@Override
	public AbstractContent getOrMakeContent() {
		return (getContent());
	}
}
