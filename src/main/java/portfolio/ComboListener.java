package portfolio;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The chooser of a portfolio view: it offers the enabled parts of the filter, labelled by their
 * tags, and choosing one selects its view and deselects the others.
 */
public class ComboListener extends JComboBox<ViewFilter> {
    private static final long serialVersionUID = 1L;

    private final transient ViewFilter filter;
    private final transient ActionListener chooser = this::onChosen;

    public ComboListener(ViewFilter filter) {
        this.filter = filter;
        setRenderer(new TagRenderer());
        reload();
        addActionListener(chooser);
    }

    public ViewFilter getFilter() {
        return filter;
    }

    /** Offers the parts that are enabled now, keeping the choice when it is still offered. */
    public void reload() {
        Object chosen = getSelectedItem();
        removeActionListener(chooser);
        removeAllItems();
        if (filter != null) {
            for (ViewFilter part : filter.getParts()) {
                if (part.isEnabled()) {
                    addItem(part);
                }
            }
        }
        if (chosen != null) {
            setSelectedItem(chosen);
        }
        addActionListener(chooser);
        setVisible(getItemCount() > 1);
    }

    private void onChosen(ActionEvent e) {
        Object chosen = getSelectedItem();
        if (filter == null || !(chosen instanceof ViewFilter)) {
            return;
        }
        for (ViewFilter part : filter.getParts()) {
            part.setSelected(part == chosen);
        }
    }

    /** Stops following the choices and drops the parts. */
    public void destroy() {
        removeActionListener(chooser);
        removeAllItems();
    }

    /** Shows a filter by the text of its tag. */
    private static final class TagRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
            Object text = value instanceof ViewFilter && ((ViewFilter) value).getTag() != null ? ((ViewFilter) value).getTag().text() : value;
            return super.getListCellRendererComponent(list, text, index, selected, focused);
        }
    }
}
