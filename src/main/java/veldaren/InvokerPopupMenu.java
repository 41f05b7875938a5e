package veldaren;

import java.awt.Component;

/**
 * A popup menu bound to the component that opens it: made visible without a location, it opens
 * right below that component, aligned to its left edge.
 */
public class InvokerPopupMenu extends JtsPopupMenu {

    /** Set while a show with an explicit location runs. */
    private boolean placed;

    public InvokerPopupMenu() {
        super();
    }

    @Override
    public void show(Component invoker, int x, int y) {
        placed = true;
        try {
            super.show(invoker, x, y);
        } finally {
            placed = false;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        Component invoker = getInvoker();
        if (visible && !placed && !isVisible() && invoker != null && invoker.isShowing()) {
            show(invoker, 0, invoker.getHeight());
            return;
        }
        super.setVisible(visible);
    }
}
