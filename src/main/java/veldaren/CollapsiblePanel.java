package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * An expandable panel docked at a side of its container: the context component is its header,
 * the contents its body. A click on the header toggles it; inside another collapsible panel the
 * click can be handed to the outer one instead.
 */
public class CollapsiblePanel extends ExpandablePanel {

    private final DockPosition position;
    private boolean delegateToParent;

    public CollapsiblePanel(JPanel contents, JComponent context, boolean expanded, DockPosition position) {
        super(new ExpansionModel(expanded), new DefaultConfig(), null);
        this.position = position == null ? DockPosition.TOP : position;
        if (context != null) {
            getHeaderPanel().setLayout(new BorderLayout());
            getHeaderPanel().add(context, BorderLayout.CENTER);
        }
        getBodyPanel().setLayout(new BorderLayout());
        getBodyPanel().add(contents, BorderLayout.CENTER);
        ExpandCollapseClickListener listener = new ExpandCollapseClickListener(this, null);
        getHeaderRow().addMouseListener(listener);
    }

    public DockPosition getDockPosition() {
        return position;
    }

    /** Whether clicks on the header are handed to the enclosing collapsible panel. */
    public void setDelegateToParent(boolean delegate) {
        this.delegateToParent = delegate;
    }

    /** A single click of the left button toggles the panel. */
    boolean isToggleClick(MouseEvent event) {
        return SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 1;
    }

    void onMouseEntered() {
        setHeaderHover(true);
    }

    void onMouseExited() {
        setHeaderHover(false);
    }

    static boolean delegatesToParent(CollapsiblePanel panel) {
        return panel.delegateToParent
                && SwingUtilities.getAncestorOfClass(CollapsiblePanel.class, panel) != null;
    }

    /** Colors and icons from the look; clicking the header toggles the panel. */
    private static final class DefaultConfig implements ExpandablePanelConfig {
        @Override
        public ExpandCollapseAppearance expnadCollapseIconAppearance() {
            return ExpandCollapseAppearance.LEFT;
        }

        @Override
        public boolean isExpandCollapseByClickEnabled() {
            return true;
        }

        @Override
        public boolean showExpnadCollapseIcon() {
            return true;
        }

        @Override
        public boolean showExpnadCollapseIconAlways() {
            return true;
        }

        @Override
        public boolean showExpandCollapseBorder() {
            return true;
        }

        @Override
        public boolean highlightCollapsedOnly() {
            return false;
        }

        @Override
        public Color colorBg() {
            return UIManager.getColor("Panel.background");
        }

        @Override
        public Color msgBg() {
            return UIManager.getColor("Panel.background");
        }

        @Override
        public Color msgHooverBg() {
            Color c = UIManager.getColor("Panel.background");
            return c == null ? null : c.darker();
        }

        @Override
        public Color openLabelFg() {
            return UIManager.getColor("Label.foreground");
        }

        @Override
        public Color lineColorBg() {
            return UIManager.getColor("Separator.foreground");
        }

        @Override
        public Icon expandedIcon() {
            return UIManager.getIcon("Tree.expandedIcon");
        }

        @Override
        public Icon collapsedIcon() {
            return UIManager.getIcon("Tree.collapsedIcon");
        }

        @Override
        public boolean supportsAutoScrollToVisible() {
            return false;
        }
    }
}
