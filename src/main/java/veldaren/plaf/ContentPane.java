package veldaren.plaf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The pane a desktop window shows its content in. A floating pane stands in a frame of its own
 * rather than inside the window's container.
 */
public class ContentPane extends JPanel {
    private static final long serialVersionUID = 1L;

    private Component content;
    private boolean floating;

    public ContentPane() {
        super(new BorderLayout());
        setBackground(defaultStyle());
    }

    /** The background panes are drawn with unless a window sets its own. */
    public static Color defaultStyle() {
        Color color = UIManager.getColor("Panel.background");
        return color != null ? color : Color.WHITE;
    }

    /** Shows the component as the pane's content, in place of the one shown before. */
    public void setContent(Component component) {
        if (content != null) {
            remove(content);
        }
        content = component;
        if (component != null) {
            add(component, BorderLayout.CENTER);
        }
        refresh();
    }

    public Component getContent() {
        return content;
    }

    /** Lays the content out again and repaints it. */
    public void refresh() {
        revalidate();
        repaint();
    }

    public boolean isFloating() {
        return floating;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    /** Same as getContent. */
    public Component b() {
        return getContent();
    }
}
