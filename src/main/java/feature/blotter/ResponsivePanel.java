/*
 * Arranges a FloatingFilterView's strips and actions component inside this panel, choosing a
 * layout from the current width and a collapsed flag. initLayout must run first: it sets row
 * layouts, reads the collapsed state from the model, builds through refreshLayout and adds a
 * ResponsiveLayoutListener. rebuildCenter makes the single-row layout, rebuildColumns the two-row
 * one, and addScrollable puts the centre panel into a scroll pane with an always-shown horizontal
 * bar; needsRebuild records which layout is in effect. Most methods branch on
 * BlotterManager.isBypassed or isEnabled.
 */
package feature.blotter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import jclient.ComponentFinder;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

/**
 * Lays out the filter strips in one row, switching to two rows or a horizontal scroll pane
 * when the available width is too small.
 */
public class ResponsivePanel extends JPanel {
    /**
     * Added to the model's extra columns to give the number of strips placed on the right row;
     * with 7 strips and no extra columns, strips 0 to 3 go left and 4 to 6 go right.
     */
    private static final int MAX_COLUMNS = 3;

    private final FloatingFilterView model;
    private final JPanel leftPanel = new JPanel();
    private final JPanel rightPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel lastPanel = new JPanel();
    private final JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                                                           ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    private boolean collapsed;
    /**
     * Width of the strut added in the collapsed single-row layout; it stays Integer.MAX_VALUE
     * until computeGap first sets it.
     */
    private int gap = Integer.MAX_VALUE;
    /**
     * The three size getters return these cached values, which remain null until computeGap stores
     * them.
     */
    private Dimension preferredSize;
    private Dimension maximumSize;
    private Dimension minimumSize;
    /**
     * Minimum width of the single-row, non-collapsed centre panel, measured in refreshLayout;
     * below it updateWidths switches to two rows.
     */
    private int minWidth;
    /**
     * Set by rebuildColumns and cleared by rebuildCenter, so it is true exactly while the two-row
     * layout is the last one built.
     */
    private boolean needsRebuild;

    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }

    @Override
    public Dimension getMaximumSize() {
        return maximumSize;
    }

    @Override
    public Dimension getMinimumSize() {
        return minimumSize;
    }

    public ResponsivePanel(FloatingFilterView m) {
        model = m;
    }

    public void initLayout() {
        setLayout(new BorderLayout());

        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.LINE_AXIS));
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.LINE_AXIS));

        lastPanel.setVisible(false);

        this.collapsed = model.isCollapsed();
        refreshLayout();
        addComponentListener(new ResponsiveLayoutListener(this));
    }

    public void refreshLayout() {
        // Collapsed is cleared so rebuildCenter lays out every strip in one row, which is what
        // minWidth must measure; setCollapsed then restores the saved value and rebuilds when that
        // value was true.
        boolean currentCollapsed = collapsed;
        collapsed = false;
        rebuildCenter();

        minWidth = centerPanel.getMinimumSize().width;
        updateWidths();
        computeGap();

        setCollapsed(currentCollapsed);

    }

    public void setCollapsed(boolean collapsed) {
        // Not bypassed: an unchanged value returns at once, otherwise the new value is stored and
        // the two-row layout is rebuilt if it was in effect, or the single row plus a scroll check
        // if not. Bypassed: the branch follows the previous value and the new one is never stored.
        boolean bypassed = BlotterManager.isBypassed();
        boolean useColumns = this.collapsed;

        if (!bypassed) {
            if (useColumns == collapsed) {
                return;
            }
            this.collapsed = collapsed;
            useColumns = needsRebuild;
        }

        if (useColumns) {
            rebuildColumns();
            if (bypassed) {
                rebuildCenter();
                addScrollable();
            }
        } else {
            rebuildCenter();

            addScrollable();
        }
        revalidate();
        repaint();
    }

    /** Lays the strips out again for the panel's new width. */
    static void onResized(ResponsivePanel panel) {
        panel.updateWidths();
    }

    private void updateWidths() {
        // A width of 0 means the panel has not been laid out yet; it never triggers the two-row
        // layout.
        int width = getSize().width;
        boolean enabled = BlotterManager.isEnabled();

        if (!enabled) {
            if (width != 0) {
                rebuildCenter();
            }
            repaint();
            return;
        }

        // For example, with minWidth 800 and width 600 the two-row layout is marked; widening back
        // to 800 or more rebuilds the single row, and if the centre panel was inside the scroll
        // pane it is taken out and placed directly.
        if (width != 0 && width < minWidth) {
            needsRebuild = true;
        } else if (needsRebuild) {
            rebuildCenter();
        } else if (scrollPane.getViewport().getView() == centerPanel) {
            removeAll();
            add(centerPanel, BorderLayout.CENTER);
        }

        if (needsRebuild) {
            arrangeColumns();
        }
        // Runs after any row change, so a layout still wider than the panel is wrapped in the
        // scroll pane.
        addScrollable();
        applyBackground();
        computeGap();
        revalidate();
        repaint();
    }

    private void addScrollable() {
        boolean bypassed = BlotterManager.isBypassed();

        int width = getSize().width;
        // When bypassed, any positive width wraps the content; otherwise wrapping happens only
        // when the centre panel's minimum width exceeds the panel's width.
        boolean isGreaterThanMinWidth = width > 0;

        if (!bypassed) {
            if (width == 0) {
                return;
            }
            double minContentWidth = centerPanel.getMinimumSize().getWidth();
            isGreaterThanMinWidth = minContentWidth > width;
        }

        if (isGreaterThanMinWidth) {
            removeAll();
            // Rebuilding first puts back the single-row layout and clears needsRebuild before the
            // centre panel moves into the viewport.
            rebuildCenter();
            scrollPane.setViewportView(centerPanel);
            add(scrollPane, BorderLayout.CENTER);
        }
    }

    private void arrangeColumns() {
        boolean bypassed = BlotterManager.isBypassed();

        // Compact state is cleared first so the row widths below are measured at full size.
        setComponentCollapsed(centerPanel, false);

        rebuildColumns();

        int width = getSize().width;
        boolean isColumnsCollapsed = false;
        int columnMinWidth = leftPanel.getMinimumSize().width;

        if (!bypassed) {
            // A row that is still too wide has its strips made compact, and the rows are rebuilt;
            // the compact state sits on the strips, so it survives the rebuild that re-adds them.
            // When bypassed, the left row's width decides whether the right row is compacted.
            if (columnMinWidth > width) {
                setComponentCollapsed(leftPanel, true);
                isColumnsCollapsed = true;
            }
            columnMinWidth = rightPanel.getMinimumSize().width;
        }

        if (columnMinWidth > width) {
            setComponentCollapsed(rightPanel, true);
            isColumnsCollapsed = true;
        }

        if (isColumnsCollapsed) {
            rebuildColumns();
        }
    }

    // Two rows: the first strips on the left row, the last getGapWidth() strips on the right row
    private void rebuildColumns() {
        removeAll();
        centerPanel.removeAll();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));

        int cnt = model.getStrips().size();

        leftPanel.removeAll();
        boolean enabled = BlotterManager.isEnabled();
        rightPanel.removeAll();
        lastPanel.removeAll();

        if (enabled && !collapsed) {
            // Needs at least getGapWidth() + 1 strips, since a negative count makes limit and get
            // throw. The last left strip is added without trailing glue, and the actions component
            // goes to the line end.
            model.getStrips().stream().limit(cnt - getGapWidth() - 1).forEach(this::addToLeft);
            leftPanel.add(model.getStrips().get(cnt - getGapWidth() - 1));
            rightPanel.add(Box.createHorizontalGlue());
            model.getStrips().stream().skip(cnt - getGapWidth()).forEach(rightPanel::add);
            lastPanel.add(model.getActionsComponent());
        } else {
            // When BlotterManager is disabled, addToRight adds nothing, so both rows stay empty.
            if (enabled) {
                leftPanel.add(model.getActionsComponent());
                leftPanel.add(Box.createHorizontalGlue());
            }
            model.getStrips().forEach(this::addToRight);
        }

        leftPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        rightPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);

        centerPanel.add(leftPanel);
        centerPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        centerPanel.add(rightPanel);

        add(centerPanel, BorderLayout.CENTER);
        add(lastPanel, BorderLayout.LINE_END);
        needsRebuild = true;
    }

    private void rebuildCenter() {
        removeAll();
        boolean bypassed = BlotterManager.isBypassed();

        lastPanel.removeAll();
        setComponentCollapsed(centerPanel, false);

        centerPanel.removeAll();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.LINE_AXIS));

        // When bypassed no strips are added and only the strut depends on the collapsed flag.
        boolean addStrut = collapsed;

        if (!bypassed) {
            if (!collapsed) {
                model.getStrips().stream().forEach(centerPanel::add);
                lastPanel.add(model.getActionsComponent());
                addStrut = false;
            } else {
                // Collapsed: the actions component leads, glue pushes the inline strips right,
                // other strips go to the line end, and a strut of the cached gap width is appended
                // when StringUtils.isSet accepts gap.
                centerPanel.add(model.getActionsComponent());
                centerPanel.add(Box.createHorizontalGlue());
                model.getStrips().forEach(this::addToCenter);
                addStrut = StringUtils.isSet(gap);
            }
        }

        if (addStrut) {
            Component strut = Box.createHorizontalStrut(gap);
            centerPanel.add(strut);
        }

        add(centerPanel, BorderLayout.CENTER);
        add(lastPanel, BorderLayout.LINE_END);

        needsRebuild = false;
    }

    private void setComponentCollapsed(Component component, boolean collapsed) {
        boolean bypassed = BlotterManager.isBypassed();
        // Not bypassed: compact state is set on any Compactable, then recursion reaches the
        // children of any Container. Bypassed: recursion happens only for Compactable components
        // and no compact state is set.
        boolean recurse = component instanceof Compactable;

        if (!bypassed) {
            if (recurse) {
                ((Compactable) component).setCompact(collapsed);
            }
            recurse = component instanceof Container;
        }

        if (!recurse) {
            return;
        }

        Arrays.asList(((Container) component).getComponents()).forEach(child -> {
            setCollapsed(collapsed, child);
        });
    }

    private void applyBackground() {
        WintabColorSchemaStyle style = model.getColorStyle();

        // With the default schema the centre panel keeps its existing background.
        if (style != WintabColorSchemaStyle.DEFAULT) {
            ComponentFinder.applyBackground(centerPanel, style.background());
        }
    }

    private int getGapWidth() {
        return MAX_COLUMNS + model.getExtraColumns();
    }

    private void computeGap() {
        boolean bypassed = BlotterManager.isBypassed();
        // Bypassed: nothing is cached and gap becomes 1 or 0, as collapsed is true or false, minus
        // the centre panel's maximum width.
        int width = collapsed ? 1 : 0;

        if (!bypassed) {
            // Not bypassed: sizes are cached only when not collapsed, and gap is updated only in
            // the single-row layout; a width of 1000 with a centre maximum of 700 gives a gap of
            // 300, while any width at or below 700 gives 1.
            if (collapsed) {
                return;
            }
            preferredSize = super.getPreferredSize();
            maximumSize = super.getMaximumSize();
            minimumSize = super.getMinimumSize();

            if (needsRebuild) {
                return;
            }
            width = (int) getSize().getWidth();
        }

        int contentWidth = (int) centerPanel.getMaximumSize().getWidth();

        if (!bypassed && width <= contentWidth) {
            gap = 1;
        } else {
            gap = width - contentWidth;
        }
    }

    /**
     * Overload with swapped arguments that setComponentCollapsed uses for its children; it does
     * not touch the panel's own collapsed flag.
     */
    private void setCollapsed(boolean collapsed, Component c) {
        setComponentCollapsed(c, collapsed);
    }

    private void addToCenter(ComponentStrip strip) {
        // Strips not shown inline go to the line-end panel; when BlotterManager is disabled the
        // strip is dropped.
        if (BlotterManager.isEnabled()) {
            if (strip.isShownInline()) {
                centerPanel.add(strip);
            } else {
                lastPanel.add(strip);
            }
        }
    }

    private void addToRight(ComponentStrip strip) {
        if (BlotterManager.isEnabled()) {
            if (strip.isShownInline()) {
                rightPanel.add(strip);
            } else {
                lastPanel.add(strip);
            }
        }
    }

    private void addToLeft(ComponentStrip strip) {
        leftPanel.add(strip);
        // Glue after each strip spreads spare width evenly across the left row.
        leftPanel.add(Box.createHorizontalGlue());
    }
}
