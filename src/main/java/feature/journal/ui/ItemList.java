package feature.journal.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import veldaren.AbstractComboEditor;
import veldaren.contract.ContractComboEditor;

import trader.configuration.data.QuoteElement;

/**
 * The editor the quote element combo shows in place of its text: the element picked, drawn the way
 * the combo's list draws its items.
 */
class ItemList extends AbstractComboEditor {
    private static final long serialVersionUID = 1L;

    private final ContractComboEditor host;
    private final QuoteElementEditor editor;
    private final ListCellRenderer<Object> renderer;
    private final JList<Object> list = new JList<>();
    private Component shown;

    @SuppressWarnings("unchecked")
    ItemList(ContractComboEditor host, QuoteElementEditor editor, ListCellRenderer<?> renderer) {
        super(host);
        this.host = host;
        this.editor = editor;
        this.renderer = (ListCellRenderer<Object>) renderer;
        refresh();
    }

    /** The editor whose element is shown. */
    QuoteElementEditor getEditor() {
        return editor;
    }

    /** Draws the element picked in the combo again. */
    void refresh() {
        if (shown != null) {
            remove(shown);
        }
        Object item = host.getSelectedItem();
        Object value = item instanceof QuoteElement ? item : null;
        jcolumn.ColumnSelection column = editor.getColumn();
        if (value != null && column != null) {
            // the fields the dialog chose for the combo, in order
            jclient.Contract2 contract = ((QuoteElement) value).getContract();
            if (!jclient.Contract2.isEmpty(contract)) {
                StringBuilder text = new StringBuilder();
                for (jclient.ContractFieldTag tag : column.getFields(contract)) {
                    String field = tag.textOf(contract);
                    if (field != null && !field.isEmpty()) {
                        text.append(text.length() > 0 ? " " : "").append(field);
                    }
                }
                value = text.toString();
            }
        }
        shown = renderer.getListCellRendererComponent(list, value, -1, false, false);
        add(shown, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    @Override
    public void a(Font font) {
        super.a(font);
        list.setFont(font);
        refresh();
    }
}
