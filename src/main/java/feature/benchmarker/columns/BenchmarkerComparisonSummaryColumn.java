/*
 * Group column heading the summary block of a benchmark comparison table. initLayout registers
 * three sub-columns (including the portfolio percent and index percent columns) and builds a name
 * label, a value label and a caption label. layoutCells interleaves these with the value
 * components. configureRenderer writes the row's pattern display name into the value label before
 * each paint.
 */
package feature.benchmarker.columns;

import feature.benchmarker.PatternMatch;
import feature.benchmarker.comparison.BenchmarkComparison;
import feature.font.FontType;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;

import jtable.basic.CellContext;

import veldaren.plaf.ColorTransforms;
import veldaren.table.sparse.SparseCellRenderer;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class BenchmarkerComparisonSummaryColumn extends BenchmarkerComparisonGroupColumn {
    /**
     * The font pass applies only when the component list holds exactly three entries.
     */
    private static final int COLUMN_COUNT = 3; 
    private transient JLabel valueLabel;
    private transient JLabel nameLabel;
    private transient JLabel headerLabel;

    @Override
    public boolean acceptsRow(OrderRow row) {
        return true;
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    @Override
    public Tag getHeaderTag() {
        return Tags.SUMMARY_HEADER;
    }

    public BenchmarkerComparisonSummaryColumn() {
        super(2065, 0);
    }

    @Override
    public void initLayout(ClientContext model, Layout layout, int columnId) {
        super.initLayout(model, layout, columnId);

        // 2067 is the portfolio percent column and 2068 the index percent column, matching their
        // constructors.
        setSubColumnIds(Integer.valueOf(2067), 
                        Integer.valueOf(2068), 
                        Integer.valueOf(2069));
        

        nameLabel = createLabel(Tags.SUMMARY_NAME.getText(), ColorTransforms.getColor("MosaicUIColors.foreground"));
        // Starts empty; configureRenderer fills in the display name for each row.
        valueLabel = createLabel("", ColorTransforms.getColor("MosaicUIColors.foreground"));
        headerLabel = createLabel(Tags.SUMMARY_CAPTION.getText(), ColorTransforms.getColor("MosaicUIColors.tableHeaderForeground"));

    }
    
    @Override
    protected List<Contract2> buildItems(BenchmarkComparison row) {
        return row.getResult().getStatistics().getSummaryItems();
    }

    @Override
    protected Tag getPluralTag() {
        return Tags.SUMMARY_PLURAL;
    }

    @Override
    protected Tag getSingularTag() {
        return Tags.SUMMARY_SINGULAR;
    }

    @Override
    protected int getColumnIndex(CellContext f) {
        return 0;
    }

    @Override
    protected void layoutCells(List<Component> components) {
        // For example, [a, b, c] becomes [Name, a, Value, b, Caption, c]; at least two entries
        // must exist beforehand, or the insert at 4 is out of range.
        components.add(0, nameLabel);
        components.add(2, valueLabel);
        components.add(4, headerLabel);
    }

    @Override
    public void configureRenderer(final CellContext f, Object value, Component renderer, boolean isSelected, boolean hasFocus) {
        super.configureRenderer(f, value, renderer, isSelected, hasFocus);
        if (!(value instanceof BenchmarkComparison) || !(renderer instanceof SparseCellRenderer)) {
            return;
        }        
        final BenchmarkComparison row = (BenchmarkComparison) value;
        // Runs only for comparison rows drawn by a SparseCellRenderer, after the superclass has
        // configured the renderer.
        String identifier = PatternMatch.getDisplayName(row.getResult());
        // An empty name is replaced by a single space so the label text is never empty.
        if(StringUtils.isEmpty(identifier)) {
            identifier = " ";
        }
        valueLabel.setText(identifier);
    }
    
    @Override
    protected void applyFonts(Object value, List<Component> components, FontType fontType) {
        if (components.size() == COLUMN_COUNT) {
            super.applyFonts(value, components, fontType);
        }
    }
}
