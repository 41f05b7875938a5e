package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** A sidecar section header: the title across the width, and the optional label at its right end. */
class SidecarLayoutTest {

    private final JPanel header = new JPanel(new SidecarLayout(null));
    private final JLabel title = new JLabel("Positions");
    private final JLabel label = new JLabel("more");

    SidecarLayoutTest() {
        title.setPreferredSize(new Dimension(500, 18));
        label.setPreferredSize(new Dimension(60, 12));
        header.add(title);
        header.add(label);
        header.setSize(300, 30);
    }

    @Test
    void theTitleLeavesRoomForTheVisibleLabelWhichSitsAtTheRightEdge() {
        header.doLayout();
        assertEquals(new Rectangle(0, 0, 240, 18), title.getBounds());
        // moved left by a third of its width and 3 down
        assertEquals(new Rectangle(220, 3, 60, 12), label.getBounds());
    }

    @Test
    void aHiddenLabelLetsTheTitleSpanTheWholeWidth() {
        label.setVisible(false);
        header.doLayout();
        assertEquals(new Rectangle(0, 0, 300, 18), title.getBounds());
    }

    @Test
    void preferredHeightIsTheTallestVisibleChild() {
        label.setPreferredSize(new Dimension(60, 25));
        assertEquals(new Dimension(0, 25), header.getPreferredSize());
        label.setVisible(false);
        assertEquals(new Dimension(0, 18), header.getPreferredSize());
        title.setVisible(false);
        assertEquals(new Dimension(0, 0), header.getPreferredSize());
    }
}
