/*
 * Builds a horizontally scrolling strip of quote cells with a label overlay underneath, and keeps
 * its highlight, scroll position and width level in step with mouse input and table state. Quotes
 * pass from setQuotes into QuoteRow objects and then into buildRows, which creates one cell per
 * quote and a matching PriceRow entry in rows. findComponentIdAt records the cell under the
 * pointer in hoveredIndex, which updateStatus and computeDistance then read. Atomic flags carry
 * requests between callers: needsRepaint is consumed by scheduleUpdate, contractChanged by
 * updateOnTick, and visibleFlag gates scrollToComponent. updateLevel and updateOnTick move level,
 * and computeLabelWidth turns level into a pixel width.
 */
package trader.permticket.interactivebidask;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.swift.SwiftEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import jcolumn.Column;
import jcolumn.Layout;

import veldaren.table.sparse.SparseSelectionListener;
import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.SparseSelection;

import talnozo.MarketRules;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveCompId;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveHighlightStatus;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveMode;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.InteractiveStatus;
import trader.permticket.interactivebidask.InteractiveBidAskConstants.TintedColor;

import twslaunch.jutils.thread.ThreadUtils;

/**
 * Stacks a spacer at the top, the scrolling cell strip in the centre and the indicator and title
 * overlay at the bottom, with all layers non-opaque.
 */
public class InteractiveBidAskPanel extends JPanel {

    /**
     * computeLabelWidth uses BASE_OFFSET plus level times STEP, and updateLevel inverts that by
     * subtracting BASE_OFFSET and dividing by 10.
     */
    private static final int BASE_OFFSET = 110;
    private static final int STEP = 10;
    /**
     * Upper clamp for level, also used when the table has no selection.
     */
    private static final int MAX_LEVEL = 27;
    /**
     * Hysteresis pair for updateLabelVisibility: the overlay hides below the scaled 35 and shows
     * above the scaled 42, and keeps its state in between so it does not toggle at one boundary.
     */
    private static final int HIDE_BELOW_HEIGHT = 35;
    private static final int SHOW_ABOVE_HEIGHT = 42;
    /**
     * Subtracted from the selection width before updateLevel converts it to a level.
     */
    private static final int PRICE_OFFSET = 200;
    /**
     * Cached from scrollPane; the scroll methods return early if it is null.
     */
    private final JScrollBar horizontalBar;

    private BidAskView bidAskView;
    private JPanel panel;
    private final JPanel overlayPanel;
    private final PriceLabelPanel ind;
    /**
     * One entry per quote in display order, so an index here is what hoveredIndex refers to; it is
     * not the child index in panel, because spacers sit between cells.
     */
    private ArrayList<PriceRow> rows;
    private final JLabel titleLabel;
    private Font font;
    /**
     * Kept between 0 and MAX_LEVEL by updateLevel and updateOnTick.
     */
    private int level;
    private InteractiveMode mode;
    /**
     * Holds the selection width last seen by updateOnTick; a change of more than 5 resets level.
     */
    private int lastPrice;
    /**
     * Time of the last level increment, used to throttle growth in updateOnTick and read by
     * isRecentlyChanged.
     */
    private long lastMoveTime;
    /**
     * -1 means no hovered cell.
     */
    private int hoveredIndex;

    /**
     * Set by onContractChanged and consumed exactly once by updateOnTick through compareAndSet.
     */
    private AtomicBoolean contractChanged;
    /**
     * Remembers whether the layout column was selectable at the previous contract change; it
     * starts true.
     */
    private AtomicBoolean selectionFlag;
    /**
     * Remain 1.0 until updateFont computes real ratios.
     */
    private double scaleX;
    private double scaleY;
    /**
     * Raised by setQuotes, requestRepaint, updateOnTick and a not-yet-laid-out scrollToSpread, and
     * cleared by scheduleUpdate.
     */
    private AtomicBoolean needsRepaint;

    private final JScrollPane scrollPane;
    /**
     * Starts true, so scrollToComponent does nothing until a caller clears it through
     * getVisibleFlag.
     */
    private AtomicBoolean visibleFlag;

    JScrollPane getScrollPane() {
        return scrollPane;
    }

    JPanel getIndicator() {
        return ind;
    }

    AtomicBoolean getVisibleFlag() {
        return visibleFlag;
    }

    public void onContractChanged() {
        contractChanged.set(true);
    }

    public void requestRepaint() {
        needsRepaint.set(true);
    }

    public void applyHighlight(InteractiveHighlightStatus status) {
        ind.setHighlightStatus(status);
    }

    public void onCharTyped(char keyChar) {
        ind.onCharTyped(keyChar);
    }

    /**
     * Derives a font 3 points smaller, so a 14-point font becomes 11 points.
     */
    private static Font shrinkFont(Font f) {
        return f.deriveFont((float)(f.getSize() - 3));
    }

    /**
     * Order matters here: mode, font, rows and panel must be assigned before setQuotes, because
     * buildRows reads all four.
     */
    public InteractiveBidAskPanel(BidAskView bidAskView, InteractiveMode mode) {
        this.hoveredIndex = -1;
        this.contractChanged = new AtomicBoolean();
        this.selectionFlag = new AtomicBoolean(true);
        this.scaleX = 1.0;
        this.scaleY = 1.0;
        this.needsRepaint = new AtomicBoolean();
        this.visibleFlag = new AtomicBoolean(true);
        this.font = shrinkFont(FontType.MOSAIC.font());
        this.rows = new ArrayList<>();
        this.mode = mode;
        this.bidAskView = bidAskView;
        this.panel = new JPanel();
        // Axis 0 is BoxLayout.X_AXIS, so the cells sit side by side.
        this.panel.setLayout(new BoxLayout(this.panel, 0));
        this.panel.setOpaque(false);
        ArrayList<SwiftEntry> entries = (mode == InteractiveMode.SPREAD)
                ? TestData.SPREAD_QUOTES
                : TestData.TICK_QUOTES;
        setQuotes(entries);
        JPanel contentPanel = this.panel;
        this.scrollPane = new JScrollPane(contentPanel);
        this.scrollPane.setOpaque(false);
        // 21 is VERTICAL_SCROLLBAR_NEVER and 31 is HORIZONTAL_SCROLLBAR_NEVER, so the bars stay
        // hidden and scrolling is driven only in code through the scroll bar and viewport.
        this.scrollPane.setVerticalScrollBarPolicy(21);
        this.scrollPane.setHorizontalScrollBarPolicy(31);
        this.scrollPane.getViewport().setOpaque(false);
        this.overlayPanel = new JPanel();
        ScaledLabel label = new ScaledLabel(this, mode.tag().getLabel());
        this.titleLabel = label;
        label.putClientProperty("noDistinctFg", Boolean.TRUE);
        label.setFont(this.font);
        label.setForeground(ColorPalette.LABEL_FOREGROUND);
        label.setOpaque(false);
        PriceLabelPanel priceLabelPanel = new PriceLabelPanel(this, Tags.INDICATOR_LABEL.getLabel());
        this.ind = priceLabelPanel;
        ComponentUtils.register(priceLabelPanel);
        this.overlayPanel.setLayout(new ContentPairLayout(this));
        this.overlayPanel.setOpaque(false);
        this.overlayPanel.add(this.ind);
        this.overlayPanel.add(label);
        // The scroll pane still owns a horizontal bar under the NEVER policy, and the scroll
        // methods move it directly.
        this.horizontalBar = this.scrollPane.getHorizontalScrollBar();
        this.horizontalBar.setOpaque(false);
        JPanel borderPanel = new JPanel(new BorderLayout());
        borderPanel.setOpaque(false);
        borderPanel.add(ComponentUtils.spacer(), BorderLayout.EAST);
        borderPanel.add(this.scrollPane, BorderLayout.CENTER);
        borderPanel.add(ComponentUtils.spacer(), BorderLayout.WEST);
        JPanel outerPanel = borderPanel;
        this.setLayout(new BorderLayout());
        this.add(ComponentUtils.spacer(), BorderLayout.NORTH);
        this.add(outerPanel, BorderLayout.CENTER);
        this.add(this.overlayPanel, BorderLayout.SOUTH);
        this.setOpaque(false);
    }

    /**
     * Compares this font scaled to size 11 with the shrunk font to get width and height ratios.
     * Labels that already exist keep their font; only later buildRows calls and computeLabelWidth
     * use the new one.
     */
    public void updateFont(Font newFont) {
        this.font = shrinkFont(newFont);
        Font font12 = ComponentUtils.scaledFont(this.font, 11);
        this.scaleX = FontRegistry.ratio(font12, this.font).getWidthRatio();
        this.scaleY = FontRegistry.ratio(font12, this.font).getHeightRatio();
    }

    /**
     * Rounds to the nearest pixel; for example, scaleX 1.25 and distance 10 give 12.5, which
     * rounds to 13.
     */
    public int scaleWidth(int distance) {
        return (int) Math.round((double) distance * this.scaleX);
    }

    public int scaleHeight(int distance) {
        return (int) Math.round((double) distance * this.scaleY);
    }

    /**
     * Truncates rather than rounds, so 50 becomes 35 while the overlay is shown.
     */
    public int shrinkIfVisible(int distance) {
        double shrinkRatio = 0.7;
        if (this.overlayPanel.isVisible()){
            distance = (int) ((double) distance * shrinkRatio);
        }
        return distance;
    }

    /**
     * With scaleY 1.0, a width of 30 hides the overlay, 50 shows it, and 40 leaves it as it is;
     * revalidate and repaint run only when the state actually flips.
     */
    public void updateLabelVisibility(int panelWidth) {
        boolean show = this.overlayPanel.isVisible();
        if (panelWidth < this.scaleHeight(HIDE_BELOW_HEIGHT) && show) {
            show = false;
        } else if (panelWidth > this.scaleHeight(SHOW_ABOVE_HEIGHT) && !show) {
            show = true;
        }
        if (show != this.overlayPanel.isVisible()) {
            this.overlayPanel.setVisible(show);
            this.overlayPanel.revalidate();
            this.overlayPanel.repaint();
        }
    }

    public boolean isLabelVisible() {
        return this.overlayPanel.isVisible();
    }

    /**
     * Entries whose side is not Bid, Ask or Mid are skipped. Size stays 0 unless ticks are
     * positive; in SPREAD mode the fraction is scaled by 100 and truncated, so 0.257 gives 25, and
     * a "-" sign negates the size.
     */
    void setQuotes(List<SwiftEntry> data) {
        ArrayList<QuoteRow> quoteRows = new ArrayList<>();
        for (SwiftEntry entry : data) {
            // side codes: 4 = bid, 5 = ask, 507 = mid
            int sideShort;
            switch (entry.getSide()) {
                case "Bid" -> sideShort = 4;
                case "Ask" -> sideShort = 5;
                case "Mid" -> sideShort = 507;
                default -> {
                    continue;
                }
            }
            int size = 0;
            if (entry.getTicks() > 0) {
               if( mode == InteractiveMode.SPREAD )
               {
                   size = (int) (entry.getSpreadFraction() * 100.0);
               }
               else if( mode == InteractiveMode.TICK )
               {
                   size = entry.getTicks();
               }

                if ("-".equals(entry.getSign())) {
                    size = -size;
                }
            }

            // A bid at or below zero is tinted blue and an ask at or above zero red; Mid rows and
            // all other cases get NONE.
            TintedColor tint = TintedColor.NONE;
            if (sideShort == 4 && size <= 0 ) {
                tint = TintedColor.BLUE;
            } else if (sideShort == 5 && size >= 0 ) {
                tint = TintedColor.RED;
            }
            quoteRows.add(new QuoteRow(this.mode, sideShort, size, tint));
        }
        // Reversing puts the last input entry in the leftmost cell, so rows and the screen follow
        // the reversed order.
        Collections.reverse(quoteRows);
        buildRows(quoteRows);
        needsRepaint.set(true);
    }

    /**
     * Clears both the panel and rows so that the indexes in rows match the new cells; a spacer
     * goes only between cells, so n quotes produce 2n-1 panel children.
     */
    private void buildRows(ArrayList<QuoteRow> data) {
        this.panel.removeAll();
        this.rows.clear();

        boolean needSpacer = false;
        for (int i = 0; i < data.size(); i++) {
            QuoteRow quote = data.get(i);
            String text = quote.getText();
            JLabel label = new ScaledLabel(this, text);
            label.setForeground(Color.WHITE);
            label.setFont(this.font);
            label.putClientProperty("noDistinctFg", Boolean.TRUE);

            // Axis 1 is Y_AXIS, which stacks the label between 2-pixel struts.
            LedIndicatorPanel led = new LedIndicatorPanel();
            led.setTintColor(quote.getTint());
            led.setLayout(new BoxLayout(led, 1));
            led.setOpaque(true);
            led.add(Box.createVerticalStrut(2));
            led.add(label);
            led.add(Box.createVerticalStrut(2));
            led.setHighlightStatus(InteractiveHighlightStatus.NONE);

            JPanel column = new JPanel(new BorderLayout());
            column.setOpaque(false);

            // The border is kept in PriceRow so that updateStatus can recolour it later.
            RowBorder rowBorder = new RowBorder(false);
            column.setBorder(rowBorder);
            column.add(led, BorderLayout.SOUTH);

            if (needSpacer) {
                this.panel.add(ComponentUtils.spacer());
            }
            this.panel.add(column);
            this.rows.add(new PriceRow(this, quote, label, led, rowBorder));
            needSpacer = true;
        }
    }

    /**
     * Takes the first cell whose indicator contains the point. When nothing matches it returns
     * NONE and leaves hoveredIndex unchanged.
     */
    public InteractiveCompId findComponentIdAt(int screenX, int screenY) {
        InteractiveCompId compId = InteractiveCompId.NONE;
        for (int i = 0; i < this.rows.size(); i++) {
            LedIndicatorPanel led = this.rows.get(i).ledPanel();
            if (bidAskView.contains(led, screenX, screenY)) {
                compId = InteractiveCompId.RELATIVE_PRICE_BUTTON;
                this.hoveredIndex = i;
                break;
            }
        }
        return compId;
    }

    /**
     * Follows one of two paths. Without a hovered cell or a relative-button status, it resets the
     * hover and highlights by side from direct BID or ASK statuses, returning NONE. Otherwise it
     * highlights only hoveredIndex and translates the button status into the matching bid or ask
     * status.
     */
    public InteractiveStatus updateStatus(InteractiveStatus status) {
        InteractiveStatus intStatus = InteractiveStatus.NONE;
        boolean validBId = bidAskView.isBidValid();
        if (this.hoveredIndex < 0
                || (status != InteractiveStatus.RELATIVE_PRICE_BUTTON_MOUSEOVER
                && status != InteractiveStatus.RELATIVE_PRICE_BUTTON_PRESSED)) {
            this.bidAskView.resetHover();
            this.hoveredIndex = -1;
            for (int i = 0; i < this.rows.size(); i++) {
                PriceRow row = this.rows.get(i);
                QuoteRow quote = row.quote();

                // Every row of the matching side is highlighted, and hoveredIndex ends at the last
                // such row.
                boolean isHovered = false;
                if (quote.isAsk()) {
                    if (status == InteractiveStatus.ASK_MOUSEOVER
                            || status == InteractiveStatus.ASK_PRESSED) {
                        isHovered = true;
                        this.hoveredIndex = i;
                    }
                } else if (quote.isBid()) {
                    if (status == InteractiveStatus.BID_MOUSEOVER
                            || status == InteractiveStatus.BID_PRESSED) {
                        isHovered = true;
                        this.hoveredIndex = i;
                    }
                }

                // When the bid is invalid, rows turn gray and get no highlight, even when they
                // match.
                if (!isHovered) {
                    row.titleLabel().setForeground(validBId ? Color.WHITE : Color.GRAY);
                    row.border().setColor(null);
                    row.ledPanel().setHighlightStatus(InteractiveHighlightStatus.NONE);
                } else if (validBId) {
                    row.titleLabel().setForeground(Color.BLACK);
                    row.border().setColor(row.ledPanel().getLowerColor());
                    row.ledPanel().setHighlightStatus(InteractiveHighlightStatus.MOUSEOVER);
                } else {
                    row.titleLabel().setForeground(validBId ? Color.WHITE : Color.GRAY);
                    row.border().setColor(null);
                    row.ledPanel().setHighlightStatus(InteractiveHighlightStatus.NONE);
                }
            }
        } else {
            // Each row is first reset, then only the hovered row is restyled, and only if the bid
            // is valid.
            for (int i = 0; i < this.rows.size(); i++) {
                PriceRow row = this.rows.get(i);
                InteractiveHighlightStatus ledStatus = InteractiveHighlightStatus.NONE;

                row.titleLabel().setForeground(validBId ? Color.WHITE : Color.GRAY);
                row.border().setColor(null);

                if (i == this.hoveredIndex && validBId) {
                    QuoteRow quote = row.quote();
                    if (status == InteractiveStatus.RELATIVE_PRICE_BUTTON_MOUSEOVER) {
                        ledStatus = InteractiveHighlightStatus.MOUSEOVER;
                        if (quote.isBid()) {
                            intStatus = InteractiveStatus.BID_MOUSEOVER;
                        } else if (quote.isAsk()) {
                            intStatus = InteractiveStatus.ASK_MOUSEOVER;
                        }
                    } else if (status == InteractiveStatus.RELATIVE_PRICE_BUTTON_PRESSED) {
                        ledStatus = InteractiveHighlightStatus.PRESSED;
                        if (quote.isBid()) {
                            intStatus = InteractiveStatus.BID_PRESSED;
                        } else if (quote.isAsk()) {
                            intStatus = InteractiveStatus.ASK_PRESSED;
                        }
                    }
                    // Reached when the hovered row is neither bid nor ask, for example a Mid row.
                    if (intStatus == InteractiveStatus.NONE) {
                        this.bidAskView.onNoSideMatched();
                    }
                    row.titleLabel().setForeground(Color.BLACK);
                    row.border().setColor(row.ledPanel().getLowerColor());
                }
                row.ledPanel().setHighlightStatus(ledStatus);
            }
        }
        return intStatus;
    }

    /**
     * The step is a tenth of the range with shift or a twentieth without, capped at half the
     * viewport width. For example, range 2000 and viewport 120 give min(100, 60) = 60; the result
     * is clamped at the minimum.
     */
    public void scrollLeft(boolean shiftDown) {
        if (this.horizontalBar == null) {
            return;
        }
        int range = this.horizontalBar.getMaximum() - this.horizontalBar.getMinimum();
        int divisor = shiftDown ? 10 : 20;
        int visible = this.scrollPane.getViewport().getWidth() / 2;
        int step = Math.min(range / divisor, visible);
        int newValue = Math.max(this.horizontalBar.getMinimum(), this.horizontalBar.getValue() - step);
        this.horizontalBar.setValue(newValue);
    }

    /**
     * Mirrors scrollLeft, with the same step, clamped at the maximum.
     */
    public void scrollRight(boolean shiftDown) {
        if (this.horizontalBar == null) {
            return;
        }
        int range = this.horizontalBar.getMaximum() - this.horizontalBar.getMinimum();
        int divisor = shiftDown ? 10 : 20;
        int visible = this.scrollPane.getViewport().getWidth() / 2;
        int step = Math.min(range / divisor, visible);
        int newValue = Math.min(this.horizontalBar.getMaximum(), this.horizontalBar.getValue() + step);
        this.horizontalBar.setValue(newValue);
    }

    /**
     * Walks up at most three parents, adding their offsets, to get bounds in panel coordinates,
     * which is the viewport view and so can be used as a view position. It returns null if panel
     * is not reached.
     */
    private Rectangle boundsInContent(LedIndicatorPanel comp) {
        Rectangle bounds = comp.getBounds();
        Container p = comp.getParent();
        int depth = 0;
        while (p != null && p != this.panel && depth < 3) {
            bounds.x += p.getLocation().x;
            bounds.y += p.getLocation().y;
            p = p.getParent();
            depth++;
        }
        if (p != this.panel) {
            return null;
        }
        return bounds;
    }

    /**
     * compareAndSet lets one request schedule exactly one delayed task; the indicator stays hidden
     * until scrollToComponent shows it.
     */
    public void scheduleUpdate() {
        if (this.horizontalBar == null) {
            return;
        }
        if (!this.needsRepaint.compareAndSet(true, false)) {
            return;
        }
        this.ind.setVisible(false);
        ThreadUtils.runDelayed(250, new ScrollToSpreadTask(this));
    }

    /**
     * Scans every row except the last for the first selected row, or for a spread row followed by
     * a spread-end row.
     */
    private void scrollToSpread() {
        int med = -1;
        for (int i = 0; i < this.rows.size() - 1; i++) {
            PriceRow row = this.rows.get(i);
            boolean isSel = row.quote().isSelected();
            if (isSel) {
                med = i;
                break;
            }
            if (row.quote().isSpread()
                    && this.rows.get(i + 1).quote().isSpreadEnd()) {
                med = i;
                break;
            }
        }
        if (med == -1) {
            centerScroll();
            return;
        }
        PriceRow selRow = this.rows.get(med);
        Rectangle b = boundsInContent(selRow.ledPanel());
        if (b == null) {
            centerScroll();
            return;
        }
        // not laid out yet: retry on the next update
        if (b.width == 0 && b.x == 0) {
            this.needsRepaint.set(true);
            return;
        }
        // Centres a selected cell and places the right edge of a spread cell at the centre. For
        // example, x 400, width 60 and pane 300 give 280 when selected and 310 for a spread
        // boundary.
        int vpW = b.x - this.scrollPane.getWidth() / 2;
        if (selRow.quote().isSelected()) {
            vpW += b.width / 2;
        } else {
            vpW += b.width;
        }
        this.scrollPane.getViewport().setViewPosition(new Point(vpW, 0));
    }

    /**
     * Acts only when visibleFlag is false, then sets it, so each clear of the flag allows a single
     * scroll.
     */
    public void scrollToComponent(InteractiveCompId compId) {
        if (!this.visibleFlag.get()) {
            this.ind.setVisible(true);
            this.visibleFlag.compareAndSet(false, true);
        } else {
            return;
        }

        PriceRow matchRow = null;
        // Finds the first bid row for BID and the first ask row for ASK; any other compId skips
        // every row and falls back to centerScroll.
        for (int i = 0; i < this.rows.size(); i++) {
            PriceRow row = this.rows.get(i);
            if (compId == InteractiveCompId.BID) {
                if (!row.quote().isBid()) {
                    continue;
                }
            } else if (compId != InteractiveCompId.ASK) {
                continue;
            } else if (!row.quote().isAsk()) {
                continue;
            }
            matchRow = row;
            break;
        }

        if (matchRow == null) {
            centerScroll();
            return;
        }
        Rectangle b = boundsInContent(matchRow.ledPanel());
        int vpW = b.x - this.scrollPane.getWidth() / 2 + b.width / 2;
        this.scrollPane.getViewport().setViewPosition(new Point(vpW, 0));
    }

    /**
     * With minimum 0, maximum 1000 and a pane 300 wide, the value becomes 500 - 150 = 350.
     */
    private void centerScroll() {
        int mid = (this.horizontalBar.getMaximum() + this.horizontalBar.getMinimum()) / 2;
        mid -= this.scrollPane.getWidth() / 2;
        this.horizontalBar.setValue(mid);
    }

    /**
     * Level 5 gives 110 + 50 = 160 units, which FontRegistry.scale converts for the current font.
     */
    public int computeLabelWidth() {
        int fontSize = BASE_OFFSET + this.level * STEP;
        return FontRegistry.scale(fontSize, this.font);
    }

    /**
     * Inverts computeLabelWidth. If scale(100) is 120, a glyph is 1.2 wide, and width 500 gives
     * ((500 - 200) / 1.2 - 110) / 10 = 14. Levels at 19 or below then collapse to 0, while growth
     * stays requested below MAX_LEVEL.
     */
    public void updateLevel(SparseTable table) {
        SparseSelection selection = table.getSelection();
        if (selection == null) {

            this.level = MAX_LEVEL;
        } else {
            // The max with 1 keeps the divisor nonzero.
            double glyphWidth = (double) Math.max(1, FontRegistry.scale(100, this.font)) / 100.0;
            this.level = (int) (((double)(selection.getWidth() - PRICE_OFFSET) / glyphWidth - (double) BASE_OFFSET) / 10.0);
            this.level = Math.min(MAX_LEVEL, Math.max(0, this.level));

            if (this.level < MAX_LEVEL) {
                selection.setGrowing(true);
            }
            else if (selection.getFreeSpace() > selection.getFreeSpaceLimit()) {
                selection.setGrowing(false);
            }

            if (this.level <= 19) {
                this.level = 0;
            }
        }
    }

    /**
     * Defaults to true when the column is not a SparseSelectionListener.
     */
    private static boolean isEnabledInLayout(SparseTable table) {
        Layout layout = table.getTable().getLayout();
        Column column = layout.getColumn(2025);
        boolean canEdge = true;
        if (column instanceof SparseSelectionListener) {
            canEdge = ((SparseSelectionListener)column).isSelectable();
        }
        return canEdge;
    }

    /**
     * True once more than 100 ms have passed since the last level increment.
     */
    public boolean isRecentlyChanged() {
        long elapsed = System.currentTimeMillis() - this.lastMoveTime;
        return elapsed > 100;
    }

    /**
     * Returns true only when this call increments level.
     */
    public boolean updateOnTick(SparseTable table, int refPrice) {
        boolean changed = false;
        SparseSelection selection = table.getSelection();
        if (selection == null) {
            this.level = MAX_LEVEL;
        } else {
            // A contract change lowers level by 6, or by 12 when the column is selectable now but
            // was not last time; for example, 20 drops to 8.
            boolean configChanged = this.contractChanged.compareAndSet(true, false);
            if (configChanged) {
                boolean sel = isEnabledInLayout(table);
                if (!sel) {
                    this.level = Math.max(0, this.level - 6);
                } else {
                    if (selectionFlag.get()) {
                        this.level = Math.max(0, this.level - 6);
                    } else {
                        this.level = Math.max(0, this.level - 12);
                    }
                }
                selectionFlag.set(sel);
            }
            long now = System.currentTimeMillis();
            // A width jump of more than 5 overrides any contract adjustment by resetting level to
            // 0 and requesting a scroll update.
            int priceDiff = Math.abs(this.lastPrice - selection.getWidth());
            if (priceDiff > 5) {
                this.lastPrice = selection.getWidth();
                this.level = 0;
                selectionFlag.set(true);
                this.needsRepaint.set(true);
            } else {
                // Otherwise level grows by one per call, capped at MAX_LEVEL, when free space
                // exceeds a scaled 10 pixels and more than 10 ms have passed since the last step.
                int boldH = scaleWidth(10);
                if (boldH < selection.getFreeSpace()) {
                    if (this.level < MAX_LEVEL) {
                        long elapsed = now - this.lastMoveTime;
                        if (elapsed > 10L) {
                            this.level++;
                            this.lastMoveTime = now;
                            changed = true;
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Returns Double.MAX_VALUE when there is no in-range hovered row or either offset fails
     * StringUtils.isValid; otherwise the hovered row's quote computes the distance.
     */
    public double computeDistance(double offsetX, double offsetY, MarketRules rules) {
        if (this.hoveredIndex < 0
                || this.hoveredIndex >= this.rows.size()
                || !StringUtils.isValid(offsetX)
                || !StringUtils.isValid(offsetY)) {
            return Double.MAX_VALUE;
        }
        PriceRow row = this.rows.get(this.hoveredIndex);
        return row.quote().computeDistance(offsetX, offsetY, rules);
    }

    /**
     * These static package-private accessors give other classes in this package the private state
     * and scrollToSpread of a given panel.
     */
    static void triggerScrollToSpread(InteractiveBidAskPanel panel) {
        panel.scrollToSpread();
    }

    static Font getRowFont(InteractiveBidAskPanel panel) {
        return panel.font;
    }

    static PriceLabelPanel getIndicatorOf(InteractiveBidAskPanel panel) {
        return panel.ind;
    }

    static JLabel getTitleLabelOf(InteractiveBidAskPanel panel) {
        return panel.titleLabel;
    }

    static JPanel getOverlayOf(InteractiveBidAskPanel panel) {
        return panel.overlayPanel;
    }
}
