package veldaren;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.function.Supplier;

import javax.swing.JComponent;

import feature.selector.menu.ConfirmListener;

/**
 * Manages a page docked in a container: the page is refreshed whenever it is shown, if its
 * enabled check allows, and a close request from the page hides it and lays the container out
 * again. The handler is itself a component, so pages can give it their font and mark it with
 * client properties.
 */
public class PanelStateHandler extends JComponent {

    private final JComponent page;
    private final JComponent container;
    private final boolean horizontal;
    private final PanelStateListener listener;
    private Supplier<Boolean> enabledCheck = () -> Boolean.TRUE;

    private final ConfirmListener closeHandler = new ConfirmListener() {
        @Override
        public void onOK() {
            page.setVisible(false);
            container.revalidate();
            container.repaint();
        }

        @Override
        public void onCancel() {
            // closing was cancelled: the page stays
        }
    };

    private final ComponentAdapter showListener = new ComponentAdapter() {
        @Override
        public void componentShown(ComponentEvent e) {
            refreshIfEnabled();
        }
    };

    public PanelStateHandler(JComponent page, JComponent container, boolean horizontal, PanelStateListener listener) {
        this.page = page;
        this.container = container;
        this.horizontal = horizontal;
        this.listener = listener;
        listener.setCloseHandler(closeHandler);
        page.addComponentListener(showListener);
    }

    /** Whether the page sits beside the content (true) or below it. */
    public boolean isHorizontal() {
        return horizontal;
    }

    /** Sets the check that decides whether the page may refresh; null allows always. */
    public void setEnabledCheck(Supplier<Boolean> check) {
        this.enabledCheck = check == null ? () -> Boolean.TRUE : check;
    }

    /** Refreshes the page when it is showing and enabled. */
    public void refreshIfEnabled() {
        if (page.isVisible() && Boolean.TRUE.equals(enabledCheck.get())) {
            listener.refresh();
        }
    }

    /** Detaches the handler from the page. */
    public void destroy() {
        listener.clearCloseHandler(closeHandler);
        page.removeComponentListener(showListener);
    }
}
