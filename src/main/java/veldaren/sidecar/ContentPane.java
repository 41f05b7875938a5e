package veldaren.sidecar;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Content pane of a sidecar root pane. In custom-shape mode it paints the window's content
 * background itself, since the window behind it is transparent.
 */
class ContentPane extends JPanel {
    private final SidecarRootPane root;

    ContentPane(SidecarRootPane root) {
        this.root = root;
        setOpaque(false);
    }

    /** Adds the component to the sidecar's content; a component already there (or none) is not added. */
    void addComponent(Component component) {
        if (component != null && component.getParent() != this) {
            add(component);
        }
        revalidate();
        repaint();
    }

    void removeComponent(Component component) {
        if (component != null) remove(component);
        revalidate();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        SidecarDialog window = root.getWindow();
        if (window != null && window.getDisplayMode() == SidecarDisplayMode.CUSTOM_WINDOW_SHAPE) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paintComponent(g);
    }
}
