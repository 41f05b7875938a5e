/*
 * Swing panel for an algorithmic order tab. It lays out side, size, timing, routing, allocation
 * and post-to-ATS controls, fills them from the tab's AlgoOrderState, and writes them back into
 * the Order. Data comes in through reloadOrder and populateFields and goes out through
 * scrapeIntoOrder, which the save, preview, accept and transmit handlers call via scrapeSettings
 * before running validateOrder. The accepted flag and the SavedTotalSize pending flag mirror each
 * other across panel lifetimes, and updateButtonStates derives each button's enabled state from
 * ownership, validity, running state, order state, accepted and sending. Many methods first call
 * AlgoOrderState.flags() and take their usual path only when it returns null.
 */
package feature.algotrader;

import feature.algotrader.validation.FieldValidator;
import feature.algotrader.validation.ValidationGroup;
import feature.algotrader.validation.ValidationMessagePanel;
import feature.blotter.EditGuard;
import feature.destination.Destination;
import feature.destination.DestinationType;
import feature.font.FontType;
import feature.messages.MessageSettings;
import feature.ui.CollapsiblePanel;

import jalrotor.AccountListener;

import norrivio.Attributes;
import norrivio.attribs.GuardRailsOrderTypeStatus;
import norrivio.attribs.PostToAts;
import norrivio.attribs.PostToAtsDurationUnit;
import norrivio.attribs.RoutingStrategyAttribute;
import norrivio.attribs.holder.ExchangeHolder;
import norrivio.attribs.holder.Holders;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.holder.SavedTotalSize;
import norrivio.attribs.internal.LastDestinationAttribute;
import norrivio.components.AttributeCombo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.naming.NameNotFoundException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import jclient.BlotterComponent;
import jclient.ClientAttributes;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.action.WebBrowserManager;
import jclient.record.SnapshotDataPermissions;

import jcolumn.PostToAtsColumn;
import jcolumn.composite.duration.DurationFormat;
import jcolumn.model.UpdateMode;

import jfa.allocations.tool.win.AllocationTool;
import jfa.allocations.tool.win.AllocationToolHost;
import jfa.allocations.tool.win.AllocationToolOptions;
import jfa.allocations.tool.win.AllocationViewer;

import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jfix.FixOrderState;
import jfix.TwsEnum;

import pelbetec.ShowAllocationToolAction;
import pelbetec.SnapshotMDAction;
import pelbetec.order.SideHotkeyContext;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionProvider;
import pelbetec.selection.SelectionProviderOwner;

import ji18n.Language;

import syvivio.SecTypes;

import belvalio.RoutingStrategy;

import veldaren.EditableCombo;
import veldaren.LinkLabel;
import veldaren.ScrollableWrapper;
import veldaren.plaf.GridBuilder;
import veldaren.spinner.QuantitySpinner;
import veldaren.spinner.QuantitySpinnerModel;

import jutils.ButtonUtils;
import jutils.StringUtils;
import jutils.pattern.Tuple;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionException;
import trader.action.ActionTarget;
import trader.action.OrdersProvider;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.Permissions;
import trader.common.activity.ActivityView;
import trader.common.document.JtsTextField;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.LinkCheckBox;
import trader.common.tag.Tag;
import trader.common.tag.TagButton;
import trader.order.confirm.ConfirmContainer;
import trader.order.confirm.OrderConfirmation;
import trader.order.entry.DurationEditor;
import trader.order.newfa.NewFaHelper;
import trader.order.newfa.UserNameListener;
import trader.order.proc.OrderChecks;
import trader.tab.BlotterFrame;
import trader.tab.TabContent;
import trader.tab.TabModel;

import twslaunch.jutils.SwingTasks;
import twslaunch.trader.common.FontTypeProvider;
import twslaunch.trader.common.document.UserNameDocument;

public class AlgoOrderPanel extends JPanel implements TabContent, SelectionProviderOwner, ActionTarget,
		FontTypeProvider, AllocationToolHost {

	private static final Logger LOG = LogManager.getLogger(AlgoOrderPanel.class);
	/**
	 * Fixed colours for the start, stop and apply buttons, applied once in the constructor;
	 * yellowTextColor is the text colour on the yellow apply button.
	 */
	private static final Color greenColor = Color.GREEN;
	private static final Color blackColor = Color.BLACK;
	private static final Color redColor = Color.RED;
	private static final Color whiteColor = Color.WHITE;
	private static final Color yellowColor = Color.YELLOW;
	private static final Color yellowTextColor = Color.BLACK;
	/**
	 * Width cap passed to ComponentUtils.limitWidth for the user name combo in layoutComponents.
	 */
	private static final int maxFieldWidth = 100;
	/**
	 * Display strings built from two FIX side codes; the same array backs sideCombo's first model
	 * and sideModel.
	 */
	private static final String[] sideValues = new String[]{FixCharUtil.toDisplay('1'), FixCharUtil.toDisplay('2')};
	/**
	 * Longer side list with a third code; updateSideItems installs it when the allocation allows
	 * short sales, and it holds every entry of the two-code list.
	 */
	private static final String[] quantityValues = new String[]{FixCharUtil.toDisplay('1'), FixCharUtil.toDisplay('2'),
			FixCharUtil.toDisplay('5')};
	/**
	 * Calls ClientContext.get() on every use instead of caching it, so settings, features and
	 * services are looked up fresh each time.
	 */
	private static ClientContext getConfig() {
		return ClientContext.get();
	}

	private final EditableCombo userNameCombo;
	private final AlgoTotalSizeSpinner totalSharesField;
	private final QuantitySpinner orderSizeSpinner;
	private final JtsTextField timeField;
	private final AlgoStatusLabel algoStatusLabel;
	private final JComboBox<String> sideCombo;
	private final JLabel totalLabel;
	private final LinkCheckBox algoSwitch;
	private final AttributeCombo routingStrategyCombo;
	/**
	 * Scratch attribute set for post-to-ATS decisions: postToAtsPanel is bound to it, and
	 * updateFromOrder clears and refills it with the exchange and order type before asking
	 * PostToAts whether the row applies.
	 */
	private final Attributes attributes;
	private final DurationEditor postToAtsPanel;
	private final JComboBox<TimeUnit> timeUnitCombo;
	/**
	 * quantityModel and sideModel are the two models updateSideItems swaps into sideCombo; each is
	 * built once, so a swap can be detected by identity.
	 */
	private final DefaultComboBoxModel<String> quantityModel;
	private final DefaultComboBoxModel<String> sideModel;
	/**
	 * Starts false; other classes in the package reach it through busyFlagOf and getBusyFlag.
	 */
	private final AtomicBoolean busyFlag;
	private final JButton startButton;
	private final JButton stopButton;
	private final JButton resetButton;
	private final JButton saveButton;
	private final JButton applyButton;
	private final JButton sendButton;
	private final JButton clearAllButton;
	private final JButton previewButton;
	private final JButton cancelButton;
	private final JButton restoreButton;
	private final JButton snapshotMDButton;
	private final HeaderPanel headerPanel;
	private final ModePanel modePanel;
	private final OrderDetailsPanel orderDetailsPanel;
	private final AdvancedPanel advancedPanel;
	private final NewFaHelper newFaHelper;
	private final JPanel tagPanel;
	private final AllocationToolOptions allocationOptions;
	private final AlgoFieldValidator validator;
	/**
	 * Starts true and changes only through setEnabledFlag; other classes reach it through
	 * enabledFlagOf.
	 */
	private final AtomicBoolean enabledFlag;
	private final AccountListener accountListener;
	/**
	 * Holds the collapsible allocation row and is assigned only in layoutComponents, while destroy
	 * and refreshFromState dereference it.
	 */
	private CollapsiblePanel marketDataPanel;
	private AllocationPanel allocationPanel;
	/**
	 * Built lazily by layoutDestinationRow. While it is null, updateFromOrder returns at once and
	 * updateButtonStates skips the post-to-ATS visibility step.
	 */
	private GridBuilder advancedLayout;
	private LinkLabel routingInfoLabel;
	private ActivityView activityView;
	private final AlgoContext tabContext;
	/**
	 * Only markAccepted turns this on, by ORing; resetAcceptedFlag and setAccepted are the ways
	 * back to false. It gates preview, restore, apply and save in updateButtonStates.
	 */
	private boolean accepted;

	/**
	 * Set by runAfterDelay while a delayed save or preview waits, and cleared only through
	 * setSending; while true, restore, send and save stay disabled.
	 */
	private boolean sending;

	/**
	 * Created from the current order by getCachedFields on first use; IOI orders read and write
	 * size and timing through it instead of the tab's fields.
	 */
	private AccDistFieldsCache cachedFields;

	/**
	 * Parses the selected display string back into its FIX side character with FixCharUtil. With
	 * nothing selected (index -1, which the constructor sets for a submittable order) it returns
	 * '0'.
	 */
	public char getSelectedSide() {

		final int[] guard = AlgoOrderState.flags();

		int selected = sideCombo.getSelectedIndex();
		if (guard == null) {
			if (selected >= 0) {
				selected = (int) FixCharUtil.parse(sideCombo.getSelectedItem()
						.toString());
			} else {
				selected = '0';
			}
		}

		return (char) selected;

	}

	public HeaderPanel getHeaderPanel() {
		return headerPanel;
	}

	public FieldValidator getValidator() {
		return validator;
	}

	public int getOrderSize() {
		return orderSizeSpinner.getIntValue();
	}

	public OrderDetailsPanel getOrderDetailsPanel() {
		return orderDetailsPanel;
	}

	public AllocationPanel getAllocationPanel() {
		return allocationPanel;
	}

	public AdvancedPanel getAdvancedPanel() {
		return advancedPanel;
	}

	private AlgoOrderState getTabState() {
		return tabContext.getState();
	}

	Order getOrder() {
		return getTabState().getOrder();
	}

	private AccDistFields getAccDistFields() {
		return getTabState().getFields();
	}

	private boolean isFeatureEnabled() {
		return getConfig().isAlgoFeatureEnabled();
	}

	@Override
	public FontType getFontType() {
		return tabContext.getFontType();
	}

	@Override
	public AllocationToolOptions getAllocationOptions() {
		return allocationOptions;
	}

	private final boolean hasTabContext() {
		return tabContext != null;
	}

	public boolean isAccepted() {
		return accepted;
	}

	/**
	 * ORs the argument into accepted, so false never clears it: false with true gives true, and
	 * true with false stays true.
	 */
	public void markAccepted(boolean bool) {

		final boolean isAccepted = accepted;

		accepted = isAccepted | bool;
	}

	void setEnabledFlag(boolean bool) {
		enabledFlag.set(bool);
	}

	/**
	 * Builds the panel in a fixed order. Controls come first, then tabContext, because
	 * getTabState, getOrder and getFontType read through it. After that come the subpanels that
	 * take the context, then listeners, layout and validation links, and last the accepted flag.
	 */
	public AlgoOrderPanel(AlgoContext context) {

		final int[] guard = AlgoOrderState.flags();

		totalSharesField = new AlgoTotalSizeSpinner(this, true);
		orderSizeSpinner = new QuantitySpinner(true);
		timeField = JtsTextField.createSizeField(4);
		algoStatusLabel = new AlgoStatusLabel(this);
		sideCombo = new JComboBox<>(sideValues);
		totalLabel = new JLabel();
		// With an on-demand link configured, the switch shows the link text and openOnDemandLink
		// opens its URL; otherwise it gets a one-space link text and no handler.
		if (getConfig().hasOnDemandLink()) {
			algoSwitch = new LinkCheckBox(
					Tag.ROUTE_TO_ATS,
					Tag.ROUTE_TO_ATS_TOOLTIP,
					Tag.ON_DEMAND_LINK
							.text(), false,
					Icons.INFO,
					AlgoOrderPanel::openOnDemandLink);
		} else {
			algoSwitch = new LinkCheckBox(
					Tag.ROUTE_TO_ATS,
					Tag.ROUTE_TO_ATS_TOOLTIP,
					" ", false,
					Icons.INFO,
					null);
		}
		routingStrategyCombo = new AttributeCombo<>(RoutingStrategyAttribute.ATTRIBUTE);
		attributes = new Attributes();
		// Binds the post-to-ATS duration editor to the shared attributes set, so it follows what
		// updateFromOrder puts there.
		postToAtsPanel = new DurationEditor(PostToAts.ATTRIBUTE,
				PostToAtsDurationUnit.ATTRIBUTE, attributes,
				DurationFormat.DEFAULT);
		timeUnitCombo = new JComboBox<>(new TimeUnit[]{
				TimeUnit.SECONDS,
				TimeUnit.MINUTES, TimeUnit.HOURS});
		quantityModel = new DefaultComboBoxModel<>(
				quantityValues);
		sideModel = new DefaultComboBoxModel<>(
				sideValues);
		busyFlag = new AtomicBoolean(false);
		startButton = new TagButton(Tag.START);
		stopButton = new TagButton(Tag.STOP);
		resetButton = new TagButton(Tag.RESET);
		saveButton = new TagButton(Tag.SAVE);
		applyButton = new TagButton(Tag.APPLY);
		sendButton = new TagButton(Tag.SEND);
		clearAllButton = new TagButton(Tag.CLEAR_ALL);
		previewButton = new TagButton(Tag.PREVIEW);
		cancelButton = new TagButton(Tag.CANCEL);
		restoreButton = new TagButton(Tag.RESTORE);
		snapshotMDButton = new TagButton(Tag.SNAPSHOT_MD);
		tagPanel = new JPanel();
		allocationOptions = new AllocationOptionsImpl(this);
		validator = new AlgoFieldValidator(this);
		enabledFlag = new AtomicBoolean(true);
		accountListener = new AccountChangeListener(this);

		// Must come before every getTabState or getOrder call below; the details, advanced and
		// header panels also take this context.
		tabContext = context;
		orderDetailsPanel = new OrderDetailsPanel(context, this);
		advancedPanel = new AdvancedPanel(context);
		newFaHelper = new NewFaHelper(new FaListener(this));
		headerPanel = new HeaderPanel(tabContext);
		// An empty contract in the state is shown as Contract2.EMPTY in the header.
		// allocationPanel is created only in this branch, and init, layout and load all use it
		// later.
		if (guard == null) {
			if (Contract2.isEmpty(getTabState().getContract())) {
				headerPanel.setContract(Contract2.EMPTY);
			}
			allocationPanel = new AllocationPanel(tabContext);
		}

		// IOI orders get an IoiModePanel. The choice is made once, so the panel type is fixed for
		// the panel's lifetime.
		modePanel = getOrder().isIoi() ? new IoiModePanel(
				tabContext) : new ModePanel(
				tabContext);

		// The activity view comes from the context's view registry, keyed by the settings'
		// activity key and using the global font.
		activityView = tabContext.getActivityViews()
				.create(tabContext, tabContext.getSettings().getActivityKey(), FontType.GLOBAL);

		activityView.setPreferredSize(new Dimension(150, 150));
		// User names come from the client settings. The editor's document is replaced by
		// UserNameDocument before any listener is added.
		userNameCombo = new EditableCombo(getConfig().getSettings().getUserNames().values());
		((JTextField) userNameCombo.getEditor().getEditorComponent())
				.setDocument(new UserNameDocument());

		userNameCombo.addPopupMenuListener(new UserNamePopupListener(
				this));

		// fill stays null for a single-user account that is not an FA user. Otherwise the FA
		// helper supplies a user name listener and receives a FaChangeListener for its own
		// changes.
		UserNameListener fill;

		if (guard == null) {
			userNameCombo.addItemListener(new UserNameItemListener(
					this));
			if (!getConfig().getAccountManager().isMultiUser()
					&& !getConfig().isFaUser()) {
				fill = null;
			} else {
				fill = newFaHelper
						.createUserNameListener();
			}
		} else {
			fill = newFaHelper
					.createUserNameListener();
		}

		if (guard == null) {
			if (fill != null) {
				newFaHelper
						.setListener(new FaChangeListener(
								this));
				userNameCombo.addItemListener(fill);

			}

			// Colour coding: start is green with black text, stop is red with white text, apply is
			// yellow.
			startButton.setBackground(greenColor);
			startButton.setForeground(blackColor);

			stopButton.setBackground(redColor);
			stopButton.setForeground(whiteColor);

			applyButton.setBackground(yellowColor);
			applyButton.setForeground(yellowTextColor);

			orderSizeSpinner
					.addFocusListener(new OrderSizeFocusListener(
							this));

			sideCombo.addActionListener(new SideChangeListener(
					this));
			startButton
					.addActionListener(new StartAction(
							this));
			stopButton
					.addActionListener(new StopAction(
							this));
			resetButton
					.addActionListener(new ResetAction(
							this));
			saveButton
					.addActionListener(new SaveAction(
							this));
			clearAllButton
					.addActionListener(new ClearAllAction(
							this));
			applyButton
					.addActionListener(new ApplyAction(
							this));
			sendButton.addActionListener(new SendAction(
					this));
			previewButton
					.addActionListener(new PreviewAction(
							this));
			cancelButton
					.addActionListener(new CancelAction(
							this));
			restoreButton
					.addActionListener(new RestoreAction(
							this));
			snapshotMDButton.setIcon(Icons.SNAPSHOT.get());
			snapshotMDButton
					.addActionListener(new SnapshotAction(
							this));
			ButtonUtils.applyCancelStyle(cancelButton);
			// allocationPanel is initialised here, before layoutComponents places it in the form.
			allocationPanel.init();

			// The total label says shares until applyContractChange sets the unit of the chosen
			// contract.
			setTotalText(Tag.SHARES.text());

			applyComponentNames();
		}

		// First holds whether the order is IOI, to hide buttons, then is reused for isSubmittable.
		// A submittable order starts with no side selected, so getSelectedSide returns '0' until
		// the user picks a side or populateFields sets one.
		boolean isIOIOrIC = getOrder().isIoi();

		if (guard == null) {
			if (isIOIOrIC) {
				hideButtons();
			}
			layoutComponents();
			isIOIOrIC = isSubmittable(getOrder());
		}

		if (guard == null) {
			if (isIOIOrIC) {
				sideCombo.setSelectedIndex(-1);
			}
		}

		// The three validation groups are linked before this panel's validator starts; the message
		// panel built in layoutComponents shows this panel's group.
		ValidationGroup.linkAll(new ValidationGroup[]{
				validator.getGroup(),
				orderDetailsPanel
						.getValidator()
						.getGroup(),
				advancedPanel.getValidator()
						.getGroup()});

		validator.start();

		// Registered here and removed in destroy, so the panel stays subscribed to account changes
		// until destroy runs.
		getConfig().getAccountManager()
				.addListener(accountListener);

		// accepted is restored as the inverse of the saved pending flag, which is the reverse of
		// what destroy stores. A panel destroyed with accepted true leaves pending false, so the
		// next panel starts accepted.
		boolean boolVar = getTabState().getSavedTotalSize().isPending();

		if (guard == null) {
			boolVar = !boolVar;
		}

		markAccepted(boolVar);

		if (guard != null) {
			StringUtils.record(StringUtils.snapshot());
		}

	}

	private void applyComponentNames() {

		totalSharesField.setName("TotalShares");
		orderSizeSpinner.setName("OrderSize");
		timeField.setName("Time");
		sideCombo.setName("Side");
		timeUnitCombo.setName("TimeUnit");
		userNameCombo.setName("userName");
		startButton.setName("StartButton");
		stopButton.setName("StopButton");
		resetButton.setName("ResetButton");
		saveButton.setName("SaveButton");
		applyButton.setName("ApplyButton");
		snapshotMDButton.setName("SnapshotMDButton");
		clearAllButton.setName("ClearAllButton");
		algoStatusLabel.setName("AlgoStatus");
		cancelButton.setName("CancelButton");
		previewButton.setName("PreviewButton");
		restoreButton.setName("RestoreButton");

	}

	/**
	 * Used for IOI orders. Start, stop, reset and save are hidden, while clear-all stays visible
	 * but disabled; updateButtonStates keeps it disabled because it also requires a non-IOI order.
	 */
	private void hideButtons() {

		startButton.setVisible(false);
		stopButton.setVisible(false);
		resetButton.setVisible(false);
		saveButton.setVisible(false);
		clearAllButton.setEnabled(false);
		advancedPanel.hideControls();
		orderDetailsPanel.hideControls();
	}

	public void applyFont(Font font) {
		ComponentUtils.applyFont(font,
				this);
	}

	/**
	 * Assembles the view from top to bottom: user name row, collapsible allocation row, titled
	 * order-settings block, allocation panel, advanced and mode panels, validation messages and
	 * button row. The form sits in a scroll pane together with the activity view, below the
	 * header.
	 */
	private void layoutComponents() {

		algoStatusLabel.setBorder(BorderFactory
				.createEmptyBorder(0, 3, 0, 3));
		// The user name row is hidden unless the client is set to show user names.
		tagPanel.setVisible(getConfig().showUserNames());
		ComponentUtils.limitWidth(userNameCombo,
				getFontType(), maxFieldWidth);

		final int[] guard = AlgoOrderState.flags();

		GridBuilder internalPanel = GridBuilder
				.forPanel(tagPanel);
		internalPanel.addLabel(Language.get("User_Name"));
		internalPanel.add(ComponentUtils.smallGap());
		internalPanel.add((Component) userNameCombo);
		internalPanel.add((Component) ComponentUtils.gap());

		// Both spinners are made compact and scaled to 0.8 of their width; the time field is
		// compact and fixed in width.
		totalSharesField.setCompact(true);
		orderSizeSpinner.setCompact(true);
		ComponentUtils.scaleWidth(totalSharesField,
				0.8d);
		ComponentUtils.scaleWidth(orderSizeSpinner,
				0.8d);
		timeField.setCompact(true);
		ComponentUtils.fixWidth(timeField);

		// Size line, in order: side, total size, total label, slice size, the EVERY tag label,
		// time value and time unit, then clear-all in a weighted cell at the row end.
		GridBuilder inner1Panel = GridBuilder
				.create();
		inner1Panel.add((Component) sideCombo);
		inner1Panel.add((Component) ComponentUtils.gap());
		inner1Panel.add((Component) totalSharesField);
		inner1Panel.add((Component) ComponentUtils.gap());
		inner1Panel.add((Component) totalLabel);
		inner1Panel.add((Component) ComponentUtils.gap());
		inner1Panel.add((Component) orderSizeSpinner);
		inner1Panel.add((Component) ComponentUtils.gap());
		inner1Panel.addTagLabel(Tag.EVERY);
		inner1Panel.add((Component) ComponentUtils.gap());
		inner1Panel.add((Component) timeField);
		inner1Panel.add((Component) ComponentUtils.gap());
		inner1Panel.add((Component) timeUnitCombo);
		inner1Panel.add((Component) ComponentUtils.gap());
		inner1Panel.addCell(clearAllButton,
				13, 0, 1f, 1f, new Insets(0,
						0, 0, 5));

		GridBuilder buttonsLayout = GridBuilder
				.create();
		buttonsLayout.setBorder(BorderFactory
				.createEmptyBorder(0, 10, 0, 0));
		buttonsLayout.add((Component) previewButton);
		buttonsLayout.add((Component) ComponentUtils.gap());
		buttonsLayout.add((Component) applyButton);
		buttonsLayout.add((Component) ComponentUtils.gap());
		// Send appears only when ATS features are on. Separators group the other buttons into
		// save, restore, cancel and snapshot, then start and stop, then reset, followed by the
		// status label.
		boolean atsEnabled = getConfig()
				.getFeatures()
				.isAtsEnabled();
		if (guard == null) {
			if (atsEnabled) {
				buttonsLayout
						.add((Component) sendButton);
				buttonsLayout
						.add((Component) ComponentUtils
								.gap());
			}
			buttonsLayout.add((Component) saveButton);
			buttonsLayout.add((Component) ComponentUtils
					.gap());
			buttonsLayout.add((Component) restoreButton);
			buttonsLayout.add((Component) ComponentUtils
					.gap());
			buttonsLayout.add((Component) cancelButton);
			buttonsLayout.add((Component) ComponentUtils
					.gap());
			buttonsLayout.add((Component) snapshotMDButton);
			buttonsLayout.add(ComponentUtils
					.separator());
			buttonsLayout.add((Component) ComponentUtils
					.gap());
			buttonsLayout.add((Component) ComponentUtils
					.gap());
			buttonsLayout.add((Component) startButton);
			buttonsLayout.add((Component) ComponentUtils
					.gap());
			buttonsLayout.add((Component) stopButton);
			buttonsLayout.add(ComponentUtils
					.separator());
			buttonsLayout.add((Component) ComponentUtils
					.gap());
			buttonsLayout.add((Component) ComponentUtils
					.gap());
			buttonsLayout.add((Component) resetButton);
			buttonsLayout.add(ComponentUtils
					.separator());
			buttonsLayout.addWeighted(algoStatusLabel,
					1f, 0f);
			buttonsLayout.addFiller(2f, 0f);
		}

		GridBuilder statPanel = GridBuilder
				.vertical(10, 2, new Insets(
						0, 0, 5, 0));
		ComponentUtils.putClientProperty(
				statPanel.panel(),
				"JTS_ALLOW_UPDATE_BORDER_FONT",
				true);
		statPanel
				.setBorder(ComponentUtils
						.titledBorder(Tag.ORDER_SETTINGS
								.text()));
		inner1Panel
				.panel()
				.setBorder(
						BorderFactory
								.createEmptyBorder(
										0,
										3,
										0,
										0));
		statPanel.add((Component) inner1Panel.panel());

		GridBuilder algoSwitchInnerPanel = GridBuilder
				.create();

		// The ATS switch and the post-to-ATS row share one line, which is added only if at least
		// one of them was placed in it.
		boolean switchEnabled = getConfig()
				.getFeatures()
				.isAtsEnabled();
		if (guard == null) {
			if (switchEnabled) {
				// Toggling the switch reroutes the order at once through sendWithDestination.
				algoSwitch
						.getCheckBox()
						.addActionListener(
								this::sendWithDestination);
				algoSwitchInnerPanel
						.add((Component) algoSwitch);
			}
			if (PostToAts.ATTRIBUTE.isEnabled()) {
				layoutDestinationRow(
						algoSwitchInnerPanel);
			}
			if (algoSwitchInnerPanel
					.panel()
					.getComponentCount() > 0) {
				algoSwitchInnerPanel
						.finish();
				statPanel
						.add((Component) algoSwitchInnerPanel
								.panel());
			}
		}
		// The routing strategy row exists only when the account manager enables routing
		// strategies; updateRoutingEnabled and setRoutingStrategy check the same flag before
		// touching the combo.
		if (getConfig()
				.getAccountManager()
				.isRoutingStrategyEnabled()) {
			GridBuilder routinLayout = GridBuilder
					.create();
			routinLayout.addLabel(RoutingStrategyAttribute.ATTRIBUTE.getLabel().text());
			routinLayout.add((Component) ComponentUtils
					.gap());
			routinLayout.add((Component)
					routingStrategyCombo);
			routinLayout.add((Component) ComponentUtils
					.gap());
			routinLayout.addFiller(2f, 0f);
			statPanel.add((Component) routinLayout.panel());
		}
		statPanel.add((Component) orderDetailsPanel);

		statPanel.finish();

		JPanel sPanel = new JPanel(new BorderLayout());
		sPanel.setBorder(BorderFactory
				.createEmptyBorder(0, 5, 5, 5));
		sPanel.add(
				new ValidationMessagePanel(
						validator.getGroup()),
				"West");

		// Non-IOI orders place the advanced and mode panels side by side with horizontal weights 1
		// and 2. IOI orders get a one-column builder that holds only the mode panel.
		GridBuilder panelsInterior = !getOrder().isIoi()
				? new GridBuilder(
						new GridBagConstraints(
								0, 0, 1, 1, 1d, 0d,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 0, 0),
								0, 0),
						new GridBagConstraints(
								0, 0, 1, 1, 2d, 0d,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 0, 0),
								0, 0))
				: new GridBuilder(
						new GridBagConstraints(
								0, 0, 1, 1, 1d, 0d,
								GridBagConstraints.NORTHWEST,
								GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 0, 0),
								0, 0));

		if (guard == null) {
			if (!getOrder().isIoi()) {
				panelsInterior
						.addRow(new Component[]{advancedPanel, modePanel});
			} else {
				panelsInterior.add((Component) modePanel);
			}
		} else {
			panelsInterior
					.addRow(new Component[]{advancedPanel, modePanel});
		}

		// The FA helper's allocation row is wrapped in a collapsible panel titled with the
		// allocation tag; refreshFromState shows it only while allocation is enabled.
		JPanel allocationRow = newFaHelper
				.createPanel(
						true);
		marketDataPanel = new CollapsiblePanel(
				Tag.ALLOCATION,
				Tag.ALLOCATION.shortText(), true,
				allocationRow);

		GridBuilder algoPanelInterior = GridBuilder
				.verticalIn(new JPanel(), 10, 2,
						new Insets(0, 5, 0,
								0));
		algoPanelInterior.add((Component) internalPanel.panel());
		algoPanelInterior.add((Component) marketDataPanel);
		algoPanelInterior.add((Component) statPanel.panel());
		algoPanelInterior.add((Component) allocationPanel);
		algoPanelInterior.add(Box
				.createVerticalStrut(10));
		algoPanelInterior.add((Component) panelsInterior.panel());
		algoPanelInterior.add((Component) sPanel);
		algoPanelInterior
				.add((Component) buttonsLayout.panel());
		algoPanelInterior.add((Component) ComponentUtils.gap());
		algoPanelInterior.finish();

		// The form goes north inside a ScrollableWrapper and the activity view takes the remaining
		// height; the whole is scrolled as one pane under the header.
		JPanel mPanel = new JPanel(
				new BorderLayout());
		mPanel.add(
				new ScrollableWrapper(
						algoPanelInterior.panel()),
				"North");
		mPanel.add(activityView, "Center");

		JScrollPane mainPanel = new JScrollPane(
				mPanel);
		mainPanel.setBorder(new EmptyBorder(5,
				0, 0, 0));

		setLayout(new BorderLayout());
		add(headerPanel, "North");
		add(mainPanel, "Center");

	}

	/**
	 * Builds the post-to-ATS row once and adds it to the given builder. advancedLayout is kept, so
	 * a later call adds the same panel again instead of building a new one.
	 */
	private void layoutDestinationRow(
			GridBuilder interior) {

		final int[] guard = AlgoOrderState.flags();

		GridBuilder target = advancedLayout;

		if (guard == null) {

			if (target == null) {
				advancedLayout = GridBuilder
						.create();
				advancedLayout
						.add(ComponentUtils
								.smallGap());
				advancedLayout.add((Component) Tag.POST_TO_ATS.createLabel());
				advancedLayout.add((Component) ComponentUtils
						.gap());
				advancedLayout.add((Component)
						postToAtsPanel);
				advancedLayout
						.add(ComponentUtils
								.smallGap());
				// The info label's tooltip describes the order's post-to-ATS setting;
				// populateFields refreshes it on each load.
				routingInfoLabel = new PostToAtsInfoLabel(this, Icons.INFO, null);
				routingInfoLabel.setToolTipText(PostToAtsColumn
						.tooltip(getOrder()));
				advancedLayout.add((Component)
						routingInfoLabel);
				advancedLayout.finish();
			}

			target = interior;

		}

		target
				.add((Component) advancedLayout
						.panel());

	}

	/**
	 * Recomputes the post-to-ATS row from the order. The attributes are rebuilt with the IBKRATS
	 * exchange when the switch is on and with the current order type, and then
	 * PostToAts.isApplicable decides whether the row shows. Does nothing until
	 * layoutDestinationRow has built the row.
	 */
	public void updateFromOrder(Order order) {

		final int[] guard = AlgoOrderState.flags();

		if (guard == null) {
			if (advancedLayout == null) {
				return;
			}

			attributes.clear();
		}

		boolean boolVar = algoSwitch.isSelected();

		if (guard == null) {
			if (boolVar) {
				Holders.of(
						attributes)
						.put("IBKRATS",
								ExchangeHolder::new);

			}
			Holders.of(
					attributes)
					.put(orderDetailsPanel.getOrderType(),
							OrderTypeHolder::new);
			boolVar = PostToAts.isApplicable(
					order, attributes);
		}

		// When applicable, the row and editor follow PostToAts.isEditable. An order with no
		// post-to-ATS value that is not locked gets the editor's defaults through load; otherwise
		// the panel order's value and unit are shown.
		if (boolVar) {
			advancedLayout.panel()
					.setVisible(true);
			advancedLayout
					.panel()
					.setEnabled(
							PostToAts.isEditable(
									order,
									attributes));

			postToAtsPanel.setEnabled(
					PostToAts.isEditable(
							order,
							attributes));

			if (guard == null) {

				if (!PostToAts
						.isSet(order
								.getAttributes()
								.getPostToAts())
						&& !order.isPostToAtsLocked()) {
					postToAtsPanel.load(
							order,
							true, false);
					return;
				}

				postToAtsPanel
						.setValue(getOrder()
								.getAttributes()
								.getPostToAts(),
								PostToAtsDurationUnit.ATTRIBUTE
										.getUnit(getOrder()));
				return;
			}

		}

		// Not applicable: the row is hidden and disabled, and its editor is cleared.
		advancedLayout.panel()
				.setVisible(false);
		advancedLayout
				.panel()
				.setEnabled(false);
		postToAtsPanel.setEnabled(false);
		postToAtsPanel.clear();

	}

	/**
	 * The routing combo is enabled only when RoutingStrategy.isAvailable accepts the order, its
	 * destination, the FA allocation and whether the post-to-ATS editor holds a set value.
	 */
	public void updateRoutingEnabled() {

		if (getConfig().getAccountManager().isRoutingStrategyEnabled()) {
			Order order = getOrder();
			int type = postToAtsPanel.getValue();
			boolean enable = RoutingStrategy.isAvailable(
					order, order.getDestination(), newFaHelper
							.getAllocation(),
					PostToAts.isSet(
							type));
			routingStrategyCombo
					.setEnabled(enable);
		}

	}

	/**
	 * Refills the combo with the strategies valid for the order's contract filter and selects the
	 * requested one. If that strategy is not in the list, the selected index stays -1 and the
	 * configured default for the same filter is selected instead.
	 */
	public void setRoutingStrategy(RoutingStrategy strategy) {

		final int[] guard = AlgoOrderState.flags();

		if (!getConfig().getAccountManager().isRoutingStrategyEnabled()) {
			return;
		}

		ColumnFilter contract = getOrder().getContractFilter();
		routingStrategyCombo.removeAllItems();
		TwsEnum.fill(RoutingStrategy.valuesFor(contract), routingStrategyCombo);
		routingStrategyCombo.selectValue(strategy);
		if (guard == null) {
			if (routingStrategyCombo
					.getSelectedIndex() != -1) {
				return;
			}
		}
		routingStrategyCombo
				.setSelectedItem(getConfig()
						.getSettings()
						.getRoutingDefaults().get(
								contract));
	}

	@Override
	public TabModel getTab() {
		// Only a context that is itself a TabModel counts as the tab; any other AlgoContext gives
		// null.
		return tabContext instanceof TabModel ? (TabModel) tabContext : null;
	}

	@Override
	public List<Component> getFocusComponents() {
		return null;
	}

	@Override
	public ActionTarget getActionTarget() {
		return this;
	}

	@Override
	public HotkeyHandler2 getHotkeyHandler() {
		return tabContext.getHotkeyHandler();
	}

	@Override
	public OrdersProvider getIOrders() {
		return null;
	}

	/**
	 * Empty, so the call in getSelectionProvider never throws from this class.
	 */
	@Override
	public void ensureReady() throws ActionException {

	}

	/**
	 * Stores the inverse of accepted as the saved pending flag, which the next constructor reads
	 * back. It then unsubscribes from account changes and releases the subpanels, the FA helper
	 * and any open allocation tool.
	 */
	@Override
	public void destroy() {

		final int[] guard = AlgoOrderState.flags();

		SavedTotalSize size = getTabState().getSavedTotalSize();

		boolean boolVar = accepted;

		if (guard == null) {
			boolVar = !boolVar;
		}

		size.setPending(boolVar);

		getConfig().getAccountManager()
				.removeListener(accountListener);
		marketDataPanel.destroy();
		headerPanel.destroy();
		orderDetailsPanel.destroy();
		advancedPanel.destroy();
		newFaHelper.dispose();

		closeAllocationTool();
	}

	/**
	 * Closes an open allocation tool and clears both the tool and the order held by the options.
	 */
	private void closeAllocationTool() {

		final int[] guard = AlgoOrderState.flags();

		AllocationTool allocationTool = allocationOptions
				.getTool();

		if (guard == null) {
			if (allocationTool != null) {
				allocationTool.close();
				allocationOptions
						.setTool((AllocationTool) null);
			}
			allocationOptions.setOrder((Order) null);
		}
	}

	/**
	 * When the allocation tool's order has a different side from the form and the tool has a
	 * viewer, the form adopts the tool's side in a deferred call. It then shows a notice whose
	 * action focuses the viewer.
	 */
	public void syncSideWithTool() {

		final int[] guard = AlgoOrderState.flags();

		if (guard == null) {
			if (allocationOptions == null) {
				return;
			}
		}

		AllocationTool tool = allocationOptions
				.getTool();

		if (guard == null) {
			if (tool == null) {
				return;
			}
		}

		char selectedSide = tool.getOrder().getSide();
		AllocationViewer viewer = tool.getViewer();
		if (selectedSide != getSelectedSide()
				&& viewer != null) {

			StringUtils.invokeLater(() -> showAllocationToolFor(selectedSide, viewer));
		}

	}

	/**
	 * Builds the label from the localized total word, the lower-cased unit and the suffix tag,
	 * each followed by a space; setTotalText("Shares") puts "shares" in the middle.
	 */
	public void setTotalText(String total) {
		totalLabel.setText(Language.get("total")
				+ " "
				+ total.toLowerCase()
				+ " "
				+ Tag.TOTAL_SUFFIX
				.text() + " ");

	}

	/**
	 * Swaps sideCombo between the three-entry model, used when short sales are allowed, and the
	 * two-entry model, keeping the previous choice where the new model has it. It does nothing
	 * when the wanted model is already installed.
	 */
	private void updateSideItems() {

		final int[] guard = AlgoOrderState.flags();

		Object oldValue = sideCombo
				.getSelectedItem();
		boolean shortSaleAllowed = newFaHelper.isShortSaleAllowed();
		DefaultComboBoxModel<String> newModel;
		if (shortSaleAllowed) {
			newModel = quantityModel;
		} else {
			newModel = sideModel;
		}

		if (guard == null) {
			if (sideCombo.getModel() == newModel) {
				return;
			}
			sideCombo.setModel(newModel);

			if (shortSaleAllowed) {
				// Every entry of the two-entry list is also in the three-entry list, so the old
				// value can be reselected unchanged.
				sideCombo.setSelectedItem(oldValue);
				return;
			}

			// the plain side list has no '5' entry, so fall back to '2'
			if (FixCharUtil.toDisplay('5').equals(oldValue)) {
				oldValue = FixCharUtil.toDisplay((char) 50);
			}

			sideCombo.setSelectedItem(oldValue);
			return;
		}

		sideCombo.setSelectedItem(FixCharUtil.toDisplay((char) (shortSaleAllowed ? 1 : 0)));

	}

	/**
	 * Creates the cache from the current order on first use and then returns the same instance; a
	 * later change of order does not rebuild it.
	 */
	private AccDistFieldsCache getCachedFields() {

		final int[] guard = AlgoOrderState.flags();

		AccDistFieldsCache result = cachedFields;

		if (guard == null) {
			if (result == null) {
				cachedFields = new AccDistFieldsCache(
						getOrder());
			}

			result = cachedFields;
		}

		return result;
	}

	/**
	 * Reloads the form from the tab state. IOI orders read size and timing from the cached fields,
	 * other orders from the tab fields. If the ATS switch ends up on, the order is first routed to
	 * IBKRATS and the form is filled only when the destination loader calls back; otherwise it is
	 * filled at once.
	 */
	public void reloadOrder(
			boolean populateUserAndExchange) {

		AccDistFields fields = getAccDistFields();

		final int[] guard = AlgoOrderState.flags();

		ClearingResult source;

		if (guard == null) {
			if (getOrder().isIoi()) {
				source = getCachedFields();
			} else {
				source = getTabState().getFields().asClearingResult();
			}
		} else {
			source = getTabState().getFields().asClearingResult();
		}

		// The switch shows only for a non-IOI order that supports destinations and lists IBKRATS
		// among its exchanges.
		boolean visibleFlag = getTabState().getOrder()
				.supportsDestinations();
		if (guard == null) {
			visibleFlag = visibleFlag
					&& getTabState().getOrder()
							.getExchanges()
							.contains(
									"IBKRATS")
					&& !getTabState()
							.getOrder()
							.isIoi();
		}

		algoSwitch.setVisible(visibleFlag);

		// It starts selected when the fields were saved with a manual destination or the order
		// already targets IBKRATS; a hidden switch is never selected.
		boolean isManualDestination = visibleFlag;
		if (guard == null) {
			isManualDestination = visibleFlag
					&& (fields.isManualDestination()
							|| StringUtils
									.same(getTabState()
											.getOrder()
											.getDestination(),
											"IBKRATS"));
		}

		if (guard == null) {
			algoSwitch
					.setSelected(isManualDestination);

			if (isManualDestination) {

				getConfig()
						.getServices()
						.getDestinationService()
						.apply(
								getOrder(),
								new Destination(
										DestinationType.FAKE,
										"IBKRATS"),
								null,
								UpdateMode.DEFAULT);

				getConfig()
						.getServices()
						.getDestinationLoader()
						.load(
								getOrder(),
								result -> populateFieldsFromSelection(
										populateUserAndExchange,
										fields,
										source, result));
				// Returning here keeps populateFields from running twice, because the loader
				// callback runs it after reloading the destination.
				return;
			}
		}

		populateFields(
				populateUserAndExchange,
				fields, source);

	}

	/**
	 * Copies state into the controls with validation switched off, then switches validation on and
	 * validates, and at the end queues an accepted reset if the saved size is pending.
	 */
	private void populateFields(
			boolean populateUserAndExchange,
			AccDistFields fields,
			ClearingResult source) {

		final int[] guard = AlgoOrderState.flags();

		if (guard == null) {
			validator.setActive(false);

			// The side is taken from the order in every case but one: when populateUserAndExchange
			// is false and the order is submittable but not a new order, the combo keeps its
			// current side.
			if (!populateUserAndExchange) {
				if (isSubmittable(getOrder())) {
					if (tabContext.isNewOrder()) {

						sideCombo
								.setSelectedItem(FixCharUtil
										.toDisplay(getOrder()
												.getSide()));
					}
				} else {
					sideCombo
							.setSelectedItem(FixCharUtil
									.toDisplay(getOrder()
											.getSide()));
				}
			} else {
				sideCombo
						.setSelectedItem(FixCharUtil
								.toDisplay(getOrder()
										.getSide()));
			}
		} else {
			sideCombo
					.setSelectedItem(FixCharUtil
							.toDisplay(getOrder()
									.getSide()));
		}

		tabContext.refreshView();

		orderDetailsPanel.load(fields,
				getOrder());
		advancedPanel.load(fields);

		// The spinner is marked as adjusting around this programmatic set. A saved total size
		// takes priority over the state's total: a saved 500 against a state total of 300 shows
		// 500.
		AlgoTotalSizeSpinner.setAdjusting(totalSharesField, true);

		if (guard == null) {
			totalSharesField.setValue(getTabState().getSavedTotalSize().hasSize()
					? getTabState().getSavedTotalSize()
					.getSize()
					: getTabState().getTotalSize());
		} else {
			totalSharesField.setValue(getTabState().getTotalSize());
		}

		AlgoTotalSizeSpinner.setAdjusting(totalSharesField, false);
		orderSizeSpinner.setValue(source
				.getSize());
		timeField.setText(source.getTimeText());
		// The time text and the time unit both come from the source; the unit is derived from its
		// duration through TimeUnit.getFromDuration.
		timeUnitCombo
				.setSelectedItem(TimeUnit
						.getFromDuration(source
								.getDuration()));
		allocationPanel.load(fields,
				getOrder());
		validator.setActive(true);
		validator.validate();

		boolean existingOrder = getTabState().isExistingOrder();

		if (guard == null) {

			// Only new orders take the user name from the order; an existing order keeps the
			// combo's current choice.
			if (!existingOrder) {
				userNameCombo
						.setSelectedItem(getOrder()
								.getAttributes()
								.getUserName());
			}

			newFaHelper.setOrder(getOrder());
			newFaHelper.refresh(getOrder());

			// The source's own post-to-ATS value takes priority over the order attribute; if
			// neither is set, the editor keeps its current value.
			if (PostToAts.ATTRIBUTE.isSupported(getOrder())) {
				if (PostToAts
						.isSet(source
								.getPostToAtsValue())) {
					postToAtsPanel
							.setValue(source
									.getPostToAtsValue(),
									PostToAtsDurationUnit.ATTRIBUTE
											.getUnit(getOrder()));
				} else if (PostToAts.isSet(getOrder()
						.getAttributes()
						.getPostToAts())) {
					postToAtsPanel
							.setValue(getOrder()
									.getAttributes()
									.getPostToAts(),
									PostToAtsDurationUnit.ATTRIBUTE
											.getUnit(getOrder()));
				}
			}

			if (routingInfoLabel != null) {
				routingInfoLabel
						.setToolTipText(PostToAtsColumn
								.tooltip(getOrder()));
			}
			updateRoutingEnabled();

			setRoutingStrategy(getOrder().getAttributes()
					.getRoutingStrategy());

			// Validation runs a second time because the user name, FA, post-to-ATS and routing
			// values were loaded after the first pass.
			validator.setActive(true);
			validator.validate();
		}

		scheduleRefresh();

	}

	/**
	 * Writes the form into the current order and fields, logging the step in the tab state, then
	 * queues the accepted reset when the saved size is pending.
	 */
	private void scrapeSettings() {

		getTabState().log("scraping settings");

		scrapeIntoOrder(getOrder(),
				getAccDistFields());

		scheduleRefresh();

	}

	/**
	 * Acts only while the saved total size is pending; resetAcceptedFlag is queued through
	 * StringUtils.invokeLater instead of running inline.
	 */
	public void scheduleRefresh() {

		final int[] guard = AlgoOrderState.flags();

		if (guard == null) {
			if (!getTabState().getSavedTotalSize()
					.isPending()) {
				return;
			}
		}

		StringUtils.invokeLater(
				this::resetAcceptedFlag);

	}

	/**
	 * Copies the controls into the order and the given fields: side, details, parent reference,
	 * manual destination flag, post-to-ATS value, advanced settings, sizes, user name, FA
	 * allocation for new orders, duration, activity settings, allocations, size scope and routing
	 * strategy. It also marks the tab state modified.
	 */
	public void scrapeIntoOrder(
			Order order, AccDistFields fields) {

		final int[] guard = AlgoOrderState.flags();

		ClearingResult source;
		if (guard == null) {
			if (getOrder().isIoi()) {
				source = getCachedFields();
			} else {
				source = fields.asClearingResult();
			}
		} else {
			source = getCachedFields();
		}

		// When guard rails are enabled but not active, the order's GuardRailsOrderTypeStatus is
		// set to 6 for the length of the scrape. The previous value is written back near the end,
		// before the routing branch can return.
		int oldExchange = Integer.MAX_VALUE;

		if (guard == null) {
			if (getConfig().getFeatures().isGuardRailsEnabled()
					&& !getConfig().isGuardRailsActive()) {
				oldExchange = order.getAttributes()
						.getInt(GuardRailsOrderTypeStatus.class);
				order.getAttributes()
						.setInt(GuardRailsOrderTypeStatus.class,
								6);
			}
		}

		order.setSide(getSelectedSide());

		orderDetailsPanel.save(order,
				fields);

		if (guard == null) {
			// IOI orders get no parent reference and are not attached to the fields.
			if (!order.isIoi()) {
				order.setParentRef(fields.getOrderRef());

				fields.attach(order);
			}
		}

		fields.setManualDestination(
				algoSwitch.isSelected());

		// The editor writes its value into the order first, and the fields copy it back from the
		// order, so both end up with the same value.
		postToAtsPanel.save(order);
		fields.setPostToAtsValue(order.getAttributes().getPostToAts());
		advancedPanel.save(fields);

		order.setTotalSize(totalSharesField
				.getIntValue());

		getTabState().markModified();

		// The slice size goes to the source, which for IOI orders is the cached fields.
		source.setSize(orderSizeSpinner.getIntValue());
		order.getAttributes().setUserName(
				(String) userNameCombo
						.getSelectedItem());
		// FA allocation is applied only to an order that is not existing yet, matching
		// populateFields, which loads the user name only for new orders.
		if (!getTabState().isExistingOrder()) {
			newFaHelper.apply((ClientAttributes) order);
		}

		// Long.MAX_VALUE in getEndTime() means no end time. Otherwise the end time moves by the
		// change in duration. For example, before 300000 ms and after 600000 ms gives a delta of
		// 300000, so endTime becomes the old end plus 300000.
		if (guard == null) {
			if (fields
					.getEndTime() != Long.MAX_VALUE) {
				long before = source
						.getDurationMillis();
				source.setDuration(
						((TimeUnit) timeUnitCombo
								.getSelectedItem())
								.durationInMillis(),
						timeField.getInt());
				long delta = source
						.getDurationMillis()
						- before;

				fields.setEndTime(
						fields.getEndTime()
								+ delta);
			} else {
				source.setDuration(
						((TimeUnit) timeUnitCombo
								.getSelectedItem())
								.durationInMillis(),
						timeField.getInt());

			}
		} else {
			fields.setDuration(
					((TimeUnit) timeUnitCombo
							.getSelectedItem())
							.durationInMillis(),
					timeField.getInt());

		}

		activityView.scrapeSettings();

		allocationPanel.save(fields,
				order);

		if (guard == null) {
			// The size scope attribute is "entire" when the fields cover the entire size;
			// otherwise it is set to null.
			if (fields.isEntireSize()) {
				order.getAttributes()
						.setSizeScope(
								"entire");
			} else {
				order.getAttributes()
						.setSizeScope(
								null);
			}
		}

		if (guard == null) {
			if (getConfig().getFeatures().isGuardRailsEnabled()
					&& !getConfig().isGuardRailsActive()) {
				order.getAttributes()
						.setInt(GuardRailsOrderTypeStatus.class,
								oldExchange);
			}
			// A destination without routing strategy support drops the attribute from the order;
			// otherwise the combo's choice is saved into it.
			boolean autoRoute = RoutingStrategy
					.isSupported(order,
							order.getDestination());
			if (!autoRoute) {
				order.getAttributes()
						.remove(
								RoutingStrategyAttribute.ATTRIBUTE);
				return;
			}

			routingStrategyCombo
					.save(order);
		}

	}

	/**
	 * Switches the header's sending indicator between its active and inactive look.
	 */
	public void setSendingMode(
			boolean activeMode) {

		final int[] guard = AlgoOrderState.flags();

		if (guard == null) {
			if (!activeMode) {
				headerPanel.getSendingIndicator()
						.showInactive();

				return;
			}

			headerPanel.getSendingIndicator()
					.showActive();

		}

		if (guard == null) {
			return;
		}

		headerPanel.getSendingIndicator()
				.showInactive();

	}

	/**
	 * Sends the form after a chain of checks, any of which can stop it: edit confirmation for an
	 * existing order, size confirmation, field validation, an IOI order, and validateOrder after
	 * the scrape. With populateUserAndExchange false it transmits without the algo transmit
	 * prompt; with true the user must confirm first.
	 */
	public void submitOrder(
			boolean populateUserAndExchange) {

		final int[] guard = AlgoOrderState.flags();

		boolean boolVar = getTabState().isExistingOrder();

		if (guard == null) {
			if (boolVar) {
				boolVar = EditGuard
						.confirmEdit(
								this,
								tabContext
										.getWindow(),
								getOrder()
										.isSubmitted());
				if (!boolVar) {
					return;
				}
			}
			boolVar = getTabState()
					.confirmSize(getSelectedSide(),
							totalSharesField
									.getIntValue(),
							getOrder()
									.getTif());

			if (!boolVar) {
				return;
			}

			validator.validate();

			// Invalid fields stop the submit with a message before anything is scraped into the
			// order.
			if (!validator.isValid()) {
				StringUtils.showMessage(this,
						Language
								.get("AccDist_missing_date"));

				return;
			}

			if (getTabState().getOrder()
					.isIoi()) {
				return;
			}
		}

		// The size is read before scrapeSettings, so transmit gets the fields' size as it stood
		// before this scrape.
		int orderSize = getAccDistFields().getSize();

		scrapeSettings();

		boolean valid = validateOrder();

		if (guard == null) {
			if (!valid) {
				return;
			}
			if (!populateUserAndExchange) {
				getTabState()
						.transmit(orderSize,
								populateUserAndExchange);
				return;
			}

			valid = MessageSettings.ALGO_TRANSMIT
					.confirm();
		}

		if (!valid) {
			return;
		}

		getTabState()
				.transmit(orderSize,
						populateUserAndExchange);

	}

	/**
	 * Transmit handler. After the same edit and size confirmations as submitOrder, a non-running,
	 * non-IOI order also needs the algo transmit confirmation. A running order is updated in place
	 * with update(orderSize); any other order is transmitted. Both paths scrape, validate, notify
	 * the order's listeners and mark the tab transmitted.
	 */
	private void onTransmit() {

		final int[] guard = AlgoOrderState.flags();

		boolean boolVar = getTabState().isExistingOrder();

		if (guard == null) {
			if (boolVar) {
				boolVar = EditGuard
						.confirmEdit(
								this,
								tabContext
										.getWindow(),
								getOrder()
										.isSubmitted());
				if (!boolVar) {
					return;
				}
			}
			boolVar = getTabState()
					.confirmSize(getSelectedSide(),
							totalSharesField.getIntValue(),
							getOrder()
									.getTif());

			if (!boolVar) {
				return;
			}

			if (!getTabState()
					.getOrder()
					.isIoi()
					&& !getTabState().isRunning()
					&& !MessageSettings.ALGO_TRANSMIT
							.confirm()) {
				return;
			}
		}

		int orderSize = getAccDistFields()
				.getSize();

		boolean orderISwitch = getTabState().isRunning();

		if (guard == null) {
			if (orderISwitch) {
				scrapeSettings();
				if (!validateOrder()) {
					return;
				}
				getTabState()
						.update(orderSize);
				getTabState()
						.getOrder()
						.notifyChanged();
				tabContext.setTransmitted(true);
				return;
			}

			scrapeSettings();
			orderISwitch = validateOrder();
		}

		if (!orderISwitch) {
			return;
		}

		getTabState()
				.transmit(orderSize,
						true);
		getTabState()
				.getOrder()
				.notifyChanged();
		tabContext.setTransmitted(true);

	}

	/**
	 * Shows a message and returns false in two cases: OrderChecks rejects an order whose security
	 * type supports algos, or the short-sale flag is 54 while neither the order nor the tab state
	 * holds locate information. Otherwise it returns true.
	 */
	private boolean validateOrder() {

		final int[] guard = AlgoOrderState.flags();

		boolean isValid = SecTypes
				.isAlgoSupported(getOrder()
						.getSecType());
		if (guard == null) {
			if (isValid
					&& !OrderChecks.isAllowed(getOrder())) {
				StringUtils.showMessage(this,
						Tag.ORDER_NOT_ALLOWED.text());

				return false;
			}

			if (getOrder().getShortSaleFlag() == 54
					&& StringUtils.isEmpty(getOrder()
							.getAttributes().getLocate())
					&& StringUtils
							.isEmpty(getTabState()
									.getLocateInfo())) {

				StringUtils.showMessage(this,
						Tag.LOCATE_MISSING.text());

				return false;
			}
			isValid = true;
		}

		return isValid;

	}

	/**
	 * Scrapes, validates and accepts through the context, then tries to select the order in the
	 * blotter frame it came from. Exceptions from the accept are logged and do not stop the
	 * selection step, while a failed validation returns before it.
	 */
	private void onAccept() {

		final int[] guard = AlgoOrderState.flags();

		JFrame parent = null;
		// The parent frame comes from the context's selection context; without one, nothing is
		// selected afterwards.
		if (tabContext != null) {
			SelectionContext selectedPosition = tabContext
					.getSelectionContext();
			if (selectedPosition != null) {
				parent = (JFrame) tabContext
						.getSelectionContext()
						.getFrame();
			}
		}

		try {

			scrapeSettings();
			if (guard == null) {
				if (!validateOrder()) {
					return;
				}
			}

			tabContext.onAccept();

		} catch (Exception e) {
			LOG.error(
					"Could not save/accept AD order {}\r\n{}",
					parent,
					e);
		}

		if (guard == null) {
			if (parent == null) {
				return;
			}
			if (!(parent instanceof BlotterFrame)) {
				LOG.error(
						"Unhandled action source component {}",
						parent);
				return;
			}
		}

		BlotterComponent page = ((BlotterFrame) parent).getPage();

		if (guard == null) {
			if (page == null) {
				LOG.error(
						"No page found for edited AD order on {}",
						parent);
				return;
			}
		}

		// findRow gives -1 when the order is not on the page, and that case is only logged at
		// debug level.
		int row = page
				.findRow(getTabState()
						.getOrder().getOrderId());

		if (guard == null) {
			if (row == -1) {
				LOG.debug(
						"No row found for edited AD order on page {}",
						page);
				return;
			}
		}

		parent.toFront();
		page.getTable().selectRow(row);

	}

	public void onStop() {
		getTabState().onStop();
	}

	/**
	 * Asks for confirmation before the context clears the form.
	 */
	private void onClearAll() {

		final int[] guard = AlgoOrderState.flags();

		if (guard == null) {
			if (!StringUtils
					.confirm(
							this,
							Language
									.get("Confirm_clear_all"))) {
				return;
			}
		}

		tabContext.onClearAll();

	}

	/**
	 * Reset is ignored while the algo is running and otherwise needs the user's confirmation.
	 */
	private void onReset(ActionEvent e) {

		final int[] guard = AlgoOrderState.flags();

		boolean boolVar = getTabState().isRunning();

		if (guard == null) {
			if (boolVar) {
				return;
			}
			boolVar = StringUtils
					.confirm(
							this,
							Language
									.get("Confirm_reset"));
		}

		if (!boolVar) {
			return;
		}

		tabContext.onReset(e);

	}

	/**
	 * Preview scrapes, validates and confirms the size. After the 2000 ms delay of runAfterDelay,
	 * it opens the confirm container through showAllocationTool and openConfirmDialog.
	 */
	private void onPreview() {

		final int[] guard = AlgoOrderState.flags();

		scrapeSettings();

		boolean boolVar = validateOrder();

		if (guard == null) {
			if (!boolVar) {
				return;
			}

			boolVar = getTabState().confirmSize(getSelectedSide(),
					totalSharesField.getIntValue(),
					getOrder().getTif());
		}

		if (!boolVar) {
			return;
		}

		runAfterDelay(this::showAllocationTool);

	}

	private void onSnapshotMD() {

		SnapshotMDAction.requestSnapshot(
				getOrder().getContract(), snapshotMDButton);

	}

	private void onCancel(ActionEvent e) {
		getTabState().cancel(e);
	}

	/**
	 * Save disables the save and restore buttons at once, so they stay off during the 2000 ms
	 * before confirmAndSend runs.
	 */
	private void onSave() {

		final int[] guard = AlgoOrderState.flags();

		scrapeSettings();

		if (guard == null) {
			if (!validateOrder()) {
				return;
			}

			saveButton.setEnabled(false);
			restoreButton.setEnabled(false);
		}

		runAfterDelay(this::confirmAndSend);

	}

	/**
	 * Marks the panel as sending, which disables restore, send and save in updateButtonStates,
	 * then has the tab state run the task 2000 ms later, wrapped in a DelayedTask.
	 */
	private void runAfterDelay(Runnable toExec) {

		sending = true;

		getTabState().schedule(2000L, new DelayedTask(this, toExec));

	}

	/**
	 * Setting the saved size to pending first makes populateFields queue resetAcceptedFlag, so a
	 * restore clears accepted; reloadOrder(true) also takes the side from the order again.
	 */
	private void onRestore() {
		getTabState().getSavedTotalSize()
				.setPending(true);
		reloadOrder(true);
	}

	public boolean applyContractChange(
			Contract2 contract, Order order,
			Contract2 original) {
		final int[] guard = AlgoOrderState.flags();

		boolean boolVar = true;

		// Any open allocation tool is closed first, whatever the result of the contract check.
		closeAllocationTool();

		try {
			boolean valid = isContractValid(
					contract);
			boolVar = valid;
			if (guard != null) {
				return valid;
			}
			// Validation stays off while the controls are rebuilt for the new contract; spinner
			// steps and the size unit both come from the contract.
			if (valid) {
				validator.setActive(false);
				totalSharesField
						.setStepModel(new QuantitySpinnerModel(contract));
				orderSizeSpinner
						.setStepModel(new QuantitySpinnerModel(contract));
				headerPanel
						.setContract(contract);
				setTotalText(
						AlgoContext.getSizeUnit(contract));
				getOrderDetailsPanel()
						.setHotkeyContext(new SideHotkeyContext(
								AlgoContext.getSizeUnit(
										contract),
								FixCharUtil
										.toChar(getSelectedSide())));
				tabContext
						.refreshView();
				orderDetailsPanel
						.setContract(contract,
								order);
				advancedPanel
						.setContract(contract,
								original);
				allocationPanel
						.setContract(contract);
			}
		} catch (Throwable t) {
			// A throw is swallowed. Validation is switched back on and the validity found so far
			// is returned, which stays true if isContractValid itself threw.
			validator.setActive(true);
			return boolVar;
		}

		validator.setActive(true);

		return boolVar;
	}

	/**
	 * An empty contract is accepted. A non-empty one must have a security type that supports
	 * algos, must not be restricted or closing-only, and must be permitted for trading; only the
	 * first failing check shows its message.
	 */
	private boolean isContractValid(
			Contract2 contract) {

		final int[] guard = AlgoOrderState.flags();

		boolean boolVar = Contract2.isEmpty(
				contract);

		if (guard == null) {
			if (!boolVar) {
				if (!contract.getSecType()
						.isAlgoSupported()) {
					StringUtils.showMessage(
							(Component) null,
							Tag.CONTRACT_NOT_SUPPORTED.text());

					return false;
				}
				if (contract.isRestricted()) {
					StringUtils.showMessage(
							this,
							Tag.CONTRACT_RESTRICTED
									.format(new String[]{contract
											.getSymbol()}));

					return false;
				}
				if (contract
						.isClosingOnly()) {
					StringUtils.showMessage(
							this,
							Tag.CONTRACT_CLOSING_ONLY
									.format(new String[]{contract
											.getSymbol()}));
					return false;
				}
				if (!Permissions.TRADING
						.allows(contract)) {

					StringUtils.showMessage(
							this,
							Tag.CONTRACT_NOT_PERMITTED
									.format(new String[]{contract
											.getSymbol()}));
					return false;
				}
			}
			boolVar = true;
		}

		return boolVar;
	}

	public void updateStatus(
			AlgoStatus algoStatus) {

		// Buttons are refreshed with the validator's current result before the status text
		// changes.
		updateButtonStates(validator.isValid());
		updateStatusLabel(algoStatus);

	}

	/**
	 * Chooses the status text: IOI orders use IoiStatusText, orders owned by the user use the
	 * state's status text, and other orders get the wrong-user message. The status is then passed
	 * on to the details and advanced panels.
	 */
	public void updateStatusLabel(
			AlgoStatus algoStatus) {

		Order order = getOrder();

		final int[] guard = AlgoOrderState.flags();

		String text;
		boolean isOwner = order.isOwnedByUser();
		boolean isClear = order.isIoi();

		if (guard == null) {
			if (isClear) {
				text = IoiStatusText
						.describe(order);
			} else {
				if (isOwner) {
					text = getTabState()
							.getStatusText(order);
				} else {
					text = Language
							.get("AccDist_wrong_user");
				}
			}
		} else {
			if (isClear) {
				text = getTabState()
						.getStatusText(order);
			} else {
				text = Language
						.get("AccDist_wrong_user");
			}
		}

		String formattedStatus = text;
		algoStatusLabel
				.setText(formattedStatus);
		algoStatusLabel.refresh();
		algoStatusLabel.revalidate();

		orderDetailsPanel
				.setStatus(algoStatus);
		advancedPanel.setStatus(algoStatus);

	}

	/**
	 * Recomputes each button from ownership, validity, running state, order state, accepted and
	 * sending. Example: take an owned, valid, submitted, inactive, non-IOI order that is accepted,
	 * not running, not PENDING and not sending. It gets preview, restore, start and save enabled,
	 * while apply stays disabled because it then needs a running or IOI order.
	 */
	public void updateButtonStates(
			boolean isValid) {

		Order order = getTabState().getOrder();
		final int[] guard = AlgoOrderState.flags();
		boolean isOwner = getTabState().getOrder()
				.isOwnedByUser();

		stopButton.setEnabled(isOwner
				&& getTabState().isRunning());

		previewButton.setEnabled(isOwner
				&& isValid
				&& (accepted || !order.isSubmitted())
				&& !order.isActive()
				&& !getTabState().isRunning()
				&& !order.isIoi());

		resetButton.setEnabled(isOwner
				&& !getTabState().isRunning()
				&& !Order.isLocked(order)
				&& !Contract2.isEmpty(order.getContract()));

		clearAllButton.setEnabled(isOwner
				&& !getTabState().isRunning()
				&& !getTabState().getOrder().isIoi());

		cancelButton.setEnabled(isOwner
				&& order.getState().isOpen());

		restoreButton.setEnabled(isOwner
				&& !order.isActive()
				&& !sending
				&& order.getState() != FixOrderState.PENDING
				&& accepted);

		// owner with valid fields and no active order
		boolean editable = isOwner
				&& isValid
				&& !order.isActive();

		startButton.setEnabled(editable
				&& order.isSubmitted()
				&& !getTabState().isRunning()
				&& !order.isIoi());

		// && binds tighter than ||, so apply needs a PENDING order, or an accepted one that is
		// running or IOI.
		applyButton.setEnabled(editable
				&& (order.getState() == FixOrderState.PENDING
						|| accepted
								&& (getTabState().isRunning()
										|| order.isIoi())));

		sendButton.setEnabled(editable
				&& !sending);

		algoSwitch.setEnabled(
				!getTabState().isRunning());

		if (guard == null) {
			if (advancedLayout != null) {
				advancedLayout.panel().setVisible(
						PostToAts
								.isApplicable(order,
										attributes));
			}
			orderDetailsPanel.updateState();
		}

		// Likewise, save needs a PENDING order, or an accepted one that is not running.
		saveButton.setEnabled(editable
				&& !sending
				&& (order.getState() == FixOrderState.PENDING
						|| accepted
								&& !getTabState().isRunning()));

		SnapshotDataPermissions snapshot = getConfig()
				.getSnapshotPermissions()
				.forContract(order.getContract());

		// The snapshot button shows only when the contract can be snapshotted under these
		// permissions, and its label comes from the same permissions.
		snapshotMDButton
				.setVisible(
						Contract2
								.canSnapshot(order
										.getContract(), snapshot));
		snapshotMDButton.setText(snapshot
				.getButtonLabel());

		if (guard == null) {
			// When the allocation tool action exists but is no longer allowed for the order, an
			// open tool is closed.
			if (ShowAllocationToolAction
					.isAvailable()) {
				newFaHelper.refresh(order);
				if (!ShowAllocationToolAction
						.isAllowed(getConfig(),
								order)) {

					closeAllocationTool();
				}
			}
			updateRoutingEnabled();
		}
	}

	private String getComponentName() {

		return ComponentUtils.componentName((Object) this);

	}

	/**
	 * The mode panel and the allocation row's visibility are always refreshed. With
	 * populateUserAndExchange, so are the subpanels, the side enablement, the total size stored
	 * under this panel's component name and the buttons; the status label follows in both cases.
	 */
	public void refreshFromState(
			boolean populateUserAndExchange) {

		final int[] guard = AlgoOrderState.flags();

		modePanel.refresh();

		marketDataPanel.setVisible(getConfig().isAllocationEnabled());

		if (guard == null) {

			if (populateUserAndExchange) {
				Order order = getOrder();
				allocationPanel.refresh(order);
				advancedPanel.refresh();
				orderDetailsPanel
						.refresh(order);

				if (getConfig().showsAdvancedOptions()) {
					advancedPanel.getOptionsPanel().update(order);
				}

				// The side can be changed only while the order is submittable.
				sideCombo
						.setEnabled(isSubmittable(order));
				totalSharesField
						.setValue(getTabState().getSettings(
								getComponentName())
								.getTotalSize());

				updateButtonStates(validator.isValid());
			}

			updateStatusLabel(getTabState().getStatus());
		}

	}

	public boolean canEditOrder(
			Contract2 contract) {

		return ContractRules.isAllowed(contract, getAllocationPanel().getAccount());

	}

	/**
	 * An order is submittable only while the status is INACTIVE, it has not been submitted,
	 * nothing is pending and the tab does not hold an existing order; any other status gives
	 * false.
	 */
	private boolean isSubmittable(Order order) {

		final int[] guard = AlgoOrderState.flags();

		if (getTabState().getStatus() == AlgoStatus.INACTIVE) {

			if (guard == null) {
				if (order
						.isSubmitted()) {

					return false;
				}

				if (getTabState().getPendingCount() != 0) {

					return false;
				}

				return !getTabState().isExistingOrder();
			}

			return order.isSubmitted();
		}

		return false;

	}

	@Override
	public SelectionProvider getSelectionProvider() {

		// Falls back to SelectionProvider.NONE, and logs the exception, when the context throws.
		SelectionProvider
				provider = SelectionProvider.NONE;

		try {
			ensureReady();

			provider = tabContext.getSelectionProvider();

		} catch (Exception e) {
			LOG.error(
					"Exception occurred",
					e);
		}

		return provider;

	}

	/**
	 * With guard rails enabled, the save goes through OrderConfirmation with a ConfirmedSaveTask
	 * and returns without a repaint; otherwise the state saves at once and the activity view is
	 * repainted.
	 */
	private void confirmAndSend() {

		final int[] guard = AlgoOrderState.flags();

		if (guard == null) {
			if (getConfig().getFeatures().isGuardRailsEnabled()) {

				ConfirmedSaveTask toExec = new ConfirmedSaveTask(
						this);

				OrderConfirmation
						.confirm(getConfig()
								.getMainFrame(),
								getOrder(),
								toExec);

				return;
			}

			getTabState().save();
		}

		activityView.repaint();

	}

	private void showAllocationTool() {

		SwingTasks
				.invokeLater(this::openConfirmDialog);

	}

	private void openConfirmDialog() {

		// Shows the confirm container for the state's order; PreviewCallback is handed the panel
		// to act on the outcome.
		ConfirmContainer.show(
				this, getTabState().getOrder(),
				new PreviewCallback(this));
	}

	/**
	 * Clears accepted and re-derives the buttons, which turns off preview for submitted orders and
	 * restore, apply and save wherever they relied on accepted.
	 */
	private void resetAcceptedFlag() {

		accepted = false;
		updateButtonStates(
				validator.isValid());
	}

	private void populateFieldsFromSelection(
			boolean populateUserAndExchange,
			AccDistFields fields,
			ClearingResult source,
			Tuple result) {

		// The destination is reloaded into the details panel first, then the fields are filled as
		// on the direct path of reloadOrder.
		orderDetailsPanel.reloadDestination(
				getOrder(), true);
		populateFields(
				populateUserAndExchange,
				fields, source);

	}

	private void showAllocationToolFor(
			char selectedSide, AllocationViewer viewer) {

		// Selects the tool's side in the form and shows a notice whose action hands focus back to
		// the viewer.
		sideCombo.setSelectedItem(FixCharUtil.toDisplay(selectedSide));
		StringUtils.showNotice(this,
				Tag.SIDE_CHANGED_BY_TOOL.text(), 0,
				true, null, () -> focusAllocationTool(viewer));

	}

	private static void focusAllocationTool(AllocationViewer viewer) {
		viewer.requestFocus();
	}

	/**
	 * Handles the ATS switch. Switching on remembers the current destination, listens for the
	 * order's change through DestinationCallback and applies the IBKRATS destination. Switching
	 * off restores the remembered destination and reloads it in the details panel. Either way, the
	 * post-to-ATS row and the routing enablement are refreshed afterwards.
	 */
	private void sendWithDestination(ActionEvent e) {

		final int[] guard = AlgoOrderState.flags();

		boolean manualValue = algoSwitch.isSelected();

		Order order = getTabState().getOrder();

		if (guard == null) {
			if (manualValue) {

				LastDestinationAttribute.remember(
						order);

				order
						.addListener(new DestinationCallback(this,
								order));

				getConfig().getServices()
						.getDestinationService().apply(
						order,
						new Destination(
								DestinationType.FAKE,
								"IBKRATS"),
						null,
						UpdateMode.DEFAULT);
			} else {

				LastDestinationAttribute
						.restore(
								order);
				orderDetailsPanel.reloadDestination(
						order, true);
			}
		} else {

			orderDetailsPanel.reloadDestination(
					order, true);
		}

		updateFromOrder(order);

		updateRoutingEnabled();

	}

	/**
	 * Looks up the browser manager by service name, then fetches the on-demand URL asynchronously
	 * and opens it when the future completes; a missing browser service is only logged.
	 */
	private static void openOnDemandLink(
			ActionEvent e) {
		try {

			WebBrowserManager browser = (WebBrowserManager) getConfig()
					.getServices()
					.require(
							"WebBrowserMgr");

			getConfig().getServices().getWebServices()
					.getOnDemand()
					.fetchUrl()
					.thenAccept(
							(url) -> openUrl(
									browser, url));

		} catch (NameNotFoundException e1) {

			LOG.error(e1);
		}
	}

	private static void openUrl(
			WebBrowserManager browser, String url) {

		final int[] guard = AlgoOrderState.flags();

		// An empty URL is logged as a warning instead of being opened.
		if (guard == null) {
			if (StringUtils.isEmpty(url)) {
				LOG.warn(
						"external link clicked but on demand url it not available");
				return;
			}

			browser.open(url);
		}

		if (guard == null) {
			return;
		}

		LOG.warn(
				"external link clicked but on demand url it not available");

	}

	/**
	 * Package-level accessors let other classes in the package reach private fields and handlers;
	 * several return the same member under two names.
	 */
	static AlgoContext contextOf(AlgoOrderPanel panel) {
		return panel.tabContext;
	}

	static AllocationToolOptions allocationOptionsOf(AlgoOrderPanel panel) {
		return panel.allocationOptions;
	}

	static EditableCombo userNameComboOf(AlgoOrderPanel panel) {
		return panel.userNameCombo;
	}

	static NewFaHelper newFaHelperOf(AlgoOrderPanel panel) {
		return panel.newFaHelper;
	}

	static OrderDetailsPanel orderDetailsPanelOf(AlgoOrderPanel panel) {
		return panel.orderDetailsPanel;
	}

	static AdvancedPanel advancedPanelOf(AlgoOrderPanel panel) {
		return panel.advancedPanel;
	}

	static AllocationPanel allocationPanelOf(AlgoOrderPanel panel) {
		return panel.allocationPanel;
	}

	static AlgoOrderState stateOf(AlgoOrderPanel panel) {
		return panel.getTabState();
	}

	static void reset(AlgoOrderPanel panel, ActionEvent event) {
		// The static handler wrappers delegate straight to the matching private handler and add no
		// checks of their own.
		panel.onReset(event);
	}

	static void save(AlgoOrderPanel panel) {
		panel.onSave();
	}

	static void clearAll(AlgoOrderPanel panel) {
		panel.onClearAll();
	}

	static void transmit(AlgoOrderPanel panel) {
		panel.onTransmit();
	}

	static void accept(AlgoOrderPanel panel) {
		panel.onAccept();
	}

	static void preview(AlgoOrderPanel panel) {
		panel.onPreview();
	}

	static void cancel(AlgoOrderPanel panel, ActionEvent event) {
		panel.onCancel(event);
	}

	static void restore(AlgoOrderPanel panel) {
		panel.onRestore();
	}

	static void snapshotMD(AlgoOrderPanel panel) {
		panel.onSnapshotMD();
	}

	static boolean setSending(AlgoOrderPanel panel, boolean value) {
		// Stores the flag and returns the value given. Clearing sending re-enables restore, send
		// and save on the next updateButtonStates.
		panel.sending = value;
		return value;
	}

	static AtomicBoolean enabledFlagOf(AlgoOrderPanel panel) {
		return panel.enabledFlag;
	}

	static AlgoFieldValidator validatorOf(AlgoOrderPanel panel) {
		return panel.validator;
	}

	static JComboBox sideComboOf(AlgoOrderPanel panel) {
		return panel.sideCombo;
	}

	static AlgoTotalSizeSpinner totalSharesFieldOf(AlgoOrderPanel panel) {
		return panel.totalSharesField;
	}

	static QuantitySpinner orderSizeSpinnerOf(AlgoOrderPanel panel) {
		return panel.orderSizeSpinner;
	}

	static JtsTextField timeFieldOf(AlgoOrderPanel panel) {
		return panel.timeField;
	}

	static JComboBox timeUnitComboOf(AlgoOrderPanel panel) {
		return panel.timeUnitCombo;
	}

	static DurationEditor postToAtsPanelOf(AlgoOrderPanel panel) {
		return panel.postToAtsPanel;
	}

	static boolean isAlgoFeatureEnabled(AlgoOrderPanel panel) {
		return panel.isFeatureEnabled();
	}

	static void refreshSideItems(AlgoOrderPanel panel) {
		panel.updateSideItems();
	}

	static JPanel tagPanelOf(AlgoOrderPanel panel) {
		return panel.tagPanel;
	}

	static boolean hasContext(AlgoOrderPanel panel) {
		return panel.hasTabContext();
	}

	static Logger logger() {
		return LOG;
	}

	static AtomicBoolean busyFlagOf(AlgoOrderPanel panel) {
		return panel.busyFlag;
	}

	static String componentNameOf(AlgoOrderPanel panel) {
		return panel.getComponentName();
	}

	static ActivityView activityViewOf(AlgoOrderPanel panel) {
		return panel.activityView;
	}

	static boolean hasTabContextOf(AlgoOrderPanel panel) {
		return panel.hasTabContext();
	}

	static Logger getLogger() {
		return LOG;
	}

	static AtomicBoolean getBusyFlag(AlgoOrderPanel panel) {
		return panel.busyFlag;
	}

	static AlgoOrderState getTabStateOf(AlgoOrderPanel panel) {
		return panel.getTabState();
	}

	/**
	 * The user name chosen in the panel; null while none.
	 */
	static String getUserName(AlgoOrderPanel panel) {
		// Both a null combo and an empty selection give null.
		Object name = panel.userNameCombo == null ? null : panel.userNameCombo.getSelectedItem();
		return name == null ? null : name.toString();
	}

	static boolean setAccepted(AlgoOrderPanel panel, boolean value) {
		// Unlike markAccepted, this can set accepted back to false.
		panel.accepted = value;
		return value;
	}

	/**
	 * The side chosen in the form, as getSelectedSide.
	 */
	char getSide() {
		return getSelectedSide();
	}

	/**
	 * The parameters of the form's order: its type and how its size is given.
	 */
	Order getOrderParams() {
		return getOrder();
	}

	/**
	 * The options chosen in the form, kept in its attributes.
	 */
	Attributes getOptions() {
		// Returns the same Attributes instance as getConstraints, the one updateFromOrder clears
		// and refills.
		return attributes;
	}

	/**
	 * The constraints chosen in the form, kept in its attributes.
	 */
	Attributes getConstraints() {
		return attributes;
	}

	static AllocationPanel getAllocationPanelOf(AlgoOrderPanel panel) {
		return panel.allocationPanel;
	}

	/**
	 * The switch that offers the order on the ATS.
	 */
	static LinkCheckBox getOfferOptionOf(AlgoOrderPanel panel) {
		return panel.algoSwitch;
	}

	/**
	 * The allocation entry of the form: the account, group and allocation method of the order.
	 */
	static NewFaHelper getOrderEntry(AlgoOrderPanel panel) {
		return panel.newFaHelper;
	}

	static QuantitySpinner getOrderSizeSpinnerOf(AlgoOrderPanel panel) {
		return panel.orderSizeSpinner;
	}

	static DurationEditor getPostToAtsPanelOf(AlgoOrderPanel panel) {
		return panel.postToAtsPanel;
	}

	static JComboBox getSideComboOf(AlgoOrderPanel panel) {
		return panel.sideCombo;
	}

	static AlgoContext getTabContext(AlgoOrderPanel panel) {
		return panel.tabContext;
	}

	/**
	 * The row with the user name; shown only where user names are.
	 */
	static JPanel getTabPanel(AlgoOrderPanel panel) {
		return panel.tagPanel;
	}

	static JtsTextField getTimeFieldOf(AlgoOrderPanel panel) {
		return panel.timeField;
	}

	static JComboBox getTimeUnitComboOf(AlgoOrderPanel panel) {
		return panel.timeUnitCombo;
	}

	static AlgoTotalSizeSpinner getTotalSharesFieldOf(AlgoOrderPanel panel) {
		return panel.totalSharesField;
	}

	static EditableCombo getUserNameCombo(AlgoOrderPanel panel) {
		return panel.userNameCombo;
	}

	/**
	 * Offers the sides that suit the allocation again.
	 */
	static void invokeUpdateSide(AlgoOrderPanel panel) {
		panel.updateSideItems();
	}

	static boolean isFeatureEnabledOf(AlgoOrderPanel panel) {
		return panel.isFeatureEnabled();
	}

}
