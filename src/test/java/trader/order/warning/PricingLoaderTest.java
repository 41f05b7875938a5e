package trader.order.warning;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** A confirmation warning with details behind an open link and a close link. */
class PricingLoaderTest {

    private static JLabel link(Container c, Class<? extends JLabel> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return (JLabel) child;
            if (child instanceof Container) {
                JLabel found = link((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1, false));
    }

    @Test
    void linksShowAndHideTheDetails() {
        JLabel details = new JLabel("details");
        PricingLoader loader = new PricingLoader("summary", details, "Show", "Hide");
        JLabel open = link(loader, OpenWarningLink.class);
        JLabel close = link(loader, CloseWarningLink.class);
        assertFalse(loader.isOpen());
        assertTrue(open.isVisible());
        assertFalse(close.isVisible());

        click(open);
        assertTrue(loader.isOpen());
        assertFalse(open.isVisible());
        assertTrue(close.isVisible());

        click(close);
        assertFalse(loader.isOpen());
        assertTrue(open.isVisible());
    }
}
