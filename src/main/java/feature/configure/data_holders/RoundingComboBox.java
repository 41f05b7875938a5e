package feature.configure.data_holders;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import belvalio.RoundingType;

import jutils.StringUtils;

/**
 * Choice of the rounding rule of the order's price formatter. RoundingType.NULL stands for the
 * default formatter; it has no label of its own, so it shows as a blank row. A cleared selection
 * falls back to RoundingType.NULL.
 */
class RoundingComboBox extends JComboBox<RoundingType> {
    private static final long serialVersionUID = 1L;

    final OrderPriceSizePanel owner;

    RoundingComboBox(OrderPriceSizePanel owner, RoundingType[] types) {
        super(types);
        this.owner = owner;
        setEditable(false);
        setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                String text = value == null ? StringUtils.EMPTY : value.toString();
                // A blank label would collapse the row height.
                return super.getListCellRendererComponent(list, text.isEmpty() ? " " : text, index, isSelected, cellHasFocus);
            }
        });
    }

    @Override
    public void setSelectedItem(Object item) {
        super.setSelectedItem(item == null ? RoundingType.NULL : item);
    }
}
