package talrenex;

import feature.configure.plugins.custom.PDFTemplate;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import belvalio.IExportSettings;

import ji18n.Language;

import trader.action.ActionBase;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;

/**
 * Export options popup: the export settings rows, then the rows a subclass adds, an optional
 * password, the PDF template and whether the choices are kept as the new defaults. Extra rows sit
 * in a section that can be collapsed when the popup is expandable.
 */
public class ExportPopup extends ExportSettingsPanel {
	private static final long serialVersionUID = 1L;

	private final JPanel rowPanel = new JPanel();
	private final JPasswordField passwordField = new JPasswordField(12);
	private final JComboBox<PDFTemplate> templateCombo = new JComboBox<>(new PDFTemplate[] { PDFTemplate.DEFAULT });
	private final TagCheckBox saveSettingsBox = new TagCheckBox("Save_Settings");
	private final TagCheckBox moreOptionsBox = new TagCheckBox(Tags.MORE_OPTIONS);
	private final JPanel extraPanel = new JPanel();
	private boolean expandable;

	protected ExportPopup() {
		super();
		setLayout(new BorderLayout());
		extraPanel.setLayout(new BoxLayout(extraPanel, BoxLayout.Y_AXIS));
		moreOptionsBox.setVisible(false);
		moreOptionsBox.addActionListener(e -> extraPanel.setVisible(moreOptionsBox.isSelected()));
	}

	/**
	 * Sets the action behind the popup's custom-export button and lays the rows out around it;
	 * called once per popup, before it is shown.
	 */
	public static void setExportCallback(ExportPopup popup, ActionBase action) {
		popup.addRows(popup.rowPanel, action);
		popup.add(popup.rowPanel, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(popup.moreOptionsBox, BorderLayout.NORTH);
		south.add(popup.extraPanel, BorderLayout.CENTER);
		popup.add(south, BorderLayout.SOUTH);
		popup.updateLayout();
	}

	/** Whether the popup offers a password for the exported file. */
	protected boolean supportsPassword() {
		return requiresPassword();
	}

	/** Whether the exported file must be protected by a password. */
	protected boolean requiresPassword() {
		return false;
	}

	/**
	 * Lays the export settings out in the row panel, then the password when supported, the
	 * template and the save box.
	 */
	public void addRows(JPanel panel, ActionBase action) {
		layoutPanel(panel, action);
		if (supportsPassword()) {
			addLabeledRow(Tags.PASSWORD.getText() + ":", passwordField);
		}
		addLabeledRow(Language.get("Template") + ":", templateCombo);
		addRow(wrap(saveSettingsBox));
	}

	private static JPanel wrap(Component component) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(component, BorderLayout.WEST);
		return panel;
	}

	/** Adds a panel below the settings, in the collapsible section when the popup is expandable. */
	protected void addPanel(JPanel panel) {
		if (expandable) {
			extraPanel.add(panel);
		} else {
			addRow(panel);
		}
	}

	/** Adds a labeled field below the settings, in the collapsible section when expandable. */
	protected void addField(String label, JTextField field) {
		if (expandable) {
			JPanel row = new JPanel(new BorderLayout(5, 0));
			row.add(new JLabel(label + ":"), BorderLayout.WEST);
			row.add(field, BorderLayout.CENTER);
			extraPanel.add(row);
		} else {
			addLabeledRow(label + ":", field);
		}
	}

	/**
	 * An expandable popup shows a "more options" box that opens and closes the section of rows
	 * added after this call.
	 */
	protected void setExpandable(boolean expandable) {
		this.expandable = expandable;
		moreOptionsBox.setVisible(expandable);
		extraPanel.setVisible(!expandable || moreOptionsBox.isSelected());
	}

	/** Writes the popup's choices into the settings. */
	public void storeSettings(IExportSettings settings) {
		saveSettings(settings);
	}

	/** The password typed for the exported file; empty when none. */
	public char[] getPassword() {
		return supportsPassword() ? passwordField.getPassword() : new char[0];
	}

	/** True when the user asked to keep these choices as the new defaults. */
	public boolean shouldSaveSettings() {
		return saveSettingsBox.isSelected();
	}

	/** The template chosen for a PDF export. */
	public PDFTemplate getSelectedTemplate() {
		return (PDFTemplate) templateCombo.getSelectedItem();
	}
}
