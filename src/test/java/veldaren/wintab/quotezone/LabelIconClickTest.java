/*
 * Checks that a click on a quote label reaches its parent view only when it lands on the label's
 * icon area, and that the click's x is converted from label to view coordinates. The label is
 * built, installed and laid out on the event dispatch thread. Each click is dispatched there
 * synchronously, and the view's own listener records the x it receives.
 */
package veldaren.wintab.quotezone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

import feature.company.fundamentals.logic.FirstLabelLogic;
import feature.font.FontType;
import jclient.Contract2;
import jclient.LabelTextSync;
import jclient.record.KeepAlivePreference;
import veldaren.wintab.ContractSource;
import veldaren.wintab.WintabEventListener;

/** A click on a quote label's order-entry icon is handed to the enclosing view; clicks elsewhere are not. */
class LabelIconClickTest {

    /**
     * A source with no contract that ignores listeners, so the panel can be built with nothing
     * shown.
     */
    private static final class Source implements ContractSource {
        public Contract2 getContract() { return null; }
        public void addListener(WintabEventListener l) { }
        public void removeListener(WintabEventListener l) { }
    }

    /**
     * The x of each click the view received, in view coordinates; an empty list means nothing was
     * handed on.
     */
    private final List<Integer> handed = new ArrayList<>();
    private PortfolioObserver label;

    /**
     * Dispatches one left-button click at (x, 5) in label coordinates and waits until it is
     * handled, so handed is current when this returns.
     */
    private void click(int x) throws Exception {
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(
                new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0L, 0, x, 5, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void clicksOnTheIconReachTheViewAndOthersDoNot() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            QuoteZonePanel panel = new QuoteZonePanel(new Source(), KeepAlivePreference.AS_IS, FontType.MOSAIC);
            label = new PortfolioObserver(panel, QuoteZonePanel.getModel(panel), new FirstLabelLogic(), null);
            label.install();
            JPanel view = new JPanel();
            view.addMouseListener(new MouseAdapter() {
                @Override public void mouseClicked(MouseEvent e) { handed.add(e.getX()); }
            });
            view.add(label);
            // The label sits at x = 10 in the view, so a click at label x is expected to arrive at
            // view x + 10.
            label.setBounds(10, 0, 100, 20);
        });
        click(3);
        assertEquals(List.of(), handed, "a label without an icon ignores clicks");

        SwingUtilities.invokeAndWait(() -> {
            // The label must have an icon after this step, because the lines below read getIcon();
            // the border gives a left inset of 2.
            LabelTextSync.apply(label);
            label.setBorder(new EmptyBorder(0, 2, 0, 0));
        });
        // The icon area runs from the inset up to textStart; for example, an icon 16 wide with a
        // gap of 4 gives textStart 22.
        int textStart = 2 + label.getIcon().getIconWidth() + label.getIconTextGap();
        click(3);
        click(textStart);
        // 13 is label x 3 plus the offset 10; textStart itself still counts as icon.
        assertEquals(List.of(13, 10 + textStart), handed, "icon area, converted to the view's coordinates");

        // x 1 lies inside the 2-pixel inset and textStart + 1 lies in the text, so neither is
        // handed on and the count stays 2.
        click(1);
        click(textStart + 1);
        assertEquals(2, handed.size(), "left inset and text are not the icon");
    }
}
