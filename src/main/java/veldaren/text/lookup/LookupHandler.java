package veldaren.text.lookup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.text.JTextComponent;

/**
 * Completes the text of a field from a list of entries: the first entry whose text starts with the
 * typed text, ignoring case, in list order.
 */
public class LookupHandler<T> implements LookupListener {

    private final JTextComponent component;
    private final List<T> items;

    public LookupHandler(JTextComponent component, List<T> items) {
        this.component = component;
        this.items = new ArrayList<>(items);
    }

    /** The field the handler completes. */
    public JTextComponent getComponent() {
        return component;
    }

    @Override
    public T lookup(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String prefix = text.toLowerCase(Locale.ROOT);
        for (T item : items) {
            if (item != null && String.valueOf(item).toLowerCase(Locale.ROOT).startsWith(prefix)) {
                return item;
            }
        }
        return null;
    }
}
