package veldaren;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import trader.common.tag.Tags;

/**
 * A combo box whose items come in groups under headers (ComboHeader items): the headers are
 * drawn in bold and cannot be selected. While loading, an empty box shows a loading note.
 */
public class GroupedComboBox extends JComboBox<Object> {

    private boolean loading;

    public GroupedComboBox() {
        super(new DefaultComboBoxModel<>());
        setRenderer(new GroupRenderer());
    }

    /** Replaces the items, headers included, keeping the selection where it is still there. */
    public void setItems(List<?> items) {
        Object selected = getSelectedItem();
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
        if (items != null) {
            for (Object item : items) {
                model.addElement(item);
            }
        }
        setModel(model);
        if (selected != null && model.getIndexOf(selected) >= 0) {
            setSelectedItem(selected);
        } else if (model.getSelectedItem() instanceof ComboHeader) {
            Object header = model.getSelectedItem();
            model.setSelectedItem(null);
            setSelectedItem(header);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /** While loading, the box shows a loading note in place of an empty selection. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        repaint();
    }

    /** Headers are not taken; a header moves the selection to the first item after it. */
    @Override
    public void setSelectedItem(Object item) {
        if (item instanceof ComboHeader) {
            int index = ((DefaultComboBoxModel<Object>) getModel()).getIndexOf(item);
            for (int i = index + 1; index >= 0 && i < getItemCount(); i++) {
                if (!(getItemAt(i) instanceof ComboHeader)) {
                    super.setSelectedItem(getItemAt(i));
                    return;
                }
            }
            return;
        }
        super.setSelectedItem(item);
    }

    /** Draws headers in bold and items indented below them. */
    private final class GroupRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Object shown = value == null && index < 0 && loading ? Tags.LOADING.getText() : value;
            boolean header = value instanceof ComboHeader;
            super.getListCellRendererComponent(list, header ? ((ComboHeader) value).getLabel() : shown, index, isSelected && !header, cellHasFocus && !header);
            Font font = list.getFont();
            setFont(header ? font.deriveFont(Font.BOLD) : font);
            if (!header && index >= 0 && hasHeaders()) {
                setText("  " + getText());
            }
            return this;
        }

        private boolean hasHeaders() {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItemAt(i) instanceof ComboHeader) {
                    return true;
                }
            }
            return false;
        }
    }
}
