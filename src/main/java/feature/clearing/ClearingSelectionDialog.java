/*
 * Builds a clearing picker for an order's account and shows it from the constructor itself, so
 * showDialog and confirm only construct it and then read isConfirmed. The constructor classifies
 * the ClearingSettings into a ClearingSelectionDialog$ClearingState, which supplies the header
 * text and receives the dialog and panel in addFields to lay out combo boxes or read-only labels.
 * One ClearingDialogListener, created in the constructor, receives selections from both combo
 * boxes and from the automatic submit of a single clearing. The static accessors at the end give
 * package code, such as that state and listener, access to private fields and steps.
 */
package feature.clearing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jclient.Window2;

import jutils.BaseDialog;
import jutils.OkHandler;
import jutils.StringUtils;

import trader.common.ComponentUtils;

import trader.common.tag.Tags;

import trader.configuration.gui.StatusReporter;

import feature.roe.RoeValidator;
import feature.roe.RoeViewFactory;

public class ClearingSelectionDialog extends BaseDialog implements OkHandler {
	// Two clearing combo boxes - value in combo box using account's clearing
	private final ClearingGroup dialogListener;
	private final ClearingSettings clearingData;
	private ClearingComboBox clearingField;
	private ClearingComboBox accountClearingField;

	// Dialog input reference data
	private ClearingItem selectedClearing;
	private final ClearingSelectionDialog$ClearingState clearingState;
	/**
	 * Also decides cancelability: when the account field is not shown, isCancelable is false and
	 * onCancel ignores the request while flags are null.
	 */
	private final boolean showsAccount;

	@Override
	protected boolean isCancelable() {
		return showsAccount;
	}

	@Override
	public boolean onOk() {
		return true;
	}

	public static boolean showDialog(Window2 parentFrame,
			ClearingSettings clearingData, RoeValidator validator, boolean showsAccount) {
		return new ClearingSelectionDialog(parentFrame, clearingData, validator, showsAccount).isConfirmed();
	}

	/**
	 * Asks which of the clearings the order of the account uses, over the owner window; true when
	 * the user confirmed one. The account field is shown when the session uses account clearing.
	 */
	public static boolean confirm(ClientContext session, Window owner, ClearingEvent clearings, String account) {
		// A window that is not a JFrame is replaced by its nearest JFrame ancestor; when there is
		// none, the cast yields null.
		JFrame frame = owner instanceof JFrame ? (JFrame) owner
				: (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, owner);
		// A null session counts as account clearing disabled.
		boolean showsAccount = session != null && session.getSettings().isAccountClearingEnabled();
		// The contract is passed as an empty string and no validator is given, so an INVALID state
		// still opens the dialog instead of reporting to a validator.
		return new ClearingSelectionDialog(frame, ClearingSettings.of(account, "", clearings), null, showsAccount)
				.isConfirmed();
	}

	private ClearingSelectionDialog(JFrame parentFrame, ClearingSettings clearingData,
			RoeValidator validator, boolean showsAccount) {
		super(parentFrame);
		StringUtils[] flags = ClearingStatus.getFlags();
		this.clearingData = clearingData;
		this.showsAccount = showsAccount;
		dialogListener = new ClearingDialogListener(this);

		// When ClearingStatus.getFlags() is non-null the state is always INVALID; the first
		// clearing is submitted automatically only for account clearing.
		if (flags != null) {
			if (ClearingSettingsChecks.isAccountClearing(this.clearingData))
				ClearingDefaults.submitAllocation(dialogListener, this.clearingData.getClearings().get(0));
			clearingState = ClearingSelectionDialog$ClearingState.INVALID;
		} else if (ClearingSettingsChecks.isAccountClearing(this.clearingData)) {
			if (getContext().getSettings().isAccountClearingEnabled())
				clearingState = ClearingSelectionDialog$ClearingState.VALID_ACCOUNT;
			else
				clearingState = ClearingSelectionDialog$ClearingState.MANY_CLEARING_ONE_ACCOUNT;
		} else if (ClearingSettingsChecks.isAccountSpecified(this.clearingData)
				&& this.clearingData.getClearings().size() > 1) {
			clearingState = ClearingSelectionDialog$ClearingState.ONE_CLEARING_FOR_ACCOUNT;
		} else if (this.clearingData.getClearings().size() > 1) {
			clearingState = ClearingSelectionDialog$ClearingState.INVALID_ACCOUNT;
		} else if (this.clearingData.getClearings().size() == 1) {
			clearingState = ClearingSelectionDialog$ClearingState.ONLY_ONE_CLEARING;
			// The single clearing is submitted to the listener at once, before any field exists,
			// so the user does not have to pick it.
			ClearingDefaults.submitAllocation(dialogListener, this.clearingData.getClearings().get(0));
		} else {
			clearingState = ClearingSelectionDialog$ClearingState.INVALID;
		}

		// Computed before the early exit because the same text goes either to the validator or to
		// the status panel.
		String description = clearingState.headerText(this.clearingData.getAccount(), this.clearingData.getContract());
		if (flags == null) {
			if (clearingState == ClearingSelectionDialog$ClearingState.INVALID) {
				if (validator != null) {
					validator.setValidField(false, description);
					// Returning here leaves the dialog with no title and no content, never made
					// visible; only the validator learns of the problem.
					return;
				}
			}
		}
		setTitle(Tags.CLEARING_SELECTION_TITLE.text());

		StatusReporter errorPanel = new StatusReporter(description);
		errorPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

		JPanel clearingFieldsPanel = new JPanel();
		clearingFieldsPanel.setLayout(new BoxLayout(clearingFieldsPanel, BoxLayout.X_AXIS));
		clearingFieldsPanel.add(ComponentUtils.createHorizontalGap());
		// The state decides which fields or labels follow the leading gap; the glue after them
		// keeps them packed to the left.
		clearingState.addFields(this, clearingFieldsPanel);
		clearingFieldsPanel.add(Box.createHorizontalGlue());

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.add(errorPanel);
		contentPanel.add(ComponentUtils.createVerticalGap());
		contentPanel.add(clearingFieldsPanel);
		contentPanel.add(ComponentUtils.createVerticalGap());
		contentPanel.add(Box.createVerticalGlue());

		setMainComponent((JComponent) contentPanel);
		pack();

		StringUtils.centerWindow(this);
		setResizable(false);
		// Runs before the dialog is made visible, so the button starts in the right state and can
		// take focus.
		updateOkButton();
		setVisible(true);
	}

	/**
	 * OK is enabled when a clearing has been selected (counted only while
	 * ClearingStatus.getFlags() is null) or when the state is INVALID, so an invalid setup can
	 * still be acknowledged. Focus moves to OK unless flags are null and OK stayed disabled.
	 */
	private void updateOkButton() {
		StringUtils[] flags = ClearingStatus.getFlags();
		getOkButton()
				.setEnabled(flags == null && selectedClearing != null || clearingState == ClearingSelectionDialog$ClearingState.INVALID);
		if (flags == null) {
			if (!getOkButton().isEnabled())
				return;
		}
		getOkButton().requestFocus();
	}

	@Override
	protected void onCancel() {
		StringUtils[] flags = ClearingStatus.getFlags();
		if (flags == null)
			if (!showsAccount)
				return;
		super.onCancel();
	}

	public ClearingItem getSelectedClearing() {
		return selectedClearing;
	}

	private void addClearingField(JPanel clearingFieldsPanel) {
		// The false flag and a non-account view factory make this the plain clearing box, as
		// opposed to the account clearing box.
		clearingField = new ClearingComboBox(new RoeViewFactory(clearingData, false), dialogListener, false);
		ComponentUtils.applyFieldSize((Component) clearingField);
		clearingField.resetEditor();
		clearingFieldsPanel.add(new JLabel(Tags.CLEARING.label()));
		clearingFieldsPanel.add(ComponentUtils.createHorizontalGap());
		clearingFieldsPanel.add(clearingField);
	}

	private void addAccountClearingField(JPanel clearingFieldsPanel) {
		// When flags are null, the field and its label are created only if the session enables
		// account clearing, and the method returns early otherwise. When flags are non-null,
		// nothing is created and the existing accountClearingField is added as it stands.
		if (ClearingStatus.getFlags() == null) {
			if (!getContext().getSettings().isAccountClearingEnabled())
				return;
			accountClearingField = new ClearingComboBox(new RoeViewFactory(clearingData, true),
					dialogListener, true);
			ComponentUtils.applyFieldSize((Component) accountClearingField);
			accountClearingField.resetEditor();
			clearingFieldsPanel.add(new JLabel(Tags.ACCOUNT_CLEARING.label()));
			clearingFieldsPanel.add(ComponentUtils.createHorizontalGap());
		}
		clearingFieldsPanel.add(accountClearingField);
	}

	/**
	 * Read-only counterpart of the account field: under the same condition it shows the account
	 * clearing from the settings' details.
	 */
	private void addClearingLabel(JPanel clearingFieldsPanel) {
		if (ClearingStatus.getFlags() == null) {
			if (!getContext().getSettings().isAccountClearingEnabled())
				return;
			clearingFieldsPanel.add(new JLabel(Tags.ACCOUNT_CLEARING.label()));
			clearingFieldsPanel.add(ComponentUtils.createHorizontalGap());
		}
		clearingFieldsPanel.add(new JLabel(clearingData.getDetails().getAccountClearing()));
	}

	private void addAccountLabel(JPanel clearingFieldsPanel) {
		// Uses the tag's plain text with a colon appended, rather than its label form as the
		// editable field does.
		clearingFieldsPanel.add(new JLabel(Tags.CLEARING.text() + ":"));
		clearingFieldsPanel.add(ComponentUtils.createHorizontalGap());
		clearingFieldsPanel.add(new JLabel(clearingData.getDetails().getClearing()));
	}

	/**
	 * These static bridges let package code reach private steps and fields without widening their
	 * access.
	 */
	static void invokeAddAccountClearingField(ClearingSelectionDialog clearingSelectionDialog, JPanel clearingFieldsPanel) {
		clearingSelectionDialog.addAccountClearingField(clearingFieldsPanel);
	}

	static void invokeAddClearingField(ClearingSelectionDialog clearingSelectionDialog2, JPanel clearingFieldsPanel) {
		clearingSelectionDialog2.addClearingField(clearingFieldsPanel);
	}

	static void invokeAddClearingLabel(ClearingSelectionDialog clearingSelectionDialog2, JPanel clearingFieldsPanel) {
		clearingSelectionDialog2.addClearingLabel(clearingFieldsPanel);
	}

	static void invokeAddAccountLabel(ClearingSelectionDialog clearingSelectionDialog2, JPanel clearingFieldsPanel) {
		clearingSelectionDialog2.addAccountLabel(clearingFieldsPanel);
	}

	static ClearingSettings getClearingData(ClearingSelectionDialog clearingSelectionDialog2) {
		return clearingSelectionDialog2.clearingData;
	}

	/**
	 * Returns the assigned value, so the caller can chain it.
	 */
	static ClearingItem setSelectedClearing(ClearingSelectionDialog clearingSelectionDialog2, ClearingItem selectedClearing) {
		return clearingSelectionDialog2.selectedClearing = selectedClearing;
	}

	static ClearingComboBox getClearingField(ClearingSelectionDialog clearingSelectionDialog2) {
		return clearingSelectionDialog2.clearingField;
	}

	static void invokeUpdateOkButton(ClearingSelectionDialog clearingSelectionDialog2) {
		clearingSelectionDialog2.updateOkButton();
	}

	static ClearingComboBox getAccountClearingField(ClearingSelectionDialog clearingSelectionDialog2) {
		return clearingSelectionDialog2.accountClearingField;
	}
}
