package trader.order.entry.scale;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jalrorio.ComboDefinition;

import jclient.Contract2;
import jclient.Order;

import ji18n.Language;

import talnozo.MarketRules;

import trader.common.ValidationException;
import trader.common.tag.Tags;

import twslaunch.veldaren.RowLayout;

/**
 * Form of a scale order: the sizes of the first and later components, the base price, the price
 * increment and the upper and lower end of the price range. A buy scale runs down from its base, so
 * its far end is the lower price; a sell scale runs up to the upper price. Edits are applied to the
 * other fields as they are made and the panel's listeners hear of every applied change.
 */
public class ScalePanel extends JPanel {

    /** The element the scale layout places for this form. */
    public static final trader.common.composite.ComponentElement ELEMENT =
        new trader.common.composite.ComponentElement("ScalePanel", Language.translate("Scale"), Language.translate("Component sizes, base price, increment and price range of the scale"));

    final ScaleField initialSizeField = new ScaleField();
    final ScaleField subsequentSizeField = new ScaleField();
    final ScaleField basePriceField = new ScaleField();
    private final ScaleField incrementField = new ScaleField();
    private final ScaleField upperPriceField = new ScaleField();
    private final ScaleField lowerPriceField = new ScaleField();
    private final JLabel levelsLabel = new JLabel();
    private final ScaleModel model = new ScaleModel();
    private final List<ChangeListener> listeners = new ArrayList<>();
    private final DecimalFormat incrementFormat = new DecimalFormat("0.########");
    private final ScaleOptions scaleOptions = new ScaleOptions();
    private final ScaleCheckBox editableBox = new ScaleCheckBox(Language.translate("Edit_Component_Sizes"));
    private final ScaleCheckBox proportionBox = new ScaleCheckBox(Language.translate("Keep_Sizes_In_Proportion"));
    private final JPanel legsPanel = new JPanel();
    private ComboDefinition comboDefinition;
    private ScaleLegs legs;
    private Order order;
    private boolean updating;
    private ScaleValues lastValues;

    public ScalePanel() {
        super(new GridBagLayout());
        addRow(0, Tags.INITIAL_COMPONENT_SIZE.text(), initialSizeField);
        addRow(1, Tags.SUBSEQUENT_COMPONENT_SIZE.text(), subsequentSizeField);
        addRow(2, Language.translate("Base_Price"), basePriceField);
        addRow(3, Language.translate("Price_Increment"), incrementField);
        addRow(4, Tags.UPPER_PRICE.text(), upperPriceField);
        addRow(5, Tags.LOWER_PRICE.text(), lowerPriceField);
        GridBagConstraints c = constraints(0, 6);
        c.gridwidth = 2;
        add(levelsLabel, c);
        c = constraints(0, 7);
        c.gridwidth = 2;
        add(editableBox, c);
        c = constraints(0, 8);
        c.gridwidth = 2;
        add(proportionBox, c);
        c = constraints(0, 9);
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(legsPanel, c);
        editableBox.setVisible(false);
        proportionBox.setVisible(false);
        proportionBox.setSelected(true);
        // Switching between editing and showing the sizes lays the legs out again.
        editableBox.addActionListener(e -> layoutLegs());

        ScaleChangeListener sizeListener = new ScaleChangeListener(this, null);
        initialSizeField.addChangeListener(sizeListener);
        subsequentSizeField.addChangeListener(sizeListener);
        ScaleFocusListener focusListener = new ScaleFocusListener(this);
        for (ScaleField field : new ScaleField[] { basePriceField, incrementField, upperPriceField, lowerPriceField }) {
            field.addFocusListener(focusListener);
        }
        lastValues = currentValues(this);
        refreshLevels(this);
    }

    private void addRow(int row, String label, Component field) {
        add(new JLabel(label), constraints(0, row));
        GridBagConstraints c = constraints(1, row);
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(field, c);
    }

    private static GridBagConstraints constraints(int x, int y) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 4, 2, 4);
        return c;
    }

    /** The order the scale is for; its side decides the direction of the range. */
    public void setOrder(Order order) {
        this.order = order;
        refreshLevels(this);
    }

    public Order getOrder() {
        return order;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** The values the form shows now. */
    public ScaleValues getValues() {
        return currentValues(this);
    }

    /** Shows the values, e.g. those of an order being edited, without applying them as edits. */
    public void setValues(ScaleValues values) {
        restoreValues(this, values);
    }

    /** Starts following a drag of the range, e.g. on a price ladder. */
    public void beginDrag() {
        model.beginDrag(currentValues(this));
    }

    /** Ends a drag of the range: the dragged field is applied and the user told what changed. */
    public void endDrag() {
        model.dragTo(currentValues(this));
        ScaleValues start = model.currentDrag() != null ? model.currentDrag().startValues() : null;
        if (start != null) {
            new ScaleDragTracker(this, model, ScalePanel$OriginOfChange.FOCUS_CHANGED).update();
        }
        model.endDrag();
    }

    /** Restricts the leg sizes of a combo to be changed only once the user asks to edit them. */
    public void setRestricted(boolean restricted) {
        scaleOptions.setRestricted(restricted);
        editableBox.setVisible(restricted && legs != null);
        layoutLegs();
    }

    /** Shows a row per leg of the combo the scale is for; null shows no legs. */
    public void setComboDefinition(ComboDefinition definition) {
        comboDefinition = definition;
        legs = definition != null && definition.legCount() > 0 ? new ScaleLegs(this, definition, null) : null;
        if (legs != null) {
            ScaleLegs.loadValuesFor(legs, definition);
            ScaleLegs.attachHandlerFor(legs, this::onLegEdited);
            ScaleLegs.attachObserverFor(legs, leg -> fireChanged(this));
        }
        editableBox.setVisible(scaleOptions.isRestricted() && legs != null);
        proportionBox.setVisible(legs != null);
        layoutLegs();
        refreshLevels(this);
    }

    /**
     * Writes the leg sizes to the combo as its ratios; with sizes kept in proportion they must be
     * one multiple of the ratios.
     */
    public void applyLegSizes() throws ValidationException {
        if (legs == null || comboDefinition == null) {
            return;
        }
        ScaleLegs.validateSizesFor(legs);
        if (proportionBox.isChecked() && !ScaleLegs.isConsistentFor(legs)) {
            throw ValidationException.a("Component_sizes_are_out_of_proportion");
        }
        ScaleLegs.pushSizesFor(legs, comboDefinition);
    }

    private void layoutLegs() {
        legsPanel.removeAll();
        if (legs != null) {
            RowLayout layout = new RowLayout();
            legsPanel.setLayout(layout);
            boolean editing = !scaleOptions.isRestricted() || editableBox.isChecked();
            ScaleLegs.layoutFor(legs, layout, editing, null);
        }
        legsPanel.revalidate();
        legsPanel.repaint();
    }

    /** A leg's size was edited: the sizes are checked again and the first other leg marked if it differs. */
    private void onLegEdited(ScaleLeg leg) {
        ScaleLegs.resetHighlightFor(legs);
        try {
            ScaleLegs.validateSizesFor(legs);
        } catch (ValidationException e) {
            ScaleLeg.setToolTip(leg, e.getMessage());
        }
        if (ScaleLegs.differsFromFor(legs, leg)) {
            ScaleLegs.selectOnlyFor(legs, leg);
        }
        ScaleLegs.refreshLabelsFor(legs);
        fireChanged(this);
    }

    static ScaleOptions scaleOptionsOf(ScalePanel panel) {
        return panel.scaleOptions;
    }

    static ScaleCheckBox editableBoxOf(ScalePanel panel) {
        return panel.editableBox;
    }

    static ScaleCheckBox proportionBoxOf(ScalePanel panel) {
        return panel.proportionBox;
    }

    /** Number of price levels of the range shown. */
    public int levelCount() {
        ScaleValues values = currentValues(this);
        return values == null ? 0 : values.levelCount(isDescending(this));
    }

    static boolean isUpdating(ScalePanel panel) {
        return panel.updating;
    }

    static void setUpdating(ScalePanel panel, boolean updating) {
        panel.updating = updating;
    }

    /** A snapshot of the price fields; null while the panel is disabled. */
    static ScaleValues currentValues(ScalePanel panel) {
        if (!panel.isEnabled()) {
            return null;
        }
        return new ScaleValues(panel.basePriceField.getValue(), panel.incrementField.getValue(),
            panel.upperPriceField.getValue(), panel.lowerPriceField.getValue());
    }

    static ScaleValues lastValues(ScalePanel panel) {
        return panel.lastValues;
    }

    static void rememberValues(ScalePanel panel, ScaleValues values) {
        panel.lastValues = values;
    }

    /** Writes the field's value back in its normal form, e.g. a price rounded to the tick. */
    static void syncValues(ScalePanel panel, Component component, ScaleValues values) {
        if (panel.updating) {
            return;
        }
        panel.updating = true;
        try {
            if (component == panel.basePriceField) {
                setPriceText(panel, panel.basePriceField, values.basePrice());
            } else if (component == panel.upperPriceField) {
                setPriceText(panel, panel.upperPriceField, values.upperPrice());
            } else if (component == panel.lowerPriceField) {
                setPriceText(panel, panel.lowerPriceField, values.lowerPrice());
            } else if (component == panel.incrementField && isSet(values.increment())) {
                panel.incrementField.setValueText(formatIncrement(panel, values.increment()));
            }
        } finally {
            panel.updating = false;
        }
    }

    /** Whether the value the component shows differs between the two snapshots. */
    static boolean hasChanged(ScalePanel panel, Component component, ScaleValues start, ScaleValues end) {
        if (end == null) {
            return false;
        }
        if (start == null) {
            return true;
        }
        if (component == panel.basePriceField) {
            return Double.compare(start.basePrice(), end.basePrice()) != 0;
        }
        if (component == panel.incrementField) {
            return Double.compare(start.increment(), end.increment()) != 0;
        }
        if (component == panel.upperPriceField) {
            return Double.compare(start.upperPrice(), end.upperPrice()) != 0;
        }
        if (component == panel.lowerPriceField) {
            return Double.compare(start.lowerPrice(), end.lowerPrice()) != 0;
        }
        return !start.equals(end);
    }

    /** A buy scale runs down from its base price; without an order the range runs up. */
    static boolean isDescending(ScalePanel panel) {
        return panel.order != null && panel.order.isBuy();
    }

    static String formatPrice(ScalePanel panel, double price) {
        if (!isSet(price)) {
            return "";
        }
        Contract2 contract = panel.order != null ? panel.order.getContract() : null;
        MarketRules rules = contract != null ? contract.getMarketRules() : null;
        if (rules == null) {
            rules = MarketRules.DEFAULT;
        }
        return contract != null ? rules.formatPrice(price, contract) : rules.formatPrice(price);
    }

    static String formatIncrement(ScalePanel panel, double increment) {
        return isSet(increment) ? panel.incrementFormat.format(increment) : "";
    }

    static double lowerPriceOf(ScalePanel panel) {
        return panel.lowerPriceField.getValue();
    }

    static double incrementOf(ScalePanel panel) {
        return panel.incrementField.getValue();
    }

    static Component upperField(ScalePanel panel) {
        return panel.upperPriceField;
    }

    static Component lowerField(ScalePanel panel) {
        return panel.lowerPriceField;
    }

    static Component incrementField(ScalePanel panel) {
        return panel.incrementField;
    }

    static void setUpperPrice(ScalePanel panel, double price) {
        setFieldValue(panel, panel.upperPriceField, price);
    }

    /** Puts the price in one of the price fields without applying it as an edit. */
    static void setFieldValue(ScalePanel panel, Component field, double value) {
        if (!(field instanceof ScaleField)) {
            return;
        }
        boolean wasUpdating = panel.updating;
        panel.updating = true;
        try {
            if (field == panel.incrementField) {
                panel.incrementField.setValueText(formatIncrement(panel, value));
            } else {
                setPriceText(panel, (ScaleField) field, value);
            }
        } finally {
            panel.updating = wasUpdating;
        }
    }

    /** Shows the values again, e.g. those from before a drag the user did not accept. */
    static void restoreValues(ScalePanel panel, ScaleValues values) {
        boolean wasUpdating = panel.updating;
        panel.updating = true;
        try {
            setPriceText(panel, panel.basePriceField, values.basePrice());
            panel.incrementField.setValueText(formatIncrement(panel, values.increment()));
            setPriceText(panel, panel.upperPriceField, values.upperPrice());
            setPriceText(panel, panel.lowerPriceField, values.lowerPrice());
        } finally {
            panel.updating = wasUpdating;
        }
        panel.lastValues = currentValues(panel);
        refreshLevels(panel);
        fireChanged(panel);
    }

    private static void setPriceText(ScalePanel panel, ScaleField field, double price) {
        field.setValueText(formatPrice(panel, price));
    }

    /** Shows the number of levels of the range. */
    static void refreshLevels(ScalePanel panel) {
        int levels = panel.levelCount();
        panel.levelsLabel.setText(levels > 0 ? Tags.PRICE_LEVELS.text() + ": " + levels : "");
        if (panel.legs != null) {
            ScaleLegs.setLevelFor(panel.legs, Math.max(1, levels));
        }
    }

    static void fireChanged(ScalePanel panel) {
        ChangeEvent event = new ChangeEvent(panel);
        for (ChangeListener listener : new ArrayList<>(panel.listeners)) {
            listener.stateChanged(event);
        }
    }

    private static boolean isSet(double value) {
        return value != Double.MAX_VALUE && !Double.isNaN(value);
    }
}
