/*
 * Presents a list of ComboValues as a vertical column of check boxes under an optional label, and
 * acts as an ItemSelectable. Values whose state is "hide" get no box, and each shown box is mapped
 * to its value in insertion order. A click goes through CheckBoxClickListener to handleAction,
 * which notifies action listeners, then item listeners, and rechecks the first box if none is left
 * checked. getSelectedItem reports the checked codes, or null when every visible box is checked.
 */
package scanner.filter.ui;

import feature.font.FontType;

import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import jutils.StringUtils;

import scanner.filter.ComboValue;
import scanner.filter.ComboValues;
import scanner.filter.Enableable;

import trader.common.ComponentUtils;

public class MultiSelectPanel extends JPanel implements Enableable, ItemSelectable {
    /**
     * Insertion order matches the values order, so the "first" box in handleAction is the first
     * shown value.
     */
    private final LinkedHashMap<JCheckBox, ComboValue> boxToValue = new LinkedHashMap<>();
    /**
     * Holds every value, hidden ones included, so the index methods refer to positions in the full
     * list.
     */
    private final ComboValue[] values;
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Counts only the boxes created, so getSelectedItem can tell when all of them are checked.
     */
    private int visibleCount;
    private final ActionListener checkBoxListener = new CheckBoxClickListener(this);

    public MultiSelectPanel(ComboValues values, String label) {
        super();
        setOpaque(false);
        final int size = values.size();
        this.values = values.toArray(new ComboValue[size]);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // startIndex stays 0: the label is added as its own component and takes no entry from
        // values.
        int startIndex = 0;
        if (!StringUtils.areEqual(label, StringUtils.EMPTY)) {
            JLabel lbl = new JLabel(label);
            lbl.setBorder(ComponentUtils.createFontBorder(FontType.SCANNER.font(), 0, 0, 0.5f, 0));
            add(lbl);
        }

        for (int i = startIndex; i < size; i++) {
            ComboValue value = values.get(i);
            if (!StringUtils.areEqual(value.getState(), "hide")) {
                addCheckBox(value);
                visibleCount++;
            }
        }
    }

    private void addCheckBox(ComboValue value) {
        JCheckBox box = new JCheckBox(value.getLabel());
        box.setOpaque(false);
        final boolean selected;
        // Only the state "selected" starts checked; an empty or any other state starts unchecked.
        if (StringUtils.areEqual(value.getState(), StringUtils.EMPTY))
            selected = false;
        else if (StringUtils.areEqual(value.getState(), "selected"))
            selected = true;
        else
            selected = false;

        box.setSelected(selected);
        box.addActionListener(checkBoxListener);
        boxToValue.put(box, value);

        add(box);
    }

    private void handleAction(ActionEvent e) {
        JCheckBox source = (JCheckBox) e.getSource();
        // Notify both action and item listeners
        ActionListener[] alisteners = listeners.getListeners(ActionListener.class);
        ItemListener[] ilisteners = listeners.getListeners(ItemListener.class);
        for (ActionListener l : alisteners) {
            // Each action event has this panel as source and a null command, so listeners cannot
            // see which box was clicked.
            l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        }
        // IL
        for (ItemListener l : ilisteners) {
            // Item events carry the clicked box's ComboValue and its new checked state.
            l.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, boxToValue.get(source), source.isSelected()
                    ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        }

        // keep at least one box selected
        boolean showDeselect = false;
        // The loop stops at the first checked box; showDeselect stays false only when every box is
        // unchecked.
        for (JCheckBox box : boxToValue.keySet()) {
            showDeselect |= box.isSelected();
            if (showDeselect) {
                break;
            }
        }
        if (!showDeselect) {
            // Listeners were already told of the deselection, and setSelected fires no action
            // event, so they are not told of this recheck.
            JCheckBox first = boxToValue.keySet().iterator().next();
            if (first != null)
                first.setSelected(true);
        }
    }

    @Override
    public void setAllEnabled(boolean enabled) {
        boxToValue.keySet().forEach(b -> setBoxEnabled(enabled, b));
    }

    @Override
    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        listeners.remove(ActionListener.class, l);
    }

    @Override
    public void setSelectedItem(Object o) {
        // Checks the first box whose value equals o; other boxes keep their state.
        boxToValue.keySet().stream().filter(box -> isItemBox(o, box)).findFirst().ifPresent(MultiSelectPanel::selectItemBox);
    }

    @Override
    public void setSelectedIndex(int index) {
        // The index refers to the full values array, so the index of a hidden value matches no box
        // and nothing changes.
        boxToValue.keySet().stream().filter(b -> isIndexBox(index, b)).findFirst().ifPresent(MultiSelectPanel::selectIndexedBox);
    }

    @Override
    public Object getSelectedItem() {
        List<String> selected = new ArrayList<>();

        for (JCheckBox box : boxToValue.keySet()) {
            if (box.isSelected()) {
                ComboValue value = boxToValue.get(box);
                selected.add(value.getCode());
            }
        }
        // With three visible boxes, all three checked gives null, two checked gives their two
        // codes, and none checked gives an empty list.
        return selected.size() == visibleCount ? null : selected;
    }

    @Override
    public int getSelectedIndex() {
        // Boxes are scanned in order, so the result is the values index of the first checked box,
        // or -1 if none is checked.
        for (JCheckBox b : boxToValue.keySet()) {
            if (b.isSelected()) {
                ComboValue value = boxToValue.get(b);
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == value)
                        return i;
                }
            }
        }
        return -1;
    }

    @Override
    public Object[] getSelectedObjects() {
        // Unlike getSelectedItem, this returns the checked ComboValue objects themselves, not
        // their codes.
        return boxToValue.entrySet().stream().filter(en -> en.getKey().isSelected()).map(en -> en.getValue()).toArray();
    }

    @Override
    public void addItemListener(ItemListener l) {
        listeners.add(ItemListener.class, l);
    }

    @Override
    public void removeItemListener(ItemListener l) {
        listeners.remove(ItemListener.class, l);
    }

    private static void selectIndexedBox(JCheckBox b1) {
        b1.setSelected(true);
    }

    private boolean isIndexBox(int index, JCheckBox b) {
        return (values[index] == boxToValue.get(b));
    }

    private static void selectItemBox(JCheckBox b1) {
        b1.setSelected(true);
    }

    private boolean isItemBox(Object o, JCheckBox b) {
        return StringUtils.areEqual(o, boxToValue.get(b));
    }

    private static void setBoxEnabled(boolean enabled, JCheckBox b) {
        b.setEnabled(enabled);
    }

    /**
     * Static entry to the private handler for code in this package.
     */
    static void dispatchAction(MultiSelectPanel multiSelectPanel, ActionEvent e) {
        multiSelectPanel.handleAction(e);
    }
}
