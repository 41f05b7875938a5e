/*
 * Builds a Swing strip of totals for the blotter's execution table and keeps it current.
 * createPanel makes one caption label and one value label for each allowed field and spreads them
 * over up to three columns. onReportSelectionChanged recomputes in the background: it picks rows
 * (the selection, or all rows), reduces them to a base without duplicates, and feeds their
 * execution records into a SummaryModel. This class is registered as that model's listener, so
 * onUpdate stores the text for each field and refreshes the value labels on the event thread. The
 * label maps stay null until createPanel runs, so updateTotal and refreshLabels need it first.
 */
package feature.blotter.trades;

import feature.blotter.BlotterPanel;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jcolumn.quotedetails.QuoteColumnPanel;

import talrenex.ExecReportTable;
import talrenex.ExecutionRecord;
import talrenex.PortfolioRow;

import jfix.ColumnFilter;

import jtable.basic.TextRenderer;

import jutils.ColorPalette;
import jutils.Listener;
import jutils.collection.RowGroups;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

public class TradesSummary implements Listener<SummaryModel>, Disposable {

    private static final Logger LOG = LogManager.getLogger(TradesSummary.class);
    private final BlotterPanel blotter;
    /**
     * Value labels keyed by field. Null until createPanel; read by refreshLabels and getLabel.
     */
    private EnumMap<BlotterTradesSummary$TotalFields, JLabel> valueLabels;
    private EnumMap<BlotterTradesSummary$TotalFields, JLabel> labels;
    private final SummaryModel model = new SummaryModel();
    /**
     * Latest text for each field, as stored by onUpdate; a missing entry shows as empty text.
     */
    private final EnumMap<BlotterTradesSummary$TotalFields, String> values = new EnumMap<>(BlotterTradesSummary$TotalFields.class);
    private Font font;


    Font getFont() {
        return font;
    }


    private ExecReportTable getTable() {
        return blotter.getTable();
    }

    /**
     * Either label map may still be null before createPanel, hence the null checks.
     */
    void setFont2(Font font) {
        this.font = font;
        EnumMap<BlotterTradesSummary$TotalFields, JLabel> component = labels;
        if (component != null) {
            for (JLabel label : component.values()) {
                label.setFont(font);
            }
        }
        component = valueLabels;
        if (component == null) {
            return;
        }
        for (JLabel label : component.values()) {
            label.setFont(font);
        }
    }

    public TradesSummary(BlotterPanel blotter, Font font) {
        this.blotter = blotter;
        // Registers for model changes so they reach onUpdate.
        model.addListener(this);
        this.font = font;
    }

    private String getValueText(BlotterTradesSummary$TotalFields summaryValue) {
        return values.getOrDefault(summaryValue, "");
    }

    public JPanel createPanel() {
        JPanel panel = new SummaryFontPanel(this);
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        labels = new EnumMap<>(BlotterTradesSummary$TotalFields.class);
           // Only allowed fields get labels. Because labels is an EnumMap, later iteration and
           // column layout follow enum declaration order.
           for (BlotterTradesSummary$TotalFields summaryValue : BlotterTradesSummary$TotalFields.values()) {
      if (summaryValue.isAllowed()) {
         var valueLabel = new JLabel(summaryValue.tag().text());
         labels.put(summaryValue, styleLabel(valueLabel));
         valueLabel.setToolTipText(summaryValue.tooltip().text());
        }
       }
        // The renderer receives the current font before it configures each value label.
        TextRenderer totalsRenderer = new TotalsRenderer(this);
        totalsRenderer.setFont(this.getFont());
        valueLabels = new EnumMap<>(BlotterTradesSummary$TotalFields.class);
           // valueLabels is built from labels' entries, so both maps hold the same keys; the
           // initial text is empty until an update arrives.
           for (Map.Entry<BlotterTradesSummary$TotalFields, JLabel> entry : labels.entrySet()) {
      JLabel jLabel1 = new JLabel(getValueText(entry.getKey()));
      valueLabels.put(entry.getKey(), jLabel1);
      totalsRenderer.configure(jLabel1);
        }
           layoutColumns(panel, labels);
        return panel;
    }

    // The title of the total shares label depends on the selected filter
    public void updateTotal(ColumnFilter status) {
        // MAIN_* filters share one title, SECONDARY_* and LAST_* share theirs; any unlisted
        // filter, and null, fall through to the default title.
        String sharesTotalColumnTitle = (status == ColumnFilter.DEFAULT_SHARES) ? Tags.DEFAULT_SHARES_TITLE.text()
                : ((status == ColumnFilter.MAIN_FIRST) ? Tags.MAIN_SHARES_TITLE.text()
                : ((status == ColumnFilter.MAIN_SECOND) ? Tags.MAIN_SHARES_TITLE.text()
                : ((status == ColumnFilter.MAIN_THIRD) ? Tags.MAIN_SHARES_TITLE.text()
                : ((status == ColumnFilter.MAIN_FOURTH) ? Tags.MAIN_SHARES_TITLE.text()
                : ((status == ColumnFilter.MAIN_FIFTH) ? Tags.MAIN_SHARES_TITLE.text()
                : ((status == ColumnFilter.SECONDARY_FIRST) ? Tags.SECONDARY_SHARES_TITLE.text()
                : ((status == ColumnFilter.SECONDARY_SECOND) ? Tags.SECONDARY_SHARES_TITLE.text()
                : ((status == ColumnFilter.SINGLE) ? Tags.SINGLE_SHARES_TITLE.text()
                : ((status == ColumnFilter.LAST_FIRST) ? Tags.LAST_SHARES_TITLE.text()
                : ((status == ColumnFilter.LAST_SECOND) ? Tags.LAST_SHARES_TITLE.text()
                : Tags.DEFAULT_SHARES_TITLE.text()))))))))));
        // Precondition: createPanel has run and TOTAL_SHARES is allowed, otherwise get returns
        // null.
        labels.get(BlotterTradesSummary$TotalFields.TOTAL_SHARES).setText(sharesTotalColumnTitle);
    }

    // Spreads the labels over at most three columns
    private void layoutColumns(JPanel jPanel, EnumMap<BlotterTradesSummary$TotalFields, JLabel> enumMapLabels) {
        int noOfColumn = 3;
        int elPerColumn = enumMapLabels.size();
        // Rounds up, but adds a full 3 when size is already a multiple: 7 labels give (7+2)/3 = 3
        // per column, and 6 labels also give (6+3)/3 = 3.
        elPerColumn += (noOfColumn - elPerColumn % noOfColumn);
        elPerColumn /= noOfColumn;
        // Drops columns that would be empty: with 6 labels and 3 per column, 2*3 >= 6 leaves two
        // columns; with 7, 6 < 7 keeps three; with 0 labels, the loop ends at zero columns.
        while (((noOfColumn - 1) * elPerColumn) >= enumMapLabels.size()) {
            noOfColumn--;
        }
        for (int colIndex = 0; colIndex < noOfColumn; colIndex++) {
            // The iterator skips columnOffset keys, so each column starts where the previous one
            // ended.
            int columnOffset = colIndex * elPerColumn;
            int fidEnd = columnOffset + elPerColumn;
            QuoteColumnPanel column = new QuoteColumnPanel();
            column.setBorder(new EmptyBorder(ComponentUtils.defaultInsets()));
            // Each column pairs the caption from the passed map with the value label from getLabel
            // for every key the iterator yields.
            column.populate(x-> lookupLabel(enumMapLabels, x), this::getLabel,
                    new SummaryFieldIterator(this,  enumMapLabels, columnOffset, fidEnd), true);
            // Glue is added only before the third column, so extra width lands between the second
            // and third columns.
            if (colIndex > 1) jPanel.add(Box.createHorizontalGlue());
            jPanel.add(column);
        }
    }

    @Override
    public void onUpdate(SummaryModel model) {
           for (BlotterTradesSummary$TotalFields value : BlotterTradesSummary$TotalFields.values()) {
      // Fields that are not allowed have no labels, so they are neither computed nor stored.
      if (!value.isAllowed()) continue;
      String newValue = value.getValue(model);
      values.put(value, newValue);
      if (value == BlotterTradesSummary$TotalFields.AVERAGE_PRICE) {
       // A null average price is removed rather than stored, so getValueText falls back to empty
       // text for it.
       if (newValue == null) {
        LOG.debug("clearing avg price");
        values.remove(value);
       } else {
        LOG.debug("updating {} to {}", value, newValue);
       }
      } else {
       LOG.debug("updating {} to {}", value, newValue);
      }
     }
      // Label text changes are posted to the event thread instead of being made from the caller's
      // thread.
      scheduleRefresh();
    }

    public void onReportSelectionChanged() {
        StringUtils.runAsync(this::recalculate);
    }

    private void recalculate() {
        // The model is cleared first so the totals rebuild from scratch rather than adding to the
        // previous result.
        model.clear();
        ExecReportTable table = this.getTable();
        int[] arrayOfInt = table.getSelectedRows();
        var selectedRows = (arrayOfInt.length > 0);
        List<ExecutionRecord> rowsCopy = new ArrayList<>();
        Set<PortfolioRow> filteredRows = new HashSet<>();
        // Each selected index is passed to the exec model as is. A nested row is replaced by its
        // parent so the group enters once, and a row whose parent is already in the set is
        // skipped.
        if (selectedRows) {
            LOG.debug("Recalculating summary based on selected elements");
            int j = arrayOfInt.length, i = 0;
            int modelIndex;
            PortfolioRow row;
            while (i < j) {
                modelIndex = arrayOfInt[i];
                row = table.getExecModel().getRow(modelIndex);
                if (!filteredRows.contains(row.getParent())) {
                    PortfolioRow portfolioRow = row;
                    if (row.getElement().isNested() && row.getParent() != null) {
                        portfolioRow = row.getParent();
                    }
                    filteredRows.add(portfolioRow);
                }
                ++i;
            }
        } else {
            LOG.debug("Recalculating summary based on all elements");
            filteredRows.addAll(table.getExecModel().getRows());
        }
        // Determine the base, take roots.
        RowGroups<PortfolioRow, PortfolioRow> rowGroups =
                new RowGroups<>(new HashMap<>(), new HashSet<>());
        // The snapshot keeps the parent check stable while the iterator removes entries. A row
        // whose parent is also in the base is dropped as covered by that parent; every other row
        // is grouped under its top-level root.
        Set<PortfolioRow> collectedRows = new HashSet<>(filteredRows);
        for (Iterator<PortfolioRow> rowIterator = filteredRows.iterator(); rowIterator.hasNext(); ) {
            PortfolioRow portfolioRow = rowIterator.next();
            if (collectedRows.contains(portfolioRow.getParent())) {
                rowIterator.remove();
            } else {
                rowGroups.add(findRoot(portfolioRow, null), portfolioRow);
            }
        }
        // A group holding trade rows drops its other rows from the base
        for (Set<PortfolioRow> group : rowGroups.values()) {
            // For example, a root whose group holds an order row and a fill row keeps only the
            // fill row in the base.
            boolean containsTrades = group.stream().anyMatch(row -> !isOrderOrAggregate(row));
            LOG.debug("Summary recalculation base contains trades row ? {}", containsTrades);
            if (containsTrades) {
                group.stream().filter(TradesSummary::isOrderOrAggregate).forEach(row -> {
                    LOG.debug("Summary recalculation base contains trades -> removing row representing element: {}", row.getElement());
                    filteredRows.remove(row);
                });
            }
        }
        // Within a row, if any element is neither an order nor an aggregate, only those elements
        // are kept; otherwise all elements are used. The collector's supplier returns rowsCopy
        // itself, so the results append to it.
        for (PortfolioRow row : filteredRows) {
            List<ExecutionRecord> items = row.getElements();
            LOG.debug("Summary recalculation processing row: {}, containing elements: {}", row, items);
            ((items.stream().anyMatch(TradesSummary::shouldKeep))
                    ? (items.stream().filter(TradesSummary::shouldKeep))
                    : items.stream())
                    .sequential().collect(Collectors.toCollection(() -> rowsCopy));
        }
        // Settled records are excluded only after the selection above, so they never reach the
        // model.
        rowsCopy.removeIf(TradesSummary::isSettled);
        for (Iterator<ExecutionRecord> elements = rowsCopy.iterator(); elements.hasNext(); ) {
            ExecutionRecord el = elements.next();
            LOG.debug("Summary calculation adding elment to calculation: {} ", el);
            // The second argument is true for every record except the last, telling the model
            // whether more follow.
            model.addElement(el, elements.hasNext());
        }
    }

    /**
     * Climbs parent links to the top. When level is given it receives the depth, e.g. 2 for row →
     * parent → root.
     */
    private final PortfolioRow findRoot(PortfolioRow row, AtomicInteger level) {
        int lvl = 0;
        PortfolioRow portfolioRow = row;
        while (portfolioRow.getParent() != null) {
            lvl++;
            portfolioRow = portfolioRow.getParent();
        }
        if (level != null) level.set(lvl);
        return portfolioRow;
    }


    /**
     * True for fills: records that are neither orders nor aggregates.
     */
    private static boolean shouldKeep(ExecutionRecord executionRecord1) {
        return (!executionRecord1.isOrder() &&
                !executionRecord1.isAggregate());
    }


    private static boolean isSettled(ExecutionRecord executionRecord) {
        return ExecutionRecord.isSettled(executionRecord);
    }

    private static boolean isOrderOrAggregate(PortfolioRow portfolioRow) {
        return portfolioRow.getElement().isOrder() || portfolioRow.getElement().isAggregate();
    }

    private JLabel styleLabel(JLabel label) {
        label.setForeground(ColorPalette.LABEL_FOREGROUND);
        label.setFont(this.getFont());
        // The right padding of 10 separates each caption from its value.
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        return label;
    }

    private void scheduleRefresh() {
        StringUtils.runOnEventThread(this::refreshLabels);
    }

    @Override
    public void destroy() {
        // Releases the model through StringUtils.dispose; the labels are left as they are.
        StringUtils.dispose(model);
    }

    private void refreshLabels() {
           // Needs createPanel to have run, since valueLabels is null before that.
           for (var el : valueLabels.entrySet()) {
            el.getValue().setText(getValueText(el.getKey()));
        }
    }

    private Component getLabel(BlotterTradesSummary$TotalFields totalField) {
        return valueLabels.get(totalField);
    }


    /**
     * Supplies caption labels to QuoteColumnPanel from the map passed to layoutColumns.
     */
    private static Component lookupLabel(EnumMap<BlotterTradesSummary$TotalFields, JLabel> map, BlotterTradesSummary$TotalFields fid) {
        return map.get(fid);
    }
}
