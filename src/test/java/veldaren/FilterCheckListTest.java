package veldaren;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A filter check list lists the matching items first and tells where the bracket around them sits. */
class FilterCheckListTest {

    @Test
    void matchesComeFirstAndTheMarkerIsReportedOncePerMove() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FilterCheckList list = new FilterCheckList(new Object[] { "a", "B", "c", "D" },
                    o -> Character.isUpperCase(o.toString().charAt(0)));
            List<Object> shown = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                shown.add(list.getModel().getElementAt(i));
            }
            assertEquals(List.of("B", "D", "a", "c"), shown);

            List<Integer> heard = new ArrayList<>();
            list.addListener(heard::add);
            list.setBounds(0, 10, 200, 200);
            list.doLayout();
            int rowHeight = list.getCellBounds(0, 0).height;
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            list.paint(g);
            list.paint(g);
            assertEquals(List.of(rowHeight + 10), heard, "the middle of the two matching rows, in the parent's coordinates, once");
            assertEquals(0xFFFFFF, image.getRGB(175, 0) & 0xFFFFFF, "the top stripe of the bracket is white");
            g.dispose();
        });
    }
}
