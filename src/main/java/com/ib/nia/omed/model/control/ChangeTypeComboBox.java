package com.ib.nia.omed.model.control;

import com.ib.nia.model.data.OffsetDecorator;
import com.ib.nia.omed.AppSettings;
import com.ib.nia.omed.Messages;

import javax.swing.JComboBox;

/**
 * Combo box showing the labels of the given OffsetDecorator change types.
 */
public class ChangeTypeComboBox extends JComboBox {
    /**
     * Labels are fetched once per class. Combo items are label strings, not change types, and keep
     * the order of the types passed in.
     */
    private static final AppSettings labels = Messages.getInstance().getSettings();

    /**
     * Constructor for ChangeTypeComboBox
     * 
     * @param types variable number of decorator types supported by the combo box
     */
    public ChangeTypeComboBox(OffsetDecorator.ChangeType... types) {
        super(toLabels(types));
    }

    /**
     * Get labels from array of decorator change types
     * 
     * @param types
     * @return string array of labels
     */
    private static String[] toLabels(OffsetDecorator.ChangeType... types) {
        String[] labelArray = new String[types.length];
        for(int i = 0; i < types.length; i++) {
            labelArray[i] = labels.getLabel(types[i]);
        }
        return labelArray;
    }

    @Override
    public void setSelectedItem(Object anObject) {
        // Change types are matched by label. A type with no matching item leaves the selection
        // unchanged, and other objects go to JComboBox as usual.
        if(anObject instanceof OffsetDecorator.ChangeType) {
            for(int i = 0; i < getItemCount(); i++) {
                if(getModel().getElementAt(i).equals(labels.getLabel((OffsetDecorator.ChangeType) anObject))) {
                    setSelectedIndex(i);
                    return;
                }
            }
            return;
        }
        super.setSelectedItem(anObject);
    }

    /**
     * Find and return the selected change type
     * 
     * @return offsetDecorator changeType
     */
    public OffsetDecorator.ChangeType selectedChangeType() {
        // Items are always label strings, so the cast holds.
        String selected = (String) getSelectedItem();
        if(selected == null)
            return null;
        OffsetDecorator.ChangeType[] changeTypes = OffsetDecorator.ChangeType.values();
        // Reverse lookup by label. If two types share a label, the first in declaration order
        // wins, and an unknown label returns null.
        for(OffsetDecorator.ChangeType changeType : changeTypes) {
            if(selected.equals(labels.getLabel(changeType))) {
                return changeType;
            }
        }
        return null;
    }
}
