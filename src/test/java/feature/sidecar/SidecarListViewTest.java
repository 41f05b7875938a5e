/*
 * Exercises list sidecars on a JFrame that is disposed after each test. Once the view has items,
 * SidecarView filters its child components by name through its search field, and Enter applies the
 * filter again. A ThemedSidecarWindow disposes itself when Escape is released, and on a mouse
 * press outside it only when onClosingWindow returns true.
 */
package feature.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.event.*;
import java.lang.reflect.Proxy;
import javax.swing.*;
import org.junit.jupiter.api.*;

import veldaren.sidecar.*;

/** List sidecars: the view's search narrows the items by name; a themed sidecar closes on Escape, or on a press outside when it agrees. */
class SidecarListViewTest {
    private final JFrame frame = new JFrame();
    @AfterEach void close() { frame.dispose(); }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<?> type, String method, Object answer) {
        // Only the named method returns answer. Any other method returns a value by its return
        // type: false, 0, a new Point, a 300x200 Dimension or Rectangle, or null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            return m.getName().equals(method) ? answer : r == boolean.class ? false : r == int.class ? 0
                    : r == Point.class ? new Point() : r == Dimension.class ? new Dimension(300, 200) : r == Rectangle.class ? new Rectangle(300, 200) : null;
        });
    }

    private SidecarPlacement placement() { return proxy(SidecarPlacement.class, "getDisplayMode", SidecarDisplayMode.OPAQUE_WINDOW); } // window placements fail offline

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void searchShowsOnlyItemsWhoseNameHasTheTextAndEnterAppliesItAgain() {
        ListTab tab = proxy(ListTab.class, "isSearchable", true);
        SidecarView view = new SidecarView("Lists", new ListBaseSidecarWindow(frame, null, placement(), new ListTab[] {tab}, ListBaseSidecarWindow$Option.UPDATE_MODE), tab);
        JLabel apple = new JLabel(), tesla = new JLabel();
        apple.setName("Apple Inc");
        tesla.setName("Tesla");
        view.add(apple);
        view.add(tesla);
        // The search field is the first control and is checked after completeControls. It stays
        // disabled until setHasItems(true).
        SidecarSearchField field = (SidecarSearchField) view.createControls().getComponent(0);
        view.completeControls();
        assertFalse(field.isEnabled(), "nothing listed yet");
        view.setHasItems(true);
        // The filter ignores case and uses each component's name: APP keeps Apple Inc visible and
        // hides Tesla.
        field.setText("APP");
        assertTrue(apple.isVisible() && !tesla.isVisible());
        // Tesla is made visible by hand so the effect of the Enter key press, which runs the
        // filter again, shows in its visibility. Clearing the text then shows every component
        // again.
        tesla.setVisible(true);
        for (KeyListener l : field.getTextField().getKeyListeners()) l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        assertFalse(tesla.isVisible());
        field.setText("");
        assertTrue(tesla.isVisible());
    }

    @Test
    void themedSidecarClosesOnEscapeOrAPressOutsideWhenItAgrees() {
        ThemedSidecarWindow shown = new ThemedSidecarWindow(frame, placement());
        // setVisibleDirect shows the window, and the Escape release then disposes it, so
        // isDisplayable turns false.
        shown.setVisibleDirect(true);
        shown.dispatchEvent(new KeyEvent(shown, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        assertFalse(shown.isDisplayable());
        boolean[] allow = {false};
        ThemedSidecarWindow other = new ThemedSidecarWindow(frame, placement()) { @Override protected boolean onClosingWindow() { return allow[0]; } };
        other.setVisibleDirect(true);
        JTextField outside = new JTextField();
        // When onClosingWindow answers false, a press outside leaves the window open, and when it
        // answers true the window is disposed. So isDisplayable equals not agrees.
        for (boolean agrees : new boolean[] {false, true}) {
            allow[0] = agrees;
            outside.dispatchEvent(new MouseEvent(outside, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            assertEquals(!agrees, other.isDisplayable());
        }
    }
}
