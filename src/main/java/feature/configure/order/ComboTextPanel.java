/*
 * Shows a titled header with a two-option combo (count or leg) and a count field of up to three
 * digits, with a leg panel beneath. Picking the leg option hides the count field, shows the first
 * leg panel filled with the second leg's defaults, then runs the callback. Picking the count
 * option shows the field again, reset to 1. Listeners are attached and detached only through
 * addListeners and removeListeners, so the owner decides when events flow. isChecked decides from
 * the second leg's percent whether the panel is in use.
 */
package feature.configure.order;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jfix.ColumnFilter;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.document.FieldDocument;
import trader.common.document.JtsTextField;
import trader.common.tag.Tags;

/**
 * The second option of the combo box shows the leg panel instead of the count field.
 */
class ComboTextPanel extends JPanel {
    /**
     * Index 0 is the count option and index 1 the leg option; isFirstSelected and onItemChanged
     * rely on this order.
     */
    public static final String[] options = { Tags.COUNT_OPTION.getText(), Tags.LEG_OPTION.getText() };

    private OrderDefaultsPanel2 firstLeg;
    private OrderDefaultsPanel2 secondLeg;
    private final BlotterPanel owner;
    private JPanel labelRow, fieldRow, mainPanel;
    private JTextField valueField;
    private JComboBox<String> comboBox;

    private final ItemListener comboListener;
    private final FocusListener focusListener;
    /**
     * Run after the leg panel has been filled with defaults.
     */
    private jalrotor.models.Callback<Void> executor;

    ComboTextPanel(BlotterPanel owner, String title, OrderDefaultsPanel2 leg1, OrderDefaultsPanel2 leg2, jalrotor.models.Callback<Void> runInput) {
        // The listeners are created once and kept, so removeListeners removes the same instances
        // addListeners added.
        comboListener = this::onItemChanged;
        focusListener = new FocusValidationListener(this);

        this.owner = owner;
        firstLeg = leg1;
        secondLeg = leg2;
        executor = runInput;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setAlignmentX(Component.LEFT_ALIGNMENT);
        comboBox = new JComboBox<>(options);
        valueField = JtsTextField.createInt(3, false);
        ((FieldDocument) valueField.getDocument()).setLimit(3);
        valueField.setText("1");
        labelRow = twslaunch.trader.common.ListenerBinder.createPanel(BoxLayout.X_AXIS, new Component[] { new JLabel(title),
                javax.swing.Box.createHorizontalGlue() });
        fieldRow = twslaunch.trader.common.ListenerBinder.createPanel(BoxLayout.X_AXIS,
                new Component[] { comboBox, javax.swing.Box.createHorizontalStrut(5), valueField, Box.createHorizontalGlue() });
        mainPanel = twslaunch.trader.common.ListenerBinder.createPanel(BoxLayout.Y_AXIS,
                new Component[] { labelRow, javax.swing.Box.createVerticalStrut(5), fieldRow, Box.createVerticalGlue() });

        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        // Keeps the header rows from stretching when the vertical BoxLayout hands out extra
        // height.
        mainPanel.setMaximumSize(new Dimension(485, 50));
        add(mainPanel);
        add(Box.createVerticalStrut(5));
        add(firstLeg);
        add(Box.createVerticalGlue());
    }

    public void addListeners() {
        if (comboBox.getActionListeners().length == 0)
            comboBox.addItemListener(comboListener);
        valueField.addFocusListener(focusListener);
    }

    public void removeListeners() {
        comboBox.removeItemListener(comboListener);
        valueField.removeFocusListener(focusListener);
    }

    /**
     * In count mode: a percent of 40 with count 3 gives 120, which passes, while count 2 gives 80,
     * which fails. A count that is not a number is read as 1, and a percent that fails to parse
     * yields false.
     */
    public boolean isInputValid() {
        try {
            if (!isFirstSelected())
                return false;
            // the percentage times the count has to exceed 100
            Number percent = secondLeg.parseBoundedNumber(secondLeg.percentField, false, null);
            if (StringUtils.isValidNumber(percent.doubleValue())
                    && percent.doubleValue() * parseValue(false) > 100.0D)
                return true;
        } catch (ValidationException e) {
            // invalid input
        }

        return false;
    }

    /**
     * @return the entered count; 1 if it is not a number and {@code clear} is not set
     */
    public int parseValue(boolean clear) throws ValidationException {
        try {
            // When the text is not a number: with clear set this becomes a ValidationException
            // tagged INVALID_COUNT, otherwise 1 is returned.
            return Integer.parseInt(valueField.getText());
        } catch (NumberFormatException e) {
            if (clear)
                throw new ValidationException(Tags.INVALID_COUNT, this);
        }
        return 1;
    }

    public int selectedIndex() {
        return comboBox.getSelectedIndex();
    }

    public boolean isFirstSelected() {
        return selectedIndex() == 0;
    }

    /** True when the pane is in use: the leg option is chosen, or the count option holds a valid count. */
    public boolean isChecked() {
        // The leg option always counts as in use; the count option only when isInputValid holds.
        return !isFirstSelected() || isInputValid();
    }

    protected void selectIndex(int index) {
        comboBox.setSelectedIndex(index);
    }

    protected void setValueText(int value) {
        valueField.setText(Integer.toString(value));
    }

    public void applyOrder(OrderDefault ord) {

    }

    public boolean isChanged(OrderDefault ord) {
        return false;

    }

    public boolean validateOrder(OrderDefault order) throws ValidationException {
        return false;

    }

    public void setFieldVisible(boolean visible) {
        // True means leg mode. The count field and the leg panel always get opposite visibility.
        valueField.setVisible(!visible);
        firstLeg.setVisible(visible);
    }

    private void onItemChanged(ItemEvent evt) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one;
        // acting only on SELECTED handles each change once.
        if (evt.getStateChange() != ItemEvent.SELECTED)
            return;
        boolean visible = comboBox.getSelectedIndex() == 1;

        setFieldVisible(visible);
        if (visible) {
            // fill the shown leg panel with the second leg's defaults
            OrderDefault quarterback = new OrderDefault(ColumnFilter.DEFAULT);
            try {
                secondLeg.writeDefaults(quarterback, true);
                firstLeg.populate(firstLeg.withDefaults(quarterback), false);

                executor.execute(null);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Going back to count mode restarts the count at 1.
            valueField.setText("1");
        }

    }

    static BlotterPanel ownerOf(ComboTextPanel panel) {
        // Returns the owner given to the constructor.
        return panel.owner;
    }
}
