/*
 * Base dialog for confirming an order or answering order messages; subclasses supply the central
 * panel through layoutPanel. The constructor fixes the title and the AppMode from whether an Order
 * and a Message2 are present. initWindow must run before buildButtonBar, because
 * addPreviewListener and the closing and transmit paths read the preview checkbox it creates
 * whenever messages exist. What-if panels are queued on the Swing event thread with invokeLater.
 * Each sidecar change re-arranges a SidecarManager, created on first use, and then notifies the
 * sidecar listeners.
 */
package trader.order.confirm;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.ClientQueryPayload;
import feature.messages.Message2;

import norrivio.attribs.internal.CancelOrderIfWhatIfAborted;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ji18n.messages.MessageText;

import jclient.CancelRequest;
import jclient.ClientContext;
import jclient.Order;

import talrenex.FixMessage;

import jfix.InformationView;
import jfix.OrderContext;

import veldaren.BaseDialog;
import veldaren.OrderListener;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarListener;
import veldaren.sidecar.SidecarManager;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import trader.common.AppMode;
import trader.common.ComponentUtils;
import trader.common.cheatsheet.CheatSheet;
import trader.common.tag.Tags;
import trader.configuration.gui.WhatIfMessagePanel;
import trader.order.OrderActions;
import trader.order.OrderKind;

import twslaunch.trader.common.Binder;

public abstract class ConfirmDialog extends SidecarProvider implements SidecarRegistry {
	private static final Logger LOG= LogManager.getLogger(ConfirmDialog.class);

	// Action
	private static final int ACTION_UNSET= -1;
	/**
	 * action stays ACTION_UNSET (-1) until a window close or closeAndDispose sets ACTION_CLOSED,
	 * or onTransmit sets ACTION_CONFIRMED.
	 */
	private static final int ACTION_CLOSED= 0;
	public static final int ACTION_CONFIRMED= 1;

	// Reasons
	public static final String BUTTON_ENABLED_REASON= "Button enabled";
	/**
	 * Reason texts are handed to setTransmitEnabled, which uses them only when the button is being
	 * disabled.
	 */
	public static final String ORDER_REJECTED_REASON= "Order rejected";
	public static final String IBALGO_SUBMITTED_REASON= "IBALGO order is submitted by Chameleon";
	public static final String NEGATIVE_YTW_REASON= "Negative YTW not accepted by user";
	public static final String PRESET_CONFLICT_REASON= "Conflict in Presets";
	public static final String DONT_SHOW_AGAIN_REASON= "\"Don\'t display this message again\" checkbox selected";
	public static final String CANNOT_TRANSMIT_REASON= "Can\'t transmit order";

	// Support of close/OK paths

	protected int action= ACTION_UNSET;

	// Reference to order

	private final Order order;
	private final OrderContext context;
	/**
	 * Null when the dialog confirms a plain order; non-null switches the title, the mode, the
	 * cancel label and the checkbox handling.
	 */
	private final Message2 messages;

	// Dialog references

	private JCheckBox previewCheckBox;
	/**
	 * Null until createButtons runs; setTransmitEnabled, isTransmitEnabled and setTransmitText all
	 * dereference it.
	 */
	protected JButton transmitButton;
	protected JButton cancelButton;

	// Sidecar stuff

	private SidecarManager sidecarManager;
	/**
	 * Kept in insertion order and may hold several holders of one type; getSidecars hands out this
	 * live list.
	 */
	private final List<SidecarHolder> sidecars= new ArrayList<>();
	private final Set<SidecarListener> sidecarListeners= new HashSet<>();

	protected OrderListener buttonBar;

	// --- Getters and setters ---

	protected Message2 getMessages() {
		return messages;
	}

	protected OrderContext getContext() {
		return context;
	}

	public Order getOrder() {
		return order;
	}

	protected JCheckBox getPreviewCheckBox() {
		return previewCheckBox;
	}

	protected JButton getCancelButton() {
		return cancelButton;
	}

	public OrderListener getButtonBar() {
		return buttonBar;
	}

	// --- Convenience method ---

	protected boolean hasNoMessages() {
		return getMessages() == null;
	}

	protected void setAction(final int action) {
		this.action= action;
	}

	// --- Construction and initialization ---

	protected abstract void layoutPanel(JPanel centerPanel);

	protected ConfirmDialog(final ClientContext clientContext, final Window w, final Message2 messages,
			final Order o, final OrderContext context, final String acceptButtonLabel) {
		// Title and mode come from static helpers because they must be computed before the super
		// call, when no field is set yet.
		super(clientContext, acceptButtonLabel, w, titleFor(messages, o), true, modeFor(messages));
		this.messages= messages;
		this.order= o;
		this.context= context;
	}

	/**
	 * Checks run in order, so a modify order gets a modify title even if it is prefixed: a modify
	 * order with messages gives MODIFY_MESSAGES_TITLE, and a null order without messages gives
	 * CONFIRM_TITLE.
	 */
	private static String titleFor(final Message2 messages, final Order order) {
		if (order != null && order.isModify()) {
			return (messages != null) ? Tags.MODIFY_MESSAGES_TITLE.text() : Tags.MODIFY_TITLE.text();
		} else if (order != null && !Order.hasOwnTitle(order) && order.getAttributes().isPrefixed()) {
			return Tags.TITLE_PREFIX.text() + " " + Tags.CONFIRM_TITLE.text();
		} else if (order == null) {
			return messages != null ? Tags.MESSAGES_TITLE.text() : Tags.CONFIRM_TITLE.text();
		} else if (order.getKind() == OrderKind.SPECIAL) {
			return Tags.SPECIAL_TITLE.text();
		} else {
			return messages != null ? Tags.MESSAGES_TITLE.text() : Tags.CONFIRM_TITLE.text();
		}
	}

	private static AppMode modeFor(final Message2 messages) {
		return messages != null ? AppMode.MESSAGES : AppMode.CONFIRM;
	}

	@Override
	public void dispose() {
		// onDispose runs before super.dispose, so a subclass hook still sees the undisposed
		// window.
		onDispose();
		super.dispose();
	}

	protected void onDispose() {
		// nothing
	}

	/**
	 * Needs initWindow first when messages exist, since addPreviewListener registers on the
	 * checkbox.
	 */
	protected OrderListener buildButtonBar() {
		createButtons();
		setDefaultButton2();

		final OrderListener ret;

		if (ModernLookAndFeel.computeV2Active()) {
			ret= createButtonBar(transmitButton, cancelButton);
			layoutButtons();
		} else {
			// Create two centered buttons: transmit + cancel
			ret= new OrderListener();
			ret.setLayout(new BoxLayout(ret, BoxLayout.X_AXIS));
			ret.add(Box.createHorizontalGlue());
			ret.add(transmitButton);
			ret.add(ComponentUtils.createButtonSpacer());
			ret.add(cancelButton);
			ret.add(Box.createHorizontalGlue());
			ret.finishLayout();
		}

		addPreviewListener();
		// Runs after the buttons exist, because setTransmitEnabled touches transmitButton.
		updateTransmitEnabled();

		return ret;
	}

	protected void layoutButtons() {
		styleDefaultButton(transmitButton);
		styleSecondaryButton(cancelButton);
	}

	protected void createButtons() {
		// A modify order labels the accept button with the modify text instead of transmit.
		boolean replace= (order != null && order.isModify());

		ActionBase transmit= new TransmitAction(this, (replace ? Tags.MODIFY_BUTTON : Tags.TRANSMIT_BUTTON));
		ActionBase cancel= new CancelAction(this, Tags.CANCEL_BUTTON);

		transmitButton= transmit.createButton();
		cancelButton= cancel.createButton();

		Binder.bindCancel(this, cancel);

		if (hasNoMessages())
			cancelButton.setText(Tags.CLOSE_BUTTON.text());
	}

	protected void setDefaultButton2() {
		JButton am;

		// Transmit is the default button unless messages exist with decision 0: a decision of -1
		// or 1 keeps transmit, and 0 makes Enter press cancel.
		if (getMessages() == null || getMessages().getDecision() != 0)
			am= transmitButton;
		else
			am= cancelButton;

		getRootPane().setDefaultButton(am);
	}

	protected void addPreviewListener() {
		if (hasNoMessages())
			return;

		previewCheckBox.addActionListener(new ToggleEnabledListener(this));
	}

	/**
	 * With no order the button keeps its current state. A transmittable order enables it, and a
	 * transmit block from the services disables it. Otherwise an OrderFlagSetter is added and then
	 * removed from the order's transmit listeners, and isSet is read only after that pair, so the
	 * listener must record its answer while being added.
	 */
	protected void updateTransmitEnabled() {
		Order o= order;
		if (o == null)
			return;

		o= getOrder();

		boolean enabled= o.canTransmit(false);
		final String reason;

		if (enabled)
			reason= BUTTON_ENABLED_REASON;
		else if (getServices().isTransmitBlocked())
			reason= CANNOT_TRANSMIT_REASON;
		else {
			// The listener records its result in isSet
			final AtomicBoolean isSet= new AtomicBoolean();
			final OrderFlagSetter listener= new OrderFlagSetter(this, isSet);

			getOrder().getTransmitListeners().add(listener);
			getOrder().getTransmitListeners().remove(listener);

			enabled= isSet.get();
			reason= enabled ? BUTTON_ENABLED_REASON : CANNOT_TRANSMIT_REASON;
		}

		setTransmitEnabled(enabled, reason);
	}

	/**
	 * Empty so the base layout runs only when a subclass asks for it through resetLayoutSuper.
	 */
	@Override
	protected void layoutDialog() {
		// Overridden
	}

	protected void resetLayoutSuper() {
		super.layoutDialog();
	}

	/**
	 * Creates the checkbox that buildButtonBar, onWindowClosed, closeAndDispose and onTransmit
	 * rely on when messages exist.
	 */
	protected void initWindow() {
		previewCheckBox= Tags.DONT_SHOW_AGAIN.createCheckBox();

		addWindowListener(new ConfirmWindowListener(this));

		CheatSheet.register(this, "ORDER_PREVIEW");

		setFocusTraversalPolicy(new ConfirmFocusTraversalPolicy(this));
	}

	void onWindowClosing() {
		setAction(ACTION_CLOSED);
	}

	/**
	 * A ticked checkbox stops these messages from being displayed again; onClosed is called
	 * whenever messages exist.
	 */
	protected void onWindowClosed() {
		if (!hasNoMessages() && previewCheckBox.isSelected())
			getMessages().setDisplayed(false);

		if (getMessages() != null)
			getMessages().onClosed();
	}

	/**
	 * True only when messages exist and are not yet acknowledged; the focus policy then focuses
	 * the checkbox first.
	 */
	protected boolean isActionAllowed() {
		return (hasNoMessages() ? false : !getMessages().isAcknowledged());
	}

	protected void closeAndDispose() {
		setAction(ACTION_CLOSED);
		// A ticked checkbox turns an undecided (-1) decision into 0; an earlier decision is kept.
		if (!hasNoMessages() && previewCheckBox.isSelected() && getMessages().getDecision() == -1)
			getMessages().setDecision(0);

		dispose();
	}

	/**
	 * Only a ticked checkbox with an undecided (-1) state records decision 1; all three branches
	 * notify and then dispose.
	 */
	public void onTransmit(final ActionEvent e) {
		setAction(ACTION_CONFIRMED);

		if (hasNoMessages())
			notifyEventListeners(e);
		else if (previewCheckBox.isSelected()) {
			if (getMessages().getDecision() == -1)
				getMessages().setDecision(1);

			notifyEventListeners(e);
		} else {
			notifyEventListeners(e);
		}

		dispose();
	}

	/**
	 * Its only effect is a cancel request through the order manager for an order carrying the
	 * CancelOrderIfWhatIfAborted attribute; a null order does nothing.
	 */
	private void notifyEventListeners(final EventObject e) {
		if (order == null)
			return;

		if (order.getAttributes().has(CancelOrderIfWhatIfAborted.class))
			getServices().getOrderManager().process(order, OrderKind.CANCEL, new CancelRequest(e));
	}

	// Different API options for showing "What If?" dialogs

	public void showWhatIf(final InformationView informationView, final String captionName,
			final WhatIfResult advanced, final JComponent... components) {
		showWhatIfDialog(informationView, captionName, advanced, components, false, null);
	}

	public void showWhatIfMessages(final MessageText com, final String captionName,
			final WhatIfResult advanced, final JComponent... components) {
		showWhatIfDialogAsync(com, captionName, advanced, components, false, null);
	}

	public void showWhatIfForOrder(final InformationView informationView, final FixMessage message,
			final WhatIfResult advanced, final JComponent[] components) {
		// Only a warning that is suppressible, while the order settings suppress warnings, is
		// dropped; non-warnings always show, and useTitle follows isWarning.
		if (!message.isWarning() || !message.isSuppressible() || !getServices().getSettings().getOrderSettings().isSuppressWarnings()) {
			showWhatIfDialog(informationView, message.getText(), advanced, components, message.isWarning(), message);
		}
	}

	public void showWhatIfForMessages(final MessageText com, final FixMessage message,
			final WhatIfResult advanced, final JComponent[] components) {
		if (!message.isWarning() || !message.isSuppressible() || !getServices().getSettings().getOrderSettings().isSuppressWarnings()) {
			showWhatIfDialogAsync(com, message.getText(), advanced, components, message.isWarning(), message);
		}
	}

	// --- Creation of WHAT-IF dialog ---

	private void showWhatIfDialogAsync(final MessageText com, final String captionName,
			final WhatIfResult advanced, final JComponent[] components, final boolean useTitle,
			final FixMessage order) {
		// Unlike showWhatIfDialog, this path does no empty-text check before queuing.
		SwingUtilities.invokeLater(new LimitedTextDocument(this, captionName, com, advanced, components, useTitle, order));
	}

	private void showWhatIfDialog(final InformationView informationView, final String captionName,
			final WhatIfResult advanced, final JComponent[] components, final boolean useTitle,
			final FixMessage order) {
		// Double negative: returns when the view's text is empty.
		if (!StringUtils.isNotEmpty(informationView.getText())) {
			// No content, so no need to display the panel any
			return;
		}

		SwingUtilities.invokeLater(new JournalNoteList(this, captionName, informationView, advanced, components, useTitle, order));
	}

	void buildWhatIfDialog(final MessageText com, final WhatIfResult advanced, final Message2 messages, final JComponent[] components,
			final boolean useTitle, final FixMessage order) {
		// poll is true only for ADVANCED_REJECT and is passed both to the panel and to addPanel as
		// usePopup.
		final boolean poll= (advanced == WhatIfResult.ADVANCED_REJECT);
		final List journals= com.getActions();
		final Map contextActions= OrderActions.createActions(journals, this);
		// FUNDS_ON_HOLD gets a null query engine and later the funds-on-hold view.
		final WhatIfMessagePanel channel= WhatIfMessagePanel.create(this, com.getText(), advanced.color(),
				messages, useTitle, poll, (advanced == WhatIfResult.FUNDS_ON_HOLD ? null : getQueryEngine()), contextActions);

		// Insert custom components before the icon
		for (final JComponent comp : components)
			channel.addComponent(comp);

		channel.addIcon(advanced.icon());

		if (advanced == WhatIfResult.FUNDS_ON_HOLD)
			channel.showFundsOnHold();

		addPanel(channel, poll);

		// Notify the query engine that an order cannot be placed right now
		if (order != null) {
			final CQEServices.QueryType qt= OrderActions.queryTypeFor(journals, order,
					CQEServices.QueryType.ORDER_CANNOT_BE_SUBMITTED);
			getQueryEngine().query(qt, new ClientQueryPayload(order).setOrderTotalFromPrice(getOrder()));
		}

		pack();
	}

	/**
	 * The base ignores usePopup and always lays the panel into the centre.
	 */
	protected void addPanel(final JPanel panel, final boolean usePopup) {
		layoutPanel(panel);
	}

	// --- Update of UI ---

	public void setTransmitEnabled(final boolean enable, final String reason) {
		transmitButton.setEnabled(enable);
		// Enabling leaves any earlier tooltip in place; disabling with a non-empty reason sets the
		// tooltip and logs it with the order.
		if (!enable) {
			final String s= reason;
			if (StringUtils.isNotEmpty(s)) {
				final String text= "Transmit button disabled, reason: " + s;
				transmitButton.setToolTipText(text);
				LOG.error(text + "\nOrder: " + order);
			}
		}
	}

	public final boolean isTransmitEnabled() {
		return transmitButton.isEnabled();
	}

	public void setTransmitText(final String text) {
		transmitButton.setText(text);
	}

	// --- SidecarRegistry ---

	@Override
	public void onSidecarWindowReady() {
		cancelButton.requestFocus();
	}

	@Override
	public void putSidecar(final SidecarType id, final SidecarHolder holder) {
		// id is not used, so a second holder of one type is appended rather than replacing the
		// first.
		sidecars.add(holder);
		refreshSidecarManager();
		notifySidecarListeners();
	}

	@Override
	public void removeSidecar(final SidecarHolder holder) {
		// The manager may still be null if no sidecar was ever added.
		if (sidecarManager != null)
			sidecarManager.unregister(holder);

		sidecars.remove(holder);
		refreshSidecarManager();
		notifySidecarListeners();
	}

	@Override
	public List<SidecarHolder> getSidecars() {
		return sidecars;
	}

	@Override
	public SidecarHolder getSidecar(final SidecarType id) {
		// Linear scan returning the first holder of that type, or null.
		for (final SidecarHolder holder : sidecars)
			if (holder.getType() == id)
				return holder;

		return null;
	}

	private void notifySidecarListeners() {
		for (final SidecarListener listener : sidecarListeners) {
			listener.sidecarsChanged();
		}
	}

	private void refreshSidecarManager() {
		// Created on the first add or remove, then re-arranged on every change.
		if (sidecarManager == null)
			sidecarManager= new SidecarManager(this);

		sidecarManager.arrange();
	}
}
