package veldaren;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel holding a row or a column of buttons, all given the same size.
 */
public class OrderListener extends JPanel {

    private static final int GAP = 5;

    public OrderListener() {
        this(new FlowLayout(FlowLayout.RIGHT, GAP, GAP));
    }

    public OrderListener(LayoutManager layout) {
        super(layout);
    }

    /** Gives the buttons one size before the panel is laid out by its owner. */
    public void prepare() {
        equalizeButtons();
        invalidate();
    }

    /** Lays the buttons out in a right-aligned row. */
    public void layoutButtons() {
        List<Component> children = removeChildren();
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
        add(Box.createHorizontalGlue());
        boolean first = true;
        for (Component child : children) {
            if (!first) {
                add(Box.createHorizontalStrut(GAP));
            }
            add(child);
            first = false;
        }
        updateLayout();
    }

    /** Lays the added components out in a column, buttons stretched to one width. */
    public void build() {
        List<Component> children = removeChildren();
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
        boolean first = true;
        for (Component child : children) {
            if (!first && child instanceof AbstractButton) {
                add(Box.createVerticalStrut(GAP));
            }
            if (child instanceof AbstractButton) {
                ((AbstractButton) child).setAlignmentX(Component.CENTER_ALIGNMENT);
            }
            add(child);
            first = false;
        }
        updateLayout();
    }

    /** Resizes the buttons after some were added or removed and lays the panel out again. */
    public void updateLayout() {
        equalizeButtons();
        revalidate();
        repaint();
    }

    /** Gives all buttons the size of the largest and lays the bar out again. */
    public void alignButtons() {
        updateLayout();
    }

    /** Same as {@link #finishLayout()}. */
    public void finish() {
        finishLayout();
    }

    /** Completes a layout the caller built itself. */
    public void finishLayout() {
        revalidate();
        repaint();
    }

    /** Lets the owner's background show through. */
    public void applyStyle() {
        setOpaque(false);
        for (Component child : getComponents()) {
            if (child instanceof JPanel) {
                ((JPanel) child).setOpaque(false);
            }
        }
    }

    /** Takes the panel colors of the current look. */
    public void applyTheme() {
        setOpaque(true);
        setBackground(UIManager.getColor("Panel.background"));
        setForeground(UIManager.getColor("Panel.foreground"));
        repaint();
    }

    private List<Component> removeChildren() {
        List<Component> children = new ArrayList<>();
        for (Component child : getComponents()) {
            if (child instanceof Box.Filler) {
                continue;
            }
            children.add(child);
        }
        removeAll();
        return children;
    }

    private void equalizeButtons() {
        int width = 0;
        int height = 0;
        List<AbstractButton> buttons = new ArrayList<>();
        for (Component child : getComponents()) {
            if (child instanceof AbstractButton && child.isVisible()) {
                AbstractButton button = (AbstractButton) child;
                button.setPreferredSize(null);
                Dimension size = button.getPreferredSize();
                width = Math.max(width, size.width);
                height = Math.max(height, size.height);
                buttons.add(button);
            }
        }
        for (AbstractButton button : buttons) {
            Dimension size = new Dimension(width, height);
            button.setPreferredSize(size);
            button.setMaximumSize(size);
        }
    }
}
