/*
 * Routes requests to show a contract's quote details to an already open Quote Details tab, a new
 * or reused Quote Details window, or a single floating snapshot popup, and manages sidecar dialogs
 * tied to tabs. refreshQuoteDetails either resolves the contract's canonical name through
 * ContractListener or goes straight to the four-argument showQuoteDetailsInternal, which applies
 * the snapshot throttle, releases the previously shown subscription, then updates a matching tab
 * or falls back to the popup. State is shared across calls in three fields: the single popup, the
 * last shown contract, and sidecar holders keyed by tab. Package-visible static bridges expose
 * private steps, such as sidecar creation and the internal show, to other classes in the package.
 */
package trader.quotedetails;

import feature.configure.plugins.custom.section.SectionFlags;
import feature.desktop.DesktopHost;
import feature.desktop.DockableWindow;
import feature.desktop.PortfolioTransferHandler;
import feature.font.StylizationData;
import feature.messages.Message2;
import feature.messages.Messages;
import feature.performance.detailswindow.PortfolioDetailsContent;
import feature.quotedetails.graphical.QuoteDetailsEnhancedContent;
import feature.selector.menu.ConfirmListener;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.FrameDecorator;
import jclient.MarketDataRequest;
import jclient.OrderRow;
import jclient.Window2;
import jclient.record.KeepAlivePreference;
import jclient.record.SnapshotDataPermissions;
import jclient.record.SnapshotRecords;

import jcolumn.Layout;

import jalrorio.ComboDescriptor;

import jfix.ColumnFilter;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import jtable.basic.TableView;

import veldaren.WindowConfigurer;
import veldaren.attention.ConfirmationBubble;
import veldaren.sidecar.RendererRegistry;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.DesktopConfig;
import trader.common.WindowCollection;
import trader.common.cheatsheet.CheatSheets;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.common.ui.ContentWindows;
import trader.common.WindowHandler;
import trader.quotedetails.sidecar.QuoteDetailsSidecarFacade;
import trader.quotedetails.sidecar.QuoteSidecarHolder;
import trader.quotedetails.sidecar.SidecarContent;
import trader.quotedetails.snapshot.SnapshotMDPopupContent;
import trader.quotedetails.snapshot.SnapshotPanel;
import trader.quotedetails.snapshot.SnapshotDetailsFacade;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabList;

import twslaunch.jutils.thread.DelayedTask;

public class QuoteDetailsWindowManager extends WindowHandler {
	private final static Logger LOG = LogManager.getLogger(QuoteDetailsWindowManager.class);
	public static final String QUOTE_DETAILS_WINDOW_TITLE = "Quote Details Window";
	public static final String SNAPSHOT_WINDOW_TITLE = "Snapshot Quote Details Window";

	/**
	 * Created once in the constructor and handed to every owner and sidecar content this manager
	 * builds, and returned by getTransferHandler.
	 */
	private final QuoteDetailsTransferHandler transferHandler;
	private final List<QuoteDetailsState> windows = new ArrayList<>();
	/**
	 * Holds at most one snapshot popup; showSnapshotPopup replaces it and closeSnapshotPopup
	 * disposes it and sets it back to null.
	 */
	private final AtomicReference<SnapshotPanel> snapshotPopup = new AtomicReference<>();
	/**
	 * Contract last shown by showQuoteDetailsInternal, kept so its subscription can be released
	 * when a different contract is shown next.
	 */
	private final AtomicReference<Contract2> lastQuoteDv = new AtomicReference<>();
	/**
	 * Keyed by the primary tab of the resolved parent window; createSidecarWindow adds entries and
	 * closeSidecar removes and disposes them.
	 */
	private final Map<Tab, QuoteSidecarHolder> sidecarByTab = new HashMap<>();

	public QuoteDetailsWindowManager() {
		transferHandler = new QuoteDetailsTransferHandler();
	}

	public boolean canShowSnapshot(Contract2 contract) {
		// && binds tighter than ||, so this is true when the contract is empty and its data-type
		// filter is not SNAPSHOT, or when it is not expired and its details allow snapshots; for
		// example, an empty contract whose filter is SNAPSHOT passes only through the second test.
		boolean canShowSnapshot = Contract2.isEmpty(contract) && Contract2.getFilterValue(contract, ColumnFilter.DATA_TYPE) != ColumnFilter.SNAPSHOT || !contract.isExpired() && contract.getDetails().allowsSnapshot();
		return canShowSnapshot;
	}

	public void showQuoteDetailsFor(SelectionContext selectionContext, QuoteDetailsContent quoteDetails) {
		// Passes Contract2.EMPTY, so this skips the existing-tab search that showQuoteDetailsForDv
		// makes and always goes through the window path.
		openQuoteDetailsWindow(Contract2.EMPTY, selectionContext, quoteDetails);
	}

	/**
	 * Shows the contract in an already open Quote Details tab when the content
	 * allows it, otherwise opens a Quote Details window.
	 * */
	private void showQuoteDetailsForDv(final Contract2 dvContract, final SelectionContext selectionContext,
			final QuoteDetailsContent params) {
		// Snapshot content always opens a window; for other content a found tab is activated and
		// loaded, and no window is made.
		if (!params.isSnapshot() && activateExistingTab(dvContract, selectionContext)) {
			return;
		}
		openQuoteDetailsWindow(dvContract, selectionContext, params);
	}

	/**
	 * Three cases: with no popup yet one is created; a visible popup for an equal contract with an
	 * unfixed selection is moved near the selection and shown again; in every other case the old
	 * popup is closed and replaced.
	 */
	private void showSnapshotPopup(Contract2 contract, SelectionContext selectionContext, boolean showMenu) {
		SnapshotMDPopupContent snapshotMDPopupParams = new SnapshotMDPopupContent();
		snapshotMDPopupParams.setContract(contract);
		SnapshotDetailsFacade snapshotSource = new SnapshotDetailsFacade(snapshotMDPopupParams);

		SnapshotPanel snapshotPopup0 = snapshotPopup.get();

		if (snapshotPopup0 == null) {
			snapshotPopup0 = new SnapshotPanel(selectionContext, snapshotSource, showMenu);
			snapshotPopup.set(snapshotPopup0);
			snapshotPopup0.setVisible(true);
			return;
		}

		// A hidden popup, a different contract or a fixed selection all fall through to
		// replacement below.
		if (snapshotPopup0.isVisible()) {
			// reuse the visible popup of the same contract
			if (snapshotPopup0.getContract().equals(contract) && !selectionContext.isFixed()) {
				// Moves the existing popup to the selection's location relative to its source
				// instead of rebuilding it.
				RendererRegistry.placeNear(selectionContext.getSource(), snapshotPopup0, selectionContext.getLocation());
				snapshotPopup.set(snapshotPopup0);
				snapshotPopup0.setVisible(true);
				return;
			}
		}

		// close old & create another instance
		snapshotPopup0.close();

		snapshotPopup0 = new SnapshotPanel(selectionContext, snapshotSource, showMenu);
		snapshotPopup.set(snapshotPopup0);
		snapshotPopup0.setVisible(true);
	}

	private void openQuoteDetailsWindow(Contract2 contract, SelectionContext selectionContext, QuoteDetailsContent content) {
		// A null selection context, or one without a group, falls back to GROUP_NONE, and a null
		// context also uses the default tab host.
		WindowGroup windowGroup = selectionContext != null ? selectionContext.getWindowGroup() : null;
		if (windowGroup == null) {
			windowGroup = WindowGroup.GROUP_NONE;
		}
		TabHost tabPosition = selectionContext == null ? TabHost.DEFAULT : selectionContext.getTabHost();

		DesktopConfig config = prepareWindow(windowGroup, Messages.QUOTE_DETAILS, tabPosition);
		// When prepareWindow yields no config, nothing is opened and the caller is not told.
		if (config == null) {
			return;
		}

		ActivatableContainer container = getOrCreateContainer(config, contract, tabPosition, content);

		markQuoteDetailsWindow(container);
		container.setWindowGroup(windowGroup);
		if (content.isSnapshot()) {
			// The cast relies on tab 0 of the container being a QuoteDetailsTab; install then ties
			// that tab to the container.
			QuoteDetailsTab quoteDetailsTab = (QuoteDetailsTab) container.getTab(0);
			quoteDetailsTab.install(container);
		}

		// Bringing the container to the front is queued through StringUtils.invokeLater rather
		// than run inline.
		StringUtils.invokeLater(new FrontTask(this, container));
	}

	/**
	 * For a new config, marks the content as a new window, builds an owner, creates the container
	 * with a TabCallback carrying the contract and tab host, styles it and binds the content. For
	 * an existing config, reuses its window and queues an ActivateTask for its first Quote Details
	 * tab; a window without such a tab is returned untouched.
	 */
	private ActivatableContainer getOrCreateContainer(DesktopConfig config, final Contract2 contract,
			TabHost tabPosition, QuoteDetailsContent content) {
		QuoteDetailsTab tab = null;
		ActivatableContainer container = null;
		if (config.isNew()) {
			content.setNewWindow(true);
			QuoteDetailsOwner owner = new QuoteDetailsOwner(content, transferHandler);
			container = getApp().getTabManager().createContainer(config, QUOTE_DETAILS_WINDOW_TITLE, owner.getTab(), new TabCallback(this, tabPosition, contract, owner),
					new SectionFlags("Quote_Details", "", Tags.QUOTE_DETAILS.getText()));
			container.setStylization(new StylizationData("Quote_Details", "", Tags.QUOTE_DETAILS.getText()));
			ContentWindows.bind(content, container, owner);
		} else {
			container = (ActivatableContainer) config.getWindow();
			tab = findQuoteDetailsTab(container);
			if (tab != null) {
				StringUtils.execute(new ActivateTask(this, contract, tab, tabPosition));
			}
		}
		return container;
	}

	/** Opens the content's quote details in the window group of the owner window. */
	public void openContent(ActivatableContainer owner, QuoteDetailsContent content) {
		// A null owner uses the default selection; otherwise the new selection carries only the
		// owner's window group, so the window opens in that group.
		SelectionContext selection = owner == null ? SelectionContext.DEFAULT : new SelectionContext(owner.getWindowGroup());
		showQuoteDetailsFor(selection, content);
	}

	/** Shows the contract's quote details for the selection, as openQuoteDetails. */
	public void open(Contract2 contract, SelectionContext selectionContext, QuoteDetailsContent content) {
		openQuoteDetails(contract, selectionContext, content);
	}

	/**
	 * Same as openContent.
	 */
	public void open(ActivatableContainer owner, QuoteDetailsContent content) {
		openContent(owner, content);
	}

	/** Opens another quote details window on the content the details owner shows. */
	public void open(ActivatableContainer owner, QuoteDetailsOwner details) {
		openContent(owner, details.getOrMakeContent());
	}

	/**
	 * An empty contract goes to the window path; any other contract first tries to reuse an open
	 * tab.
	 */
	public void openQuoteDetails(Contract2 contract, SelectionContext selectionContext, QuoteDetailsContent content) {
		if (Contract2.isEmpty(contract)) {
			showQuoteDetailsFor(selectionContext, content);
		} else {
			showQuoteDetailsForDv(contract, selectionContext, content);
		}
	}

	public void closeSnapshotPopup() {
		SnapshotPanel snapshotPopup0 = snapshotPopup.get();
		if (snapshotPopup0 == null) {
			return;
		}

		// Disposes then clears the reference, so the next showSnapshotPopup builds a fresh popup;
		// with no popup this does nothing.
		snapshotPopup0.dispose();
		snapshotPopup.set(null);
		LOG.info("close snapshot popup");
	}

	public void closeSidecar(Tab tab) {
		// Removing before disposing leaves no stale entry in the map; a tab without a sidecar is
		// ignored.
		QuoteSidecarHolder sidecarHolder = sidecarByTab.remove(tab);
		if (sidecarHolder == null) {
			return;
		}
		sidecarHolder.dispose();

	}

	/**
	 * Ignores a null row, a row without a contract or position, and tables whose frame is not an
	 * ActivatableContainer. An existing sidecar for the resolved window's primary tab is reused by
	 * swapping in the new order and refreshing; only when none exists is a new position sidecar
	 * opened.
	 */
	public void showSidecarFor(OrderRow or, TableView<?> table) {
		if (or == null) {
			return;
		}
		if (Contract2.isNull(or.getContract()) || !or.hasPosition()) {
			return;
		}

		Window frame = table.getFrame();
		if (!(frame instanceof ActivatableContainer)) {
			return;
		}

		ActivatableContainer container = resolveParent((ActivatableContainer) frame);
		QuoteSidecarHolder sidecarHolder = sidecarByTab.get(container.getPrimaryTab());

		// Identity comparison: an equal but distinct OrderRow instance is treated as a new order
		// and triggers the refresh below.
		if (sidecarHolder != null && sidecarHolder.getContent().getOrder() == or) {
			return;
		}

		if (sidecarHolder != null) {
			sidecarHolder.getContent().setOrder(or);
			sidecarHolder.refresh();
			return;
		}

		openPositionSidecar(container, table, or);
	}

	/** Refreshes the sidecar of the table's window, when it shows one. */
	public void refreshSidecarFor(TableView<?> table) {
		// A null table is tolerated here and simply does nothing.
		Window frame = table == null ? null : table.getFrame();
		if (!(frame instanceof ActivatableContainer)) {
			return;
		}
		QuoteSidecarHolder sidecarHolder = sidecarByTab.get(resolveParent((ActivatableContainer) frame).getPrimaryTab());
		if (sidecarHolder != null) {
			sidecarHolder.refresh();
		}
	}

	public boolean hasSidecar(TableView<?> table) {
		// table must be non-null here, as getFrame is called on it directly.
		Window frame = table.getFrame();

		if (frame instanceof ActivatableContainer) {
			ActivatableContainer container = resolveParent((ActivatableContainer) frame);
			QuoteSidecarHolder sidecarHolder = sidecarByTab.get(container.getPrimaryTab());
			return sidecarHolder != null;
		}

		return false;
	}

	public void closeSidecarFor(TableView<?> table) {
		// table must be non-null; the sidecar closed is the one keyed by the resolved parent's
		// primary tab.
		Window frame = table.getFrame();

		if (!(frame instanceof ActivatableContainer)) {
			return;
		}

		ActivatableContainer container = resolveParent((ActivatableContainer) frame);

		closeSidecar(container.getPrimaryTab());

	}

	/**
	 * High-performance mode selects the enhanced content. The content is given its holder and
	 * order before the holder registers as the Quote Details sidecar for the parent's primary tab,
	 * and packing and showing are queued for later.
	 */
	private void openPositionSidecar(final ActivatableContainer parent, TableView<?> table, OrderRow or) {
		final boolean highPerformanceMode = getApp().getSettings().isHighPerformanceMode();
		final QuoteDetailsContent quoteDetailsContent = highPerformanceMode ? new QuoteDetailsEnhancedContent() : new QuoteDetailsContent();
		final SidecarContent sidecarContent = new SidecarContent(quoteDetailsContent, transferHandler, parent);
		final Tab tab = parent.getPrimaryTab();

		SidecarBounds sidecarPlacement = new SidecarBounds(this, table, sidecarContent, highPerformanceMode);

		OrientedSidecarSized contractLookupService = new OrientedSidecarSized(this, parent, sidecarPlacement);

		final SidecarHolder sidecarHolder = new PositionSidecar(this, parent, tab, sidecarContent, contractLookupService);
		sidecarContent.setHolder(sidecarHolder);
		sidecarContent.setOrder(or);
		sidecarHolder.register(SidecarType.QUOTE_DETAILS_WINDOW, parent, tab);

		// pack & show later
		StringUtils.invokeLater(() -> packAndShowSidecar(sidecarHolder));
	}

	public void attachSidecar(final ActivatableContainer parent, final QuoteDetailsOwner quoteDetailsOwner) {
		final boolean highPerformanceMode = getApp().getSettings().isHighPerformanceMode();
		// Nothing is attached outside high-performance mode or when the owner's settings mark it
		// detached.
		if (!highPerformanceMode)
			return;

		final boolean isWindowed = quoteDetailsOwner.getModel().getSettings().isDetached();
		if (!isWindowed) {
			final SidecarContent sidecarContent = new SidecarContent(new QuoteDetailsEnhancedContent(), transferHandler, parent);
			quoteDetailsOwner.setSidecarContent(sidecarContent);

			// A docked window is placed through its dock host, an undocked one through itself.
			final Container layer = parent.isDocked() ? parent.getDockHost() : parent;
			final OrientedSidecarLocated contractLookupService = new OrientedSidecarLocated(this, parent, layer);

			final SidecarHolder sidecarHolder = new QuoteDetailsSidecarHandler(this, parent, quoteDetailsOwner, sidecarContent, contractLookupService);
			sidecarContent.setHolder(sidecarHolder);

			sidecarHolder.register(SidecarType.QUOTE_DETAILS_WINDOW, parent, quoteDetailsOwner.getTab());

			// The owner's current settings are applied to the fresh sidecar content after
			// registration.
			sidecarContent.applySettings(quoteDetailsOwner.getModel().getSettings());

			StringUtils.invokeLater(() -> packSidecar(sidecarHolder));

			// SidecarPositionListener receives the parent's component events together with the
			// holder.
			parent.addComponentListener(new SidecarPositionListener(this, sidecarHolder));
		}
	}

	/**
	 * For a DesktopHost, the active layer's window replaces the parent when it is an
	 * ActivatableContainer; with no active layer, or any other window type, the parent is returned
	 * as given. The cast assumes every active layer is a PortfolioTransferHandler.
	 */
	public static ActivatableContainer resolveParent(ActivatableContainer parent) {
		ActivatableContainer aggregationParent = parent;
		if (parent instanceof DesktopHost) {
			PortfolioTransferHandler layer = (PortfolioTransferHandler) ((DesktopHost) parent).getLayers().getActive();
			if (layer != null && layer.getWindow() instanceof ActivatableContainer) {
				aggregationParent = (ActivatableContainer) layer.getWindow();
			}
		}
		return aggregationParent;
	}

	private SidecarDialog createSidecarWindow(Window parent, final QuoteDetailsOwner quoteDetailsOwner, Tab tab,
			final SidecarContent sidecarContent, SidecarPlacement sidecarPlacementStrategy) {

		// The same content object is passed twice, once in each of two constructor positions.
		QuoteDetailsSidecar sidecarHolder = new QuoteDetailsSidecar(this, parent, sidecarContent, sidecarPlacementStrategy,
				tab, quoteDetailsOwner, sidecarContent);

		// A later call for the same tab replaces the entry kept here.
		sidecarByTab.put(tab, sidecarHolder);
		return sidecarHolder;
	}

	/**
	 * Works on the caller's registry rather than sidecarByTab: the POSITION_ROLLOVER holder's
	 * dialog is disposed and the holder removed; with no such holder nothing happens.
	 */
	public void closeRolloverSidecar(SidecarRegistry sidecarRegistry) {
		SidecarHolder quoteDetailsSidecar = sidecarRegistry.get(SidecarType.POSITION_ROLLOVER);
		if (quoteDetailsSidecar == null) {
			return;
		}
		quoteDetailsSidecar.getDialog().dispose();
		sidecarRegistry.remove(quoteDetailsSidecar);
	}

	public void showQuoteDetailsInternal(Contract2 dvContract, SelectionContext selectionContext) {
		// Always passes true for showMenu.
		refreshQuoteDetails(dvContract, selectionContext, true);
	}

	/**
	 * selectionContext must be non-null. Selections are ignored while QUOTE_ON_SELECTION is
	 * disabled, and null contracts are ignored. Without a canonical name the contract is shown at
	 * once as its own subscription contract; otherwise display waits for the resolver to call back
	 * ContractListener.
	 */
	public void refreshQuoteDetails(final Contract2 dvContract, SelectionContext selectionContext, final boolean showMenu) {
		if (selectionContext.isFromSelection()) {
			if (!Messages.QUOTE_ON_SELECTION.isEnabled()) {
				return;
			}
		}
		if (Contract2.isNull(dvContract)) {
			return;
		}
		final String cannonical = MarketDataRequest.canonicalName(dvContract);

		if (!StringUtils.hasText(cannonical)) {
			Contract2 contract = dvContract;
			showQuoteDetailsInternal(dvContract, contract, selectionContext, showMenu);
			return;
		}
		ContractListener contractHandler = new ContractListener(this, dvContract, selectionContext, showMenu);

		dvContract.getResolver().resolve(cannonical, contractHandler);
	}

	public void refreshQuoteDetails(Contract2 dvContract, SelectionContext selectionContext) {
		// Only updates an already open matching tab; no window or popup is opened and no throttle
		// check is made.
		QuoteDetailsTab quoteDetails0 = findQuoteDetailsTab(dvContract, selectionContext);
		if (quoteDetails0 == null) {
			return;
		}
		quoteDetails0.getContext().clear();
		quoteDetails0.getContext().setContract(dvContract);
		quoteDetails0.refresh();

	}

	/**
	 * dvContract is used to find the tab and to inspect combos, contract is the one subscribed to
	 * and displayed.
	 */
	private void showQuoteDetailsInternal(Contract2 dvContract, Contract2 contract, SelectionContext selectionContext, boolean showMenu) {
		// True means rejected as too quick, which stops here; either way a warning or a snapshot
		// service message may be queued on the event thread.
		if (isSnapshotRequestAllowed(contract)) {
			return;
		}

		// unsubscribe from recent quote
		Contract2 rqDv = lastQuoteDv.get();
		// The previous subscription is released only when one exists, differs from the new
		// contract and the application no longer uses it elsewhere.
		if (!Contract2.isNull(rqDv) && !contract.equals(rqDv) && !getApp().isContractInUse(rqDv)) {
			rqDv.getSubscription().withKeepAlive(KeepAlivePreference.AS_IS).release();
		}
		// Recorded before it is known whether a tab or the popup will display it.
		lastQuoteDv.set(contract);
		QuoteDetailsTab quoteDetails0 = findQuoteDetailsTab(dvContract, selectionContext);

		// A tab is used only when one matches and its layout has all five required columns;
		// otherwise the popup path below is taken.
		if (hasRequiredLayoutColumns(quoteDetails0)) {

			updateQuoteDetailsView(contract, selectionContext, quoteDetails0);

			// Showing in a tab disposes any snapshot popup, but unlike closeSnapshotPopup the
			// reference stays set.
			SnapshotPanel popup = snapshotPopup.get();

			if (popup != null) {
				popup.dispose();
			}
			// A single-leg combo is shown again through its leg, with the leg as both contracts;
			// the recursion repeats the throttle check and subscription release for the leg.
			boolean hasMDSnapshot = dvContract.isCombo();
			if (hasMDSnapshot) {
				ComboDescriptor mdSnapshot = dvContract.getCombo();
				if (mdSnapshot.hasSingleLeg()) {
					contract = mdSnapshot.getLeg().getContract();
					showQuoteDetailsInternal(contract, contract, selectionContext, showMenu);
				}
			}
		} else {
			// Without a usable tab, a single-leg combo recurses on its leg, while a multi-leg
			// combo or a plain contract goes to the popup.
			if (dvContract.isCombo()) {
				ComboDescriptor mdSnapshot = dvContract.getCombo();
				if (mdSnapshot.hasSingleLeg()) {
					contract = mdSnapshot.getLeg().getContract();
					showQuoteDetailsInternal(contract, contract, selectionContext, showMenu);
				} else {
					showSnapshotPopup(contract, selectionContext, showMenu);
				}
			} else {
				showSnapshotPopup(contract, selectionContext, showMenu);
			}
		}
	}

	private void updateQuoteDetailsView(Contract2 contract, SelectionContext selectionContext, QuoteDetailsTab quoteDetailsTab) {
		quoteDetailsTab.getContext().clear();
		quoteDetailsTab.getContext().setContract(contract);

		quoteDetailsTab.refresh();

		QuoteDetailsOwner quoteDetailsOwner = quoteDetailsTab.getContext();
		// A docked window is positioned through its dock host, otherwise the window itself.
		Container quoteDetailsViewParent = quoteDetailsOwner.getWindow().isDocked() ? quoteDetailsTab.getContext().getWindow().getDockHost()
				: quoteDetailsOwner.getWindow();
		// The cast requires the selection source to be a DockableWindow or null; a null source
		// gives a null parent for placement.
		DockableWindow source = (DockableWindow) selectionContext.getSource();
		Window parent = source == null ? null
				: source.isDocked() ? source.getDockHost().getDesktop().getFrame() : source;
		// Placement is skipped in headless mode, while the contract is still loaded and refreshed
		// above.
		if (!StringUtils.isHeadless()) {
			RendererRegistry.placeNear(parent, quoteDetailsViewParent, selectionContext.getLocation());
		}
	}

	// returns true when the snapshot request is rejected as too quick
	public static boolean isSnapshotRequestAllowed(Contract2 contract) {
		// Snapshot permissions come from the application's permissions for this contract.
		boolean hasSnapshotPermissions = SnapshotDataPermissions
				.isSnapshot(getApp().getPermissions().get(contract));
		long throttle = ClientContext.get().getSnapshotService().getThrottleDelay();

		// A null contract counts as having no realtime subscription.
		boolean isRealtimeSubscription = !Contract2.isNull(contract)
				&& contract.getMarketData().getRealtimeCount() > 0;

		boolean isMarketDataSnapshot = SnapshotRecords.isSnapshotRecord(contract);
		// Example: not a snapshot record, snapshot permissions, no realtime subscription and a
		// throttle delay of 500 gives true and queues the warning; with a realtime count of 1 the
		// result is false and any service message is queued. Without permissions, or for a
		// snapshot record, the result is false and nothing is queued.
		if (!isMarketDataSnapshot && hasSnapshotPermissions) {
			if (!isRealtimeSubscription && throttle > 0) {
				StringUtils.invokeLater(QuoteDetailsWindowManager::showTooQuickWarning);
				LOG.info("Too quick snapshot request has been rejected");
				return true;
			}

			Message2 message = ClientContext.get().getSnapshotService().getMessage(contract);
			if (message != null) {
				StringUtils.invokeLater(() -> showMessage(message));
			}
		}
		return false;
	}

	private static void showMessage(Message2 message) {
		// Shown against the main frame.
		WindowConfigurer.showMessage(FrameDecorator.getMainFrame(), message, true);
	}

	private static void showTooQuickWarning() {
		// Shown against the main frame with the tagged too-quick text.
		WindowConfigurer.showWarning(FrameDecorator.getMainFrame(), Tags.SNAPSHOT_TOO_QUICK.getText());
	}

	/**
	 * Returns the first QuoteDetailsTab in tab order, or null when the container holds none.
	 */
	private QuoteDetailsTab findQuoteDetailsTab(ActivatableContainer activatableContainer) {
		TabList tabList = activatableContainer.getTabs();
		QuoteDetailsTab quoteDetailsTab = null;

		for (int i = 0; i < tabList.size(); i++) {

			Tab tab = tabList.get(i);

			if (tab instanceof QuoteDetailsTab) {

				quoteDetailsTab = (QuoteDetailsTab) tab;
				break;
			}
		}
		return quoteDetailsTab;
	}

	private QuoteDetailsTab findQuoteDetailsTab(Contract2 contract, SelectionContext selectionContext) {
		return findQuoteDetailsTab(contract, selectionContext, false);
	}

	private QuoteDetailsTab findQuoteDetailsTab(final Contract2 contract, SelectionContext selectionContext, boolean showMenu) {
		// selectionContext must be non-null; the cast relies on the TabFilter matching only
		// QuoteDetailsTab instances.
		TabHost tabPosition = selectionContext.getTabHost();

		Tab tab = getApp().getTabManager().findTab(new TabFilter(this, tabPosition, contract, showMenu));
		return tab == null ? null : (QuoteDetailsTab) tab;
	}


	private boolean activateExistingTab(Contract2 dvContract, SelectionContext selectionContext) {
		return activateExistingTab(dvContract, selectionContext, false);
	}

	/**
	 * A found tab is always activated and true returned, even for an empty contract; only a
	 * non-empty contract is loaded into it, and the confirmation bubble appears only when showMenu
	 * is set, which the two-argument overload never does.
	 */
	private boolean activateExistingTab(final Contract2 dvContract, SelectionContext selectionContext, boolean showMenu) {
		QuoteDetailsTab quoteDetailsTab = findQuoteDetailsTab(dvContract, selectionContext);
		if (quoteDetailsTab == null)
			return false;
		quoteDetailsTab.activate();
		boolean found = true;
		if (!Contract2.isEmpty(dvContract)) {
			quoteDetailsTab.getContext().clear();
			quoteDetailsTab.getContext().setContract(dvContract);
			if (showMenu) {
				ConfirmationBubble.show(quoteDetailsTab.getComponent(), selectionContext.getLocation(), ConfirmListener.NO_OP_LISTENER, true, true);
			}
			found = true;
		}

		return found;
	}

	@Override
	public String getWindowName() {
		return QUOTE_DETAILS_WINDOW_TITLE;
	}

	@Override
	public void onSettingChanged(int id, boolean free) {

	}

	@Override
	protected Tag getDefaultTag() {
		return Tags.QUOTE_DETAILS_WINDOW;
	}

	@Override
	public WindowCollection getContext() {
		// Windows come from the tab manager, not from the windows list of this class.
		return getApp().getTabManager().getWindows();
	}

	public TransferHandler getTransferHandler() {
		return transferHandler;
	}

	public List<QuoteDetailsState> getWindows() {
		// Returns the live list itself.
		return windows;
	}

	@Override
	protected boolean canHandle(Window2 c) {
		// Any ActivatableContainer holding at least one QuoteDetailsTab qualifies, whatever other
		// tabs it has.
		return c instanceof ActivatableContainer && ((ActivatableContainer) c).containsTab(QuoteDetailsTab.class);
	}

	private static boolean hasRequiredLayoutColumns(QuoteDetailsTab quoteDetailsTab) {
		// A missing tab counts as lacking columns, so callers fall back to the popup; otherwise
		// all five column ids must be in the layout.
		if (quoteDetailsTab == null) {
			return false;
		}

		final Layout layout = quoteDetailsTab.getContext().getTable().getLayout();
		return layout.hasColumn(2001)
				&& layout.hasColumn(2032)
				&& layout.hasColumn(2000)
				&& layout.hasColumn(2120)
				&& layout.hasColumn(2031);
	}

	private boolean isFinancialDataMode() {
		return ClientContext.get().getMode() == ApplicationMode.FINANCIAL_DATA;
	}

	private static void packSidecar(SidecarHolder sidecarHolder) {
		// A holder without a dialog is skipped; otherwise the dialog is packed before being
		// attached.
		if (sidecarHolder.getDialog() == null) {
			return;
		}
		sidecarHolder.getDialog().pack();
		sidecarHolder.attach();
	}

	private static void packAndShowSidecar(SidecarHolder sidecarHolder) {
		// Like packSidecar, but the packed dialog is displayed rather than attached.
		if (sidecarHolder.getDialog() == null) {
			return;
		}
		sidecarHolder.getDialog().pack();
		sidecarHolder.display(true, false);
	}

	static SidecarDialog createSidecarFor(QuoteDetailsWindowManager quoteDetailsWindowManager, Window parent,
			QuoteDetailsOwner quoteDetailsOwner, Tab sidecarTab, SidecarContent sidecarContent,
			SidecarPlacement sidecarPlacementStrategy) {
		// Package-visible bridge to the private createSidecarWindow, so the holder is also
		// recorded in sidecarByTab.
		return quoteDetailsWindowManager.createSidecarWindow(parent, quoteDetailsOwner,
				sidecarTab, sidecarContent, sidecarPlacementStrategy);
	}

	/** Same bridge for holders that keep the content as its facade; the facade is a SidecarContent. */
	static SidecarDialog createSidecarDialog(QuoteDetailsWindowManager quoteDetailsWindowManager, Window parent,
			QuoteDetailsOwner quoteDetailsOwner, Tab sidecarTab, QuoteDetailsSidecarFacade facade,
			SidecarPlacement sidecarPlacementStrategy) {
		// The cast throws ClassCastException if the facade is not a SidecarContent.
		return createSidecarFor(quoteDetailsWindowManager, parent, quoteDetailsOwner, sidecarTab,
				(SidecarContent) facade, sidecarPlacementStrategy);
	}

	static Map getSidecarMap(QuoteDetailsWindowManager quoteDetailsWindowManager) {
		// Returns the live map, raw-typed, so changes made through it affect this manager.
		return quoteDetailsWindowManager.sidecarByTab;
	}

	static void showForDvStatic(QuoteDetailsWindowManager quoteDetailsWindowManager,
			Contract2 dvContract, Contract2 subscriptionContract,
			SelectionContext selectionContext, boolean showMenu) {
		// Package-visible bridge to the private four-argument showQuoteDetailsInternal, skipping
		// the selection and canonical-name checks of refreshQuoteDetails.
		quoteDetailsWindowManager.showQuoteDetailsInternal(dvContract, subscriptionContract,
				selectionContext, showMenu);
	}

	static boolean isFinancialDataMode(QuoteDetailsWindowManager quoteDetailsWindowManager) {
		return quoteDetailsWindowManager.isFinancialDataMode();
	}

	static TabHost getTabPosition(QuoteDetailsWindowManager quoteDetailsWindowManager) {
		// Exposes this manager's getTabHost result to package classes.
		return quoteDetailsWindowManager.getTabHost();
	}

	public void showPortfolioDetails(ActivatableContainer activatableContainer, PortfolioDetailsContent portfolioDetailsContent) {
		// The portfolio controller is passed where a QuoteDetailsOwner is expected, and the
		// portfolio content where a QuoteDetailsContent is.
		PortfolioQuoteDetailsController portfolioDetailsOwner = new PortfolioQuoteDetailsController(portfolioDetailsContent,
				transferHandler);
		initQuoteDetailsWindow(activatableContainer, portfolioDetailsContent, portfolioDetailsOwner);
	}

	public void showQuoteDetailsInWindow(ActivatableContainer activatableContainer, QuoteDetailsContent quoteDetailsContent) {
		QuoteDetailsOwner quoteDetailsOwner = new QuoteDetailsOwner(quoteDetailsContent, transferHandler);
		initQuoteDetailsWindow(activatableContainer, quoteDetailsContent, quoteDetailsOwner);
	}

	public void showEnhancedQuoteDetails(ActivatableContainer activatableContainer, QuoteDetailsEnhancedContent quoteDetailsEnhancedContent) {
		QuoteDetailsOwner quoteDetailsOwner = new QuoteDetailsOwner(quoteDetailsEnhancedContent, transferHandler);

		initQuoteDetailsWindow(activatableContainer, quoteDetailsEnhancedContent, quoteDetailsOwner);
	}

	public void initQuoteDetailsWindow(ActivatableContainer activatableContainer, QuoteDetailsContent quoteDetailsContent, QuoteDetailsOwner quoteDetailsOwner) {
		// Embedded content keeps the container's own section flags and stylization.
		if (!quoteDetailsContent.isEmbedded()) {
			activatableContainer.setSectionFlags(new SectionFlags("Quote_Details", "",
					Tags.QUOTE_DETAILS.getText()));
			activatableContainer.setStylization(new StylizationData("Quote_Details", "", Tags.QUOTE_DETAILS
					.getText()));
		}

		// The owner's tab is added and its toolbar installed before the tabs are laid out and the
		// tab attached.
		activatableContainer.addTab(quoteDetailsOwner.getTab(), PlacementStrategy.DEFAULT);
		activatableContainer.setToolbar(quoteDetailsOwner.getTab().getToolbar());

		activatableContainer.layoutTabs();

		quoteDetailsOwner.getTab().attach(activatableContainer);

		// The content's cheat-sheet key, not a display title, is what gets registered.
		setupWindowTitle(activatableContainer, quoteDetailsContent.getCheatSheetKey());

		ContentWindows.bind(quoteDetailsContent, activatableContainer, quoteDetailsOwner);
		// Financial data mode waits 5000 before the first automatic refresh, other modes 10.
		int delay = isFinancialDataMode() ? 5000 : 10;

		DelayedTask.schedule(delay, new AutoRefreshTask(this, quoteDetailsOwner));
	}

	private void markQuoteDetailsWindow(ActivatableContainer container) {
		// Registers under the fixed key "QUOTE_DETAILS" rather than a key taken from the content.
		setupWindowTitle(container, "QUOTE_DETAILS");
	}

	private void setupWindowTitle(ActivatableContainer container, String title) {
		// The cast requires the container to be a JFrame; title is used only as the cheat-sheet
		// key after decorating and enabling both title-bar buttons.
		JFrame dialog = (JFrame) container;
		FrameDecorator.decorate(dialog);
		container.getTitleBar().setButtons(true, true);
		CheatSheets.register(container, title);
	}
}
