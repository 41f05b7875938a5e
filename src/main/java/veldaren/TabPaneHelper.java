/*
 * Provides a Metal tabbed pane UI whose tabs are placed by a TabRectLayout that is handed this UI
 * when the look installs its layout manager. The setters store layout options such as reserved
 * width, trailing space, run offset, last-tab wrapping and row padding, then revalidate and
 * repaint the pane so the layout picks them up on its next pass. Two flags stop the tab area or
 * the content border from being painted while the tabs are still placed. Package-level static
 * accessors let the layout read and write the look's protected layout state: tab rectangles, run
 * starts, run count, maximum tab sizes, selected run and the pane itself. Many accessors read or
 * write the same field under different names.
 */
package veldaren;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * The tabbed pane UI whose tabs are placed by {@link TabRectLayout}. Besides the standard tab
 * layout it can keep a strip free of tabs at the trailing edge, leave some empty runs before the
 * first one, and hide its tab area or its content border.
 */
public class TabPaneHelper extends MetalTabbedPaneUI {

    /** Extra width given to each tab while close buttons are shown. */
    private static final int CLOSE_BUTTON_WIDTH = 16;
    /** Width kept free for the tab list menu button while it is shown. */
    private static final int MENU_BUTTON_WIDTH = 20;

    /**
     * Width kept free at the trailing edge; the layout reads it through reservedWidthOf, which
     * adds MENU_BUTTON_WIDTH while the menu button is shown.
     */
    private int reservedWidth;
    private int trailingSpace;
    /**
     * Starts at -1, below every run index, so the trailing space is tied to no run until
     * setTrailingSpace names one.
     */
    private int trailingSpaceRow = -1;
    /**
     * Number of empty runs before the first run of tabs; setRunOffset keeps it at zero or above.
     */
    private int runOffset;
    private boolean lastTabWrapped;
    /**
     * Stored with lastTabWrapped and read only through lastTabWrapModeOf.
     */
    private int lastTabWrapMode;
    private int rowPaddingMode;
    private boolean closeButtonsVisible;
    private boolean menuButtonVisible;
    /**
     * A negative value keeps the look's own tab area insets; zero or above replaces the top, left
     * and right insets.
     */
    private int tabAreaInset = -1;
    /**
     * When true, tabs are still laid out, but neither paintTabArea nor paintContentBorder paints
     * anything.
     */
    private boolean layoutOnly;
    private int tabGap;
    /**
     * Starts true, so the content border is painted unless setDecorated(false) or layout-only mode
     * turns it off.
     */
    private boolean decorated = true;

    /**
     * The look calls this while installing the UI; the layout gets this UI so it can reach the
     * state exposed by the static accessors below.
     */
    @Override
    protected java.awt.LayoutManager createLayoutManager() {
        return new TabRectLayout(this);
    }

    /**
     * Widens the inherited protected method to public and changes nothing in the result.
     */
    @Override
    public int calculateMaxTabWidth(int tabPlacement) {
        return super.calculateMaxTabWidth(tabPlacement);
    }

    /**
     * Widens the inherited protected method to public and changes nothing in the result.
     */
    @Override
    public int calculateMaxTabHeight(int tabPlacement) {
        return super.calculateMaxTabHeight(tabPlacement);
    }

    @Override
    public int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        // The gap and the close button width are added on top of the look's width; for example, a
        // 60-pixel tab with a gap of 4 is 64 wide, or 80 while close buttons are shown.
        int width = super.calculateTabWidth(tabPlacement, tabIndex, metrics) + tabGap;
        return closeButtonsVisible ? width + CLOSE_BUTTON_WIDTH : width;
    }

    @Override
    protected Insets getTabAreaInsets(int tabPlacement) {
        // The look's insets are read first because their bottom value is kept even when an inset
        // is set.
        Insets insets = super.getTabAreaInsets(tabPlacement);
        if (tabAreaInset < 0) {
            return insets;
        }
        // For example, an inset of 2 over look insets of (4, 2, 1, 6) gives (2, 2, 1, 2), leaving
        // the bottom inset as the look had it.
        return new Insets(tabAreaInset, tabAreaInset, insets.bottom, tabAreaInset);
    }

    /** Whether the tabs are shown at all; with no tabs the tab area collapses. */
    public boolean isTabAreaShown() {
        // False also before the UI is installed, while tabPane is still null.
        return tabPane != null && tabPane.getTabCount() > 0;
    }

    @Override
    protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
        if (!layoutOnly) {
            super.paintTabArea(g, tabPlacement, selectedIndex);
        }
    }

    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        // Both flags must allow painting; layout-only mode hides the border even on a decorated
        // pane.
        if (decorated && !layoutOnly) {
            super.paintContentBorder(g, tabPlacement, selectedIndex);
        }
    }

    /** With layout only, the UI places the tabs but paints neither them nor the border. */
    public void setLayoutOnly(boolean layoutOnly) {
        this.layoutOnly = layoutOnly;
        // Only a repaint is needed because painting flags do not move any tab.
        repaintPane();
    }

    /** Whether the content border is painted. */
    public void setDecorated(boolean decorated) {
        this.decorated = decorated;
        repaintPane();
    }

    public void setCloseButtonsVisible(boolean visible) {
        this.closeButtonsVisible = visible;
        // Close buttons change every tab's width through calculateTabWidth, so the tabs must be
        // laid out again.
        relayout();
    }

    public boolean isCloseButtonsVisible() {
        return closeButtonsVisible;
    }

    public void setMenuButtonVisible(boolean visible) {
        this.menuButtonVisible = visible;
        // Showing the menu button enlarges the reserved width the layout reads, so the runs must
        // be recomputed.
        relayout();
    }

    public boolean isMenuButtonVisible() {
        return menuButtonVisible;
    }

    /** Sets the inset around the tab area; a negative value restores the look's insets. */
    public void setTabAreaInset(int inset) {
        this.tabAreaInset = inset;
        relayout();
    }

    /** Sets the extra width added to every tab. */
    public void setTabGap(int gap) {
        this.tabGap = gap;
        relayout();
    }

    /** Keeps the given width at the trailing edge free of tabs. */
    public void setReservedWidth(int width) {
        this.reservedWidth = width;
        relayout();
    }

    /** Keeps some space free at the end of the given row, e.g. for buttons shown there. */
    public void setTrailingSpace(int space, int row) {
        this.trailingSpace = space;
        this.trailingSpaceRow = row;
        relayout();
    }

    /** Leaves the given number of empty runs before the first run of tabs. */
    public void setRunOffset(int offset) {
        // Negative offsets are clamped to zero, so the layout never sees a negative number of
        // leading runs.
        this.runOffset = Math.max(0, offset);
        relayout();
    }

    /** Forces the last tab onto a run of its own (mode 1). */
    public void setLastTabWrapped(boolean wrapped, int mode) {
        this.lastTabWrapped = wrapped;
        // The mode is stored even when wrapping is turned off; it is read only through
        // lastTabWrapModeOf.
        this.lastTabWrapMode = mode;
        relayout();
    }

    /** Mode 1 leaves the runs unpadded; any other mode pads them to the full width. */
    public void setRowPaddingMode(int mode) {
        this.rowPaddingMode = mode;
        relayout();
    }

    /**
     * Setters may run before the UI is installed; the value is then only stored and takes effect
     * at the first layout.
     */
    private void relayout() {
        if (tabPane != null) {
            // revalidate queues a new layout pass; repaint then redraws the tabs at their new
            // places.
            tabPane.revalidate();
            tabPane.repaint();
        }
    }

    private void repaintPane() {
        if (tabPane != null) {
            tabPane.repaint();
        }
    }

    static FontMetrics fontMetricsOf(TabPaneHelper h) {
        return h.getFontMetrics();
    }

    static Insets tabAreaInsetsOf(TabPaneHelper h, int tabPlacement) {
        return h.getTabAreaInsets(tabPlacement);
    }

    static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    static int reservedWidthOf(TabPaneHelper h) {
        // For example, a reserved width of 30 with the menu button shown gives 50; with it hidden,
        // 30.
        return h.reservedWidth + (h.menuButtonVisible ? MENU_BUTTON_WIDTH : 0);
    }

    static int trailingSpaceOf(TabPaneHelper h) {
        return h.trailingSpace;
    }

    static int trailingSpaceRowOf(TabPaneHelper h) {
        return h.trailingSpaceRow;
    }

    static int trailingSpaceRowForFit(TabPaneHelper h) {
        // Returns the same row as trailingSpaceRowOf.
        return h.trailingSpaceRow;
    }

    static int runOffsetOf(TabPaneHelper h) {
        return h.runOffset;
    }

    static boolean isLastTabWrapped(TabPaneHelper h) {
        return h.lastTabWrapped;
    }

    static int lastTabWrapModeOf(TabPaneHelper h) {
        return h.lastTabWrapMode;
    }

    static int rowPaddingModeOf(TabPaneHelper h) {
        return h.rowPaddingMode;
    }

    static int selectedRunOf(TabPaneHelper h) {
        return h.selectedRun;
    }

    static int lastRunWidthOf(TabPaneHelper h) {
        // With no runs or no tab rectangles there is no last run to measure, so the width is zero.
        if (h.runCount == 0 || h.rects.length == 0) {
            return 0;
        }
        int tabCount = h.tabPane.getTabCount();
        // tabRuns holds the index of the first tab of each run, so the last run starts at
        // tabRuns[runCount - 1].
        int start = h.tabRuns[h.runCount - 1];
        int end = h.lastTabInRun(tabCount, h.runCount - 1);
        // Measured along x from the left edge of the run's first tab to the right edge of its
        // last; for example, a first tab at x 100 and a last tab at x 250 that is 60 wide give
        // 210.
        return h.rects[end].x + h.rects[end].width - h.rects[start].x;
    }

    /** The average tab width, used to estimate how many rows the tabs take. */
    static int estimatedTabWidthOf(TabPaneHelper h) {
        int tabCount = h.tabPane.getTabCount();
        // Returning early keeps the division below from dividing by zero.
        if (tabCount == 0) {
            return 0;
        }
        int placement = h.tabPane.getTabPlacement();
        FontMetrics metrics = h.getFontMetrics();
        int total = 0;
        for (int i = 0; i < tabCount; i++) {
            // Uses the overridden calculateTabWidth, so the gap and any close button width are
            // part of the average.
            total += h.calculateTabWidth(placement, i, metrics);
        }
        // Integer division rounds down; widths of 50, 60 and 71 give 181 / 3 = 60.
        return total / tabCount;
    }

    static int estimatedTabWidthForRow(TabPaneHelper h) {
        // Returns the same estimate as estimatedTabWidthOf.
        return estimatedTabWidthOf(h);
    }

    static int tabRunOverlayOf(TabPaneHelper h, int tabPlacement) {
        return h.getTabRunOverlay(tabPlacement);
    }

    static int tabHeightOf(TabPaneHelper h, int tabPlacement, int tabIndex, int fontHeight) {
        return h.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
    }

    static int rowIndentOf(TabPaneHelper h, int tabPlacement, int run) {
        return h.getTabRunIndent(tabPlacement, run);
    }

    static int columnIndentOf(TabPaneHelper h, int tabPlacement, int run) {
        // Columns get the same indent the look gives rows for that run.
        return h.getTabRunIndent(tabPlacement, run);
    }

    static boolean shouldPadColumnOf(TabPaneHelper h, int tabPlacement, int run) {
        return h.shouldPadTabRun(tabPlacement, run);
    }

    static boolean shouldRotateTabRunsOf(TabPaneHelper h, int tabPlacement) {
        return h.shouldRotateTabRuns(tabPlacement);
    }

    static int runForTabOf(TabPaneHelper h, int tabCount, int tabIndex) {
        return h.getRunForTab(tabCount, tabIndex);
    }

    static int lastTabInRunOf(TabPaneHelper h, int tabCount, int run) {
        return h.lastTabInRun(tabCount, run);
    }

    static int lastTabInPreviousRunOf(TabPaneHelper h, int tabCount, int run) {
        // Calls lastTabInRun with the run exactly as passed, so this returns the same as
        // lastTabInRunOf for the same arguments.
        return h.lastTabInRun(tabCount, run);
    }

    // Access to the layout state of the UI, one accessor per use in the tab layout.

    static Rectangle[] rectsForColumnCount(TabPaneHelper h) {
        // These accessors return the look's own rectangle array rather than a copy, so changing a
        // rectangle moves that tab in painting and hit testing. The look may replace the array
        // when the tab count changes, so it should be fetched again on each layout pass instead of
        // kept.
        return h.rects;
    }

    static Rectangle[] rectsForCount(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForMirrorWidth(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForMirrorX(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForPreviousHeight(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForPreviousWidth(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForPreviousX(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForPreviousY(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForRowCount(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForRunEndHeight(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForRunEndWidth(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForRunEndX(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForRunEndY(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForRunStartX(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForRunStartY(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForShiftHeight(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForShiftWidth(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForShiftX(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsForShiftY(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsInColumn(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsInRow(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsToHide(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsToMirror(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsToPlace(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsToShiftX(TabPaneHelper h) {
        return h.rects;
    }

    static Rectangle[] rectsToShiftY(TabPaneHelper h) {
        return h.rects;
    }

    static int[] tabRunsForColumnExpand(TabPaneHelper h) {
        // Only the first runCount entries of tabRuns are meaningful; the entries after them are
        // left over from earlier layouts or unused.
        return h.tabRuns;
    }

    static int[] tabRunsForFirstColumn(TabPaneHelper h) {
        return h.tabRuns;
    }

    static int[] tabRunsForFirstRow(TabPaneHelper h) {
        return h.tabRuns;
    }

    static int[] tabRunsForNewColumn(TabPaneHelper h) {
        return h.tabRuns;
    }

    static int[] tabRunsForNewRow(TabPaneHelper h) {
        return h.tabRuns;
    }

    static int[] tabRunsForNormalize(TabPaneHelper h) {
        return h.tabRuns;
    }

    static int[] tabRunsForOffset(TabPaneHelper h) {
        return h.tabRuns;
    }

    static int[] tabRunsForRowExpand(TabPaneHelper h) {
        return h.tabRuns;
    }

    static int[] tabRunsForRunEnd(TabPaneHelper h) {
        return h.tabRuns;
    }

    static int[] tabRunsForRunStart(TabPaneHelper h) {
        return h.tabRuns;
    }

    static int runCountAfterPlacement(TabPaneHelper h) {
        // The number of runs laid out so far; tabRuns and selectedRun are only valid below this
        // count.
        return h.runCount;
    }

    static int runCountForColumnExpand(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForLastRun(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForNewColumn(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForNewRow(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForNormalize(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForRowExpand(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForRowPadding(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForRunEnd(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForRuns(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForSelectedTab(TabPaneHelper h) {
        return h.runCount;
    }

    static int runCountForWrap(TabPaneHelper h) {
        return h.runCount;
    }

    static int maxTabHeightForBottomEdge(TabPaneHelper h) {
        // Height of the tallest tab, as stored by the layout; the setters below overwrite the same
        // field.
        return h.maxTabHeight;
    }

    static int maxTabHeightForBottomRun(TabPaneHelper h) {
        return h.maxTabHeight;
    }

    static int maxTabHeightForColumn(TabPaneHelper h) {
        return h.maxTabHeight;
    }

    static int maxTabHeightForNormalize(TabPaneHelper h) {
        return h.maxTabHeight;
    }

    static int maxTabHeightForRowTab(TabPaneHelper h) {
        return h.maxTabHeight;
    }

    static int maxTabHeightForTopOffset(TabPaneHelper h) {
        return h.maxTabHeight;
    }

    static int maxTabHeightForTopRun(TabPaneHelper h) {
        return h.maxTabHeight;
    }

    static int maxTabWidthForColumnTab(TabPaneHelper h) {
        return h.maxTabWidth;
    }

    static int maxTabWidthForLeftRun(TabPaneHelper h) {
        return h.maxTabWidth;
    }

    static int maxTabWidthForNormalize(TabPaneHelper h) {
        return h.maxTabWidth;
    }

    static int maxTabWidthForRightEdge(TabPaneHelper h) {
        return h.maxTabWidth;
    }

    static int maxTabWidthForRightRun(TabPaneHelper h) {
        return h.maxTabWidth;
    }

    static int maxTabWidthForRow(TabPaneHelper h) {
        return h.maxTabWidth;
    }

    static void setMaxTabHeightForBottom(TabPaneHelper h, int value) {
        // All four height setters write the same field the look paints and hit-tests with.
        h.maxTabHeight = value;
    }

    static void setMaxTabHeightForColumn(TabPaneHelper h, int value) {
        h.maxTabHeight = value;
    }

    static void setMaxTabHeightForFirstColumn(TabPaneHelper h, int value) {
        h.maxTabHeight = value;
    }

    static void setMaxTabHeightForTop(TabPaneHelper h, int value) {
        h.maxTabHeight = value;
    }

    static void setMaxTabWidthForFirstRow(TabPaneHelper h, int value) {
        // All four width setters write the same maxTabWidth field.
        h.maxTabWidth = value;
    }

    static void setMaxTabWidthForLeft(TabPaneHelper h, int value) {
        h.maxTabWidth = value;
    }

    static void setMaxTabWidthForRight(TabPaneHelper h, int value) {
        h.maxTabWidth = value;
    }

    static void setMaxTabWidthForRow(TabPaneHelper h, int value) {
        h.maxTabWidth = value;
    }

    static void setRunCountForFirstColumn(TabPaneHelper h, int value) {
        // The three run-count setters write the same field; resetting it to zero starts a new
        // layout of runs.
        h.runCount = value;
    }

    static void setRunCountForFirstRow(TabPaneHelper h, int value) {
        h.runCount = value;
    }

    static void setRunCountForReset(TabPaneHelper h, int value) {
        h.runCount = value;
    }

    static void setSelectedRunAfterNormalize(TabPaneHelper h, int value) {
        // selectedRun is the index of the run holding the selected tab, and each of the three
        // setters writes it.
        h.selectedRun = value;
    }

    static void setSelectedRunForReset(TabPaneHelper h, int value) {
        h.selectedRun = value;
    }

    static void setSelectedRunForTab(TabPaneHelper h, int value) {
        h.selectedRun = value;
    }

    static JTabbedPane tabPaneForInsets(TabPaneHelper h) {
        // Each of these returns the installed tabbed pane, which is null before the UI is
        // installed.
        return h.tabPane;
    }

    static JTabbedPane tabPaneForOrientation(TabPaneHelper h) {
        return h.tabPane;
    }

    static JTabbedPane tabPaneForSelection(TabPaneHelper h) {
        return h.tabPane;
    }

    static JTabbedPane tabPaneForSize(TabPaneHelper h) {
        return h.tabPane;
    }

    static void expandTabRunsForColumn(TabPaneHelper h) {
        // Grows tabRuns and keeps its existing entries; a new run start stored at index runCount
        // when runCount equals the array length would otherwise throw an index error.
        h.expandTabRunsArray();
    }

    static void expandTabRunsForRow(TabPaneHelper h) {
        h.expandTabRunsArray();
    }

    static void incrementRunCountForColumn(TabPaneHelper h) {
        // Counts one more run; the caller must already have room in tabRuns for the new run's
        // start, or must expand the array first.
        h.runCount++;
    }

    static void incrementRunCountForRow(TabPaneHelper h) {
        h.runCount++;
    }
}
