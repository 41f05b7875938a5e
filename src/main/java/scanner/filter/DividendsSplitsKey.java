package scanner.filter;

import java.awt.event.ActionListener;

/**
 * A combo box choosing the type of a filter's values; the search panel keeps the combos of one
 * type on the same choice.
 */
public interface DividendsSplitsKey {

    /** Enables or disables the combo as an input of its filter. */
    void setFieldEnabled(boolean enabled);

    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);

    Object getSelectedItem();

    void setSelectedItem(Object item);

    void setVisible(boolean visible);
}
