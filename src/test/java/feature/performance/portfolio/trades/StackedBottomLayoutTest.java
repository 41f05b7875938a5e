package feature.performance.portfolio.trades;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The trades panel stacks its lower and bottom parts upwards from the bottom, the content fills the rest. */
class StackedBottomLayoutTest {

    private static JComponent part(int height) {
        JPanel part = new JPanel();
        part.setPreferredSize(new Dimension(100, height));
        return part;
    }

    @Test
    void partsAreStackedUnderTheContent() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComponent header = part(20), content = part(100), lower = part(30), bottom = part(40);
            AwayConnectionListener panel = new AwayConnectionListener(header, content, lower, bottom);
            panel.setSideWidth(50);
            panel.setSize(300, 500);
            panel.doLayout();
            assertEquals(new Rectangle(0, 0, 250, 20), header.getBounds());
            assertEquals(new Rectangle(0, 20, 250, 410), content.getBounds());
            assertEquals(new Rectangle(0, 430, 300, 30), lower.getBounds());
            assertEquals(new Rectangle(0, 460, 300, 40), bottom.getBounds());
        });
    }

    @Test
    void hiddenPartsTakeNoSpace() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComponent header = part(20), content = part(100), lower = part(30), bottom = part(40);
            AwayConnectionListener panel = new AwayConnectionListener(header, content, lower, bottom);
            panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 3, 5, 3));
            header.setVisible(false);
            bottom.setVisible(false);
            panel.setSize(306, 510);
            panel.doLayout();
            assertEquals(new Rectangle(3, 475, 300, 30), lower.getBounds());
            assertEquals(new Rectangle(3, 5, 300, 470), content.getBounds());
        });
    }
}
