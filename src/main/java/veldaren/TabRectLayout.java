/*
 * Computes the bounds of every tab in a Metal tabbed pane, replacing the superclass's
 * calculateTabRects and normalizeTabRuns. calculateTabRects picks a start corner and a wrap limit
 * from the placement, the insets and any reserved width. It then places tabs one after another,
 * opening a new run when a tab would cross the limit, and afterwards normalizes, rotates, indents
 * and pads the runs before mirroring them for right-to-left. All layout state (rectangle arrays,
 * run table, run count, maximum sizes, selected run) is read and written through static accessors
 * on the shared TabPaneHelper. That helper is also the enclosing instance of this inner layout.
 * normalizeTabRuns runs after placement and relies on the run table it filled.
 */
package veldaren;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * Custom layout class for tabbed pane.
 */
public class TabRectLayout extends MetalTabbedPaneUI.TabbedPaneLayout {

	/**
	 * The UI object whose layout state every step reads and writes.
	 */
	final TabPaneHelper helper;

	/**
	 * Class constructor.
	 */
	public TabRectLayout(TabPaneHelper pane) {
		// The qualified super call binds this inner-class layout to the given UI as its enclosing
		// instance, so one object serves as both outer instance and helper.
		pane.super();
		helper = pane;
	}

	/**
	 * Performs the calculation of tab-related rectangles.
	 */
	@Override
	@SuppressWarnings("unused")
	protected void calculateTabRects(int tabPlacement, int tabCount) {

        // Everything the layout needs is read through the helper before any rectangle is changed.
        FontMetrics metrics = TabPaneHelper.fontMetricsOf(helper);
        Dimension size = TabPaneHelper.tabPaneForSize(helper).getSize();
        Insets insets = TabPaneHelper.tabPaneForInsets(helper).getInsets();
        Insets tabAreaInsets = TabPaneHelper.tabAreaInsetsOf(helper, tabPlacement);
        int fontHeight = metrics.getHeight();
        int selectedIndex = TabPaneHelper.tabPaneForSelection(helper).getSelectedIndex();
        boolean verticalTabRuns = (tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT);
        boolean leftToRight = TabPaneHelper.isLeftToRight(TabPaneHelper.tabPaneForOrientation(helper));
        int reservedWidth = TabPaneHelper.reservedWidthOf(helper);

        int x, y, returnAt;

        // Keep the reserved width free of tabs
        if (reservedWidth > 0) {
            // Shrinking the width moves the wrap limit for TOP and BOTTOM and the start x for
            // RIGHT; e.g. width 500 with 80 reserved leaves 420.
            size = new Dimension(size.width - reservedWidth, size.height);
        }


        // Each placement fixes the start corner (x, y) and returnAt, the coordinate past which a
        // run wraps: the bottom edge for side tabs and the right edge for top and bottom tabs.
        // E.g. TOP with width 420, right inset 2 and tab area right inset 3 gives returnAt 415.
        switch(tabPlacement) {

            case SwingConstants.LEFT:
            TabPaneHelper.setMaxTabWidthForLeft(helper, helper.calculateMaxTabWidth(tabPlacement));
            x = insets.left + tabAreaInsets.left;
            y = insets.top + tabAreaInsets.top;
            returnAt = size.height - (insets.bottom + tabAreaInsets.bottom);
            break;


            case SwingConstants.RIGHT:
            TabPaneHelper.setMaxTabWidthForRight(helper, helper.calculateMaxTabWidth(tabPlacement));
            // Right-side tabs start one maximum tab width to the left of the right edge.
            x = size.width - insets.right - tabAreaInsets.right - TabPaneHelper.maxTabWidthForRightEdge(helper);
            y = insets.top + tabAreaInsets.top;
            returnAt = size.height - (insets.bottom + tabAreaInsets.bottom);
            break;


            case SwingConstants.BOTTOM:
            TabPaneHelper.setMaxTabHeightForBottom(helper, helper.calculateMaxTabHeight(tabPlacement));
            x = insets.left + tabAreaInsets.left;
            // Bottom tabs start one maximum tab height above the bottom edge.
            y = size.height - insets.bottom - tabAreaInsets.bottom - TabPaneHelper.maxTabHeightForBottomEdge(helper);
            returnAt = size.width - (insets.right + tabAreaInsets.right);
            break;


            case SwingConstants.TOP:
            // Any other placement value is laid out as TOP.
            default:
            TabPaneHelper.setMaxTabHeightForTop(helper, helper.calculateMaxTabHeight(tabPlacement));
            x = insets.left + tabAreaInsets.left;
            y = insets.top + tabAreaInsets.top;
            returnAt = size.width - (insets.right + tabAreaInsets.right);

        }

        // Run count and selected run are reset before the empty check, so a pane with no tabs ends
        // up with no runs and no selected run.
        int tabRunOverlay = TabPaneHelper.tabRunOverlayOf(helper, tabPlacement);
        TabPaneHelper.setRunCountForReset(helper, 0);
        TabPaneHelper.setSelectedRunForReset(helper, -1);

        if (tabCount == 0) return;

        // Hidden tab area: collapse all tabs
        if (!helper.isTabAreaShown()) {
            // With the tab area hidden, each tab keeps its position but gets zero height, and no
            // runs are built.
            for (int i = 0; i < tabCount; i++) {
                TabPaneHelper.rectsToHide(helper)[i].height = 0;
            }
            return;
        }

        int maxTabsPerRow = (int)Math.ceil((double)(TabPaneHelper.estimatedTabWidthOf(helper) * tabCount +
            insets.left + 2 + TabPaneHelper.trailingSpaceOf(helper)) / returnAt);


        boolean lastRunFits = false;

        // The loop stops at the shorter of tabCount and the rectangle array, so tabs without a
        // rectangle are skipped.
        for (int i=0; i < tabCount && i < TabPaneHelper.rectsForCount(helper).length; i++) {

            Rectangle rect = TabPaneHelper.rectsToPlace(helper)[i];

            if (!verticalTabRuns) {

                if (i > 0) {
                    // In a horizontal run each tab starts where the previous one ends.
                    rect.x = TabPaneHelper.rectsForPreviousX(helper)[i - 1].x +
                        TabPaneHelper.rectsForPreviousWidth(helper)[i - 1].width;

                } else {
                    // The first tab resets the run table: entries 0 through runOffsetOf all start
                    // at tab 0, so the run count becomes one plus that offset.
                    TabPaneHelper.tabRunsForFirstRow(helper)[0] = 0;
                    TabPaneHelper.setRunCountForFirstRow(helper, 1 + TabPaneHelper.runOffsetOf(helper));

                    for (int j2 = 1; j2 < TabPaneHelper.runOffsetOf(helper) + 1; j2++) {
                        TabPaneHelper.tabRunsForOffset(helper)[j2] = 0;
                    }

                    TabPaneHelper.setMaxTabWidthForFirstRow(helper, 0);
                    rect.x = x;
                }

                rect.width = helper.calculateTabWidth(tabPlacement, i, metrics);

                TabPaneHelper.setMaxTabWidthForRow(helper,
                    Math.max(TabPaneHelper.maxTabWidthForRow(helper), rect.width));

                // Estimated rows are the estimated width times the tab count, plus the left inset,
                // 2 and the trailing space, divided by returnAt and rounded up; e.g.
                // (100*7+2+2+0)/415 = 704/415 rounds up to 2.
                int rowCount = (int)Math.ceil((double)(TabPaneHelper.estimatedTabWidthForRow(helper) * tabCount +
                    insets.left + 2 + TabPaneHelper.trailingSpaceOf(helper)) / returnAt);

                // Start a new run when the tab does not fit, or when the last tab is to be wrapped
                if (rect.x != 2 + insets.left
                    && (rect.x + rect.width > returnAt -
                            ((rowCount - 1 == TabPaneHelper.trailingSpaceRowOf(helper))
                                ? TabPaneHelper.trailingSpaceOf(helper) : 0)
                        || (TabPaneHelper.isLastTabWrapped(helper)
                            && TabPaneHelper.lastTabWrapModeOf(helper) == 1
                            && i == tabCount - 1))) {

                    // This is rechecked at every wrap, so after the loop it tells whether the tab
                    // that opened the latest run would have fit before the limit, as when only the
                    // last-tab wrap rule moved it.
                    lastRunFits = rect.x + rect.width <= returnAt -
                        ((rowCount - 1 == TabPaneHelper.trailingSpaceRowForFit(helper))
                            ? TabPaneHelper.trailingSpaceOf(helper) : 0);

                    // The run table is grown when the next run index would pass its end.
                    if (TabPaneHelper.runCountForRowExpand(helper) > (TabPaneHelper.tabRunsForRowExpand(helper).length - 1)) {
                        TabPaneHelper.expandTabRunsForRow(helper);
                    }
                    // The new run starts at tab i, and the tab moves back to the start x.
                    TabPaneHelper.tabRunsForNewRow(helper)[TabPaneHelper.runCountForNewRow(helper)] = i;
                    TabPaneHelper.incrementRunCountForRow(helper);
                    rect.x = x;
                }

                // Every tab in a horizontal run gets the same height; y is set per run in the
                // second pass.
                rect.y = y;
                rect.height = TabPaneHelper.maxTabHeightForRowTab(helper);

            } else {

                if (i > 0) {
                    // In a vertical run each tab starts where the previous one ends.
                    rect.y = TabPaneHelper.rectsForPreviousY(helper)[i - 1].y +
                        TabPaneHelper.rectsForPreviousHeight(helper)[i - 1].height;

                } else {
                    // Vertical layout starts run 0 at tab 0 with a run count of 1; unlike the
                    // horizontal case, no offset runs are reserved.
                    TabPaneHelper.tabRunsForFirstColumn(helper)[0] = 0;
                    TabPaneHelper.setRunCountForFirstColumn(helper, 1);
                    TabPaneHelper.setMaxTabHeightForFirstColumn(helper, 0);
                    rect.y = y;
                }


                rect.height = TabPaneHelper.tabHeightOf(helper, tabPlacement, i, fontHeight);
                TabPaneHelper.setMaxTabHeightForColumn(helper,
                    Math.max(TabPaneHelper.maxTabHeightForColumn(helper), rect.height));

                // A new column is opened only for a tab not already at the top whose bottom passes
                // returnAt.
                if (rect.y != 2 + insets.top && rect.y + rect.height > returnAt) {

                    if (TabPaneHelper.runCountForColumnExpand(helper) > (TabPaneHelper.tabRunsForColumnExpand(helper).length - 1)) {
                        TabPaneHelper.expandTabRunsForColumn(helper);
                    }
                    TabPaneHelper.tabRunsForNewColumn(helper)[TabPaneHelper.runCountForNewColumn(helper)] = i;
                    TabPaneHelper.incrementRunCountForColumn(helper);
                    rect.y = y;
                }

                rect.x = x;
                // All tabs in a column share the maximum tab width.
                rect.width = TabPaneHelper.maxTabWidthForColumnTab(helper);

            }

            if (i == selectedIndex) {
                // The selected tab belongs to the newest run, whose index is the current run count
                // minus one.
                TabPaneHelper.setSelectedRunForTab(helper, TabPaneHelper.runCountForSelectedTab(helper) - 1);
            }
        }

        // Normalizing and rotating happen only when there are more runs than the reserved offset
        // plus one.
        if (TabPaneHelper.runCountAfterPlacement(helper) > 1 + TabPaneHelper.runOffsetOf(helper)) {

            // If lastRunFits, the normalization limit is returnAt less the last run's width net of
            // the reserved width; e.g. returnAt 415, width 200 and 80 reserved give 295. Otherwise
            // the limit is returnAt.
            int xOffset = lastRunFits
                ? returnAt - (TabPaneHelper.lastRunWidthOf(helper) - reservedWidth) : returnAt;

            // Runs restart at the start x for horizontal tabs and at the start y for vertical
            // tabs.
            int yOffset = verticalTabRuns ? y : x;

            normalizeTabRuns(tabPlacement, tabCount, yOffset, xOffset);

            // The selected run is looked up again because normalizing may have moved tabs between
            // runs.
            TabPaneHelper.setSelectedRunAfterNormalize(helper,
                TabPaneHelper.runForTabOf(helper, tabCount, selectedIndex));

            if (TabPaneHelper.shouldRotateTabRunsOf(helper, tabPlacement)) {
                rotateTabRuns(tabPlacement, TabPaneHelper.selectedRunOf(helper));
            }
        }

        // Leave room for the skipped leading runs
        if (tabPlacement == SwingConstants.TOP) {
            // For TOP, y moves down by one run height less the overlap for each offset run; e.g.
            // height 20, overlap 2 and offset 1 move it 18.
            y += (TabPaneHelper.maxTabHeightForTopOffset(helper) - tabRunOverlay) *
                TabPaneHelper.runOffsetOf(helper);
        }

        // The second pass positions every run from the offset run on. A run covers tabs from its
        // start entry up to one before the next run's start; the last run ends at the final tab.
        for (int row = TabPaneHelper.runOffsetOf(helper); row < TabPaneHelper.runCountForRuns(helper);
            row++) {

            int start = TabPaneHelper.tabRunsForRunStart(helper)[row];
            int end = (row == TabPaneHelper.runCountForRunEnd(helper) - 1 ? 0 : TabPaneHelper.tabRunsForRunEnd(
                    helper)[row + 1]);
            // A next-run start of 0 is handled like having no next run.
            end = (end == 0 ? tabCount - 1 : end - 1);

            if (!verticalTabRuns) {

                for (int j2=start; j2 <= end && j2 < TabPaneHelper.rectsForRowCount(helper).length; j2++) {
                    Rectangle rect = TabPaneHelper.rectsInRow(helper)[j2];
                    // Each tab takes the run's y, and its x is shifted by that row's indent.
                    rect.y = y;
                    rect.x += TabPaneHelper.rowIndentOf(helper, tabPlacement, row);
                }

                // The last row is padded to a slightly shorter length.
                if (TabPaneHelper.rowPaddingModeOf(helper) != 1) {

                    // Unless the padding mode is 1, runs are stretched to returnAt, except the run
                    // at index runCount minus one, which is stretched to 10 less; e.g. 415 becomes
                    // 405.
                    int rowLength = (TabPaneHelper.runCountForRowPadding(helper) - 1 != row)
                        ? returnAt : returnAt - 10;
                    padTabRun(tabPlacement, start, end, rowLength);
                }

                if (tabPlacement == SwingConstants.BOTTOM) {
                    // Bottom runs stack upward and other horizontal runs downward, each step being
                    // the maximum tab height less the overlap.
                    y -= (TabPaneHelper.maxTabHeightForBottomRun(helper) - tabRunOverlay);

                } else {
                    y += (TabPaneHelper.maxTabHeightForTopRun(helper) - tabRunOverlay);
                }


            } else {

                for (int j3 = start; j3 <= end && j3 < TabPaneHelper.rectsForColumnCount(helper).length; j3++) {
                    Rectangle rect = TabPaneHelper.rectsInColumn(helper)[j3];
                    // Each tab takes the column's x, and its y is shifted by that column's indent.
                    rect.x = x;
                    rect.y += TabPaneHelper.columnIndentOf(helper, tabPlacement, row);
                }

                if (TabPaneHelper.shouldPadColumnOf(helper, tabPlacement, row)) {
                    padTabRun(tabPlacement, start, end, returnAt);
                }

                if (tabPlacement == SwingConstants.RIGHT) {
                    // Right-side columns stack leftward and left-side columns rightward, each step
                    // being the maximum tab width less the overlap.
                    x -= (TabPaneHelper.maxTabWidthForRightRun(helper) - tabRunOverlay);

                } else {
                    x += (TabPaneHelper.maxTabWidthForLeftRun(helper) - tabRunOverlay);
                }
            }
        }


        // Pad out the selected tab if on the same row
        padSelectedTab(tabPlacement, selectedIndex);

        // if right to left and tab placement on the top or
        // the bottom, flip x positions and adjust by widths
        if (!leftToRight && !verticalTabRuns) {
            // Right-to-left mirrors each x against rightMargin: the new x is rightMargin minus the
            // old x minus the width; e.g. margin 415, x 10 and width 60 give 345.
            int rightMargin = size.width
                - (insets.right + tabAreaInsets.right);

            for (int i = 0; i < tabCount; i++) {
                TabPaneHelper.rectsToMirror(helper)[i].x = rightMargin -
                    TabPaneHelper.rectsForMirrorX(helper)[i].x - TabPaneHelper.rectsForMirrorWidth(helper)[i].width;
            }
        }
    }


	/**
	 * Helper method useful for classes that override calculateTabRects()
	 */
	@Override
	protected void normalizeTabRuns(int tabPlacement, int tabCount, int start, int max) {

        // Only horizontal tab runs are normalized.
        if (tabPlacement != SwingConstants.TOP && tabPlacement != SwingConstants.BOTTOM) {
            // Side placements return without any change.
            return;
        }

        boolean verticalTabRuns = (tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT);
        // Runs are walked from the last toward the offset run. Below that it wraps back to the
        // last run with a larger weight, until the last run's gap no longer exceeds the threshold.
        int row = TabPaneHelper.runCountForNormalize(helper) - 1;
        boolean normalizedTabRuns = true;
        double weight = 1.25;

        while (normalizedTabRuns) {
            // j and i come from the helper for this run and the one before; as used below, tab i
            // is moved to start this run and j is its last tab.
            int j = TabPaneHelper.lastTabInRunOf(helper, tabCount, row);
            int i = TabPaneHelper.lastTabInPreviousRunOf(helper, tabCount, row - 1);
            int l;
            int maxTabsPerRow;

            if (!verticalTabRuns) {
                // l is where the run's last tab ends.
                l = TabPaneHelper.rectsForRunEndX(helper)[j].x + TabPaneHelper.rectsForRunEndWidth(helper)[j].width;
                // The threshold is the maximum tab width times the weight, truncated; e.g. width
                // 80 at weight 1.25 gives 100.
                maxTabsPerRow = (int)(TabPaneHelper.maxTabWidthForNormalize(helper) * weight);
            } else {
                l = TabPaneHelper.rectsForRunEndY(helper)[j].y + TabPaneHelper.rectsForRunEndHeight(helper)[j].height;
                maxTabsPerRow = (int)(TabPaneHelper.maxTabHeightForNormalize(helper) * weight * 2);
            }

            // k1 is the room left between that end and max.
            int k1 = max - l;

            // When the room exceeds the threshold, tab i is placed at start to open this run, and
            // the tabs after it through j are laid end to end behind it.
            if (k1 > maxTabsPerRow) {
                TabPaneHelper.tabRunsForNormalize(helper)[row] = i;

                if (!verticalTabRuns) {
                    TabPaneHelper.rectsForRunStartX(helper)[i].x = start;
                } else {
                    TabPaneHelper.rectsForRunStartY(helper)[i].y = start;
                }

                for (int l1 = i + 1; l1 <= j; l1++) {
                    if (!verticalTabRuns) {
                        TabPaneHelper.rectsToShiftX(helper)[l1].x = TabPaneHelper.rectsForShiftX(helper)[l1 - 1].x + TabPaneHelper.rectsForShiftWidth(helper)[l1 - 1].width;

                    } else {
                        TabPaneHelper.rectsToShiftY(helper)[l1].y = TabPaneHelper.rectsForShiftY(helper)[l1 - 1].y + TabPaneHelper.rectsForShiftHeight(helper)[l1 - 1].height;
                    }
                }

            } else if (row == TabPaneHelper.runCountForLastRun(helper) - 1) {
                // The loop ends only when the last run's room does not exceed the threshold;
                // earlier runs with little room are simply passed over.
                normalizedTabRuns = false;
            }

            // Stepping down to the offset run wraps back to the last run and raises the weight by
            // 0.25, so each pass accepts a larger gap.
            if (row - 1 > TabPaneHelper.runOffsetOf(helper)) {
                row--;
            } else {
                row = TabPaneHelper.runCountForWrap(helper) - 1;
                weight += 0.25D;
            }
        }
    }
}
