package feature.date;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The column of a time field that holds its details, picker and zone label, one above the
 * other; it is never narrower than the field's text.
 */
class IndicativeDataColumn extends JPanel {
    private static final long serialVersionUID = 1L;

    private final TimeOfDayField owner;

    IndicativeDataColumn(TimeOfDayField owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int fieldWidth = owner.getTextField() == null ? 0 : owner.getTextField().getPreferredSize().width;
        return new Dimension(Math.max(size.width, fieldWidth), size.height);
    }
}
