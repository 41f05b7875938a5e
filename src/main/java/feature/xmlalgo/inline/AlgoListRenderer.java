package feature.xmlalgo.inline;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import norrivio.algo.Algorithm;

import veldaren.ExtComboBox;

/**
 * The algorithm combo box of the inline algo editor: it shows each algorithm by its display name
 * and applies the one picked to the view.
 */
class AlgoListRenderer extends ExtComboBox<Algorithm> {
    private static final long serialVersionUID = 1L;

    private final InlineAlgoEntryView view;
    private boolean filling;

    AlgoListRenderer(InlineAlgoEntryView view) {
        this.view = view;
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                Object shown = value instanceof Algorithm ? ((Algorithm) value).getDisplayName() : value;
                return super.getListCellRendererComponent(list, shown, index, selected, focus);
            }
        });
        addActionListener(e -> {
            Object picked = getSelectedItem();
            if (!filling && picked instanceof Algorithm)
                view.applyAlgorithm((Algorithm) picked);
        });
    }

    /** Replaces the algorithms offered without applying any of them. */
    void setItems(List<Algorithm> algorithms) {
        filling = true;
        try {
            removeAllItems();
            for (Algorithm a : algorithms)
                addItem(a);
        } finally {
            filling = false;
        }
    }

    @Override
    public void select(Algorithm value) {
        filling = true;
        try {
            super.select(value);
        } finally {
            filling = false;
        }
    }
}
