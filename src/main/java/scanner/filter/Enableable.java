package scanner.filter;

import java.awt.event.ActionListener;

/**
 * A selection input of a filter (combo box, radio group, multi-select list) that the filter
 * bindings read and set by item or index, and enable as a whole.
 */
public interface Enableable {

    /** Enables or disables the input and all its parts. */
    void setAllEnabled(boolean enabled);

    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);

    Object getSelectedItem();

    void setSelectedItem(Object item);

    int getSelectedIndex();

    void setSelectedIndex(int index);
}
