package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mask that dims a window while a popup is open: clear regions and the frame's popup menus stay undimmed and clickable. */
class PopupMaskPanelTest {

    private final JFrame frame = new JFrame();
    private final JPanel parent = new JPanel(null);

    private final ExpiryFilter owner = new ExpiryFilter() {
        @Override public boolean isMaskActive() { return true; }
        @Override public List<Rectangle> getClearRegions() { return List.of(new Rectangle(10, 10, 50, 50)); }
        @Override public RootPaneContainer getFrame() { return frame; }
    };

    private PopupMaskPanel mask() {
        JPopupMenu menu = new JPopupMenu();
        menu.setBounds(120, 120, 40, 40);
        parent.add(menu);
        JLabel label = new JLabel("x");
        label.setComponentPopupMenu(menu);
        frame.getContentPane().add(label);
        PopupMaskPanel mask = new PopupMaskPanel(owner);
        parent.add(mask);
        mask.setBounds(0, 0, 200, 200);
        return mask;
    }

    @AfterEach
    void dispose() {
        frame.dispose();
    }

    @Test
    void clicksPassThroughClearRegionsAndPopupMenusOnly() {
        PopupMaskPanel mask = mask();
        assertFalse(mask.contains(20, 20));
        assertFalse(mask.contains(130, 130));
        assertTrue(mask.contains(100, 100));
    }

    @Test
    void everythingButTheClearRegionsAndPopupsIsDimmed() {
        PopupMaskPanel mask = mask();
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        mask.paint(g);
        g.dispose();
        assertEquals(153, image.getRGB(100, 100) >>> 24, 1.0, "black at 60%");
        assertEquals(0, image.getRGB(100, 100) & 0xFFFFFF);
        assertEquals(0, image.getRGB(20, 20) >>> 24);
        assertEquals(0, image.getRGB(130, 130) >>> 24);
    }
}
