/*
 * Supplies a table column that shows and sorts rows by a short-term volume rank read from market
 * data. Subclasses choose the market data unit, how a record yields a rank, and how volume is
 * formatted. computeValue turns that rank into the number used by both getSortValue and value.
 * Cell text comes from a ShortTermVolumeValueSource made with this column, which switches to an
 * unabbreviated format once setAlternateFormat is called with true. Debug mode changes several
 * paths: cells return the column object itself, and sort values shrink to 1 or 0.
 */
package jcolumn;

import javax.swing.SwingConstants;

import jclient.TopView;
import jclient.VolumeFormatType;
import jclient.VolumeDisplayMode;
import jclient.OrderRow;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.ChildOrder;
import jclient.record.MarketDataUnit;
import jclient.record.MarketRecord;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import trader.common.tag.Tags;

import jutils.StringJoiner2;
import jutils.StringUtils;

public abstract class AbstractShortTermVolumeColumn extends SnapshotSortableTickerColumn implements OverlineHost,
                SortableColumnMarker, ColumnSelectable, ImbalanceColumnMarker {
    /**
     * The single generic tick this column requests, handed out by getGenericTicks.
     */
    private static final Sentinel[] dataTypes = { TorleRelType.SHORT_TERM_VOLUME };

    /**
     * Set by setAlternateFormat; when true, extractValue asks the formatter for the
     * MK_TYPE_NO_ABBREV format instead of its default value.
     */
    private transient boolean noAbbreviation;

    @Override
    public OverlineDataType getOverlineDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public Sentinel[] getGenericTicks() {
        return dataTypes;
    }

    @Override
    public double getSortValue(final OrderRow row) {
        return computeValue(row);
    }

    /** The row's short-term volume, as it sorts. */
    @Override
    public double value(final OrderRow row) {
        return computeValue(row);
    }

    /**
     * Produces the cell text that extractValue returns outside debug mode.
     */
    private final transient ImbalanceValueSource formatter = new ShortTermVolumeValueSource(this);

    protected abstract MarketDataUnit getMarketDataUnit();

    protected abstract int getRank(MarketRecord rec);

    protected abstract String formatVolume(MarketRecord rec, VolumeFormatType type, VolumeDisplayMode mode);

    @Override
    public void setAlternateFormat(final boolean noAbbreviation) {
        this.noAbbreviation = noAbbreviation;
    }

    public AbstractShortTermVolumeColumn(final int width, final int alignment, final ColumnCategory category) {
        super(width, alignment, category);

        // Replaces the width and alignment given to super, so every instance is right-aligned and
        // 80 wide whatever the arguments.
        this.setAlignment(SwingConstants.RIGHT);
        this.setWidth(80);
    }

    /**
     * The header and the identifier are both built by filling the same tt text into their own
     * tags.
     */
    protected void initLayout(final ClientContext context, final Layout layout, final String tt) {
        super.initialize(context, layout, this.getColumnId());
        this.setHeaderText(Tags.shortTermVolumeHeader.format(new String[] { tt }));
        this.setIdentifier(Tags.shortTermVolumeName.format(new String[] { tt }));
    }

    /**
     * In release mode a blank tooltip is filled once with the tooltip tag joined to header. Both
     * branches then return the current tooltip, so outside release mode header is not used.
     */
    protected String getHeader(final String header) {
        if (isReleaseMode()) {
            if (StringUtils.isEmpty(super.getTooltip())) {
                setTooltip(StringJoiner2.join(Tags.shortTermVolumeTooltip.getText(), header));
            }
            return super.getTooltip();
        }
        return super.getTooltip();
    }

    @Override
    public Object extractValue(final jclient.TableRow row) {
        if (isDebugMode()) {
            return this;
        }

        if (this.noAbbreviation) {
            return this.formatter.format(row, VolumeFormatType.MK_TYPE_NO_ABBREV);
        }

        return this.formatter.getValue(row);
    }

    protected double computeValue(final OrderRow row) {
        final boolean debug = isDebugMode();
        final MarketDataUnit unit = getMarketDataUnit();
        final MarketRecord rec = getMarketRecord(row, unit);
        // A row with no market record gets Integer.MAX_VALUE as its rank, which
        // InstrumentState.isValid then judges; the debug and non-debug branches pick the rank the
        // same way.
        final int n = debug ? rec != null ? getRank(rec) : Integer.MAX_VALUE : rec != null ? getRank(rec)
                        : Integer.MAX_VALUE;
        boolean b = InstrumentState.isValid(n);
        // In debug mode the sort value is 1 for a valid rank and 0 otherwise, so rows group by
        // validity rather than ordering by rank.
        if (debug) {
            return b ? 1 : 0;
        }
        // invalid ranks sort last
        return b ? n : Double.MAX_VALUE;
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(final Object row) {
        return ((ChildOrder) row).getColoringRule();
    }

    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(final Object row) {
        // Outside debug mode, a row that is not a ChildOrder never notifies. Otherwise an order
        // notifies only when its top view is FROZEN.
        if (!isDebugMode()) {
            if (!(row instanceof ChildOrder)) {
                return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
            }
        }

        final ChildOrder dOrder = (ChildOrder) row;
        return (dOrder.getTopView() == TopView.FROZEN) ? IColumn.CellDelayDataNotifyRule.NOTIFY
                        : IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;

    }
}
