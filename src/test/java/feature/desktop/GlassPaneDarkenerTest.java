package feature.desktop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.FrameDecorator;

class GlassPaneDarkenerTest {

    @Test
    void leftoverMaskOnShownFrameIsHiddenWhenNoSidecarIsOpen() throws Exception {
        FrameDecorator[] frames = new FrameDecorator[2];
        PopupMaskPanel[] masks = new PopupMaskPanel[2];
        JPanel[] plain = new JPanel[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < 2; i++) {
                    frames[i] = new FrameDecorator(ClientContext.instance(), "frame" + i);
                    RootPaneContainer frame = frames[i];
                    masks[i] = new PopupMaskPanel(new ExpiryFilter() {
                        public boolean isMaskActive() { return true; }
                        public List<Rectangle> getClearRegions() { return null; }
                        public RootPaneContainer getFrame() { return frame; }
                    });
                    frames[i].setGlassPane(masks[i]);
                    masks[i].setVisibleInternal(true);
                }
                frames[0].setSize(200, 100);
                frames[0].setVisible(true);
                new GlassPaneDarkener(masks[0]).run();
            });
            SwingUtilities.invokeAndWait(() -> { });
            assertFalse(masks[0].isVisible());
            // a frame that is not shown keeps its mask
            assertTrue(masks[1].isVisible());

            // a glass pane that is no mask is left alone
            SwingUtilities.invokeAndWait(() -> {
                plain[0] = new JPanel();
                frames[0].setGlassPane(plain[0]);
                plain[0].setVisible(true);
                new GlassPaneDarkener(masks[0]).run();
            });
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(plain[0].isVisible());
        } finally {
            SwingUtilities.invokeAndWait(() -> { frames[0].dispose(); frames[1].dispose(); });
        }
    }
}
