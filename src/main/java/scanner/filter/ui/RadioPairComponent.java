package scanner.filter.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;

import trader.common.ValidationException;

/**
 * Two alternative inputs of one filter, each behind a radio button: only the chosen one is
 * enabled and written into the filter, and the value of the other one is removed from it.
 */
public class RadioPairComponent implements FilterComponent2 {

    private final JPanel panel = new JPanel(new GridBagLayout());
    private final FilterComponent2 first;
    private final FilterComponent2 second;
    private final JRadioButton firstButton;
    private final JRadioButton secondButton;

    public RadioPairComponent(String firstLabel, FilterComponent2 first, String secondLabel, FilterComponent2 second) {
        this.first = first;
        this.second = second;
        panel.setOpaque(false);
        firstButton = new JRadioButton(firstLabel, true);
        secondButton = new JRadioButton(secondLabel);
        ButtonGroup group = new ButtonGroup();
        group.add(firstButton);
        group.add(secondButton);
        addRow(0, firstButton, first.getComponent());
        addRow(1, secondButton, second.getComponent());
        firstButton.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED || e.getStateChange() == ItemEvent.DESELECTED) {
                updateEnablement();
            }
        });
        updateEnablement();
    }

    private void addRow(int row, JRadioButton button, Component input) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        button.setOpaque(false);
        panel.add(button, c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(input, c);
    }

    private void updateEnablement() {
        first.getComponent().setEnabled(firstButton.isSelected());
        second.getComponent().setEnabled(secondButton.isSelected());
    }

    public FilterComponent2 getFirst() {
        return first;
    }

    public FilterComponent2 getSecond() {
        return second;
    }

    /** The input whose radio button is on. */
    public FilterComponent2 getSelected() {
        return secondButton.isSelected() ? second : first;
    }

    private FilterComponent2 getUnselected() {
        return secondButton.isSelected() ? first : second;
    }

    @Override
    public AbstractField getField() {
        return getSelected().getField();
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public void validate() throws ValidationException {
        getSelected().validate();
    }

    /** Writes the chosen input and removes the value of the other one; true if the filter changed. */
    @Override
    public boolean applyTo(AdvancedFilter filter) throws ValidationException {
        AdvancedFilter before = filter.copy();
        getUnselected().clearFilter(filter);
        getSelected().applyTo(filter);
        return !before.equals(filter);
    }

    /** Removes the values of both inputs. */
    @Override
    public void clearFilter(AdvancedFilter filter) {
        first.clearFilter(filter);
        second.clearFilter(filter);
    }

    /** Shows both values and chooses the second input when the filter holds a value for it only. */
    @Override
    public void readFromFilter(AdvancedFilter filter) {
        first.loadFrom(filter);
        second.loadFrom(filter);
        boolean secondSet = hasValue(filter, second) && !hasValue(filter, first);
        (secondSet ? secondButton : firstButton).setSelected(true);
        updateEnablement();
    }

    private static boolean hasValue(AdvancedFilter filter, FilterComponent2 input) {
        AbstractField field = input.getField();
        if (field == null || field.getCode() == null) {
            return false;
        }
        String value = filter.getValue(field.getCode());
        return value != null && !value.isEmpty();
    }

    /** Empties both inputs and chooses the first one again. */
    @Override
    public void clear() {
        first.clear();
        second.clear();
        firstButton.setSelected(true);
        updateEnablement();
    }

    @Override
    public void onFilterChanged() {
        getSelected().onFilterChanged();
    }
}
