/*
 * Builds and drives an export-options form. Three mutually exclusive radios pick the export type,
 * the third sitting beside a button enabled only while that radio is selected. The panel also
 * holds an include-header check box, a symbol combo, a separator combo and a don't-show-again box.
 * layoutPanel must run first, because it creates customButton, which updateCustomButton,
 * loadSettings and updateLayout dereference. loadSettings copies an IExportSettings into the
 * controls and saveSettings writes them back, while setOriginator and setBlotterMode decide
 * whether the don't-show box appears.
 */
package talrenex;

import feature.font.FontType;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import talrenex.ExecutionBasicPopup.PopupOriginator;
import belvalio.ExportType;
import belvalio.IExportSettings;
import belvalio.IExportSettings.ExportedSymbol;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.TagLabel;
import trader.common.tag.TagRadioButton;
import trader.common.tag.Tags;

public class ExportSettingsPanel extends JPanel {
	/**
	 * These three radios map one to one onto ExportType DEFAULT, EXTENDED and CUSTOM in
	 * loadSettings and saveSettings; createRadioPanel puts all three in one ButtonGroup.
	 */
	private final TagRadioButton underlyingRadio = new TagRadioButton(Tags.EXPORT_DEFAULT);
	private final TagRadioButton localSymbolRadio = new TagRadioButton(Tags.EXPORT_EXTENDED);
	private final TagRadioButton bothRadio = new TagRadioButton(Tags.EXPORT_CUSTOM);
	private final JPanel optionsPanel = new JPanel();
	/**
	 * Its model is the ExportSymbolCellComboModel from createSymbolModel, which getSymbolModel
	 * casts back to.
	 */
	private final JComboBox<ExportedSymbolItem> symbolCombo = createSymbolCombo();
	/**
	 * Null until createCustomPanel runs during layoutPanel; each later call to createCustomPanel
	 * replaces it.
	 */
	private JButton customButton;
	private final TagCheckBox includeHeader = new TagCheckBox(Tags.INCLUDE_HEADER);
	private final TagLabel headerLabel = Tags.HEADER.createLabel();
	private final TagLabel footerLabel = Tags.FOOTER.createLabel();
	/**
	 * Offers comma, semicolon and space. Because the combo is not editable, loadSettings with any
	 * other separator, such as a tab, leaves the current selection unchanged.
	 */
	private final JComboBox<String> separatorCombo = new JComboBox<>(new String[] { ",", ";", " " });
	private final JCheckBox dontShowAgain = new TagCheckBox("Dont_Show_Dlg_Again");
	/**
	 * Both this field and blotterMode feed updateDontShowVisibility, which each setter calls right
	 * after storing its value.
	 */
	private volatile PopupOriginator originator = PopupOriginator.OTHER;
	private volatile boolean blotterMode;

	TagRadioButton getUnderlyingRadio() {
		return this.underlyingRadio;
	}

	TagRadioButton getLocalSymbolRadio() {
		return this.localSymbolRadio;
	}

	JButton getCustomButton() {
		return this.customButton;
	}

	private ExportSymbolCellComboModel getSymbolModel() {
		return (ExportSymbolCellComboModel) this.symbolCombo.getModel();
	}

	public JPanel getOptionsPanel() {
		return this.optionsPanel;
	}

	public TagLabel getHeaderLabel() {
		return this.headerLabel;
	}

	public TagLabel getFooterLabel() {
		return this.footerLabel;
	}

	public JComboBox<String> getSeparatorCombo() {
		return this.separatorCombo;
	}

	public PopupOriginator getOriginator() {
		return this.originator;
	}

	private static final ExportSymbolCellComboModel createSymbolModel() {
		return new ExportSymbolCellComboModel(
				new ExportedSymbolItem[] { new ExportedSymbolItem(ExportedSymbol.UNDERLYING),
						new ExportedSymbolItem(ExportedSymbol.LOCAL_SYMBOL),
						new ExportedSymbolItem(ExportedSymbol.BOTH) });
	}

	public static final JComboBox<ExportedSymbolItem> createSymbolCombo() {
		return new JComboBox<>(createSymbolModel());
	}

	/**
	 * Lays the container out horizontally: a vertical options column framed by gaps, with glue on
	 * the right. The column holds a top gap, the radio block, the separator row and the don't-show
	 * box. The include-header box joins the radio block only when isCustomOptionVisible is true.
	 * Each call adds another ExportTypeListener to every radio.
	 */
	public void layoutPanel(JPanel container, ActionBase customAction) {
		String[] initState = talrenex.OrderExecution.getInitState();
		container.setLayout(new BoxLayout(container, 0));
		this.includeHeader.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		JPanel radioPanel;
		if (initState == null && this.isCustomOptionVisible()) {
			radioPanel = this.wrapInBox(this.createRadioPanel(customAction, this.includeHeader));
		} else {
			radioPanel = this.wrapInBox(this.createRadioPanel(customAction, new JComponent[0]));
		}

		JPanel separatorPanel = this.createSeparatorPanel();
		this.optionsPanel.setLayout(new BoxLayout(this.optionsPanel, 1));
		this.optionsPanel.add(ComponentUtils.createTopGap());
		this.optionsPanel.add(radioPanel);
		this.optionsPanel.add(ComponentUtils.createGap());
		this.optionsPanel.add(ComponentUtils.createGap());
		this.optionsPanel.add(separatorPanel);
		this.optionsPanel.add(ComponentUtils.createGap());
		this.optionsPanel.add(ComponentUtils.wrapLeft(this.dontShowAgain));
		if (initState == null) {
			if (this.isCustomOptionVisible()) {
				// A plain JPanel has an unbounded maximum size in a BoxLayout, so this empty panel
				// takes up spare vertical height at the bottom of the column.
				this.optionsPanel.add(new JPanel());
			}

			this.optionsPanel.add(ComponentUtils.createGap());
			this.optionsPanel.add(ComponentUtils.createGap());
			container.add(ComponentUtils.createGap());
			container.add(this.optionsPanel);
			container.add(ComponentUtils.createGap());
			container.add(Box.createHorizontalGlue());
			this.addListeners();
			this.updateCustomButton();
		}

		this.updateDontShowVisibility();
	}

	/**
	 * In the normal path the box shows only when the popup came from the blotter and blotter mode
	 * is off. For example, originator BLOTTER with blotterMode true hides it, and originator OTHER
	 * always hides it.
	 */
	private void updateDontShowVisibility() {
		String[] initState = talrenex.OrderExecution.getInitState();
		boolean visible = false;
		if (initState != null || !this.blotterMode) {
			visible = this.originator == PopupOriginator.BLOTTER;
		}

		this.dontShowAgain.setVisible(visible);
	}

	public void setOriginator(PopupOriginator originator) {
		this.originator = originator;
		this.updateDontShowVisibility();
	}

	public void setBlotterMode(boolean blotterMode) {
		this.blotterMode = blotterMode;
		this.updateDontShowVisibility();
	}

	public boolean isDontShowAgain() {
		return this.dontShowAgain.isSelected();
	}

	/**
	 * Both label and component take weight 1.0 with anchor 17 (GridBagConstraints.WEST) and no
	 * fill, so they split spare width and stay left-aligned.
	 */
	protected void addLabeledRow(String labelText, JComponent component) {
		JPanel row = new JPanel(new GridBagLayout());
		row.add(new JLabel(labelText), new GridBagConstraints(0, 0, 1, 2, 1.0D, 0.0D, 17, 0,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		row.add(component, new GridBagConstraints(1, 0, 1, 2, 1.0D, 0.0D, 17, 0,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		this.optionsPanel.add(row);
	}

	/**
	 * Appends a panel followed by the same two-gap spacing layoutPanel uses between sections.
	 */
	protected void addRow(JPanel panel) {
		this.optionsPanel.add(panel);
		this.optionsPanel.add(ComponentUtils.createGap());
		this.optionsPanel.add(ComponentUtils.createGap());
	}

	/**
	 * Stacks the controls in a one-column grid with 4-pixel vertical gaps: the underlying radio,
	 * the local-symbol radio if isLocalOptionVisible, the custom row, then any extras. The local
	 * radio stays in the ButtonGroup even when it is not added, so loadSettings can still select
	 * it.
	 */
	private JPanel createRadioPanel(ActionBase customAction, JComponent... extras) {
		JPanel panel = new JPanel();
		String[] initState = talrenex.OrderExecution.getInitState();
		ButtonGroup group = new ButtonGroup();
		group.add(this.underlyingRadio);
		group.add(this.localSymbolRadio);
		group.add(this.bothRadio);
		panel.setLayout(new GridLayout(0, 1, 0, 4));
		panel.add(this.underlyingRadio);
		if (initState == null) {
			if (this.isLocalOptionVisible()) {
				panel.add(this.localSymbolRadio);
			}

			panel.add(this.createCustomPanel(customAction));
		}

		for (JComponent extra : extras) {
			if (initState != null) {
				return panel;
			}

			panel.add(extra);
		}

		return panel;
	}

	/**
	 * Subclasses can override these hooks. The first drops the local-symbol radio; the second
	 * drops the include-header box and the bottom filler, not the custom row. Here both return
	 * true.
	 */
	protected boolean isLocalOptionVisible() {
		return true;
	}

	protected boolean isCustomOptionVisible() {
		return true;
	}

	private JPanel wrapInBox(JComponent component) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, 0));
		panel.add(component);
		panel.add(Box.createHorizontalGlue());
		return panel;
	}

	/**
	 * Under the V2 look and feel, the radio and button sit in a left-aligned FlowLayout with no
	 * horizontal gap and a 5-pixel vertical gap. Otherwise they sit in a horizontal BoxLayout,
	 * which ignores the "West" constraint, with trailing glue.
	 */
	private JPanel createCustomPanel(ActionBase customAction) {
		String[] initState = talrenex.OrderExecution.getInitState();
		this.customButton = customAction.createButton();
		JPanel panel = new JPanel();
		if (initState == null) {
			if (ModernLookAndFeel.computeV2Active()) {
				panel.setLayout(new FlowLayout(0, 0, 5));
				panel.add(this.bothRadio);
				panel.add(ComponentUtils.createGap());
				panel.add(this.customButton);
				return panel;
			}

			panel.setLayout(new BoxLayout(panel, 0));
			panel.add(this.bothRadio, "West");
			panel.add(ComponentUtils.createGap());
			panel.add(this.customButton);
		}

		panel.add(Box.createHorizontalGlue());
		return panel;
	}

	/**
	 * The footer label and separator combo share one GridBag row; only the combo (weightx 1.0)
	 * takes spare width.
	 */
	private JPanel createSeparatorPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(this.footerLabel, new GridBagConstraints(0, 2, 1, 2, 0.0D, 0.0D, 17, 0,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		panel.add(this.separatorCombo, new GridBagConstraints(1, 2, 1, 2, 1.0D, 0.0D, 17, 0,
				ComponentUtils.DEFAULT_INSETS, 0, 0));
		return panel;
	}

	/**
	 * Selects the radio matching the stored type and syncs the custom button's enabled state. Any
	 * other type leaves the radio selection as it was, but header, symbol and separator are still
	 * loaded.
	 */
	public void loadSettings(IExportSettings settings) {
		String[] initState = talrenex.OrderExecution.getInitState();
		ExportType type = settings.getExportType();
		if (initState == null) {
			switch (type) {
			case DEFAULT:
				this.underlyingRadio.setSelected(true);
				break;
			case EXTENDED:
				this.localSymbolRadio.setSelected(true);
				break;
			case CUSTOM:
				this.bothRadio.setSelected(true);
				break;
			default:
				break;
			}

			this.updateCustomButton();
			this.includeHeader.setSelected(settings.isIncludeHeader());
			this.getSymbolModel().setSelectedSymbol(settings.getExportedSymbol());
			this.separatorCombo.setSelectedItem(settings.getSeparator());
		}
	}

	/**
	 * Checks the radios in the order DEFAULT, EXTENDED, CUSTOM and writes the first one selected.
	 * Header, symbol and separator are copied on every path. With no radio selected, the stored
	 * export type is left unchanged.
	 */
	public void saveSettings(IExportSettings settings) {
		String[] initState = talrenex.OrderExecution.getInitState();
		boolean selected = this.underlyingRadio.isSelected();
		if (initState == null) {
			if (selected) {
				settings.setExportType(ExportType.DEFAULT);
				settings.setIncludeHeader(this.includeHeader.isSelected());
				settings.setExportedSymbol(this.getSymbolModel().getSelectedSymbol());
				settings.setSeparator((String) this.separatorCombo.getSelectedItem());
				return;
			}

			selected = this.localSymbolRadio.isSelected();
			if (selected) {
				settings.setExportType(ExportType.EXTENDED);
				settings.setIncludeHeader(this.includeHeader.isSelected());
				settings.setExportedSymbol(this.getSymbolModel().getSelectedSymbol());
				settings.setSeparator((String) this.separatorCombo.getSelectedItem());
				return;
			}

			selected = this.bothRadio.isSelected();
		}

		if (selected) {
			settings.setExportType(ExportType.CUSTOM);
		}

		settings.setIncludeHeader(this.includeHeader.isSelected());
		settings.setExportedSymbol(this.getSymbolModel().getSelectedSymbol());
		settings.setSeparator((String) this.separatorCombo.getSelectedItem());
	}

	/**
	 * Requires the button that layoutPanel creates; calling this before then dereferences null.
	 */
	protected void updateCustomButton() {
		this.customButton.setEnabled(this.bothRadio.isSelected());
	}

	/**
	 * One shared listener instance handles a type change from any of the three radios.
	 */
	protected void addListeners() {
		ExportTypeListener typeListener = new ExportTypeListener(this);
		this.underlyingRadio.addActionListener(typeListener);
		this.localSymbolRadio.addActionListener(typeListener);
		this.bothRadio.addActionListener(typeListener);
	}

	/**
	 * Clearing the preferred sizes lets both combos report their computed sizes again before
	 * ComponentUtils.equalizeSizes receives them. The custom button gets the MOSAIC font only
	 * under the V2 look and feel.
	 */
	public void updateLayout() {
		this.symbolCombo.setPreferredSize(null);
		String[] initState = talrenex.OrderExecution.getInitState();
		if (initState == null) {
			this.separatorCombo.setPreferredSize(null);
			ComponentUtils.equalizeSizes(new Component[] { this.symbolCombo, this.separatorCombo });
			if (!ModernLookAndFeel.computeV2Active()) {
				return;
			}
		}

		this.customButton.setFont(FontType.MOSAIC.font());
	}

	/**
	 * Only the include-header box and the symbol are reset; the radios and the separator keep
	 * their current values.
	 */
	public void reset() {
		this.includeHeader.setSelected(false);
		this.getSymbolModel().setSelectedSymbol(IExportSettings.ExportedSymbol.UNDERLYING);
	}
}
