/*
 * The search window's text field. It caches its preferred size for the current font and shows a
 * SearchToolTip built from the tooltip-bearing components under the owner's root pane. It can also
 * report itself to the host window through showAt. applyFont sets a smaller, scaled font and
 * refreshes the cached size. Outside layout mode 0, createToolTip builds the tooltip once and
 * refreshes its content on every call.
 */
package feature.search.ui;

import feature.font.FontScaler;
import feature.ui.InstantTooltipMouseHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import jutils.StringUtils;
import jutils.ToolTipUtils;

@SuppressWarnings("serial")
class SearchTextField extends JTextField {

    private Dimension preferredSize;
    private SearchToolTip toolTip;
    private final JComponent ownerComponent;
    private final SearchWindow host;
    private Font font;

    public SearchTextField(final JComponent ownerComponent, final SearchWindow host) {
        ToolTipManager.sharedInstance().unregisterComponent(this);

        final InstantTooltipMouseHandler mouseHandler = new InstantTooltipMouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        this.ownerComponent = ownerComponent;
        this.host = host;
        // Swing only offers a tooltip for a component with non-null tooltip text, so a fixed text
        // is set. What is shown comes from createToolTip.
        setToolTipText("tooltip");

        if (StringUtils.isTestMode()) {
            setName("searchTextField");
        }
    }

    /**
     * Outside layout mode 0 the size is computed once and cached until applyFont replaces it. In
     * layout mode 0 the value last cached by applyFont is returned as is.
     */
    @Override
    public Dimension getPreferredSize() {
        final int layoutMode = SearchWindow.getLayoutMode();

        Dimension result = preferredSize;
        if (layoutMode != 0) {
            if (result == null) {
                result = preferredSize = super.getPreferredSize();
            }
        }
        return result;
    }

    void applyFont(final Font font) {
        final int displayMode = SearchWindow.getDisplayMode();
        // The field text is two points smaller than the given font before scaling, so a 14-point
        // font gives FontScaler.scale(12).
        super.setFont(font.deriveFont((float) FontScaler.scale(font.getSize() - 2)));
        // The cached size is recomputed after the font is set, because the preferred size depends
        // on the font.
        preferredSize = super.getPreferredSize();
        if (displayMode == 0) {
            if (toolTip != null) {
                toolTip.applyFont(font);
            }
        }
        // The font is kept at its full size for the tooltip, and createToolTip applies it on each
        // call.
        this.font = font;
    }

    @Override
    public JToolTip createToolTip() {
        final int layoutMode = SearchWindow.getLayoutMode();

        SearchToolTip result = toolTip;
        if (layoutMode != 0) {
            if (result == null) {
                final ArrayList<JComponent> components = new ArrayList<>();
                if (ownerComponent != null) {
                    components.addAll(collectTooltipComponents(SwingUtilities.getRootPane(ownerComponent)));
                }
                final JComponent[] toolTips = components.toArray(new JComponent[components.size()]);
                result = toolTip = new SearchToolTip(this, toolTips, null);
            }
        }
        // Content is refreshed on every call, so each showing reflects the current state.
        result.refreshContent();
        if (layoutMode != 0) {
            if (this.font != null) {
                toolTip.applyFont(this.font);
            }
        }

        return toolTip;
    }

    private void notifyHost() {
        host.showAt((Component) this);
    }

    /**
     * Finds all components registered with the tooltip manager in the
     * component tree with the provided root.
     *
     * @param root the root of the component tree whose components are
     * traversed.
     * @return a list of components that have tooltips.
     */
    private static ArrayList<JComponent> collectTooltipComponents(final JComponent root) {
        final int layoutMode = SearchWindow.getLayoutMode();

        final ArrayList<JComponent> compenents = new ArrayList<>();
        if (layoutMode != 0) {
            if (root == null) {
                return compenents;
            }
        }

        if (layoutMode != 0) {
            if (ToolTipUtils.isRegistered(root, ToolTipManager.sharedInstance())) {
                compenents.add(root);
            }
        }

        // Outside layout mode 0 the walk is depth-first, with each parent listed before its
        // children. In layout mode 0 the loop stops at the first child and the list comes back
        // empty.
        for (final Component component : root.getComponents()) {
            if (layoutMode != 0) {
                if (component instanceof JComponent) {
                    compenents.addAll(collectTooltipComponents((JComponent) component));
                }
            }
            if (layoutMode == 0) {
                break;
            }
        }

        return compenents;
    }

    static void notifyHostOf(final SearchTextField field) {
        field.notifyHost();
    }
}
