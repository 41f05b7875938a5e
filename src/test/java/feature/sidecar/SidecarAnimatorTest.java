package feature.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Proxy;
import java.util.List;
import javax.swing.*;
import org.junit.jupiter.api.*;

import veldaren.sidecar.*;

/**
 * A list sidecar row lights up to its brightest shade while the mouse is over it, and after the mouse
 * leaves fades back one shade per step to its resting shade (the brighter one for an expanded item).
 */
class SidecarAnimatorTest {
    private final JFrame frame = new JFrame();
    /** The sidecar background the look and feel supplies in the program. */
    @BeforeAll static void theme() {
        if (UIManager.getColor("ModernSidecar.background") == null) UIManager.put("ModernSidecar.background", new Color(40, 44, 52));
    }

    @AfterEach void close() throws Exception { SwingUtilities.invokeAndWait(frame::dispose); }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<?> type, java.util.Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            return answers.containsKey(m.getName()) ? answers.get(m.getName()) : r == boolean.class ? false : r == int.class ? 0
                    : r == Point.class ? new Point() : r == Dimension.class ? new Dimension(300, 200) : r == Rectangle.class ? new Rectangle(300, 200) : null;
        });
    }

    /** The row the list sidecar builds for one item. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private GradientTabPanel row(boolean expanded) throws Exception {
        GradientTabPanel[] row = new GradientTabPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            ListItem<String> item = proxy(ListItem.class, java.util.Map.of("getName", "Apple", "getDescription", "Apple Inc", "getId", "AAPL"));
            ListTab tab = proxy(ListTab.class, java.util.Map.of("getItems", List.of(item), "isExpanded", expanded));
            SidecarPlacement placement = proxy(SidecarPlacement.class, java.util.Map.of("getDisplayMode", SidecarDisplayMode.OPAQUE_WINDOW));
            SidecarListPanel list = new SidecarListPanel(new ListBaseSidecarWindow(frame, null, placement, new ListTab[] {tab}, ListBaseSidecarWindow$Option.UPDATE_MODE), tab);
            row[0] = find(list);
        });
        assertNotNull(row[0]);
        return row[0];
    }

    private static GradientTabPanel find(Container c) {
        for (Component child : c.getComponents()) {
            GradientTabPanel found = child instanceof GradientTabPanel ? (GradientTabPanel) child
                    : child instanceof Container ? find((Container) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static void mouse(GradientTabPanel row, int id) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MouseEvent e = new MouseEvent(row, id, 0, 0, -5, -5, 0, false);
            for (MouseListener l : row.getMouseListeners()) {
                if (id == MouseEvent.MOUSE_ENTERED) l.mouseEntered(e); else l.mouseExited(e);
            }
        });
    }

    private static int state(GradientTabPanel row) throws Exception {
        int[] s = new int[1];
        SwingUtilities.invokeAndWait(() -> s[0] = GradientTabPanel.getState(row));
        return s[0];
    }

    @Test
    void aRowFadesBackStepByStepToItsRestingShadeAfterTheMouseLeaves() throws Exception {
        GradientTabPanel row = row(false);
        assertEquals(0, state(row));
        mouse(row, MouseEvent.MOUSE_ENTERED);
        assertEquals(2, state(row), "brightest while hovered");
        mouse(row, MouseEvent.MOUSE_EXITED);
        long end = System.currentTimeMillis() + 3000;
        boolean sawMiddle = false;
        while (state(row) != 0 && System.currentTimeMillis() < end) {
            sawMiddle |= state(row) == 1;
            Thread.sleep(10);
        }
        assertTrue(sawMiddle, "one shade per step");
        assertEquals(0, state(row));
        Thread.sleep(300);
        assertEquals(0, state(row), "stays at rest");
    }

    @Test
    void anExpandedRowRestsAtTheBrighterShadeAndAHoveredRowDoesNotFade() throws Exception {
        GradientTabPanel expanded = row(true);
        assertEquals(2, state(expanded));
        mouse(expanded, MouseEvent.MOUSE_ENTERED);
        mouse(expanded, MouseEvent.MOUSE_EXITED);
        Thread.sleep(400);
        assertEquals(2, state(expanded));

        GradientTabPanel row = row(false);
        mouse(row, MouseEvent.MOUSE_ENTERED);
        mouse(row, MouseEvent.MOUSE_EXITED);
        mouse(row, MouseEvent.MOUSE_ENTERED); // back before the first step
        Thread.sleep(400);
        assertEquals(2, state(row));
    }
}
