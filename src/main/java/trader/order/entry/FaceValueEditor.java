package trader.order.entry;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.configure.order.FaceValueField;

/**
 * Editor of a face value default: the field itself with a "K" after it while the field counts in
 * thousands (the short face value display), so the user sees which unit is entered.
 */
public class FaceValueEditor extends JPanel {
    private final FaceValueField field;
    private final JLabel unitLabel = new JLabel();

    public FaceValueEditor(FaceValueField field) {
        super(new BorderLayout());
        this.field = field;
        setOpaque(false);
        add(field, BorderLayout.CENTER);
        add(unitLabel, BorderLayout.EAST);
        refresh();
    }

    /** The component the value is typed into. */
    public JComponent component() {
        return field;
    }

    /** Shows the unit for the current face value display: thousands when a stored 1 stays 1 in the field. */
    public void refresh() {
        boolean inThousands = field.faceValueForField(1.0) == 1.0;
        unitLabel.setText(inThousands ? " K" : "");
        revalidate();
        repaint();
    }
}
