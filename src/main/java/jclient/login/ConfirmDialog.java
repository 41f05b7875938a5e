package jclient.login;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import veldaren.BaseDialog;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * Confirm/cancel dialog for cases that require a choice.
 *
 */
public class ConfirmDialog extends BaseDialog {

	private final JButton okButton;
	private final JButton cancelButton;

	public ConfirmDialog(final JFrame parent) {
		super(parent, Tags.MESSAGE_DIALOG_TITLE.text(), true);

		okButton = Tags.OK.createButton();
		cancelButton = Tags.CANCEL.createButton();

		// Laying components
		layoutContent();

		// Binding actions
		bindActions();
		
		pack();

		// Default to locating in middle of parent frame
		this.setLocationRelativeTo(parent);

		ComponentUtils.applyTheme((RootPaneContainer) this);
		
	}

	/**
	 * Bind the respective actions to the buttons in the dialog.
	 */
	private void bindActions() {

		// The flag is set before closing, so it already reads true when a caller waiting on the
		// modal dialog resumes.
		okButton.addActionListener((ActionEvent evt) -> {
			getConfirmedFlag(this).set(true);
			closeDialog();
		});

		// Cancel and window close both leave confirmed false.
		cancelButton.addActionListener((ActionEvent evt) -> closeDialog());
	}

	private void layoutContent() {

		final JPanel panel = (JPanel) this.getContentPane();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0d;

		gbc.insets = new Insets(5, 5, 5, 5);
		panel.add(createMessagePanel(), gbc);

		// The 25-pixel bottom inset leaves space below the button row.
		final Insets buttonInsets = new Insets(5, 5, 25, 5);

		// The message spans the whole first row. OK sits at the end of column 0 and Cancel at the
		// start of column 1, so the two buttons meet in the middle.
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.LINE_END;

		gbc.insets = buttonInsets;

		panel.add(okButton, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.LINE_START;

		panel.add(cancelButton, gbc);

	}

	/**
	 * @return - container panel with the headline.
	 */
	private JPanel createMessagePanel() {

		final JPanel msgPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));

		msgPanel.add(new JLabel(Icons.MESSAGE.icon()));
		msgPanel.add(Tags.CONFIRM_MESSAGE.createLabel());

		
		return msgPanel;

	}
	/**
	 * @return - the confirmed flag.
	 */
	private static AtomicBoolean getConfirmedFlag(final ConfirmDialog dialog) {
		return dialog.confirmed;
	}

	/**
	 * Close the dialog.
	 */
	private void closeDialog() {
		dispose();
	}

	/**
	 * Flag to check if the user has confirmed or not.
	 * @return - true once the confirm button has been pressed
	 */
	public boolean isConfirmed() {
		// False until OK is pressed; it is never reset.
		return confirmed.get();
	}

	/**
	 * Initialized before the constructor body runs despite its position, so the OK listener can
	 * always use it.
	 */
	private final AtomicBoolean confirmed = new AtomicBoolean(false);
	
}
