package trader.order.entry;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.configure.order.FaceValueCheckField;
import feature.configure.order.FaceValueField;

import belvalio.SizeDisplayType;

import jclient.ClientContext;

/**
 * Editor of a face value default: the field itself with a "K" after it while the field counts in
 * thousands (the short face value display), so the user sees which unit is entered.
 */
public class FaceValueEditor extends JPanel {
    private final JComponent field;
    private final java.util.function.BooleanSupplier inThousands;
    private final JLabel unitLabel = new JLabel();

    public FaceValueEditor(FaceValueField field) {
        this(field, () -> field.faceValueForField(1.0) == 1.0);
    }

    /** A check field counts in thousands while the session shows the short face value. */
    public FaceValueEditor(FaceValueCheckField field) {
        this(field, () -> ClientContext.getInstance().settings().sizeDisplayType() == SizeDisplayType.FACE_VALUE_SHORT);
    }

    private FaceValueEditor(JComponent field, java.util.function.BooleanSupplier inThousands) {
        super(new BorderLayout());
        this.field = field;
        this.inThousands = inThousands;
        setOpaque(false);
        add(field, BorderLayout.CENTER);
        add(unitLabel, BorderLayout.EAST);
        refresh();
    }

    /** The component the value is typed into. */
    public JComponent component() {
        return field;
    }

    /** Shows the unit for the current face value display: thousands when the field counts in thousands. */
    public void refresh() {
        unitLabel.setText(inThousands.getAsBoolean() ? " K" : "");
        revalidate();
        repaint();
    }
}
