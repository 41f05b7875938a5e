/*
 * Builds one row of the date selection panel: a check box beside either a DateComboBox (rows with
 * index ≥ 0) or a plain label (index -1). A row counts as selected when the parent's selectedDates
 * list contains its date. Its colours then come from the exchange view reached through the
 * parent's controller, and they fall back to black, white or dark grey otherwise. Static accessors
 * give the row's check box model and listeners access to its date, index and colours.
 */
package feature.volatilitylab.ui;

import feature.volatilitylab.base.CustomDate;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.Icons;

/**
 * 日期选择面板中的单行：复选框加日期标签或日期下拉框
 */
class DateRow extends JPanel {
    /**
     * Not final: setDate replaces it, and the row's selection state follows the new value. It can
     * also be null for an unfilled row.
     */
    private CustomDate date;
    private final int index;
    /**
     * The shared state of all rows: the date list, the selected list and the controller.
     */
    final DateSelectionPanel parent;

    public DateRow(DateSelectionPanel parent, CustomDate date, int index) {
        super(null);
        this.parent = parent;
        this.date = date;
        this.index = index;
        final JCheckBox checkBox = new JCheckBox(new AccountSpecs(Icons.CHECK.get(), this::getDarkColor, this::getLightColor));
        checkBox.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        // A negative index marks a fixed row, whose date can only be checked, not changed.
        boolean selectable = index >= 0;
        JComponent label = selectable ? createComboBox(checkBox) : createLabel(checkBox);
        label.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        label.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        checkBox.addItemListener(new DateRowItemListener(this, parent));
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(checkBox);
        add(Box.createHorizontalStrut(5));
        add(label);
        add(Box.createHorizontalGlue());
        setBorder(BorderFactory.createEmptyBorder(2, 15, 2, 5));
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    private boolean isSelected() {
        // Selection is looked up in the parent's list each time, so the colours follow changes
        // without per-row state.
        return parent.selectedDates.contains(date);
    }

    private Color getDarkColor() {
        return isSelected() ? getDateColor() : Color.BLACK;
    }

    private Color getLightColor() {
        return isSelected() ? getDateColor() : Color.WHITE;
    }

    private Color getGrayColor() {
        return isSelected() ? getDateColor() : Color.DARK_GRAY;
    }

    private Color getDateColor() {
        // Assumes the controller's provider is an ExchangeSelectionView; the cast fails otherwise.
        ExchangeSelectionView exchange = (ExchangeSelectionView) AbstractStripPanel.providerOf(parent.controller);
        return exchange.colorFor(parent.selectedDates, parent.dates, date);
    }

    private JLabel createLabel(JCheckBox checkBox) {
        JLabel label = new CtciLoginThread(this, date.toString());
        label.putClientProperty("noDistinctFg", Boolean.TRUE);
        label.addMouseListener(new DateLabelMouseHandler(this, checkBox));
        return label;
    }

    private DateComboBox createComboBox(JCheckBox checkBox) {
        // The grey supplier lets the combo box take the date colour while the row is selected.
        DateComboBox combo = new DateComboBox(this::getGrayColor, new RowDateModel(this, checkBox));
        combo.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
        return combo;
    }

    // Access for the check box model of the row.

    static CustomDate getDate(DateRow row) {
        return row.date;
    }

    static void setDate(DateRow row, CustomDate date) {
        row.date = date;
    }

    static int getIndex(DateRow row) {
        return row.index;
    }

    static java.awt.Color getLightColorOf(DateRow row) {
        return row.getLightColor();
    }

    static boolean isSelectedOf(DateRow row) {
        return row.isSelected();
    }
}
