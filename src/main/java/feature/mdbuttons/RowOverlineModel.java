package feature.mdbuttons;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.marketdata.MarketDataType;
import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import jtable.basic.RowSource2;
import jtable.jtsrow.JtsRow;
import jtable.overline.AbstractOverlineModel;
import jtable.overline.Overline;
import jtable.overline.OverlineBuilder;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineModel;

/**
 * The overline of one data type over the rows of a table whose contracts lack that data (for
 * market data: no permission, or delayed data where live data is asked). The rows it covers are
 * kept by their ids.
 */
public class RowOverlineModel extends AbstractOverlineModel<JtsRow> implements OverlineModel<JtsRow> {
    private final OverlineDataType dataType;
    private final MarketDataType marketDataType;
    private final KeepAlivePreference keepAlive;
    private final boolean showDelayed;

    public RowOverlineModel(OverlineDataType dataType, MarketDataType marketDataType, KeepAlivePreference keepAlive,
            boolean showDelayed) {
        this.dataType = dataType;
        this.marketDataType = marketDataType;
        this.keepAlive = keepAlive;
        this.showDelayed = showDelayed;
    }

    @Override
    public OverlineDataType getDataType() {
        return dataType;
    }

    public MarketDataType getMarketDataType() {
        return marketDataType;
    }

    public KeepAlivePreference getKeepAlive() {
        return keepAlive;
    }

    /** Whether the row's contract lacks the data: its market data is restricted, or delayed when that is shown too. */
    public boolean lacksData(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return false;
        }
        if (contract.getInstrumentState().isMarketDataRestricted()) {
            return true;
        }
        return showDelayed && jclient.ClientContext.hasInstance() && jclient.ClientContext.getInstance().isDelayed();
    }

    @Override
    public Overline<JtsRow> build(RowSource2<JtsRow> rows) {
        return new CoveredRows(this);
    }

    /** The overline built over a table: the ids of the rows it covers. */
    private static final class CoveredRows implements Overline<JtsRow> {
        private final RowOverlineModel model;
        private final Set<Integer> covered = ConcurrentHashMap.newKeySet();
        private int maxHeight = Integer.MAX_VALUE;

        CoveredRows(RowOverlineModel model) {
            this.model = model;
        }

        @Override
        public OverlineDataType getDataType() {
            return model.getDataType();
        }

        @Override
        public OverlineBuilder<JtsRow> getBuilder() {
            return model;
        }

        @Override
        public boolean accepts(JtsRow row) {
            return row != null && covered.contains(row.getId());
        }

        @Override
        public void apply(JtsRow row) {
            setRow(row, false);
        }

        @Override
        public void setValue(int rowId, boolean updateUI) {
            covered.add(rowId);
        }

        @Override
        public void setRow(JtsRow row, boolean allowRecreate) {
            if (row == null) {
                return;
            }
            if (!(row instanceof jclient.TableRow)) {
                return;
            }
            if (model.lacksData(((jclient.TableRow) row).getContract())) {
                covered.add(row.getId());
            } else {
                covered.remove(row.getId());
            }
        }

        @Override
        public void onRowChanged(int index) {
            // the row is taken again with its next setRow
        }

        @Override
        public void onAddedToTable() {
            covered.clear();
        }

        @Override
        public void update() {
            // covered rows are kept; the table repaints them
        }

        @Override
        public void setMaxHeight(int height) {
            maxHeight = height;
        }

        @Override
        public int getDepth() {
            return Math.min(covered.size(), maxHeight);
        }

        @Override
        public void destroy() {
            covered.clear();
        }
    }
}
