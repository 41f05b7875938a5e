package veldaren;

import java.awt.Component;
import java.util.Collection;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box whose items are shown through {@link #toText(Object)}, so item classes need no
 * display-friendly toString().
 */
public class ColumnLabel<I> extends KeyHandler<I> {

    public ColumnLabel() {
        super();
        installRenderer();
    }

    public ColumnLabel(I[] items) {
        super(items);
        installRenderer();
    }

    public ColumnLabel(ComboBoxModel<I> model) {
        super(model);
        installRenderer();
    }

    private void installRenderer() {
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, toText(value), index, isSelected, cellHasFocus);
            }
        });
    }

    /** The text shown for an item; null shows as empty. */
    public String toText(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Replaces the items, keeping the selection when it is still offered. */
    public void setChoices(Collection<? extends I> choices) {
        Object selected = getSelectedItem();
        removeAllItems();
        if (choices != null) {
            for (I choice : choices) {
                addItem(choice);
            }
        }
        if (selected != null) {
            setSelectedItem(selected);
        }
    }

    public void setChoices(I[] choices) {
        setChoices(choices == null ? null : java.util.Arrays.asList(choices));
    }
}
