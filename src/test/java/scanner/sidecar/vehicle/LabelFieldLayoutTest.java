package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The label-and-field row of the scanner sidecar: the field sits right at its preferred width and the label takes the rest. */
class LabelFieldLayoutTest {

    private static JLabel sized(int w, int h) {
        JLabel c = new JLabel();
        c.setPreferredSize(new Dimension(w, h));
        return c;
    }

    private static JPanel row(LabelFieldLayout layout, JLabel label, JLabel field) {
        JPanel panel = new JPanel(layout);
        panel.add(label);
        panel.add(field);
        return panel;
    }

    @Test
    void fieldIsRightAlignedAndLabelFillsTheRest() {
        JLabel label = sized(500, 30), field = sized(60, 24);
        JPanel panel = row(new LabelFieldLayout(200), label, field);
        assertEquals(new Dimension(200, 30), panel.getPreferredSize(), "fixed width, tallest child");
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 140, 30), label.getBounds());
        assertEquals(new Rectangle(140, 0, 60, 24), field.getBounds());
    }

    @Test
    void withFullWidthAHiddenPartGivesItsRoomToTheOther() {
        JLabel label = sized(50, 18), field = sized(60, 24);
        JPanel panel = row(new LabelFieldLayout(200, true), label, field);
        field.setVisible(false);
        panel.doLayout();
        assertEquals(200, label.getWidth());
        field.setVisible(true);
        label.setVisible(false);
        panel.doLayout();
        assertEquals(200, field.getX(), "pushed out past the row");
        JLabel keptLabel = sized(50, 18), hiddenField = sized(60, 24);
        JPanel fixed = row(new LabelFieldLayout(200), keptLabel, hiddenField);
        hiddenField.setVisible(false);
        fixed.doLayout();
        assertEquals(140, keptLabel.getWidth(), "without full width the field keeps its room");
    }
}
