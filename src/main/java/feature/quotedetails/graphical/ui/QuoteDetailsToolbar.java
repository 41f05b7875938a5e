package feature.quotedetails.graphical.ui;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The header tools of a quote details view: the gap between header items and the button that
 * opens the view's menu.
 */
public class QuoteDetailsToolbar extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Gap between header items, in pixels. */
    private static final int GAP = 5;

    private final JButton menuButton = new JButton("\u2630");

    private JPopupMenu menu;

    public QuoteDetailsToolbar() {
        super(new FlowLayout(FlowLayout.RIGHT, GAP, 0));
        setOpaque(false);
        menuButton.setFocusable(false);
        menuButton.setBorderPainted(false);
        menuButton.setContentAreaFilled(false);
        menuButton.addActionListener(e -> {
            if (menu != null) {
                menu.show(menuButton, 0, menuButton.getHeight());
            }
        });
        add(menuButton);
    }

    public int getGap() {
        return GAP;
    }

    /** The button that opens the menu set with setMenu. */
    public JButton getMenuButton() {
        return menuButton;
    }

    public void setMenu(JPopupMenu menu) {
        this.menu = menu;
    }
}
