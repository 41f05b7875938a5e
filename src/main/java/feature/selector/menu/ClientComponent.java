package feature.selector.menu;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * A selector popup whose items sit in a content panel inside a scroll pane, so a menu taller than
 * the work area scrolls. The menu layouts size and place it while it expands; its host is the
 * component it was shown from.
 */
public class ClientComponent extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    private final JPanel content = new JPanel();
    private final JScrollPane scrollPane;
    private boolean callbackEnabled;

    public ClientComponent() {
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setOpaque(false);
        scrollPane = new JScrollPane(content, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    /** The panel the items are added to. */
    public JComponent getContent() {
        return content;
    }

    /** Same as getContent: the panel the layouts size. */
    public JComponent getContentPane() {
        return getContent();
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /** The component the popup was shown from. */
    public Component getHostComponent() {
        return getInvoker();
    }

    /** True while the popup is not shown. */
    public boolean isHidden() {
        return !isVisible();
    }

    /** Whether showing the popup schedules the action of its expander item. */
    public boolean isCallbackEnabled() {
        return callbackEnabled;
    }

    public void setCallbackEnabled(boolean enabled) {
        callbackEnabled = enabled;
    }
}
