/*
 * Lets the user edit the date format of one format type. The constructor copies the client's
 * stored setting for the type into `setting`, makes a second copy in `defaultSetting`, and builds
 * the ordering, year and month selectors, a read-only sample field and option checkboxes. A type
 * that is not the root also gets a popup menu to choose between a format of its own and the
 * parent's format. `loadSettings` copies `setting` into the widgets and then refreshes the sample
 * and visibility. `saveSettings` either resets the type to follow its parent or writes the widget
 * values back through `applyTo` and stores them.
 */
package feature.formatter;

import com.ib.jolt.util.Enums;

import feature.configure.panels.generic.ConfigContainerPanel;

import app.gui.IaGuiTools;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import ji18n.Language;

import veldaren.KeyHandler;
import veldaren.plaf.ImageView2;

import jutils.TimeFormat;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.order.entry.FormGridBuilder;

/**
 * Date format setting panel for a specific date format type
 */
public class DateFormatPanel extends ConfigContainerPanel {

	/**
	 * Turns the current time into a year-month-day-hour-minute digit string, which `refreshSample`
	 * passes to `formatWithPrefix`.
	 */
	private static final DateFormat TIMESTAMP_FORMAT = new TimeFormat("yyyyMMddHHmm");

	private static final int GAP = 5;

	/**
	 * Limits the year selector to these three styles, in this order, rather than every `YearStyle`
	 * value.
	 */
	private static final YearStyle[] YEAR_STYLES = { YearStyle.TWO_DIGITS, YearStyle.APOSTROPHE_TWO_DIGITS, YearStyle.FOUR_DIGITS };

	/**
	 * Both items are created only for non-root types and stay null for the root, so any use must
	 * check `isRoot()` or null first.
	 */
	private JCheckBoxMenuItem uniqueFormatItem;
	private JCheckBoxMenuItem sameFormatItem;

	private final DateFormatType formatType;
	/**
	 * Despite its name, this copy is overwritten by `applyTo` on every sample refresh and serves
	 * only as scratch for the sample text.
	 */
	private final DateFormatSetting defaultSetting;
	/**
	 * Working copy taken once in the constructor; it is what `loadSettings` shows and
	 * `saveSettings` stores.
	 */
	private final DateFormatSetting setting;

	private final JComponent fieldsPanel;
	/**
	 * Glue when the type allows no options, so `updateVisibility` always has a component to hide.
	 */
	private final Component optionsPanel;

	private final KeyHandler<DateOrder> orderBox = new KeyHandler<>(DateOrder.values());
	private final KeyHandler<YearStyle> yearBox = new KeyHandler<>(YEAR_STYLES);
	private final KeyHandler<MonthStyle> monthBox = new KeyHandler<>(MonthStyle.values());
	/**
	 * Filled in `createOptionsPanel`, only for the options the type allows; it stays empty when
	 * none are allowed.
	 */
	private final Map<DateFormatOption, JCheckBox> optionBoxes = Enums.newMap(DateFormatOption.class);

	private final JTextComponent sampleField = new PricingLoader(this);

	private final ActionListener changeListener = new SummaryModel(this);

	public DateFormatPanel(DateFormatType formatType) {
		super();

		this.formatType = formatType;
		// Copied so that edits do not reach the stored setting until `saveSettings` calls
		// `setSetting`.
		this.setting = getClientContext().getDateFormats().getSetting(this.formatType).copy();

		this.defaultSetting = this.setting.copy();

		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		this.setBorder(ComponentUtils.createTitledBorder(formatType.tag().getText(), ImageView2.TITLE_STYLE));

		fieldsPanel = new JPanel(null);
		fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.LINE_AXIS));
		fieldsPanel.add(createOrderingPanel(formatType));
		fieldsPanel.add(ComponentUtils.createGap());
		fieldsPanel.add(createSamplePanel());
		fieldsPanel.add(ComponentUtils.createFiller());

		// Runs before `fieldsPanel` is added, so for non-root types the menu button and its gap
		// sit above the fields in the vertical layout.
		initMenus(formatType);

		this.add(fieldsPanel);
		this.add(this.optionsPanel = createOptionsPanel(formatType));
		this.add(ComponentUtils.createFiller());
	}

	@Override
	protected void loadSettings() {
		boolean uniqueConf = getClientContext().getDateFormats().isUnique(this.formatType);
		// The root has no menu items; it still passes `uniqueConf` to `updateVisibility`, which
		// always shows the fields for the root.
		if (!this.formatType.isRoot()) {
			uniqueFormatItem.setSelected(uniqueConf);
			sameFormatItem.setSelected(!uniqueConf);
		}

		this.orderBox.setSelectedValue(this.setting.getDateOrder());
		this.yearBox.setSelectedValue(this.setting.getYearStyle());
		this.monthBox.setSelectedValue(this.setting.getMonthStyle());
		for (Map.Entry<DateFormatOption, JCheckBox> entry : optionBoxes.entrySet()) {
			entry.getValue().setSelected(this.setting.getOptions().contains(entry.getKey()));
		}
		this.refreshSample();
		updateVisibility(uniqueConf);
	}

	@Override
	protected void saveSettings(boolean apply) {
		// With "same format as parent" chosen, the widget values are discarded and the type is
		// reset; otherwise they are copied into `setting` and stored.
		if (!formatType.isRoot() && !uniqueFormatItem.isSelected()) {
			getClientContext().getDateFormats().resetSetting(formatType);
		} else {
			applyTo(this.setting);
			getClientContext().getDateFormats().setSetting(formatType, this.setting);
		}
	}

	private JPanel createOrderingPanel(DateFormatType formatType) {
		FormGridBuilder panel = new FormGridBuilder(2);

		panel.addRow(new TagLabel("Ordering"), orderBox);
		orderBox.addActionListener(changeListener);

		// When the year or month style is not allowed, the box is neither shown nor listened to,
		// but `applyTo` still reads it, so it carries the value `loadSettings` set back into the
		// setting.
		if (formatType.allowYearStyle()) {
			panel.addRow(new TagLabel("Year"), yearBox);
			yearBox.addActionListener(changeListener);
		}
		if (formatType.allowMonthStyle()) {
			panel.addRow(new TagLabel("Month"), monthBox);
			monthBox.addActionListener(changeListener);
		}
		return panel;
	}

	private Component createOptionsPanel(DateFormatType formatType) {
		Set<DateFormatOption> allowedOpts = formatType.allowedOpts();
		if (allowedOpts.isEmpty()) {
			return Box.createGlue();
		}

		JPanel panel = new FormGridBuilder(1);
		// Each checkbox reports to the shared change listener and is recorded in `optionBoxes`, so
		// load and apply can find it by option.
		for (DateFormatOption opt : allowedOpts) {
			JCheckBox optionBox = new JCheckBox(opt.toString());
			optionBox.addActionListener(changeListener);
			optionBoxes.put(opt, optionBox);
			panel.add(optionBox);
		}
		return ComponentUtils.wrapInPanel(panel);
	}

	private JComponent createSamplePanel() {
		sampleField.setBorder(BorderFactory.createCompoundBorder(sampleField.getBorder(),
				BorderFactory.createEmptyBorder(7, 7, 7, 7)));
		// The field is disabled so it cannot be typed into, and its disabled text color is set to
		// the panel foreground so the sample is not drawn greyed out.
		sampleField.setDisabledTextColor(getForeground());
		sampleField.setEnabled(false);
		sampleField.setEditable(false);
		sampleField.setOpaque(true);
		sampleField.setAlignmentX(Component.LEFT_ALIGNMENT);
		sampleField.setAlignmentY(Component.CENTER_ALIGNMENT);

		JLabel sampleLabel = new JLabel(Tags.SAMPLE.getText().toUpperCase());
		sampleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		sampleLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
		// The label uses the field's background color as its text color.
		sampleLabel.setForeground(sampleField.getBackground());
		return ComponentUtils.stack(ComponentUtils.GAP_SIZE.height, sampleLabel, sampleField);
	}

	private void initMenus(DateFormatType formatType) {
		if (formatType.isRoot()) {
			return;
		}

		// Both menu texts are localized messages filled with the type's tag text; the second one
		// also gets the parent type's tag.
		this.uniqueFormatItem = new JCheckBoxMenuItem(Language.getString("Use_unique_format", new String[] { formatType.tag().getText() }));
		this.sameFormatItem = new JCheckBoxMenuItem(Language.getString("Use_same_format_as",
				new String[] { formatType.parent().tag().getText(), formatType.tag().getText() }));

		MouseHandler actionListener = new MouseHandler(this);

		uniqueFormatItem.addActionListener(actionListener);
		sameFormatItem.addActionListener(actionListener);

		JButton button = new JButton(Icons.MENU_ARROW.getIcon());
		IaGuiTools.LabelLikeButtonUI.install(button);

		// Neither item is selected yet, because `loadSettings` has not run, so `bindMenu` sets no
		// button text here.
		bindMenu(button, uniqueFormatItem, sameFormatItem);

		this.add(ComponentUtils.wrapInPanel(button));
		this.add(ComponentUtils.createSmallGap());
	}

	/**
	 * Copies the widget state into `target`. Forced options are always added: with checkbox A
	 * ticked and option B forced by the type, `target` gets {A, B} whatever B's box shows.
	 */
	private void applyTo(DateFormatSetting target) {
		target.setDateOrder(orderBox.getSelectedValue());
		target.setYearStyle(yearBox.getSelectedValue());
		target.setMonthStyle(monthBox.getSelectedValue());

		Set<DateFormatOption> options = EnumSet.noneOf(DateFormatOption.class);
		for (Map.Entry<DateFormatOption, JCheckBox> entry : optionBoxes.entrySet()) {
			boolean selected = entry.getValue().isSelected();
			if (selected) {
				options.add(entry.getKey());
			}
		}
		options.addAll(formatType.forcedOpts());
		target.replaceOptions(options);
	}

	private void updateVisibility(boolean uniqueConf) {
		// The root always shows its fields; other types show them only while a format of their own
		// is chosen.
		boolean visible = uniqueConf || formatType.isRoot();

		fieldsPanel.setVisible(visible);
		optionsPanel.setVisible(visible);
		revalidate();
		repaint();
	}

	private void refreshSample() {
		// Writes the current widget values into `defaultSetting` first, so the sample reflects
		// unsaved edits without touching `setting`.
		applyTo(defaultSetting);
		sampleField.setText(defaultSetting.formatWithPrefix(TIMESTAMP_FORMAT.format(new Date())));
		sampleField.revalidate();
		sampleField.repaint();
	}

	private static void bindMenu(JButton button, JCheckBoxMenuItem... items) {
		final JPopupMenu menu = new JPopupMenu();

		button.setHorizontalTextPosition(SwingConstants.LEFT);
		button.addMouseListener(new MenuButtonHandler(menu, button));
		button.addKeyListener(new PopupMenuKeyHandler(menu, button));

		// The `ButtonGroup` makes the menu items mutually exclusive, and the button takes the text
		// of whichever item is selected.
		ButtonGroup group = new ButtonGroup();
		for (JCheckBoxMenuItem item : items) {
			group.add(item);
			menu.add(item);
			if (item.isSelected()) {
				button.setText(item.getText());
			}
			item.addItemListener(new CheckBoxButtonSync(item, button));
		}
	}

	/** Shows the sample for the boxes' current values. */
	static void refreshSampleOf(DateFormatPanel panel) {
		panel.refreshSample();
	}

	/** The menu choice changed: the fields show only while a format of its own is chosen. */
	static void onFormatChoice(DateFormatPanel panel) {
		// `uniqueFormatItem` is null for the root, which gives false here, but `updateVisibility`
		// still shows the root's fields.
		panel.updateVisibility(panel.uniqueFormatItem != null && panel.uniqueFormatItem.isSelected());
		panel.refreshSample();
	}

	/** Opens the menu under the invoker, or closes it when it is open. */
	static void showMenuOf(JPopupMenu menu, Component invoker) {
		showMenu(menu, invoker);
	}

	private static void showMenu(JPopupMenu menu, Component invoker) {
		// A second press on the invoker closes an open menu instead of showing it again; otherwise
		// the menu opens just below the invoker.
		if (menu.isVisible()) {
			menu.setVisible(false);
			return;
		}
		menu.show(invoker, 0, invoker.getHeight());
	}
}
