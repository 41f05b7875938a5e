package scanner.filter;

import java.awt.event.ActionListener;

/**
 * The component of a combo field the user picks a value with; the filter panel binds it so a
 * pick goes into the filter at once.
 */
public interface ComboSelector {

    Object getSelectedItem();

    void setSelectedItem(Object item);

    void addActionListener(ActionListener listener);
}
