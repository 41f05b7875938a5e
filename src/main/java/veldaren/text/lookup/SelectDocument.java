package veldaren.text.lookup;

import java.util.Locale;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.ListModel;

import veldaren.JTSCombo;

/**
 * Looks typed text up in the entries of a combo's list: the first entry whose text starts with
 * the typed text (ignoring case) is selected in the combo and returned as the completion.
 */
public class SelectDocument<T> implements LookupListener {

    private final Consumer<T> selector;
    private final ListModel<T> model;

    public SelectDocument(JComboBox<?> combo, ListModel<T> model) {
        this.selector = combo::setSelectedItem;
        this.model = model;
    }

    /** For a text combo: the found entry is selected in the combo's hot list. */
    public SelectDocument(JTSCombo<?> combo, ListModel<T> model) {
        this.selector = item -> {
            if (combo.hotListPopup() != null) {
                combo.hotListPopup().selectItemByText(String.valueOf(item));
            }
        };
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
                selector.accept(item);
                return itemText;
            }
        }
        return null;
    }
}
