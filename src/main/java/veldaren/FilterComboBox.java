package veldaren;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A combo of filters whose closed box shows {@link #getDisplayText()}, e.g. a short form of the
 * selected filter, while the open list shows the entries in full.
 */
public class FilterComboBox<T> extends KeyHandler<T> {

    public FilterComboBox(ComboBoxModel<T> model) {
        super(model);
        setRenderer(getRenderer());
    }

    /** The text of the closed box; by default the selection's text. */
    public String getDisplayText() {
        Object selected = getSelectedItem();
        return selected == null ? "" : selected.toString();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setRenderer(ListCellRenderer renderer) {
        ListCellRenderer<Object> delegate = renderer;
        super.setRenderer(new ListCellRenderer<Object>() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // index -1 is the closed box
                Object shown = index < 0 ? getDisplayText() : value;
                return delegate.getListCellRendererComponent((JList) list, shown, index, isSelected, cellHasFocus);
            }
        });
    }
}
