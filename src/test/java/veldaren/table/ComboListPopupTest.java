/*
 * Lays out a ComboListPopup for a 50x20 cell at (10, 100) holding A, B and C, and checks the
 * resulting bounds. layout passes a fresh Point and Dimension to layoutPopup, which fills them,
 * and returns the two as one rectangle. The throwaway frame it creates is disposed right
 * afterwards.
 */
package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import trader.common.ComponentUtils;
import veldaren.JTSCombo;

/** The hot list an order combo pops up, placed by the combo's corner and kept on screen. */
class ComboListPopupTest {

    private final JTSCombo<String> cell = new JTSCombo<>();
    private final ComboListPopup<String> popup = new ComboListPopup<>(cell);

    ComboListPopupTest() {
        cell.setBounds(10, 100, 50, 20);
        popup.setItems(List.of("A", "B", "C"));
    }

    private Rectangle layout() {
        JFrame window = new JFrame();
        Point at = new Point();
        Dimension size = new Dimension();
        popup.layoutPopup(window, size, at, new Font("Dialog", Font.PLAIN, 12));
        window.dispose();
        return new Rectangle(at, size);
    }

    @Test
    void popupIsCentredOnTheCellsBottomRightCornerAtLeastAsWideAsTheCell() {
        int height = popup.getList().getPreferredSize().height + 2;
        // The cell's bottom-right corner is (60, 120). The popup's top is 120 minus half its
        // height, its width is the cell's 50, and its height is the list's preferred height plus
        // 2.
        assertEquals(new Rectangle(60, (int) (120 - height / 2.0), 50, height), layout());
        // an empty list still gets a fixed height
        popup.setItems(List.of());
        assertEquals(92, layout().height);
    }

    @Test
    void popupPastTheScreenBottomIsMovedUpToFit() {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().getBounds();
        // The cell sits 10 pixels above the screen's bottom edge. The popup is lifted so that its
        // top lies at the screen bottom less the list height and 4 more.
        cell.setLocation(10, screen.y + screen.height - 10);
        assertEquals(screen.y + screen.height - popup.getList().getPreferredSize().height - 4, layout().y);
    }

    @Test
    void longItemsWidenThePopupPastTheCell() {
        popup.setItems(List.of("A", "A much longer routing destination name"));
        Font font = new Font("Dialog", Font.PLAIN, 12);
        // the widest row's text plus 10
        assertEquals(ComponentUtils.stringWidth("A much longer routing destination name", font) + 10, layout().width);
    }
}
