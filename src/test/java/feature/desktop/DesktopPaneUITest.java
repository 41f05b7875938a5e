/*
 * Checks which background a DesktopPaneUI paints for a desktop tab. Two recording image sources
 * stand in for the main background and the grid, and they log each image request and cache clear.
 * The paint helper draws the pane off screen and returns the log, so each assertion reads as the
 * sequence of clears and image requests that one paint made.
 */
package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Painting a desktop tab: a blank tab shows the background image, one with frames shows the grid when it is switched on. */
class DesktopPaneUITest {

    private final JFrame window = new JFrame();
    private final AccountChangeListener settings = new AccountChangeListener();
    /**
     * Shared by both sources; each entry is the source's name followed by "image" or "clear".
     */
    private final List<String> log = new ArrayList<>();

    private final HostFrame hostFrame = new HostFrame() {
        @Override public Window getWindow() { return window; }
        @Override public String windowTag() { return "main"; }
        @Override public String windowTagSecondary() { return null; }
        @Override public void setFrameBounds(Rectangle bounds) { }
    };

    private final DesktopHost host = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
            new Class<?>[] { DesktopHost.class }, (p, m, a) -> {
                switch (m.getName()) {
                    case "getHostFrame": return hostFrame;
                    case "getDesktopSettings": return settings;
                    default:
                        Class<?> t = m.getReturnType();
                        return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
                }
            });

    private final DesktopPane pane = new DesktopPane(host, "Tab", new DesktopConfiguration());

    /** An image source that records what the painting asks of it. */
    private BackgroundImageSource source(String name) {
        // Always hands back a fresh 4 x 4 image, since only the calls matter here, not the pixels.
        return new BackgroundImageSource() {
            public BufferedImage getImage(JComponent component, Rectangle bounds) {
                log.add(name + " image");
                return new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
            }
            public void clearCache() { log.add(name + " clear"); }
        };
    }

    @AfterEach
    void dispose() {
        window.dispose();
    }

    /**
     * Sizes the pane and draws it through its UI into an off-screen image, so no window needs to
     * be shown; a copy of the log is returned so later paints don't change it.
     */
    private List<String> paint() {
        log.clear();
        pane.setSize(200, 100);
        BufferedImage target = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = target.createGraphics();
        pane.getUI().paint(g, pane);
        g.dispose();
        return new ArrayList<>(log);
    }

    @Test
    void aBlankTabShowsTheBackgroundAndATabWithFramesTheGrid() {
        pane.setUI(new DesktopPaneUI(pane, source("main"), source("grid")));
        settings.setPlain(false);
        settings.setGridVisible(true);
        // With no frames, the grid's cache is cleared before the main background image is
        // requested.
        assertEquals(List.of("grid clear", "main image"), paint());

        DesktopFrame frame = new DesktopFrame(host, "f");
        frame.setBounds(0, 0, 50, 50);
        pane.add(frame);
        // With a frame on the tab, the roles swap: the main cache is cleared and the grid image is
        // drawn.
        assertEquals(List.of("main clear", "grid image"), paint());

        settings.setGridVisible(false);
        // With the grid off, both caches are cleared and no image is requested at all.
        assertEquals(List.of("main clear", "grid clear"), paint());
        settings.setPlain(true);
        assertEquals(List.of("main clear", "grid clear"), paint(), "a plain tab has no grid");
    }

    @Test
    void theUiRefusesAnyOtherDesktop() {
        // a desktop pane UI installed on a plain panel would fail at its cast; refused, it does nothing
        DesktopPaneUI ui = new DesktopPaneUI(pane, source("main"), source("grid"));
        assertDoesNotThrow(() -> ui.installUI(new JPanel()));
    }
}
