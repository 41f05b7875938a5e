package feature.mifid;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;

/**
 * The editor of a MiFID choice: a list of the choices the account's configuration offers, with
 * the one the order holds selected. It offers nothing until a configuration is applied.
 */
public class MifidHolder<T> extends JComboBox<T> {

    private static final long serialVersionUID = 1L;

    /** Offers the choices, with the selected one chosen; null selects the first. */
    public void setChoices(List<? extends T> choices, T selected) {
        removeAllItems();
        for (T choice : choices) {
            addItem(choice);
        }
        if (selected != null) {
            setSelectedItem(selected);
        } else if (getItemCount() > 0) {
            setSelectedIndex(0);
        }
    }

    /** The editor once it offers choices; null while no configuration has been applied. */
    public Component getValue() {
        return getItemCount() > 0 ? this : null;
    }
}
