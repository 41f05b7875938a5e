/*
 * Builds and runs a Swing settings panel that filters blotter order rows by lot count, by
 * percentage or by a market-data measure, with an optional volume limit. buildPanel takes a
 * BlotterSettings2, creates the radios, fields and combo, wires listeners and lays them out in a
 * TitledFormPanel, and updateEnabledState enables only the inputs of the selected radio.
 * applyFilter reads every field, checks the selected mode and writes the values back into the
 * settings only when every check passes. Entries added through createEntry are kept in a map, and
 * revalidate asks each entry's IceCheckPlugin to check itself, then gathers the failures into a
 * warning on the StatusReporter given to setView.
 */
package feature.blotter;

import static feature.blotter.RuntimeFlags.isLiveMode;
import static feature.blotter.RuntimeFlags.isSimulated;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jfix.ColumnFilter;

import pelbetec.order.TitledFormPanel;

import belvalio.BlotterSettings2;

import veldaren.KeyHandler;
import veldaren.plaf.PlafConstants;

import jutils.Dialogs;
import jutils.SizeField;
import jutils.StringUtils;
import jutils.pattern.functor.Transformer2;

import trader.common.ComponentUtils;
import trader.common.UICommon;
import trader.common.UICommon.Actions;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.configuration.gui.ConfigurationPanel;
import trader.configuration.gui.StatusReporter;

import twslaunch.veldaren.FormLayout;

public class BlotterFilterPanel implements ConfigurationPanel {
    private final JRadioButton unrestrictedRadio = new JRadioButton(Tags.UNRESTRICTED.getText());
    private final JRadioButton countRadio = new JRadioButton(Tags.BY_COUNT.getText());
    private final JRadioButton percentRadio = new JRadioButton(Tags.BY_PERCENT.getText());
    private final JRadioButton marketDataRadio = new JRadioButton(Tags.BY_MARKET_DATA.getText());
    private final boolean hasPrimaryMode;
    private final boolean compactMode;
    private final KeyHandler<MarketDataUnit> metricCombo = new KeyHandler<>();
    /**
     * Buttons that get the shared CheckBoxListener in buildPanel; the constructor fills it with a
     * different set depending on the simulated and compact flags.
     */
    private final JRadioButton radios[];
    private final SizeField lotsField = new SizeField(6);
    private final PercentField percentField = ClientContext.createPercentField();
    private final SizeField percentField2 = new SizeField(6);
    private final PercentField dollarField = ClientContext.createPercentField();
    private final SizeField exposureField = new SizeField(6);
    private final SizeField volumeField = new SizeField(6);
    /**
     * Components that get the focus and document listeners; percentField2 and exposureField are
     * not in this array.
     */
    private final JComponent compositeComponent[] = new JComponent[] {lotsField, percentField, dollarField, volumeField};
    private final JCheckBox enableCheckBox = new TagCheckBox(Tags.ENABLE_OPTION);
    private final Transformer2<UICommon.Actions, ?> actions;
    private StatusReporter view;
    /**
     * Keyed by filter entry; a second createEntry with an equal key replaces the stored plugin.
     */
    private final Map<ColumnFilter, IceCheckPlugin> entries  = new HashMap<>();

    /**
     * Picks the radio set by mode: not simulated and compact gives count, percent and market data
     * and returns early; not simulated and full gives all four with unrestricted first; simulated
     * gives only unrestricted when compact, otherwise an empty array.
     */
    public BlotterFilterPanel(Transformer2<UICommon.Actions, ?> actions, boolean hasPrimaryMode, boolean compactMode) {
	boolean simulated = isSimulated();
	this.actions = actions;
	this.hasPrimaryMode = hasPrimaryMode;
	this.compactMode = compactMode;
	int size = compactMode ? 1 : 0;
	if (!simulated) {
	    if (compactMode) {
		radios = new JRadioButton[] { countRadio, percentRadio, marketDataRadio };
		return;
	    }
	    size = 4;
	}
	JRadioButton[] buttons = new JRadioButton[size];
	if (size > 0) {
	    buttons[0] = unrestrictedRadio;
	}
	if (size == 4) {
	    buttons[1] = countRadio;
	    buttons[2] = percentRadio;
	    buttons[3] = marketDataRadio;
	}
	radios = buttons;
    }

    public JPanel buildPanel(BlotterSettings2 settings) {
	boolean simulated = isSimulated();
	ButtonGroup buttonGroup = new ButtonGroup();

	// Outside simulated mode the radios share a ButtonGroup, so selecting one clears the others;
	// the compact layout leaves unrestricted out of the group.
	if (!simulated) {
	    if (!compactMode) {
		buttonGroup.add(unrestrictedRadio);
	    }
	    buttonGroup.add(countRadio);
	    buttonGroup.add(percentRadio);
	    buttonGroup.add(marketDataRadio);
	}

	CheckBoxListener checkListener = new CheckBoxListener(this);
	ComponentUtils.addActionListener(checkListener, radios);

	// Index 0 is count, 1 percent and 2 market data; percent mode wins when both saved flags are
	// set.
	int defRadioIndex = 0;
	boolean percentMode = settings.isPercentMode();
	if (!simulated) {
	    if (percentMode) {
		defRadioIndex = 1;
	    } else if (settings.isMarketDataMode()) {
		defRadioIndex = 2;
	    }
	}
	// Only the compact, non-simulated layout restores the saved radio; the full layout and
	// simulated mode always start on unrestricted.
	if (simulated) {
	    unrestrictedRadio.setSelected(true);
	} else if (compactMode) {
	    countRadio.setSelected(defRadioIndex == 0);
	    percentRadio.setSelected(defRadioIndex == 1);
	    marketDataRadio.setSelected(defRadioIndex == 2);
	} else {
	    unrestrictedRadio.setSelected(true);
	}

	// Runs after the selection above so the fields start enabled to match the chosen radio.
	updateEnabledState();

	FocusHandler focusListener = new FocusHandler(this);
	ValueFocusListener updateListener = new ValueFocusListener(this);
	SelectionHandler selectionListener = new SelectionHandler(this);
	// In non-live mode each of these helpers stops after the first component, so only lotsField is
	// wired there.
	addFocusListeners(focusListener, compositeComponent);
	addDocumentListeners(updateListener, compositeComponent);
	addActionListeners(selectionListener, metricCombo);

	TextDocumentHandler volumeListener = new TextDocumentHandler(this);
	// The volume field has its own handler, separate from the composite components.
	volumeField.getFormattedDocument().addDocumentListener(volumeListener);

	lotsField.setValue(settings.getLotCount());
	volumeField.setValue(settings.getVolume());
	percentField.setValue(settings.getPercent());
	percentField2.setValue(settings.getPercentSize());
	dollarField.setValue(settings.getMarketDataPercent());
	exposureField.setValue(settings.getMarketDataSize());

	percentField.setPreferredSize(new Dimension(100, 16));
	dollarField.setPreferredSize(new Dimension(100, 16));

	// The first unit is selected here; a saved unit may replace it further down, once the radios
	// are known.
	metricCombo.setItems(ClientContext.getMarketDataUnits());
	metricCombo.setSelectedIndex(0);

	metricCombo.setMaximumSize(new Dimension(75, 16));

	String name;
	if (compactMode) {
	    name = Tags.COMPACT_TITLE.getText();
	} else {
	    name = Tags.TITLE_PREFIX + " " + Tags.TITLE.getText();
	}
	TitledFormPanel panel = new TitledFormPanel(name, PlafConstants.FORM_STYLE);
	FormLayout gbl = ((FormLayout) panel.getLayout());
	gbl.setGap(0);

	// in simulated mode the market data unit is restored only for the compact layout
	boolean restoreUnit = compactMode;
	// Full form rows are built only outside simulated mode; in simulated mode the panel holds only
	// its title.
	if (!simulated) {

	    if (!compactMode) {
		panel.addRow(unrestrictedRadio);
	    }
	    panel.addFieldRow(radioRow(countRadio), lotsField);
	    panel.addFieldRow(radioRow(percentRadio), percentField);
	    panel.addRow(fieldRow(percentField2));
	    panel.addFieldRow(comboRow(marketDataRadio, metricCombo), dollarField);
	    panel.addRow(fieldRow(exposureField));
	    panel.addFieldRow(labelRow(Tags.VOLUME.getText(), false), volumeField);
	    panel.addRow(labelRow(Tags.NOTE.getText(), true));

	    if (hasPrimaryMode) {
		panel.addComponent(Box.createVerticalStrut(3), TitledFormPanel.defaultConstraints(),
			TitledFormPanel.defaultConstraints());
		enableCheckBox.addActionListener(checkListener);
		enableCheckBox.setSelected(settings.isOptionEnabled());
		panel.addRow(enableCheckBox);
	    }

	    // Outside simulated mode the saved unit is restored only when the market data radio ended
	    // up selected.
	    restoreUnit = marketDataRadio.isSelected();
	}

	// A null saved unit leaves the combo on its first item.
	if (restoreUnit) {
	    if (settings.getMarketDataUnit() != null) {
		metricCombo.setSelectedItem(settings.getMarketDataUnit());
	    }
	}
	return panel;
    }

    private JPanel radioRow(JRadioButton rb1) {
	JPanel row = new JPanel();
	row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
	row.add(rb1);
	row.add(Box.createHorizontalGlue());
	return row;
    }

    private JPanel comboRow(JRadioButton rb1, JComboBox<?> comboBox) {
	JPanel row = new JPanel();
	row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
	row.add(rb1);
	row.add(comboBox);
	row.add(Box.createRigidArea(new Dimension(4, 2)));
	row.add(new JLabel(Tags.UNIT_SUFFIX.getText()));
	return row;
    }

    private JPanel fieldRow(SizeField text1) {
	JPanel row = new JPanel();
	row.setLayout(new FlowLayout(FlowLayout.LEFT));
	row.add(new JLabel("(" + Tags.SIZE_PREFIX.getText()));
	row.add(text1);
	row.add(new JLabel(Tags.SIZE_SUFFIX.getText() + ")"));
	return row;
    }

    /**
     * In non-live mode the row is returned empty, so it still takes its place in the form but
     * shows no text.
     */
    private JPanel labelRow(String caption, boolean braces) {
	JPanel row = new JPanel();
	if (isLiveMode()) {
	    row.setLayout(new FlowLayout(FlowLayout.LEFT));
	    if (braces) {
		row.add(new JLabel("(" + caption + ")"));
	    } else {
		row.add(new JLabel(caption));
	    }
	}
	return row;
    }

    private void addFocusListeners(FocusListener listener, JComponent... components) {
	boolean live = isLiveMode();
	for (JComponent c : components) {
	    c.addFocusListener(listener);
	    if (!live) {
		break;
	    }
	}
    }

    /**
     * In live mode text components get the listener on their own document and spinners on their
     * editor's text field, which assumes a DefaultEditor; other non-null types only log a warning.
     */
    private void addDocumentListeners(DocumentListener listener, JComponent... components) {
	boolean live = isLiveMode();
	for (JComponent c : components) {
	    if (live && c instanceof JTextComponent) {
		addTextDocumentListeners(listener, (JTextComponent) c);
	    } else if (c instanceof JSpinner) {
		addTextDocumentListeners(listener,
			((JSpinner.DefaultEditor) ((JSpinner) c).getEditor()).getTextField());
		if (!live) {
		    StringUtils.warn("Non supported type:", new Object[] {c});
		}
	    } else if (c != null) {
		StringUtils.warn("Non supported type:", new Object[] {c});
	    }

	    if (!live) {
		break;
	    }
	}
    }

    /**
     * In simulated mode only the first text component gets the listener.
     */
    private void addTextDocumentListeners(DocumentListener l, JTextComponent... tcs) {
	boolean simulated = isSimulated();
	for (JTextComponent tc : tcs) {
	    tc.getDocument().addDocumentListener(l);
	    if (simulated) {
		break;
	    }
	}
    }

    /**
     * In non-live mode the first component is cast to a combo box, gets the listener and logs a
     * warning, then the loop stops.
     */
    private void addActionListeners(ActionListener listener, JComponent... components) {
	boolean live = isLiveMode();
	for (JComponent c : components) {
	    if (!live || c instanceof JComboBox) {
		((JComboBox<?>) c).addActionListener(listener);
		if (!live) {
		    StringUtils.warn("Non supported type:", new Object[] {c});
		}
	    } else {
		StringUtils.warn("Non supported type:", new Object[] {c});
	    }

	    if (!live) {
		break;
	    }
	}
    }

    /**
     * Integer.MAX_VALUE and Double.MAX_VALUE mark empty fields. In live mode with count selected
     * and 5 lots this returns "#5 "; otherwise a percent of 12.5 gives "12.5% ", and an empty
     * percent gives " ". In non-live mode the percent is shown only while count is selected.
     */
    public String getSummary() {
	boolean live = isLiveMode();
	StringBuilder summary = new StringBuilder();
	boolean byCount = countRadio.isSelected();
	boolean showPercent = byCount;
	if (live) {
	    if (byCount && lotsField.getInt() != Integer.MAX_VALUE) {
		summary.append("#");
		summary.append(lotsField.getInt());
		summary.append(" ");
		return summary.toString();
	    }
	    showPercent = (Double) percentField.getValue() != Double.MAX_VALUE;
	}
	if (showPercent) {
	    summary.append(percentField.getValue());
	    summary.append("%");
	}
	summary.append(" ");
	return summary.toString();
    }

    /**
     * Each input follows its own radio; in live mode it is also disabled while unrestricted is
     * selected.
     */
    public void updateEnabledState() {
	boolean live = isLiveMode();
	percentField.setEnabled(percentRadio.isSelected()
		&& (!live || !unrestrictedRadio.isSelected()));
	percentField2.setEnabled(percentRadio.isSelected()
		&& (!live || !unrestrictedRadio.isSelected()));
	lotsField.setEnabled(countRadio.isSelected()
		&& (!live || !unrestrictedRadio.isSelected()));
	dollarField.setEnabled(marketDataRadio.isSelected()
		&& (!live || !unrestrictedRadio.isSelected()));
	exposureField.setEnabled(marketDataRadio.isSelected()
		&& (!live || !unrestrictedRadio.isSelected()));
	metricCombo.setEnabled(marketDataRadio.isSelected()
		&& (!live || !unrestrictedRadio.isSelected()));
    }

    /**
     * Each listener hands rv a Supplier that re-runs isValid when called; the return value is the
     * validity at the time of binding.
     */
    public boolean bindValidation(java.util.function.Consumer<Supplier<Boolean>> rv) {

	ActionListener listener = (ActionEvent e) -> fireValidation(rv, e);
	ChangeListener listener2 = (ChangeEvent e) -> fireValidation(rv, e);

	lotsField.addFocusListener(new ValidationFocusListener(this, rv));
	lotsField.addActionListener(listener);
	percentField.addChangeListener(listener2);
	dollarField.addChangeListener(listener2);
	countRadio.addActionListener(listener);
	percentRadio.addActionListener(listener);
	marketDataRadio.addActionListener(listener);
	return isValid();
    }

    /**
     * Non-live mode only asks whether count is selected. In live mode count checks the lot value,
     * with a ParseException counting as invalid; otherwise the percent or market-data value is
     * checked, and with neither selected the Double.MAX_VALUE placeholder is checked instead.
     */
    private boolean isValid() {
	boolean live = isLiveMode();
	boolean byCount = countRadio.isSelected();
	if (!live) {
	    return byCount;
	}
	if (byCount) {
	    try {
		return StringUtils.isValidNumber((double) lotsField.getValue());
	    } catch (ParseException ex) {
		return false;
	    }
	}
	Object sizeObj = Double.MAX_VALUE;
	if (percentRadio.isSelected()) {
	    sizeObj = percentField.getValue();
	} else if (marketDataRadio.isSelected()) {
	    sizeObj = dollarField.getValue();
	}
	boolean posNumber = sizeObj instanceof Double && StringUtils.isValidNumber(((Double) sizeObj).doubleValue());
	return posNumber;
    }

    /**
     * Every field is read before the mode check, so the parse calls run even in non-live mode,
     * which returns notify and leaves the settings untouched.
     */
    public boolean applyFilter(List<OrderRow> target, Component parent, boolean silentMode, boolean notify, BlotterSettings2 settings, boolean wasValid) {
	boolean byCount = countRadio.isSelected();
	int rawCount = lotsField.getInt();
	boolean live = isLiveMode();
	boolean hasRawSize = StringUtils.hasText(volumeField.getText());
	// The volume counts only when live and its field is enabled; otherwise it takes the MAX_VALUE
	// empty marker.
	int rawSize = live && volumeField.isEnabled() ? volumeField.getInt() : Integer.MAX_VALUE;
	boolean byPercentage = percentRadio.isSelected();
	double minPercentage = (Double) percentField.parseEditorText();
	int maxPercentage = percentField2.getInt();
	boolean byValue = marketDataRadio.isSelected();
	double minValue = (Double) dollarField.parseEditorText();
	int maxValue = exposureField.getInt();
	// Average volume is the fallback unit when not live or the combo holds no MarketDataUnit.
	MarketDataUnit metric = MarketDataUnit.AVERAGE_VOLUME;
	if (live && metricCombo.getSelectedItem() instanceof MarketDataUnit) {
	    metric = (MarketDataUnit) metricCombo.getSelectedItem();
	}
	if (!live) {
	    return notify;
	}

	// when notify is set, silentMode gives the starting result; wasValid decides whether errors are shown
	boolean valid = !notify || silentMode;
	// Unrestricted in the full layout skips these checks. Percent and market-data values must lie
	// in (0, 100]: a percent of 150 shows INVALID_PERCENT once wasValid is set and clears valid.
	if (notify && (compactMode || !unrestrictedRadio.isSelected())) {
	    if (byPercentage) {
		if (minPercentage == Double.MAX_VALUE || minPercentage <= 0.0 || minPercentage > 100.0) {
		    if (wasValid) {
			Dialogs.showError(parent, Tags.INVALID_PERCENT);
		    }
		    valid = false;
		}
	    }
	    if (byValue) {
		if (minValue == Double.MAX_VALUE || minValue <= 0.0 || minValue > 100.0) {
		    if (wasValid) {
			Dialogs.showError(parent, Tags.INVALID_PERCENT);
		    }
		    valid = false;
		}
	    }
	    // Count mode needs a lot count; an empty lots field reads as Integer.MAX_VALUE.
	    if (!byPercentage && !byValue && rawCount == Integer.MAX_VALUE) {
		if (wasValid) {
		    Dialogs.showError(parent, Tags.MISSING_COUNT);
		}
		valid = false;
	    }
	}
	// With count selected and volume text present, the volume must be 1 to rawCount: 10 lots with
	// volume 12 shows INVALID_VOLUME and clears valid.
	if (byCount && hasRawSize) {
	    if (rawSize <= 0 || rawSize > rawCount) {
		if (wasValid) {
		    Dialogs.showError(parent, Tags.INVALID_VOLUME);
		}
		valid = false;
	    }
	}

	// Unrestricted is first cleared, then set again only for the full layout with that radio
	// selected, so the compact layout always stores false.
	if (valid) {
	    settings.setPercentMode(byPercentage);
	    settings.setLotCount(rawCount);
	    settings.setPercent(minPercentage);
	    settings.setPercentSize(maxPercentage);
	    settings.setMarketDataPercent(minValue);
	    settings.setMarketDataMode(byValue);
	    settings.setMarketDataSize(maxValue);
	    settings.setMarketDataUnit(metric);
	    settings.setUnrestricted(false);
	    settings.setVolume(rawSize);
	    if (!compactMode && unrestrictedRadio.isSelected()) {
		settings.setUnrestricted(true);
	    }
	}
	return valid;
    }

    @Override
    public void setView(StatusReporter panel) {
	this.view = panel;
    }

    /**
     * Returns the plugin only when outside simulated mode and the key is new; a replaced key, or
     * any call in simulated mode, refreshes the volume field's enabled state and returns null.
     */
    public IceCheckPlugin createEntry(ColumnFilter entry) {
	IceCheckPlugin p = new IceCheckPlugin(this, entry);
	if (!isSimulated()) {
	    if (entries.put(entry, p) == null) {
		return p;
	    }
	}
	updateVolumeEnabled();
	return null;
    }

    // the volume field only applies when at least one entry is an ICE one
    private void updateVolumeEnabled() {
	// The volume field is enabled when any stored entry is an ICE entry per isIceEntry.
	boolean live = isLiveMode();
	Set<ColumnFilter> set = entries.keySet();
	boolean iceEnabled = (live && set == null ? false : set.stream().anyMatch(e -> isIceEntry(e)));
	volumeField.setEnabled(iceEnabled);
    }

    /**
     * Outside simulated mode this needs a view and an enabled volume field, hides and resets the
     * view, and goes on only if the volume is a valid number. In simulated mode only the enabled
     * state is checked and the view is not tested.
     */
    private void revalidate() {
	boolean simulated = isSimulated();
	if (!simulated) {
	    if (view == null) {
		return;
	    }
	}
	boolean enabled = volumeField.isEnabled();
	if (!simulated) {
	    if (!enabled) {
		return;
	    }
	    view.setVisible(false);
	    view.reset();
	    enabled = StringUtils.isValidNumber(volumeField.getInt());
	}
	if (enabled) {
	    collectErrors(this::showErrors);
	}
    }

    /**
     * The latch is sized to the entry count and the errors list is shared by every callback; with
     * no entries no check starts and sync is never called.
     */
    private void collectErrors(Consumer<List<ColumnFilter>> sync) {
	int total = entries.size();
	CountDownLatch latch = new CountDownLatch(total);
	List<ColumnFilter> errors = new ArrayList<>();
	entries.values().forEach(p -> checkEntry(errors, latch, sync, p));
    }

    private static void checkEntry(List<ColumnFilter> errors, CountDownLatch latch, Consumer<List<ColumnFilter>> sync, IceCheckPlugin p) {
	p.checkIce(valid -> onEntryChecked(errors, p, latch, sync, valid));
    }

    /**
     * In live mode each result adds its failing destination and counts down, and sync runs once,
     * on the last result: with three entries the third callback brings the count to 0 and passes
     * the full list. In non-live mode sync runs on each failure with the list as it stands.
     */
    private static void onEntryChecked(
	    List<ColumnFilter> errors,
	    IceCheckPlugin p,
	    CountDownLatch latch,
	    Consumer<List<ColumnFilter>> sync,
	    Boolean valid) {
	boolean ready = !valid;
	if (isLiveMode()) {
	    if (!valid) {
		errors.add(IceCheckPlugin.getDestination(p));
	    }
	    latch.countDown();
	    ready = latch.getCount() == 0L;
	}
	if (ready) {
	    sync.accept(errors);
	}
    }

    /**
     * Names are joined with ", " into one ICE_WARNING message; an empty list leaves the view as
     * revalidate left it, hidden.
     */
    private void showErrors(List<ColumnFilter> errors) {
	if (errors.size() > 0) {
	    String names = errors.stream()
		    .map(ColumnFilter::getName).collect(Collectors.joining(", "));
	    String message = Tags.ICE_WARNING.format(new String[] {names});
	    view.setVisible(true);
	    view.showMessage(message);
	}
    }

    /**
     * Asks the client's exchange registry whether the entry belongs to the "ICE" exchange.
     */
    private static boolean isIceEntry(ColumnFilter entry) {
	return ClientContext.getInstance().getServices().getExchangeRegistry().isExchange(entry, "ICE");
    }

    /**
     * Passes isValid as a Supplier, so rv decides when validity is computed.
     */
    private void fireValidation(java.util.function.Consumer rv, ChangeEvent e) {
	rv.accept((Supplier<Boolean>) this::isValid);
    }

    private void fireValidation(java.util.function.Consumer rv, ActionEvent e) {
	rv.accept((Supplier<Boolean>) this::isValid);
    }

    /**
     * These static package-level methods give code outside the instance access to the actions and
     * to validation without exposing the private members.
     */
    static Transformer2 getActions(BlotterFilterPanel panel) {
	return panel.actions;
    }

    static void requestRevalidation(BlotterFilterPanel panel) {
	panel.revalidate();
    }

    static boolean checkValid(BlotterFilterPanel panel) {
	return panel.isValid();
    }

    /** Checks the panel's input again. */
    static boolean runValidation(BlotterFilterPanel panel) {
	return panel.isValid();
    }

    /**
     * Both mode checks read the current flag from BlotterManager on each call, so a mode change is
     * seen the next time a method runs.
     */
    private static boolean isLiveMode() {
	return BlotterManager.isLiveMode();
    }

    private static boolean isSimulated() {
	return BlotterManager.isSimulated();
    }

}
