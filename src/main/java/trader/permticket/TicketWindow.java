/*
 * Order ticket view hosted in an activatable container. The constructor wires an EmbedPanel
 * content with a tab refresh listener, a focus listener and a refresh runnable. showTicket
 * rebuilds the content, obtains a container, lets addContent install the contract editor and
 * account toolbar, shows it, and then places it either at once or through a delayed task while the
 * contract is incomplete. getTitle assembles the tab, frame and description text from contract
 * status, order kind, the formatted order with its side, and the account. Trade events update the
 * ticket model, and the default container size is computed once and shared by all instances.
 */
package trader.permticket;

import feature.details.order.components.OrderLineFormat;
import feature.event.PayloadEvent;
import feature.event.PayloadEventListener;
import feature.font.FontType;
import feature.group.GroupFrame;
import feature.performance.portfolio.trades.TradesEvent;

import norrivio.attribs.holder.SideHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.Order;
import jclient.record.KeepAlivePreference;

import belvalio.WindowGroup;

import veldaren.LayoutPanel;
import veldaren.contract.ContractComboEditor;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.SkinnedPanel;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.ItemList;
import veldaren.wintab.TabListener;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.quote.TicketQuote;
import trader.common.tag.Tags;
import trader.configuration.data.TraderConfig;
import trader.order.OrderFormatter;
import trader.order.OrderKind;
import trader.permticket.embed.EmbedPanel;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.ThreadStateGuard;
import trader.tab.ActivatableContainer;
import trader.workspace.predefined.ClassicLayout;
import trader.workspace.predefined.InteractiveLayout;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Order ticket view that is shown in its own {@link ActivatableContainer}.
 */
public class TicketWindow extends AbstractWintabView implements PayloadEventListener {

	public static final boolean ENABLED_FLAG = true;

	/**
	 * Style passed to the container's decorator when {@link #usesMosaicLayout()} holds.
	 */
	public static final int DEFAULT_LAYOUT = 3;

	/**
	 * Size used for the containers, computed once by {@link #getDefaultSize()}.
	 */
	private static Dimension cachedSize;

	private EmbedPanel content;

	/**
	 * Top component used by addContent when the entry mode edits the contract inline, in place of
	 * the separate contract selector.
	 */
	private final LayoutPanel layoutHelper;

	/**
	 * Added to the container in addContent and removed again in detach.
	 */
	private final WindowFocusListener focusListener;

	/**
	 * Queued on the event dispatch thread by scheduleRefresh.
	 */
	private final Runnable refreshTask;

	private final TabListener tabListener;

	/**
	 * Kept so that addContent can hand it to the container decorator as well as to the content.
	 */
	private TicketQuote quote;

	public TicketWindow(PositionEntry model, FontType fontType) {
		super(model);
		layoutHelper = new LayoutPanel();
		focusListener = new EdtTask(this);
		refreshTask = new CellValueCalculator(this);

		tabListener = new TicketRefreshListener(this);
		// The content takes the tab listener, so tabListener must be assigned first.
		content = new EmbedPanel(this, model, tabListener, fontType, model.getOptions());
		setContent(content);
	}

	/**
	 * Obtain controller from the super.
	 */
	PositionEntry getController() {
		// The cast holds because the constructor hands a PositionEntry to the superclass.
		return (PositionEntry) getModel();
	}

	/** The ticket's panel. */
	public EmbedPanel getEmbedPanel() {
		return content;
	}

	/** The order the ticket edits. */
	public jclient.Order getOrder() {
		// The order is the ticket model's settings object, so it follows whatever the model holds.
		return getTicketModel().getSettings();
	}

	/**
	 * Get the model behind the controller from {@link #getController()}.
	 */
	private PersistentOrderTicket getTicketModel() {
		return getController().getTicketModel();
	}

	@Override
	public TabListener getTabListener() {
		return tabListener;
	}

	@Override
	public ContextKey getIcon() {
		return Icons.ORDER_ENTRY;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		content.setReadOnly(readOnly);
	}

	@Override
	public String getStyleName() {
		return "Classic";
	}

	@Override
	public boolean isDetachable() {
		return false;
	}

	@Override
	public TraderConfig getConfig() {
		return getDesktopRegistry().getSession().getConfigHolder().getTraderConfig();
	}

	//--------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onWindowClosed(WindowEvent e) {
		content.dispose();
	}

	/**
	 * Shows the ticket in its container and places the container now or after a delay.
	 */
	public void showTicket(boolean relocate) {
		// Applies the current configuration before prepareWindow rebuilds and lays out the
		// content.
		onActiveConfigurationDataChanged();
		ActivatableContainer frame = prepareWindow(relocate);
		String flag = OrderEntryMode.getFlag();
		addContent(frame);
		// The accent color is read from the view registered with the controller.
		frame.setAccentColor(((TicketWindow) getController().getView()).getColor());
		frame.setVisible(true);
		frame.toFront();

		int waitMs;
		// With no flag: a docked container is left where the dock puts it, a complete contract is
		// placed at once, and otherwise placement is deferred 1000 ms to DelayedLayoutTask.
		if (flag == null) {
			activate();
			if (frame.isDocked()) {
				return;
			}
			if (Contract2.isComplete(getTicketModel().getRecord())) {
				placeWindow(frame);
				return;
			}
			waitMs = 1000;
		} else {
			waitMs = Contract2.isComplete(getTicketModel().getRecord()) ? 1 : 0;
		}
		DelayedTask.schedule(waitMs, new DelayedLayoutTask(this, frame));
	}

	@Override
	public void resetPosition() {
		// Rebuilds the content and forces placement of a freshly obtained container.
		prepareWindow(true);
	}

	public void restoreLayout() {
		// No placeholder is passed, so with an inline contract editor the top component becomes
		// null; a null group skips the top component but still signals layoutCompleted.
		layoutPanel(WindowGroup.groupOf(getContent()), null);
	}

	/**
	 * Rebuilds the content and returns its container, placed if asked.
	 */
	private ActivatableContainer prepareWindow(boolean relocate) {
		// The content is rebuilt and validated before newWindow builds a container around the tab
		// panel.
		content.rebuild();
		content.validateLayout();
		ActivatableContainer frame = newWindow();
		if (relocate) {
			placeWindow(frame);
		}
		return frame;
	}

	/**
	 * Builds the title from the contract, the order and the order entry mode.
	 */
	@Override
	public String getTitle() {
		String flag = OrderEntryMode.getFlag();
		StringBuffer B = new StringBuffer();

		// Pieces are appended in order: contract status or advanced order kind prefix, the
		// formatted order, then the account text; e.g. a flagged contract in action mode starts
		// with the upper-case status and a space.
		PersistentOrderTicket M = getTicketModel();
		OrderEntryMode mode = M.getEntryMode();
		boolean noContract = Contract2.isEmpty(M.getRecord());
		boolean hasOrder;
		if (flag == null) {
			if (!noContract) {
				Contract2 contract = M.getRecord();
				// For a contract with an underlying, the flag is checked on the resolved contract
				// rather than on the record itself.
				if (!Contract2.isEmpty(contract.getUnderlying())) {
					contract = getDesktopRegistry().getContractService().getResolver().resolve(contract, contract.getUnderlying());
				}
				// Cached details are accepted, so the title can be built without waiting for a
				// fresh load.
				boolean b = contract.getDetails().load(KeepAlivePreference.CACHE_IS_OK).isFlagged();
				if (b) {
					B.append(Tags.CONTRACT_STATUS.getText().toUpperCase()).append(" ");
				}
			} else if (M.hasOrder() && OrderKind.isAdvanced(M.getSettings().getOrderType())) {
				B.append(Tags.ORDER_KIND.getText().toUpperCase()).append(" ");
			}
			hasOrder = M.hasOrder();
		} else {
			hasOrder = noContract;
		}

		if (hasOrder) {
			Order settings = M.getSettings();
			if (flag == null && (mode == OrderEntryMode.MODE_1_BUY_SELL_ACTION || mode == OrderEntryMode.MODE_2_BUY_SELL_TOGGLE)) {
				ThreadStateGuard sideSelector = content.getSideSelector();
				// Without a chosen side, a fixed fallback code is passed in place of the side
				// character.
				int paramChar = sideSelector.hasSide() ? (int) sideSelector.getSide() : 48;
				String sideTxt = SideHolder.getSideText(settings, (char) paramChar, false);
				// The side text is kept when the model has a one-sided action or the mode has a
				// submit button; otherwise null is passed as the side action.
				String sideAction = M.oneSidedAction() ? sideTxt : mode.hasSubmitButton() ? sideTxt : null;
				B.append(OrderFormatter.format(settings, sideAction, OrderLineFormat.LONG).trim());
			} else if (mode != (flag == null ? OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE : OrderEntryMode.MODE_1_BUY_SELL_ACTION)) {
				StringUtils.logError("Unexpected mode:" + mode);
			}
			ActivatableContainer w = newWindow();
			if (getDesktopRegistry().getSession().getDisplayOptions().showsAccount()) {
				// Account text is appended only when accounts are shown and the container exists
				// and is not docked.
				if ((flag != null || w != null) && !w.isDocked()) {
					B.append(PositionEntry.getAccountText(settings));
				}
			}
		} else if (flag == null && (mode == OrderEntryMode.MODE_1_BUY_SELL_ACTION || mode == OrderEntryMode.MODE_2_BUY_SELL_TOGGLE)) {
			B.append(Tags.ORDER_ENTRY.getText());
		}
		// Interactive mode gets the generic label only when nothing else was appended, e.g. no
		// contract status prefix and no account text.
		if (flag == null && mode == OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE) {
			if (B.length() == 0) {
				B.append(Tags.ORDER_ENTRY.getText());
			}
		}
		return B.toString();
	}

	/**
	 * Also removes the focus listener.
	 */
	@Override
	public void detach(ActivatableContainer window) {
		super.detach(window);
		// Undoes the registration made in addContent, so the detached container stops notifying
		// this view's focus listener.
		window.removeWindowFocusListener(focusListener);
	}

	//--------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Obtain the {@link ActivatableContainer} instance that is able to hold this tab.
	 */
	@Override
	public ActivatableContainer newWindow() {
		// Called by showTicket, resetPosition, getTitle and addContent, each time through the
		// container factory with the current tab panel.
		return getDesktopRegistry().getWindowManager().getContainerFactory().createContainer(getTabPanel());
	}

	/**
	 * Runs the refresh task on the event dispatch thread.
	 */
	void scheduleRefresh() {
		// invokeLater queues the task even when already on the event thread, so it runs after the
		// current event has been handled.
		SwingUtilities.invokeLater(refreshTask);
	}

	/**
	 * Passes the panel to the inner content.
	 */
	public void setModel(TicketPanel panel) {
		content.setModel(panel);
	}

	/**
	 * Also set the quote of the inner panel.
	 */
	public void setQuote(TicketQuote quote) {
		this.quote = quote;
		content.setQuote(quote);
	}

	@Override
	public String getFrameTitle() {
		return getTitle();
	}

	@Override
	public Color getColor() {
		return super.getColor();
	}

	/**
	 * Lays out the content and the account toolbar in the passed {@link ActivatableContainer}.
	 */
	public void addContent(ActivatableContainer frame) {
		String flag = OrderEntryMode.getFlag();
		layoutPanel(frame, layoutHelper);
		JPanel buttonPanel = new SkinnedPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setOpaque(false);
		// With no flag: the account selector is added only when canSelect holds, the toolbar is
		// set even when empty, and the ticket model attaches to the frame.
		ItemList accountSelector = getController().getAccountSelector();
		if (flag == null) {
			if (accountSelector.canSelect()) {
				buttonPanel.add(accountSelector);
			}
			frame.setToolbar(buttonPanel);
			getController().getTicketModel().attach(frame);
		}

		// The decorator comes from newWindow's container; with no flag it gets the stored quote
		// and, when usesMosaicLayout holds, the DEFAULT_LAYOUT style.
		PanelDecorator decorator = newWindow().getDecorator();
		if (flag == null) {
			if (decorator != null) {
				decorator.setQuote(quote);
				if (usesMosaicLayout()) {
					decorator.setStyle(TicketWindow.DEFAULT_LAYOUT);
				}
			}
			// Added on every addContent call; detach removes it.
			frame.addWindowFocusListener(focusListener);
		}
	}

	@Override
	public String getTabTitle() {
		return getTitle();
	}

	@Override
	public String getDescription() {
		return getTabTitle();
	}

	public void handlePayloadEvent(PayloadEvent event) {
		// Only trade events are handled; any other payload event is ignored.
		if (event instanceof TradesEvent) {
			getTicketModel().update(((TradesEvent) event).getTrades());
		}
	}

	private void packWindow(ActivatableContainer frame) {
		frame.pack();
	}

	/**
	 * Puts the contract editor above the content unless the mode has an inline one.
	 */
	private void layoutPanel(feature.desktop.DockableWindow frame, LayoutPanel placeholder) {
		String flag = OrderEntryMode.getFlag();
		// Starts as the placeholder, which stays only when the entry mode edits the contract
		// inline.
		JComponent topmostComponent = placeholder;
		if (flag != null || !getTicketModel().getEntryMode().hasInlineContractEditor()) {
			JPanel contractSelector = ContractComboEditor.createPanel(getController().getContractModel());
			contractSelector.putClientProperty("__NO_RESIZE__", RESIZE_LOCK);
			setFocusComponent(ContractComboEditor.getEditor(contractSelector)); // Assign initial focus.
			// Selector first and summary after it, in one box that becomes the top component.
			topmostComponent = ComponentUtils.createBox(2, new Component[]{contractSelector, getController().getSummaryComponent()});
		}
		// With no flag, a null frame skips the top component, but layoutCompleted below still
		// runs.
		if (flag != null || frame != null) {
			frame.setTopComponent(topmostComponent);
		}
		getController().layoutCompleted();
	}

	//--------------------------------------------------------------------------------------------------------------------------------

	/**
	 * True if the decorator gets {@link #DEFAULT_LAYOUT}.
	 */
	boolean usesMosaicLayout() {
		String flag = OrderEntryMode.getFlag();
		// With no flag, both the interactive feature and an inactive modern look and feel are
		// required.
		boolean enabled = getDesktopRegistry().getFeatures().isInteractiveEnabled();
		if (flag != null) {
			return enabled;
		}
		return enabled && !ModernLookAndFeel.isActive();
	}

	//--------------------------------------------------------------------------------------------------------------------------------

	/**
	 * @return the default size to position the window in the client area.
	 */
	public static Dimension getDefaultSize() {
		String flag = OrderEntryMode.getFlag();
		if (flag != null) {
			return cachedSize;
		}
		// Computed on the first call and shared by all instances: the configured mode at that
		// moment picks the interactive or classic dimensions, and later mode changes do not alter
		// it.
		if (cachedSize == null) {
			if (getDesktopRegistry().getSession().getConfigHolder().getTraderConfig().getOrderEntryMode() == OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE) {
				int width = InteractiveLayout.getWidth();
				int height = InteractiveLayout.getHeight();
				cachedSize = new Dimension(width, height);
			} else {
				int width = ClassicLayout.getWidth();
				int height = ClassicLayout.getHeight();
				cachedSize = new Dimension(width, height);
			}
		}
		return cachedSize;
	}

	/**
	 * Set position and size to the passed {@link ActivatableContainer}.
	 */
	public void placeWindow(ActivatableContainer frame) {
		// Placement always uses the cached default size, so every ticket container is placed with
		// the same dimensions.
		getDesktopRegistry().getWindowManager().getPlacer().place(frame, getDefaultSize());
	}

	public void reload() {
		content.reload();
	}
}
