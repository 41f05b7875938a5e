package trader.order.entry;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.algotrader.TimeUnit;

import jclient.Order;

import jcolumn.composite.duration.DurationFormat;

import norrivio.Attributes;
import norrivio.IntegerAttribute;
import norrivio.attribs.DurationUnitBase;
import norrivio.attribs.PostToAts;

/**
 * Edits a duration order attribute as a count and a unit, e.g. 5 Minutes; the attribute keeps
 * the duration in seconds and its unit attribute the unit it was given in. The label after the
 * fields shows the duration written in the editor's format.
 */
public class DurationEditor extends JPanel {

    private static final String[] COUNTS = { "1", "2", "5", "10", "15", "30" };

    private final IntegerAttribute valueAttribute;
    private final DurationUnitBase unitAttribute;
    private final Attributes attributes;
    private final DurationFormat format;
    private final JComboBox<String> countCombo = new JComboBox<>(COUNTS);
    private final JComboBox<TimeUnit> unitCombo = new JComboBox<>();
    private final JLabel label = new JLabel();
    private boolean loading;

    public DurationEditor(IntegerAttribute valueAttribute, DurationUnitBase unitAttribute, Attributes attributes,
            DurationFormat format) {
        super(new FlowLayout(FlowLayout.LEFT, 3, 0));
        this.valueAttribute = valueAttribute;
        this.unitAttribute = unitAttribute;
        this.attributes = attributes;
        this.format = format == null ? DurationFormat.DEFAULT : format;
        countCombo.setEditable(true);
        countCombo.setSelectedItem("");
        unitAttribute.populate(unitCombo);
        ActionListener update = e -> {
            if (!loading) {
                updateLabel();
            }
        };
        countCombo.addActionListener(update);
        unitCombo.addActionListener(update);
        add(countCombo);
        add(unitCombo);
        add(label);
    }

    /** The count field, the part validation marks. */
    public JComboBox<String> getCombo() {
        return countCombo;
    }

    public JLabel getLabel() {
        return label;
    }

    /** The scratch attributes the editor's applicability is judged with. */
    public Attributes getAttributes() {
        return attributes;
    }

    /** The duration in seconds; Integer.MAX_VALUE while no whole count is entered. */
    public int getValue() {
        Object item = countCombo.getEditor().getItem();
        String text = item == null ? "" : item.toString().trim();
        TimeUnit unit = (TimeUnit) unitCombo.getSelectedItem();
        if (text.isEmpty() || unit == null) {
            return Integer.MAX_VALUE;
        }
        try {
            long seconds = Long.parseLong(text) * unit.durationInSeconds();
            return seconds < 0 || seconds >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) seconds;
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The same as getValue. */
    public int getSelectedValue() {
        return getValue();
    }

    /** Shows the duration in seconds as a count of the unit. */
    public void setValue(int seconds, TimeUnit unit) {
        loading = true;
        try {
            TimeUnit shown = unit != null ? unit : unitAttribute.unitFor(seconds);
            unitCombo.setSelectedItem(shown);
            int count = unitAttribute.toUnitCount(seconds, shown);
            countCombo.setSelectedItem(count == Integer.MAX_VALUE ? "" : String.valueOf(count));
        } finally {
            loading = false;
        }
        updateLabel();
    }

    /**
     * Shows the order's duration. An unset one shows the attribute's default when useDefaults is
     * set, else nothing; with notify the change listeners of the fields hear the load.
     */
    public void load(Order order, boolean useDefaults, boolean notify) {
        int seconds = valueOf(order);
        if (seconds == Integer.MAX_VALUE && useDefaults) {
            seconds = valueAttribute instanceof PostToAts ? PostToAts.defaultValue : Integer.MAX_VALUE;
        }
        TimeUnit unit = order == null ? unitAttribute.getDefaultUnit() : unitAttribute.unitFromOrder(order);
        boolean wasLoading = loading;
        loading = !notify;
        try {
            unitCombo.setSelectedItem(unit != null ? unit : unitAttribute.getDefaultUnit());
            int count = unitAttribute.toUnitCount(seconds, (TimeUnit) unitCombo.getSelectedItem());
            countCombo.setSelectedItem(count == Integer.MAX_VALUE ? "" : String.valueOf(count));
        } finally {
            loading = wasLoading;
        }
        updateLabel();
    }

    /** Writes the duration and its unit into the order; an empty editor removes the duration. */
    public void save(Order order) {
        if (order == null) {
            return;
        }
        int seconds = getValue();
        TimeUnit unit = (TimeUnit) unitCombo.getSelectedItem();
        Attributes target = order.getAttributes();
        if (valueAttribute instanceof PostToAts) {
            target.setPostToAts(seconds);
            target.setPostToAtsUnit(unit);
        } else if (seconds == Integer.MAX_VALUE) {
            target.remove(valueAttribute.getClass());
        } else {
            target.setInt(valueAttribute.getClass(), seconds);
        }
    }

    /** Empties the count; the unit goes back to the default. */
    public void clear() {
        loading = true;
        try {
            countCombo.setSelectedItem("");
            unitCombo.setSelectedItem(unitAttribute.getDefaultUnit());
        } finally {
            loading = false;
        }
        updateLabel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        countCombo.setEnabled(enabled);
        unitCombo.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    private int valueOf(Order order) {
        if (order == null) {
            return Integer.MAX_VALUE;
        }
        return valueAttribute instanceof PostToAts ? order.getAttributes().getPostToAts()
                : order.getAttributes().getInt(valueAttribute.getClass());
    }

    private void updateLabel() {
        int seconds = getValue();
        TimeUnit unit = (TimeUnit) unitCombo.getSelectedItem();
        label.setText(seconds == Integer.MAX_VALUE || unit == null ? ""
                : "(" + format.format(unitAttribute.toUnitCount(seconds, unit), unit) + ")");
    }
}
