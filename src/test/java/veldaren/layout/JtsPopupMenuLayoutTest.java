package veldaren.layout;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A popup's items stacked with a gap, and scrolled by the popup's own bar when they do not fit. */
class JtsPopupMenuLayoutTest {

    private JPanel popup;
    private JtsPopupMenuLayout layout;
    private final JMenuItem[] items = new JMenuItem[3];

    private void build() {
        popup = new JPanel();
        layout = new JtsPopupMenuLayout(popup, JtsPopupMenuLayout.PAGE_AXIS, 2, false);
        popup.setLayout(layout);
        for (int i = 0; i < items.length; i++) {
            items[i] = new JMenuItem("item " + i);
            Dimension d = new Dimension(80, 20);
            items[i].setMinimumSize(d);
            items[i].setPreferredSize(d);
            items[i].setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
            popup.add(items[i]);
        }
    }

    @Test
    void stacksTheItemsWithTheGapAndScrollsThemWhenTheyDoNotFit() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            build();
            JFrame frame = new JFrame();
            frame.getContentPane().add(popup);
            assertEquals(new Dimension(80, 64), layout.preferredLayoutSize(popup));
            popup.setSize(100, 64);
            layout.layoutContainer(popup);
            JScrollBar bar = JtsPopupMenuLayout.getScrollBar(layout);
            assertSame(bar, popup.getComponent(0));
            assertEquals(new Rectangle(0, 0, 0, 0), bar.getBounds());
            assertEquals(new Rectangle(0, 22, 100, 20), items[1].getBounds());
            frame.dispose();

            popup.setSize(100, 32);
            layout.layoutContainer(popup);
            int barWidth = bar.getPreferredSize().width;
            assertEquals(new Rectangle(100 - barWidth, 0, barWidth, 32), bar.getBounds());
            assertEquals(50, bar.getModel().getExtent()); // half the items show
            assertEquals(new Rectangle(0, 44, 100 - barWidth, 20), items[2].getBounds());

            layout.scrollToItem(items[2]);
            assertEquals(25, bar.getValue());
            assertEquals(44 - 16, items[2].getY()); // a quarter of the way: half the hidden 32 px
            bar.setValue(50);
            assertEquals(44 - 32, items[2].getY());
        });
    }
}
