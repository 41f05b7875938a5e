/*
 * Checks that dragging the divider section of a SplitBoxLayout moves height between the visible
 * sections above and below it. open lays out three sections that each prefer 100 in a box 300
 * high, then presses the mouse at y=100 through a DividerDragHandler. dragTo sends one drag event
 * and reads back the three heights. open must run before dragTo, because the handler is created
 * only there.
 */
package feature.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Dragging a section header in a split box moves height between the visible sections around it. */
class SplitBoxLayoutTest {

    private final JPanel box = new JPanel();
    private final SplitBoxLayout layout = new SplitBoxLayout(box);
    private final JPanel top = section(new JPanel());
    private final DividerComponent mid = section(new DividerComponent("k", "cap", "Mid", new JPanel()));
    private final JPanel bottom = section(new JPanel());
    /**
     * Stays null until open runs, so dragTo cannot be called before it.
     */
    private DragListener drag;

    /** 100 high, at least 30. */
    private static <T extends Component> T section(T c) {
        c.setPreferredSize(new Dimension(100, 100));
        // The 30-pixel minimum is what halts the long drag: with 300 in total and two sections
        // held at 30, the top section can reach at most 240.
        c.setMinimumSize(new Dimension(0, 30));
        c.setMaximumSize(new Dimension(1000, 1000));
        return c;
    }

    private void open(boolean bottomVisible) {
        box.setLayout(layout);
        box.add(top);
        box.add(mid);
        box.add(bottom);
        bottom.setVisible(bottomVisible);
        JFrame frame = new JFrame();
        frame.setContentPane(box);
        frame.pack();
        // Setting the size after pack makes the box exactly 300 high, so the three preferred
        // heights of 100 fill it with nothing left over.
        box.setSize(100, 300);
        box.validate();
        drag = new DividerDragHandler(layout, mid);
        // Every later drag offset is measured from this press at y=100.
        drag.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 100));
    }

    private MouseEvent mouse(int id, int y) {
        return new MouseEvent(box, id, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, y, 1, false, MouseEvent.BUTTON1);
    }

    private List<Integer> dragTo(int y) {
        drag.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, y));
        return List.of(top.getHeight(), mid.getHeight(), bottom.getHeight());
    }

    @Test
    void draggingDownGrowsTheSectionAboveAndSharesTheLossBelow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            open(true);
            // The drag to 120 is +20, so the top grows to 120 and the 20 it gains is taken evenly
            // from the two sections below, 10 each.
            assertEquals(List.of(120, 90, 90), dragTo(120));
            // From 120 to 300 is +180, but Mid and the bottom can each give only 70 before
            // reaching 30, so the top stops at 100+70+70=240.
            assertEquals(List.of(240, 30, 30), dragTo(300)); // stops at the minimum heights
            // From 300 back to 250 is −50: the top drops to 190 and the 50 it loses is split
            // evenly, so the other two become 30+25=55.
            assertEquals(List.of(190, 55, 55), dragTo(250)); // each step counts from the last
            SwingUtilities.getWindowAncestor(box).dispose();
        });
    }

    @Test
    void aDragAfterTheReleaseMovesNothing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            open(true);
            drag.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 100));
            // Once the button is released, drag events leave all three heights at 100.
            assertEquals(List.of(100, 100, 100), dragTo(120));
            SwingUtilities.getWindowAncestor(box).dispose();
        });
    }

    @Test
    void hiddenSectionsTakeNoPart() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            open(false);
            // With the bottom hidden, the 300 is shared by the two visible sections only, 150
            // each.
            assertEquals(List.of(150, 150, 0), List.of(top.getHeight(), mid.getHeight(), bottom.getHeight()));
            // From 100 to 0 is −100: the top falls to 50 and Mid takes all of it, rising to 250.
            assertEquals(List.of(50, 250, 0), dragTo(0)); // dragging up: all of the gain goes to Mid
            SwingUtilities.getWindowAncestor(box).dispose();
        });
    }
}
