package feature.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import veldaren.sidecar.SidecarDisplayMode;
import veldaren.sidecar.SidecarPlacement;

/** A sidecar list item's label runs its action on a left click, and only when the item can be ticked. */
class ActionMouseAdapterTest {
    private final JFrame frame = new JFrame();
    @AfterEach void close() { frame.dispose(); }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<?> type, String method, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            return m.getName().equals(method) ? answer : r == boolean.class ? false : r == int.class ? 0
                    : r == Point.class ? new Point() : r == Dimension.class ? new Dimension(300, 200) : r == Rectangle.class ? new Rectangle(300, 200) : null;
        });
    }

    private static void release(JLabel label, int modifiers, int button) {
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, modifiers, 1, 1, 1, false, button));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void leftReleaseOnATickableItemRunsItsActionOnce() throws Exception {
        List<Object> fired = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ListTab tab = proxy(ListTab.class, "isSearchable", true);
            SidecarPlacement placement = proxy(SidecarPlacement.class, "getDisplayMode", SidecarDisplayMode.OPAQUE_WINDOW);
            SidecarView view = new SidecarView("Lists", new ListBaseSidecarWindow(frame, null, placement, new ListTab[] {tab}, ListBaseSidecarWindow$Option.UPDATE_MODE), tab);
            JLabel tickable = view.createLabel("Apple", e -> fired.add("apple " + e), true, "Apple Inc");
            JLabel plain = view.createLabel("Tesla", e -> fired.add("tesla"), false, null);
            JLabel noAction = view.createLabel("None", null, true, null);

            release(tickable, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
            release(tickable, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
            release(plain, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
            release(noAction, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        });
        assertEquals(List.of("apple null"), fired);
    }
}
