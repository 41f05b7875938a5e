/*
 * A table column that shows and edits an order's user name attribute. Its normal editor is an
 * editable combo filled from the saved user name history, built on a later run after initialize.
 * When the context requires a name, or lets one be selected, and the current destination lists
 * names, getCellEditorFor hands out a combo of those names instead. setValue stores the value, may
 * reset allocations, send an account request, start an account lookup and allocation request, and
 * register a listener that queues an account-updated cell message. In release mode, refreshPending
 * lets only one such message be queued until that message's callback clears it.
 */
package jcolumn;

import jalrotor.def.AccountSpec;

import norrivio.attribs.UserName;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import ji18n.Language;

import jfix.ColumnFilter;

import feature.clearing.CallbackHandler;
import feature.destination.DestinationUtil;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import veldaren.EditableCombo;

import jutils.StringUtils;

import trader.cm.LookupStatus;
import trader.common.tag.Tags;
import trader.order.proc.OrderStatusUtil;
import trader.permticket.flowline.FlowLineOrderEditorFlavour;

import twslaunch.trader.common.document.UserNameDocument;

class UserNameColumn extends AttributeColumn {

	/**
	 * Built by createEditor from the history. setValue commits its pending edit only after the
	 * destination combo (cellEditor9) exists.
	 */
	private transient EditableCombo userNameEditor;
	private transient JComboBox userNameCombo;
	/**
	 * Wraps userNameCombo. Outside debug mode both are created together on the first request that
	 * has destination names, and are reused after that, so later changes to the destination's
	 * names don't reach the combo.
	 */
	private transient TableCellEditor cellEditor9;
	/**
	 * True while an account-updated message is queued: scheduleRefresh sets it and
	 * clearRefreshFlag resets it.
	 */
	private final transient AtomicBoolean refreshPending = new AtomicBoolean();

	private static DestinationUtil currentDestination() {
		return getContext().getFeatures().getDestination();
	}

	@Override
	public boolean isRequired() {
		// In release mode a name that may only be selected also makes the column required;
		// otherwise only a required name does.
		return Column.isReleaseMode()
				? getContext().isUserNameRequired() || getContext().isUserNameSelectable()
				: getContext().isUserNameRequired();
	}

	UserNameColumn() {
		super(UserName.INSTANCE, ColumnType.USER_NAME);
		this.setWidth(40);
		this.setAlignment(2);
	}

	@Override
	public void initialize(ClientContext context, Layout layout, int columnId) {
		super.initialize(context, layout, columnId);
		this.setHeaderText(Language.get("User_Name"));
		this.setIdentifier(Language.get("Column_Tip_46"));

		// Deferred, so the editor reads the user name history after initialization; until it runs,
		// setCellEditor has not been called for this column.
		StringUtils.runLater((Runnable) this::createEditor);
	}

	@Override
	public TableCellEditor getCellEditorFor(CellContext cellContext, Object objectAtCoordinates) {
		Set<String> destinationNames = currentDestination().getUserNames();
		// Offer a combo of the destination's user names when there are any.
		if (getContext().isUserNameRequired() || !Column.isDebugMode() && getContext().isUserNameSelectable()) {
			if (Column.isDebugMode() || destinationNames != null) {
				if (!destinationNames.isEmpty()) {
					if (!Column.isDebugMode() && userNameCombo == null) {
						userNameCombo = new JComboBox(destinationNames.toArray());
						cellEditor9 = new MiscCellEditor(userNameCombo, false);
					}
					// Preselects the row's current display value, so the combo opens on the
					// existing name.
					userNameCombo.setSelectedItem(this.getDisplayValue((TableRow) objectAtCoordinates));
					return cellEditor9;
				}
			}
		}
		return super.getCellEditorFor(cellContext, objectAtCoordinates);
	}

	@Override
	public void setValue(CellContext cellContext, Object objectAtCoordinates, Object value) {
		// The previous name is read before super.setValue overwrites it, so it can be compared
		// with the new one. Outside debug mode a null order or attribute set gives null.
		final Order order = ((TableRow) objectAtCoordinates).getOrder();

		String previousName = Column.isDebugMode() ? order.getAttributes().getUserName()
				: order == null ? null : order.getAttributes() == null ? null : order.getAttributes().getUserName();

		super.setValue(cellContext, objectAtCoordinates, value);

		// When the order processor is not active and the destination combo has been built, the
		// history editor's pending edit is committed.
		Object status = getContext().getOrderProcessor().getStatus();
		if (!Column.isDebugMode() && !((OrderStatusUtil) status).isActive() && cellEditor9 != null) {
			userNameEditor.commitEdit();
		}
		final String newName = toTrimmedString(Column.isDebugMode() ? status : value);

		if (Column.isDebugMode()) {
			if (getContext().isUserNameEditable()) {
				DestinationUtil.notifyChanged(order);
				return;
			}
		} else if ((getContext().isUserNameEditable() || getContext().isUserNameSelectable()) && order != null) {
			// A non-empty name resets the row's allocations. For an account unknown to the context
			// this happens only when auto-assign is on. The flag passed says whether the order's
			// detail filter is ALLOCATION.
			if (StringUtils.isNotEmpty(newName)) {
				if (!getContext().getAccounts().isKnownAccount(order.getAccount())) {
					if (getContext().getAllocationSettings().isAutoAssign()) {
						getContext().getAllocations().reset(
								(TableRow) objectAtCoordinates,
								order.getDetails().getFilter() == ColumnFilter.ALLOCATION);
					}
				} else {
					getContext().getAllocations().reset(
							(TableRow) objectAtCoordinates,
							order.getDetails().getFilter() == ColumnFilter.ALLOCATION);
				}
			}
			// Only a real change triggers work. "abc" to "abc" does nothing. "abc" to "xyz" first
			// sends an account request, because the old name is not blank, and then applies "xyz".
			// A change from a blank name to "xyz" skips the request.
			if (!StringUtils.areEqual(previousName, newName)) {
				if (!StringUtils.isBlank(previousName)) {
					sendAccountRequest(order);
				}
				applyAccountName(cellContext, objectAtCoordinates, order, newName);
			}
		}

		// Every path except the early debug return reaches these steps: a listener may be added,
		// then the accounts are refreshed and the destination is notified.
		clearAccountIfNeeded(cellContext, objectAtCoordinates, order, newName);
		getContext().getAccounts().refresh(order);
		DestinationUtil.notifyChanged(order);
	}

	/**
	 * Does nothing unless account lookup is enabled, and in release mode unless the new name is
	 * non-empty. In release mode with a valid account spec, an asynchronous lookup is started and
	 * its outcome goes to onAccountFetched. An allocation request follows for the name. It carries
	 * the spec's account only when the spec is valid and, in release mode, the account is known;
	 * otherwise it carries null.
	 */
	private void applyAccountName(
			CellContext cellContext,
			Object objectAtCoordinates,
			final Order order,
			final String newName) {
		if (getContext().getAccounts().isLookupEnabled()) {
			if (!Column.isReleaseMode() || StringUtils.isNotEmpty(newName)) {
				AccountSpec spec = order.getAccountSpec();
				if (Column.isReleaseMode() && AccountSpec.isValid(spec)) {
					getContext().getAccounts().lookup(spec, newName).whenCompleteAsync(
							(result, error) -> onAccountFetched(order, cellContext, objectAtCoordinates, result, error));
				}
				final String accountId = AccountSpec.isValid(spec) && (!Column.isReleaseMode()
						|| getContext().getAccounts().isKnownAccount(spec.getAccount())) ? spec.getAccount() : null;
				getContext().getAllocations().request(
						newName,
						accountId,
						new UserNameRequestCallback(this, order, cellContext, objectAtCoordinates));
			}
		}
	}

	/**
	 * Skipped only in release mode when the name is merely selectable.
	 */
	private void sendAccountRequest(Order order) {
		if (!Column.isReleaseMode() || !getContext().isUserNameSelectable()) {
			getContext().getAllocations().createAccountRequest(order).send();
		}
	}

	/**
	 * For a non-empty name it adds an order listener that schedules an account-updated message.
	 * Outside debug mode this also needs a non-final order, a valid account spec and clearing
	 * enabled.
	 */
	private void clearAccountIfNeeded(
			CellContext cellContext,
			Object objectAtCoordinates,
			Order order,
			String newName) {
		if (StringUtils.isNotEmpty(newName) && (Column.isDebugMode()
				|| !Order.isFinal(order)
				&& AccountSpec.isValid(order.getAccountSpec())
				&& getContext().getFeatures().getClearing().isEnabled())) {
			order.addListener(true,
					CallbackHandler.of(
							() -> refreshUserNameLater(cellContext, objectAtCoordinates)));
		}
	}

	/**
	 * In release mode compareAndSet lets only the first caller queue a message until
	 * clearRefreshFlag runs; calls in between are dropped. Outside release mode every call queues
	 * one.
	 */
	private void scheduleRefresh(CellContext cellContext, Object objectAtCoordinates) {
		if (!Column.isReleaseMode() || refreshPending.compareAndSet(false, true)) {
			StringUtils.runLater((Runnable) () -> refreshUserName(cellContext, objectAtCoordinates));
		}
	}

	@Override
	public boolean isEditable(CellContext cellContext, Object objectAtCoordinates) {
		TableRow row = (TableRow) objectAtCoordinates;
		// Only rows carrying an order that the attribute accepts for editing are editable.
		return row.getOrder() != null && getAttribute().canEdit(row.getOrder());
	}

	@Override
	public boolean isAllowed(TableRow row) {
		// Allocation columns must be allowed for the row; outside debug mode the UserName
		// attribute must also be enabled.
		return Column.isDebugMode() ? FlowLineOrderEditorFlavour.allowAllocationColumns(row) : FlowLineOrderEditorFlavour.allowAllocationColumns(row) && UserName.INSTANCE.isEnabled();
	}

	private void refreshUserName(CellContext cellContext, Object objectAtCoordinates) {
		// clearRefreshFlag is passed as the message's callback, which reopens scheduling for the
		// next refresh.
		showCellMessage(cellContext,
				objectAtCoordinates,
				Tags.ACCOUNT_UPDATED.text(),
				this::clearRefreshFlag);
	}

	private void clearRefreshFlag() {
		refreshPending.set(false);
	}

	private void refreshUserNameLater(CellContext cellContext, Object objectAtCoordinates) {
		scheduleRefresh(cellContext, objectAtCoordinates);
	}

	/**
	 * In release mode any result other than SUCCESS ends here, and error is not examined; success
	 * sends an account request before the refresh is scheduled.
	 */
	private void onAccountFetched(Order order, CellContext cellContext, Object objectAtCoordinates, final LookupStatus result, final Throwable error) {
		if (Column.isReleaseMode()) {
			if (result != LookupStatus.SUCCESS) {
				return;
			}
			sendAccountRequest(order);
		}
		scheduleRefresh(cellContext, objectAtCoordinates);
	}

	private void createEditor() {
		// The history entries seed the combo, and its text field's document is replaced with a
		// UserNameDocument.
		this.userNameEditor = new EditableCombo(getContext().getPreferences().getUserNameHistory().getEntries());
		((JTextField) userNameEditor.getEditor().getEditorComponent()).setDocument(new UserNameDocument());
		setCellEditor(new MiscCellEditor(this.userNameEditor, true, new UserNameCancelAction(this, userNameEditor)));
	}

	/**
	 * Package-level static entry point, so callers outside the instance go through the same
	 * release-mode rule as sendAccountRequest.
	 */
	static void requestAccount(UserNameColumn column, Order order) {
		column.sendAccountRequest(order);
	}
}
