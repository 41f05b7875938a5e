/*
 * Base panel for picking a receipt time pattern. It combines an editable combo fed from `values`,
 * a "show date for today" checkbox and a read-only field showing a sample time in the chosen
 * pattern. Subclasses fill the panel through `setState` in `loadSettings` and receive a new list,
 * the selected pattern and the checkbox state in `apply` when settings are saved.
 */
package feature.formatter.rcpttime;

import feature.configure.ConfigurationException;
import feature.configure.panels.generic.ConfigContainerPanel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veldaren.EditableCombo;

import jutils.ArString;
import jutils.StringUtils;
import jutils.CalendarDate;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Base panel for receipt time format configuration
 */
public abstract class ReceiptTimePanel extends ConfigContainerPanel {

	/**
	 * Captured once at construction, so each sample shows this moment rather than the current
	 * time.
	 */
	private final CalendarDate clock = new CalendarDate(System.currentTimeMillis());
	/**
	 * Backs the combo's items through `itemsOf`; `setState` replaces its contents.
	 */
	private final ArString values = new ArString();
	private final JLabel startLabel = Tags.RECEIPT_TIME_PREFIX.createLabel();
	private final JLabel endLabel = Tags.RECEIPT_TIME_SUFFIX.createTrailingLabel();
	private final JLabel hintLabel = Tags.SAMPLE.createHintLabel();
	private final JTextField textField = new JTextField();

	private final JCheckBox checkBox = Tags.SHOW_DATE_FOR_TODAY.createCheckBox();
	private final EditableCombo combo = new ReceiptTimeComboBox(this, new ReceiptTimeItemsModel(this));

	public ReceiptTimePanel(Tag tag) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBorder(tag.createBorder());

		hintLabel.setForeground(Color.LIGHT_GRAY);
		textField.setEditable(false);

		// Schedules the first sample through `StringUtils.runLater` instead of setting it here.
		updateAsync((String) combo.getSelectedItem());

		JPanel panel1 = new JPanel();

		panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
		panel1.add(startLabel);
		panel1.add(ComponentUtils.createSmallGap());
		panel1.add(combo);
		panel1.add(ComponentUtils.createLargeGap());
		panel1.add(endLabel);

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2, 2, 5, 5));
		panel.add(panel1);
		panel.add(hintLabel);
		panel.add(checkBox);
		panel.add(textField);
		add(panel);
		bindListeners();
	}

	@Override
	protected abstract void loadSettings();

	@Override
	protected void saveSettings(boolean update) throws ConfigurationException {
		apply(new ArString(values), (String) combo.getSelectedItem(), checkBox.isSelected());
	}

	protected abstract void apply(ArString values, String format, boolean today) throws ConfigurationException;

	protected void setState(ArString values, String format, boolean today) {
		this.values.clear();
		this.values.addAll(values);
		// Items are reloaded before the selection is set, so the format can be chosen from the new
		// list.
		combo.reloadItems();
		combo.setSelectedItem(format);
		checkBox.setSelected(today);
	}

	private void bindListeners() {
		combo.addActionListener(new FinancialValue(this));
		checkBox.addChangeListener(new TodayDateToggleListener(this));
		combo.getEditor().getEditorComponent().addKeyListener(new ReceiptTimeKeyFilter(this));
	}

	private void updateAsync(String pattern) {
		StringUtils.runLater((Runnable) () -> updateText(pattern));
	}

	/**
	 * A null or blank pattern leaves the sample unchanged. If the captured moment is today and the
	 * checkbox is unticked, only the time part is shown, like the first case of
	 * `ReceiptTimeHelper.resolve`.
	 */
	private void updateText(String pattern) {
		if (!StringUtils.isBlank(pattern)) {
			Converter converter = new Converter(pattern);
			textField.setText(clock.isToday() && !checkBox.isSelected()
					? clock.format(converter.timeOnly()) : clock.format(converter));
		}
	}

	/** The configured patterns, as the combo offers them. */
	static java.util.List<String> itemsOf(ReceiptTimePanel panel) {
		// Returns a new list, so callers cannot change `values` through it.
		return new java.util.ArrayList<>(panel.values);
	}

	/** Shows the sample for the pattern now chosen in the combo. */
	static void refreshSample(ReceiptTimePanel panel) {
		Object selected = panel.combo.getSelectedItem();
		// A selection that is not a string is passed on as null, which `updateText` ignores.
		panel.updateText(selected instanceof String ? (String) selected : null);
	}
}
