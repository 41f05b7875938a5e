/*
 * Supplies market data panels (BaseParser) for an overline layer, caching one per row and building
 * each with the data type, keep-alive preference and refresh flag given at construction. A lookup
 * may create a panel when BaseParser accepts the row. For panels of type TOP, each lookup also
 * sets the row's contract and requests its data. createRowListener records the table pane;
 * clearOverlays later walks that pane to remove and destroy this provider's overline components,
 * then destroys whatever is still cached and empties the cache.
 */
package feature.mdbuttons;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.table.TableColumnModel;

import app.marketdata.MarketDataType;

import jclient.LabelTextSync;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;

import jtable.basic.IColumn;
import jtable.basic.TableGrid;
import jtable.basic.TablePane;
import jtable.jtsrow.BaseRow;
import jtable.overline.Overline;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineLayer;
import jtable.overline.OverlineProvider;
import jtable.overline.OverlineRowListener;

import jutils.StringUtils;

import scanner.ScannerRow;

import trader.common.tag.TextTag;
import trader.common.tag.TextTags;
import trader.option.combo.ComboLeg;

public class MarketDataOverlineProvider<R extends BaseRow> extends OverlineProvider<R> {

    /**
     * One panel per row; entries leave through removeOverlay or clearOverlays.
     */
    private final Map<R, BaseParser<R>> overlayCache = new HashMap<>();
    private final MarketDataType dataType;
    private final KeepAlivePreference preference;
    private final boolean forceRefresh;
    /**
     * Set only by createRowListener and read by clearOverlays, so the listener must be created
     * first.
     */
    private TablePane<R> table;

    @Override
    public OverlineDataType getDataType() {
        return OverlineDataType.MARKET_DATA;
    }

    @Override
    public Overline findOverline(TableGrid<R> table, final R row) {
        return getOrCreateOverlay(row, false, table);
    }

    @Override
    public Overline getOrCreateOverline(TableGrid<R> table, final R row) {
        return getOrCreateOverlay(row, true, table);
    }

    @Override
    public OverlineRowListener<R> createRowListener(TablePane<R> view) {
        this.table = view;
        return new MarketDataOverlineRow<R>(view, this);
    }

    /**
     * Same as the three-argument form with the refresh flag false.
     */
    public MarketDataOverlineProvider(MarketDataType dataType, KeepAlivePreference keepAlive) {
        this(dataType, keepAlive, false);
    }

    public MarketDataOverlineProvider(MarketDataType dataType, KeepAlivePreference keepAlive, boolean refresh) {
        this.dataType = dataType;
        this.preference = keepAlive;
        this.forceRefresh = refresh;
    }

    /**
     * With createForRemoval false this is a pure lookup that returns null for an uncached row.
     * With true it builds a panel only when BaseParser.isAvailable accepts the row.
     */
    private Overline getOrCreateOverlay(R row, boolean createForRemoval, TableGrid<R> table) {
        if (row == null) {
            return null;
        }
        BaseParser panel = overlayCache.get(row);
        if (panel == null) {
            boolean createPanel = createForRemoval;
            if (createPanel) {
                createPanel = BaseParser.isAvailable(row);
            }
            if (createPanel) {
                panel = new BaseParser(dataType, preference, forceRefresh, table);
            }
            if (panel != null) {
                overlayCache.put(row, panel);
            }
        }
        // Only TOP panels are pointed at a contract; panels of other market data types are
        // returned as cached.
        if (panel != null && panel.getMarketDataType() == MarketDataType.TOP) {
            if (row instanceof OrderRow) {
                // Scanner rows pass false as the second argument to both calls; other order rows
                // pass true.
                final boolean isScannerRow = row instanceof ScannerRow;
                panel.setContract(((OrderRow)row).getContract(), !isScannerRow);
                panel.requestData(((OrderRow)row).getContract(), !isScannerRow);
            } else if (row instanceof ComboLeg) {
                panel.setContract(((ComboLeg)row).getContract(), true);
                panel.requestData(((ComboLeg)row).getContract(), true);
            }
        }
        return panel;
    }

    @Override
    public boolean isValid(Overline overline) {
        return true;
    }

    @Override
    public void removeOverlay(R row) {
        if (row == null) {
            return;
        }
        BaseParser panel = overlayCache.remove(row);
        if (panel == null) {
            return;
        }
        panel.destroy();
    }

    @Override
    public void clearOverlays() {
        try {
            // Walks from the last child down, so removing a component does not shift the indices
            // still to be visited.
            for (int i = table.getComponentCount() - 1; i >= 0; --i) {
                final Component component = table.getComponent(i);
                if (component instanceof Overline && component instanceof JComponent &&
                        ((Overline)component).getDataType() == getDataType()) {
                    table.remove(component);
                    destroyOverlay((Overline)component);
                    // Drops the cache entry holding this component, so the loop below does not
                    // destroy it a second time.
                    overlayCache.values().remove(component);
                }
            }
        } catch (Exception e) {
            StringUtils.logError(e);
        }
        // Runs even if the loop threw. Cached panels not destroyed above are destroyed here before
        // the cache is cleared.
        for (BaseParser<R> panel : overlayCache.values()) {
            try {
                panel.destroy();
            } catch (Exception e) {
                StringUtils.logError(e);
            }
        }
        // After this no row is cached, so the next getOrCreateOverline builds fresh panels.
        overlayCache.clear();

    }

    @Override
    public void destroyOverlay(Overline overline) {
        overline.destroy();
    }

    @Override
    public OverlineLayer createOverlayLayer(TablePane view, TableGrid<R> table, TableColumnModel cm) {
        return OverlineFactory.createLayer(view, getDataType(), table, cm, false);
    }

    @Override
    public String getColumnTitle(IColumn column) {
        return LabelTextSync.getText(new TextTag[]{TextTags.MARKET_DATA_COLUMN});
    }
}
