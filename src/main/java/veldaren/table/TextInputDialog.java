package veldaren.table;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;

import ji18n.Language;

import veldaren.BaseDialog;
import veldaren.ModernButton;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.WatermarkTextField;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

/**
 * This class provides simple text input dialog box with ok and cancel button.
 */
public class TextInputDialog extends BaseDialog {

	/**
	 * Stays null until OK is pressed with a non-empty field. Cancel leaves it null.
	 */
	private String selectedText = null;

	private final JPanel mainPanel = new JPanel(new BorderLayout());

	private final JTextField inputField = new WatermarkTextField(20); 
	private final JLabel promptLabel = new TagLabel("Text");
	private final JButton okButton = new ModernButton(Language.get("OK"));
	private final JButton cancelButton = new ModernButton(Language.get("Cancel"));

	/**
	 * Return the trimmed text confirmed with the ok button. If the field was
	 * empty or the dialog was cancelled, the text is null.
	 * 
	 * @return text or null
	 * 
	 */

	public String getText() {
		return selectedText;
	}

	/**
	 * Sets the text of the input field.
	 ** 
	 * @param inputText
	 */
	public void setInputText(String inputText) {
		inputField.setText(inputText);
	}

	public TextInputDialog(final JFrame parentFrame) {
		// The dialog is made modal in buildLayout, so setVisible(true) blocks until it is
		// disposed, and getText is read after that.
		super(parentFrame, false);

		// Enter in the dialog triggers OK. The field's own action listener also handles Enter.
		getRootPane().setDefaultButton(okButton);
		buildLayout(parentFrame);
		pack();
		StringUtils.center(this);
		inputField.setRequestFocusEnabled(true);
	}

	private void buildLayout(final JFrame parentFrame) {
		// create dialogue and supporting objects.
		setModal(true);
		setTitle(Tags.TEXT_INPUT_TITLE.getText());
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.setSelected(true);
		int gate = ValueEditorPopup.getGate();
		okButton.addActionListener(new OkListener(this));
		cancelButton.setMnemonic(KeyEvent.VK_C);
		cancelButton.setSelected(false);
		cancelButton.addActionListener(new ResetActionListener(this));
		inputField.addActionListener(new ApplyActionListener(this));
		ComponentUtils.styleRoot((RootPaneContainer) this);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.add(promptLabel);
		topPanel.add(ComponentUtils.createSpacer());
		topPanel.add(inputField);
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(ComponentUtils.createSpacer());
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
		ComponentUtils.groupButtons(cancelButton, new Component[]{okButton});
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		if (gate == 0) {
			// The modern look and feel builds its own layout, applies its own font and returns
			// early, so mainPanel is not added in that case.
			if (ModernLookAndFeel.isActive()) {
				layoutPanels(topPanel, buttonPanel);
				ComponentUtils.applyFont(FontType.MOSAIC.font(), getContentPane());
				return;
			}
			mainPanel.add(topPanel, BorderLayout.NORTH);
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		}

		getContentPane().add(mainPanel, BorderLayout.CENTER);

	}

	/**
	 * Stores the trimmed input, if not empty, and closes the dialog.
	 */
	private void onOk() {
		int gate = ValueEditorPopup.getGate();
		String text = inputField.getText();

		if (gate == 0) {
			// The empty check runs before trimming. Input of only spaces is stored as "", not
			// null.
			if ((text != null) && !text.equals("")) {
				text = text.trim();
				selectedText = text;
			}

			dispose();
		}
	}

	// closes the dialog without storing the text.
	private void onCancel() {
		dispose();
	}

	/**
	 * Sets the text of the input field only when the text is not empty.
	 * Otherwise the field keeps its previous value.
	 * 
	 * @param text
	 */
	public void setValidatedText(String text) {
		if (StringUtils.isNotEmpty(text)) {
			inputField.setText(text);
		}
	}

	/**
	 * Static entry points let listener classes reach the private handlers.
	 */
	static void performOk(TextInputDialog dialog) {
		dialog.onOk();
	}

	static void performCancel(TextInputDialog dialog) {
		dialog.onCancel();
	}

}
