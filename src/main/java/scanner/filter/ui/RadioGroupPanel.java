/*
 * Offers a combo-box-like selection API over ComboValues shown as a row of radio buttons in one
 * ButtonGroup, with gaps between them. Each button maps to its ComboValue, and selection lookups
 * scan that map; getSelectedIndex turns the found value back into its position in the ordered
 * values array by identity. fireEventFor lets package code rebroadcast a button's action event to
 * the action and item listeners registered here, with this panel as source.
 */
package scanner.filter.ui;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.EventListenerList;

import jutils.StringUtils;

import scanner.filter.ComboValue;
import scanner.filter.ComboValues;
import scanner.filter.Enableable;

import trader.common.ComponentUtils;

public class RadioGroupPanel extends JPanel implements Enableable, ItemSelectable {
    /**
     * HashMap order is unspecified, so loops over this map do not visit buttons in display order;
     * the values array keeps that order.
     */
    private final HashMap<JRadioButton, ComboValue> buttonValues = new HashMap<JRadioButton, ComboValue>();
    /**
     * The group keeps at most one button selected, so the first selected button a loop finds is
     * the only one.
     */
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private final ActionListener buttonListener = new ButtonActionListener(this);
    private final EventListenerList listeners = new EventListenerList();
    private final ComboValue[] values;

    @Override
    public Object[] getSelectedObjects() {
        Object selected = getSelectedItem();
        // Returns null, not an empty array, when no button is selected.
        return selected == null ? null : new Object[] { selected };
    }

    public RadioGroupPanel(ComboValues values) {
        setOpaque(false);
        ComboValue[] array = new ComboValue[values.size()];
        this.values = values.toArray(array);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        for(int i=0; i<values.size(); i++){
            ComboValue value = values.get(i);
            addButton(value);
            // Gaps go only between buttons: three values give button, gap, button, gap, button.
            if(i != values.size()-1) {
                add(ComponentUtils.createGap());
            }
        }
    }

    @Override
    public void setAllEnabled(boolean enabled) {
        for(JRadioButton button: buttonValues.keySet()) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void addActionListener(ActionListener aListener) {
        listeners.add(ActionListener.class, aListener);
    }

    @Override
    public void addItemListener(ItemListener aListener) {
        listeners.add(ItemListener.class, aListener);
    }

    @Override
    public void removeActionListener(ActionListener aListener) {
        listeners.remove(ActionListener.class, aListener);
    }

    @Override
    public void removeItemListener(ItemListener aListener) {
        listeners.remove(ItemListener.class, aListener);
    }

    @Override
    public Object getSelectedItem() {
        for(JRadioButton button: buttonValues.keySet()) {
            if(button.isSelected()) {
                return buttonValues.get(button);
            }
        }
        // Reached when no button is selected, for instance before any choice is made.
        return null;
    }

    @Override
    public int getSelectedIndex(){
        for(JRadioButton button: buttonValues.keySet()) {
            if(button.isSelected()){
                ComboValue value = buttonValues.get(button);
                // Identity comparison, so the index is that of the exact value object mapped to
                // the button.
                for(int i=0; i<values.length; i++)
                    if(values[i]==value)
                        return i;
            }
        }
        return -1;
    }

    @Override
    public void setSelectedIndex(int nIndex){
        for(JRadioButton button: buttonValues.keySet()) {
            // nIndex must lie within the values array, or the array access throws. Selecting
            // programmatically fires no action event, so listeners registered here are not
            // notified.
            if(values[nIndex]==buttonValues.get(button)){
                button.setSelected(true);
                break;
            }
        }
    }

    @Override
    public void setSelectedItem(Object anObject) {
        for(JRadioButton button: buttonValues.keySet()) {
            // Matching goes through StringUtils.isEqual; when no mapped value matches, the
            // selection is unchanged.
            if(StringUtils.isEqual(anObject, buttonValues.get(button))){
                button.setSelected(true);
                return;
            }
        }
    }

    private void addButton(ComboValue buttonValue) {
        final JRadioButton button = new JRadioButton(buttonValue.getDisplayName());
        button.setOpaque(false);
        buttonGroup.add(button);
        button.addActionListener(buttonListener);
        buttonValues.put(button, buttonValue);
        add(button);
    }

    private void fireEvents(ActionEvent ae) {
        final JRadioButton source = (JRadioButton) ae.getSource();
        ActionListener[] aListeners = listeners.getListeners(ActionListener.class);
        ItemListener[] iListeners = listeners.getListeners(ItemListener.class);

        // Each action listener gets a fresh event with id ACTION_FIRST and a null command.
        for(ActionListener listener : aListeners)
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, null));

        // The item event carries the source button's value and is SELECTED or DESELECTED according
        // to that button's current state.
        for(ItemListener listener : iListeners)
            listener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_FIRST, buttonValues.get(source), source.isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    static void fireEventFor(RadioGroupPanel panel, ActionEvent ae) {
        panel.fireEvents(ae);
    }
}
