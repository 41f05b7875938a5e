package veldaren.text.lookup;

import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.ListModel;

/**
 * Looks typed text up in the entries of a combo's list: the first entry whose text starts with
 * the typed text (ignoring case) is selected in the combo and returned as the completion.
 */
public class SelectDocument<T> implements LookupListener {

    private final JComboBox<?> combo;
    private final ListModel<T> model;

    public SelectDocument(JComboBox<?> combo, ListModel<T> model) {
        this.combo = combo;
        this.model = model;
    }

    @Override
    public Object lookup(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String prefix = text.toLowerCase(Locale.ROOT);
        for (int i = 0; i < model.getSize(); i++) {
            T item = model.getElementAt(i);
            String itemText = item == null ? null : String.valueOf(item);
            if (itemText != null && itemText.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                combo.setSelectedItem(item);
                return itemText;
            }
        }
        return null;
    }
}
