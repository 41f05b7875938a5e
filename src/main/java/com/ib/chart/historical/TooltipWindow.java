/*
 * Undecorated, non-focusable popup that shows a date title and one row per leaf chart entry type,
 * plus two extra rows for a price adjustment. The constructor builds rows from the entry types,
 * replacing any type that has sub types with its sub types. updateContent then sets the title, row
 * visibility and values from a PercentLookupImpl and grows the window to fit. Hiding resets the
 * size and clears the values, so each showing starts fresh.
 */
package com.ib.chart.historical;

import feature.company.fundamentals.types.FundamentalsConfig;

import feature.mt.shared.history.Adjustments;
import feature.mt.shared.history.Change;
import feature.mt.shared.history.ConidRef;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import cybezo.historical.chart.ChartFonts;
import cybezo.historical.chart.HistoricalChartEntryType;
import cybezo.historical.chart.HistoricalChartModel;

import talnozo.Fraction;

import jutils.StringUtils;
import jutils.TimeFormat;

import org.jfree.chart.ChartPanel;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class TooltipWindow extends JWindow {
    private static final DateFormat DATE_FORMAT = new TimeFormat("MM/dd/yyyy");
    /**
     * 2 × 24 × 60 × 60 × 1000 ms; an adjustment this close to the hovered time, in either
     * direction, counts as a match.
     */
    private static final long TWO_DAYS_MS = 172800000L;
    private static final int X_OFFSET = 25;
    private static final int Y_OFFSET = 25;
    private static final int PADDING = 3;
    private static final int UNIT = 1;
    private final ChartPanel chartPanel;
    private final HistoricalChartModel chart;
    private final JPanel contentPanel;
    private final JPanel rowsPanel;
    private final JLabel titleLabel;
    private final Map<HistoricalChartEntryType, TooltipRow> rowsByType;
    private final JLabel priceLabel;
    private final JLabel sizeLabel;
    private final TooltipRow priceRow;
    private final TooltipRow sizeRow;
    /**
     * Size at the last pack. resizeToFit uses these values so that the window only grows between
     * packs, and hiding resets them to 0.
     */
    private int minWidth;
    private int minHeight;

    private FundamentalsConfig getFundamentalsConfig() {
        return ClientContext.getInstance().getSettings().features().getFundamentalsConfig();
    }

    public TooltipWindow(Window window, HistoricalChartModel chart, ChartPanel chartPanel, List<HistoricalChartEntryType> entryTypes) {
        this.rowsPanel = new JPanel();
        this.titleLabel = new JLabel();
        this.rowsByType = new HashMap<>();
        this.priceLabel = new JLabel();
        this.sizeLabel = new JLabel();
        this.priceRow = new TooltipRow(this.priceLabel, new Tag[]{Tags.RATIO});
        this.sizeRow = new TooltipRow(this.sizeLabel, new Tag[]{Tags.SYMBOL});
        this.minWidth = 0;
        this.minHeight = 0;
        this.chart = chart;
        this.chartPanel = chartPanel;
        // Starts at a minimal size; on the first update the preferred size exceeds it, so
        // resizeToFit packs.
        this.setSize(1, 2);
        this.setFocusable(false);
        this.getRootPane().setWindowDecorationStyle(0);
        this.contentPanel = new JPanel(new BorderLayout());
        this.contentPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.WHITE, 1), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        this.getContentPane().add(this.contentPanel);
        this.contentPanel.setOpaque(true);
        // deriveFont(1) picks the bold style, and BoxLayout axis 3 is PAGE_AXIS, so the rows stack
        // vertically.
        this.contentPanel.setFont(ChartFonts.getFont().deriveFont(1));
        this.contentPanel.setBackground(Color.DARK_GRAY);
        this.contentPanel.setForeground(Color.WHITE);
        this.titleLabel.setFont(ChartFonts.getFont().deriveFont(1));
        this.contentPanel.add(ComponentUtils.wrap(this.titleLabel), "North");
        this.contentPanel.add(this.rowsPanel, "South");
        this.rowsPanel.setOpaque(false);
        this.rowsPanel.setLayout(new BoxLayout(this.rowsPanel, 3));
        // A type with sub types gets no row of its own; each of its sub types gets one. Rows are
        // added in list order, so the panel follows the order of entryTypes.
        Iterator iterator = entryTypes.iterator();

        while (iterator.hasNext()) {
            HistoricalChartEntryType type = (HistoricalChartEntryType) iterator.next();
            if (type.chartSubTypes() == null) {
                this.addRow(type);
            } else {
                Iterator subTypes = type.chartSubTypes().iterator();

                while (subTypes.hasNext()) {
                    HistoricalChartEntryType subType = (HistoricalChartEntryType) subTypes.next();
                    this.addRow(subType);
                }
            }
        }

        // The adjustment rows go last and are not in rowsByType, so the per-type visibility and
        // clearing logic leaves them alone.
        this.rowsPanel.add(this.priceRow);
        this.rowsPanel.add(this.sizeRow);
    }

    private void addRow(HistoricalChartEntryType type) {
        TooltipRow row = new TooltipRow(new JLabel(), new Tag[]{type.chartTag()});
        this.rowsByType.put(type, row);
        this.rowsPanel.add(row);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            return;
        }

        // The window shrinks back and the recorded size is dropped, so the next showing packs
        // again to the new content.
        this.setSize(1, 2);
        this.minWidth = 0;
        this.minHeight = 0;
        this.clearValues();
    }

    public void positionNear(Point point) {
        Point screenPoint = new Point(point);
        SwingUtilities.convertPointToScreen(screenPoint, this.chartPanel);
        // Places the window 25 px right of and below the pointer in screen coordinates; for
        // example, point (100, 40) in a panel whose origin is at screen (500, 300) gives (625,
        // 365).
        this.setLocation((int) screenPoint.getX() + 25, (int) screenPoint.getY() + 25);
    }

    private void clearValues() {
        // Only the title and the per-type rows are cleared; the adjustment rows are hidden or
        // overwritten on the next update.
        this.titleLabel.setText(null);
        Iterator iterator = this.rowsByType.values().iterator();

        while (iterator.hasNext()) {
            TooltipRow row = (TooltipRow) iterator.next();
            row.setValue((String) null);
        }
    }

    public void updateContent(PercentLookupImpl data, List<HistoricalChartEntryType> displayedTypes) {
        // Null data hides the window, which also clears it through setVisible.
        if (data == null) {
            this.setVisible(false);
            return;
        }

        this.updateRowVisibility(displayedTypes);
        this.titleLabel.setText(DATE_FORMAT.format(data.getTime()));

        // Set only when a key in the data is both displayed and marked as price data; the check
        // uses the parent key, before sub types are expanded.
        boolean hasPriceData = false;
        Iterator iterator = data.getValues().keySet().iterator();

        while (iterator.hasNext()) {
            HistoricalChartEntryType type = (HistoricalChartEntryType) iterator.next();
            if (displayedTypes.contains(type) && type.priceData()) {
                hasPriceData = true;
            }

            if (type.chartSubTypes() == null) {
                // Keys without a row are skipped; rows whose type is missing from the data keep
                // their earlier text until the window is hidden.
                this.setValueText(data, type);
            } else {
                Iterator subTypes = type.chartSubTypes().iterator();

                while (subTypes.hasNext()) {
                    HistoricalChartEntryType subType = (HistoricalChartEntryType) subTypes.next();
                    this.setValueText(data, subType);
                }
            }
        }

        boolean showAdjustment = hasPriceData && this.getFundamentalsConfig().isShowAdjustments();

        String ratioText = null;
        String symbolText = null;
        if (showAdjustment) {
            Adjustments adjustments = this.chart.getAdjustments();
            if (adjustments != null && adjustments.getRaw() != null) {
                // Take the first change within two days of the hovered point
                for (Change change : adjustments.getRaw()) {
                    ConidRef ref = change.getRef();
                    long time = ref.getTimeMillis();
                    if (StringUtils.isNotEmpty(ref.getConid()) && Math.abs(time - data.getTime()) <= TWO_DAYS_MS) {
                        Fraction fraction = new Fraction(ref.getFactor());
                        ratioText = " " + fraction.getNumerator() + ":" + fraction.getDenominator();
                        symbolText = " " + ref.getCode();
                        break;
                    }
                }
            }
        }

        // The two adjustment rows always change together, so comparing sizeRow's state before and
        // after is enough to tell whether the layout changed.
        boolean wasVisible = this.sizeRow.isVisible();
        // The adjustment rows appear only when the setting is on and both texts were found;
        // otherwise they are hidden even if they held older text.
        if (showAdjustment && StringUtils.isNotEmpty(ratioText) && StringUtils.isNotEmpty(symbolText)) {
            this.priceRow.setVisible(true);
            this.sizeRow.setVisible(true);
            this.priceRow.setValue(ratioText);
            this.sizeRow.setValue(symbolText);
        } else {
            this.priceRow.setVisible(false);
            this.sizeRow.setVisible(false);
        }

        boolean visibilityChanged = wasVisible != this.sizeRow.isVisible();

        this.resizeToFit(visibilityChanged);
    }

    private void updateRowVisibility(List<HistoricalChartEntryType> displayedTypes) {
        // Displayed types are flattened to leaves in the same way as in the constructor, so they
        // can be compared with the keys of rowsByType.
        List<HistoricalChartEntryType> shownTypes = new ArrayList<>();
        Iterator<HistoricalChartEntryType> iterator = displayedTypes.iterator();

        while (iterator.hasNext()) {
            HistoricalChartEntryType type = iterator.next();
            if (type.chartSubTypes() == null) {
                shownTypes.add(type);
            } else {
                Iterator subTypes = type.chartSubTypes().iterator();

                while (subTypes.hasNext()) {
                    shownTypes.add((HistoricalChartEntryType) subTypes.next());
                }
            }
        }

        Iterator<HistoricalChartEntryType> rowTypes = this.rowsByType.keySet().iterator();

        while (rowTypes.hasNext()) {
            HistoricalChartEntryType type = rowTypes.next();
            TooltipRow row = this.rowsByType.get(type);
            if (row != null) {
                // Each row is shown exactly when its leaf type is in the flattened list; the check
                // uses List.contains, so it depends on the types' equals.
                row.setVisible(shownTypes.contains(type));
            }
        }
    }

    private void setValueText(PercentLookupImpl data, HistoricalChartEntryType type) {
        TooltipRow row = this.rowsByType.get(type);
        if (row == null) {
            return;
        }

        row.setValue(data.getValues().get(type));
    }

    private void resizeToFit(boolean visibilityChanged) {
        if (!this.isVisible()) {
            return;
        }

        // Example: current size 120×80 with preferred size 140×80 gives width 140 > 120, so the
        // window packs and records the new size. If the preferred width later drops to 100, width
        // stays 120, no pack happens and the window does not shrink.
        Dimension preferredSize = this.contentPanel.getPreferredSize();
        int width = Math.max(this.minWidth, this.getSize().width);
        width = Math.max(width, preferredSize.width);
        int height = Math.max(this.minHeight, this.getSize().height);
        height = Math.max(height, preferredSize.height);
        // pack sizes to the preferred size, so the window can shrink only when the adjustment rows
        // appear or disappear.
        if (visibilityChanged || width > this.getSize().width || height > this.getSize().height) {
            this.pack();
            this.minWidth = this.getSize().width;
            this.minHeight = this.getSize().height;
        }
    }

    public void refreshFonts() {
        this.contentPanel.setFont(ChartFonts.getFont().deriveFont(1));
        this.titleLabel.setFont(ChartFonts.getFont().deriveFont(1));

        // Walks rowsPanel rather than rowsByType so that the two adjustment rows get the new font
        // too.
        for (int index = 0; index < this.rowsPanel.getComponentCount(); ++index) {
            Component component = this.rowsPanel.getComponent(index);
            if (component instanceof TooltipRow) {
                ((TooltipRow) component).refreshFonts();
            }
        }
    }
}
