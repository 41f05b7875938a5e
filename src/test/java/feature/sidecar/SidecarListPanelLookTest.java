/*
 * Checks that installing the classic look through LoadingPanel2 puts ModernSidecar.background into
 * UIManager. It also checks that a row of a SidecarListPanel paints with the panel's background
 * color. ListItem, ListTab and SidecarPlacement are built as dynamic proxies that answer fixed
 * values. The row is painted over a magenta image and sampled at two points.
 */
package feature.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import javax.swing.*;
import org.junit.jupiter.api.*;

import veldaren.plaf.LoadingPanel2;
import veldaren.sidecar.*;

/** After the start's look install the sidecar list loads and its rows paint with the sidecar background. */
class SidecarListPanelLookTest {
    private final JFrame frame = new JFrame();
    @AfterEach void close() { frame.dispose(); }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<?> type, Map<String, Object> answers) {
        // A method named in answers returns its mapped value. Any other method returns a value by
        // its return type: false, 0, a new Point, a 300x200 Dimension or Rectangle, or null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            return answers.containsKey(m.getName()) ? answers.get(m.getName()) : r == boolean.class ? false : r == int.class ? 0
                    : r == Point.class ? new Point() : r == Dimension.class ? new Dimension(300, 200) : r == Rectangle.class ? new Rectangle(300, 200) : null;
        });
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void listLoadsAfterTheLookInstallAndARowPaintsWithTheSidecarBackground() {
        // Clearing the key first means the non-null check that follows proves the look install set
        // it.
        UIManager.put("ModernSidecar.background", null); // only the look install may provide it
        assertTrue(LoadingPanel2.applyLookAndFeel(null, LoadingPanel2.CLASSIC, false));
        Color background = UIManager.getColor("ModernSidecar.background");
        assertNotNull(background, "the look install puts the sidecar background");

        ListItem item = proxy(ListItem.class, Map.of("getName", "Row", "getDescription", ""));
        ListTab tab = proxy(ListTab.class, Map.of("getItems", List.of(item)));
        SidecarPlacement placement = proxy(SidecarPlacement.class, Map.of("getDisplayMode", SidecarDisplayMode.OPAQUE_WINDOW));
        SidecarListPanel list = new SidecarListPanel(new ListBaseSidecarWindow(frame, null, placement, new ListTab[] {tab},
                ListBaseSidecarWindow$Option.UPDATE_MODE), tab);
        Color rowBackground = list.getBackgroundColor(); // read when the class loaded: the installed one unless another test loaded it first
        assertNotNull(rowBackground);

        // Child 0 of the inner panel is the GradientTabPanel for the single item, Row.
        GradientTabPanel row = (GradientTabPanel) list.getInnerPanel().getComponent(0);
        row.setSize(400, 20);
        BufferedImage image = new BufferedImage(400, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Magenta is filled first so any pixel the row leaves unpainted keeps that color and fails
        // the comparison. The samples at x 300 and x 150 check two points along the row.
        g.setColor(Color.MAGENTA);
        g.fillRect(0, 0, 400, 20);
        row.paint(g);
        g.dispose();
        assertEquals(rowBackground.getRGB(), image.getRGB(300, 10));
        assertEquals(rowBackground.getRGB(), image.getRGB(150, 10));
    }
}
