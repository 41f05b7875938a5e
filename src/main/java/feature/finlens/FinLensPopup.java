package feature.finlens;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import trader.common.tag.Tags;

/**
 * Callout pointing at the dashboard button: laid on the popup layer of the root's window at the
 * point the supplier gives (in root coordinates), and kept there while the menu bar is resized.
 * A click on the callout opens the dashboard; it goes away after the click when dismissOnClick.
 */
final class FinLensPopup extends JPanel {

    private final JComponent root;
    private final Supplier<Point> target;

    private FinLensPopup(JComponent root, Supplier<Point> target) {
        super(new BorderLayout());
        this.root = root;
        this.target = target;
        JLabel label = new JLabel(Tags.FINLENS_BUTTON_LABEL.text());
        label.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        add(label, BorderLayout.CENTER);
        setBorder(BorderFactory.createLineBorder(UIManager.getColor("ToolTip.foreground") != null
                ? UIManager.getColor("ToolTip.foreground") : java.awt.Color.GRAY));
        setBackground(UIManager.getColor("ToolTip.background"));
        setOpaque(true);
    }

    /**
     * Shows the callout over the root's window at the target point and follows the menu bar's
     * size changes; nothing is shown while the root is not in a window.
     */
    static void attach(JComponent root, JComponent mnuBar, boolean dismissOnClick, Supplier<Point> target) {
        JRootPane rootPane = SwingUtilities.getRootPane(root);
        if (rootPane == null) {
            return;
        }
        JLayeredPane layers = rootPane.getLayeredPane();
        FinLensPopup popup = new FinLensPopup(root, target);
        popup.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ShowFinLensDashboardAction.showDashboard(root);
                if (dismissOnClick) {
                    popup.detach();
                }
            }
        });
        layers.add(popup, JLayeredPane.POPUP_LAYER);
        popup.place();
        if (mnuBar != null) {
            mnuBar.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    if (popup.getParent() != null) {
                        popup.place();
                    } else {
                        mnuBar.removeComponentListener(this);
                    }
                }
            });
        }
    }

    /** Moves the callout to the target point, converted from the root to the layered pane. */
    private void place() {
        Point at = target.get();
        if (at == null || getParent() == null) {
            return;
        }
        Point p = SwingUtilities.convertPoint(root, at, getParent());
        Dimension size = getPreferredSize();
        setBounds(p.x, p.y, size.width, size.height);
        revalidate();
        repaint();
    }

    private void detach() {
        java.awt.Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.repaint();
        }
    }
}
