package feature.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import feature.tabs.TabHost;

/** A new desktop window goes into the first free cell of the grid, else onto a free diagonal slot. */
class GridWindowPlacerTest {

    /** A 1000x800 desktop, as a 2x2 grid of 500x400 cells. */
    private final JPanel desktop = new JPanel(null);
    private final GridWindowPlacer placer = new GridWindowPlacer(2, 2);

    private TabHost host() {
        desktop.setSize(1000, 800);
        return (TabHost) Proxy.newProxyInstance(TabHost.class.getClassLoader(), new Class<?>[] {TabHost.class},
                (p, m, a) -> m.getName().equals("getDesktopComponent") ? desktop : null);
    }

    private void occupy(int x, int y, int w, int h) {
        JPanel frame = new JPanel();
        frame.setBounds(x, y, w, h);
        desktop.add(frame);
    }

    @Test
    void theWindowTakesTheFirstFreeCellAndItsSizeWhenResized() {
        occupy(0, 0, 500, 400);
        Rectangle wanted = new Rectangle(7, 7, 300, 200);
        assertEquals(new Rectangle(500, 0, 300, 200), placer.placeWindow(host(), wanted, true, false));
        assertEquals(new Rectangle(500, 0, 500, 400), placer.placeWindow(host(), wanted, true, true));
    }

    @Test
    void aWindowWiderThanACellNeedsTheNextCellInTheRowFree() {
        occupy(500, 0, 500, 400);
        // the first row has no two free cells side by side, the second has
        assertEquals(new Rectangle(0, 400, 700, 200), placer.placeWindow(host(), new Rectangle(0, 0, 700, 200), true, false));
    }

    @Test
    void aFrameReachingOnePixelIntoACellLeavesItFree() {
        occupy(0, 0, 501, 401);
        assertEquals(new Rectangle(500, 0, 100, 100), placer.placeWindow(host(), new Rectangle(9, 9, 100, 100), true, false));
    }

    @Test
    void aFullGridSendsTheWindowToTheFirstFreeDiagonalSlotAtMostHalfTheDesktop() {
        occupy(0, 0, 1000, 800);
        Rectangle placed = placer.placeWindow(host(), new Rectangle(0, 0, 700, 300), true, true);
        assertEquals(placed.x, placed.y);
        assertEquals(new Rectangle(placed.x, placed.y, 500, 300), placed);
        // a frame in that slot moves the next window one step further down the diagonal
        occupy(placed.x, placed.y, 10, 10);
        Rectangle next = placer.placeWindow(host(), new Rectangle(0, 0, 100, 100), true, false);
        assertEquals(new Rectangle(2 * placed.x, 2 * placed.y, 100, 100), next);
    }
}
