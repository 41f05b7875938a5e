/*
 * Opens a ConnectorPopup beside a JButton anchor in a visible JFrame and checks where it opens,
 * how a press beside it closes it, and when a press inside it ends a table edit. Each test runs on
 * the event dispatch thread through invokeAndWait. The popup's loading icon is replaced by a 1 x 1
 * image before all tests and the original value is put back after them. Every frame and popup a
 * test creates is recorded and disposed after that test. press sends mouse presses straight to a
 * component, so their effects can be checked on the next line.
 */
package qmor.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import feature.font.FontType;
import trader.common.IconResource;
import veldaren.table.sparse.SparseDataModel;
import veldaren.table.sparse.SparseTable;

/** The popup that points at an anchor: where it opens, how a press beside it closes it, and what a press inside it ends. */
class ConnectorPopupTest {

    private final List<JFrame> frames = new ArrayList<>();
    private final List<ConnectorPopup> popups = new ArrayList<>();

    /**
     * The original UIManager value, put back after all tests.
     */
    private static Object loadingIcon;

    @BeforeAll
    static void loadingIcon() {
        // the dialog's loading view reads this icon
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
    }

    @AfterAll
    static void restoreIcon() {
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    @AfterEach
    void close() throws Exception {
        // Frames and popups are disposed on the event dispatch thread, which owns the Swing
        // components.
        SwingUtilities.invokeAndWait(() -> {
            popups.forEach(ConnectorPopup::dispose);
            frames.forEach(JFrame::dispose);
        });
    }

    /** A frame at the location holding the anchor at (10, 10), 80 x 20, in a panel without layout. */
    private JButton anchorIn(JPanel panel, int x, int y) {
        JFrame frame = new JFrame();
        frames.add(frame);
        JButton anchor = new JButton("More");
        // With a null layout the bounds stay as set, so the anchor sits at (10, 10) and the
        // position arithmetic below is exact.
        anchor.setBounds(10, 10, 80, 20);
        panel.add(anchor);
        frame.setContentPane(panel);
        frame.setBounds(x, y, 400, 200);
        frame.setVisible(true);
        return anchor;
    }

    /** A popup of 200 x 100 content whose connector sits at the anchor's right edge. */
    private ConnectorPopup popupAt(Component anchor) {
        ConnectorPopup popup = ConnectorPopup.create(anchor, 4, false, FontType.GLOBAL);
        popups.add(popup);
        JPanel content = new JPanel();
        // The content's preferred size fixes the popup's size, so its position can be compared
        // pixel by pixel.
        content.setPreferredSize(new Dimension(200, 100));
        popup.setContentPane(content);
        return popup;
    }

    @Test
    void opensBelowItsAnchorEndingAtTheAnchorsRightEdge() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JButton anchor = anchorIn(new JPanel(null), 300, 200);
            ConnectorPopup popup = popupAt(anchor);
            popup.setVisible(true);

            Point at = anchor.getLocationOnScreen();
            Rectangle bounds = popup.getBounds();
            assertTrue(popup.isVisible());
            // The popup's right edge lines up with the anchor's right edge on screen.
            assertEquals(at.x + anchor.getWidth(), bounds.x + bounds.width);
            // The popup's top is 6 pixels below the anchor's bottom, and the connector's bottom
            // ends at the same offset, bridging that gap.
            assertEquals(at.y + anchor.getHeight() + 6, bounds.y);
            assertEquals(AdditionalParametersDialog.ConnectorDirection.DOWN, popup.getConnectorDirection());
            // the connector hangs from the anchor down to the popup, in the anchor window's popup layer
            Rectangle connector = popup.getConnector().getBounds();
            assertEquals(JLayeredPane.POPUP_LAYER, JLayeredPane.getLayer((JComponent) popup.getConnector()));
            assertEquals(anchor.getX() + anchor.getWidth(), connector.x + connector.width);
            assertEquals(anchor.getY() + anchor.getHeight() + 6, connector.y + connector.height);
            // The shown popup can be found again from its anchor.
            assertSame(popup, ConnectorPopup.findOwnedPopup(anchor));

            popup.setVisible(false);
            assertFalse(popup.isDisplayable(), "hiding disposes the popup");
        });
    }

    @Test
    void aPressBesideThePopupClosesItAndThenReachesTheComponentUnderIt() throws Exception {
        List<Point> pressed = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = new JPanel(null);
            JPanel other = new JPanel();
            // other sits at (10, 100), so the press at (20, 120) below reaches it as (20 - 10, 120
            // - 100) = (10, 20).
            other.setBounds(10, 100, 100, 40);
            other.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    pressed.add(e.getPoint());
                }
            });
            panel.add(other);
            JButton anchor = anchorIn(panel, 300, 200);
            ConnectorPopup popup = popupAt(anchor);
            popup.setVisible(true);
            Component glass = SwingUtilities.getRootPane(anchor).getGlassPane();
            assertTrue(glass.isVisible(), "the glass pane catches presses while the popup is shown");

            // The press is sent straight to the glass pane, which is expected to hide the popup
            // and then pass the press on to the component under it.
            press(glass, 20, 120);
            assertFalse(popup.isVisible());
            assertEquals(List.of(new Point(10, 20)), pressed);
            assertTrue(popup.isReady());
        });
    }

    @Test
    void aPressInsideThePopupEndsTheEditOfTheTableHoldingTheAnchor() throws Exception {
        int[] ended = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // The override counts calls to removeEditorOnFocusLost instead of ending an edit.
            SparseTable table = new SparseTable(new SparseDataModel(null, null, null)) {
                @Override
                public void removeEditorOnFocusLost() {
                    ended[0]++;
                }
            };
            table.setBounds(0, 0, 300, 60);
            JPanel panel = new JPanel(null);
            panel.add(table);
            JButton anchor = anchorIn(panel, 300, 200);
            // Adding the anchor to the table takes it out of the panel, so the popup's anchor now
            // lies inside the table.
            table.add(anchor);
            ConnectorPopup popup = popupAt(anchor);
            popup.setVisible(true);

            // A press on the table itself lies outside the popup.
            press(table, 5, 5);
            assertEquals(0, ended[0], "a press outside the popup leaves the edit alone");
            // A press on the popup's content is inside the popup.
            press(popup.getContentPane(), 5, 5);
            assertEquals(1, ended[0]);
        });
    }

    private static void press(Component c, int x, int y) {
        // dispatchEvent handles the event before it returns, so the test sees its effect
        // immediately; the event is a single left-button press.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }
}
