/*
 * Supplies per-row action panels for an overline layer over a table grid, keeping one
 * OverlineActionPanel per row in a map. findOverline only looks a row up, while
 * getOrCreateOverline may also build a panel when RowOverline accepts the row. Either way, an
 * OrderRow's panel is rebound and refreshed with the row's contract. removeOverlay takes the panel
 * out of the map and destroys it. Subclasses supply the data type, the tick type and the column
 * ids that decide whether the overline is allowed for a view.
 */
package feature.mdbuttons;

import torlerel.Sentinel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableColumnModel;

import jclient.LabelTextSync;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jtable.basic.IColumn;
import jtable.basic.TableGrid;
import jtable.basic.TablePane;
import jtable.jtsrow.BaseRow;
import jtable.overline.Overline;
import jtable.overline.OverlineLayer;
import jtable.overline.OverlineProvider;
import jtable.overline.OverlineRowListener;

import trader.common.tag.TextTag;
import trader.common.tag.TextTags;

public abstract class AbstractOverlineProvider<R extends BaseRow> extends OverlineProvider<R> {

    /**
     * Keyed by the row itself, so lookups go by the row's equals and hashCode. A row's entry stays
     * until removeOverlay is called for it.
     */
    private final Map<R, OverlineActionPanel<R>> overlayCache = new HashMap<>();

    @Override
    public Overline findOverline(TableGrid<R> table, final R row) {
        return getOverlay(table, row, false);
    }

    @Override
    public Overline getOrCreateOverline(TableGrid<R> table, final R row) {
        return getOverlay(table, row, true);
    }

    @Override
    public OverlineRowListener<R> createRowListener(TablePane<R> v) {
        return new PositionOverlineRowListener<>(v, this);
    }

    @Override
    public OverlineLayer createOverlayLayer(TablePane view, TableGrid<R> table, TableColumnModel cm) {
        return OverlineFactory.createLayer(view, getDataType(), table, cm, false);
    }

    protected static ClientContext getContext() {
        return ClientContext.instance();
    }

    public abstract Sentinel getTickType();

    public abstract Set<Integer> getColumnIds(); // column ids whose presence shows the overline

    protected OverlineActionPanel<R> createOverlay() {
        return new OverlineActionPanel<>(getDataType(), getTickType());
    }

    /**
     * The removal flag decides creation. findOverline passes false, so a row without a cached
     * panel yields null. getOrCreateOverline passes true, so a panel is built when the row
     * qualifies.
     */
    public Overline getOverlay(TableGrid<R> table, final R row, boolean removal) {
        if (row == null) {
            return null;
        }
        OverlineActionPanel<R> overlay = overlayCache.get(row);
        if (overlay == null && removal) {
            if (RowOverline.isApplicable(row)) {
                overlay = createOverlay();
            }
            if (overlay != null) {
                overlayCache.put(row, overlay);
            }
        }
        // Runs on every lookup, not only on creation, so a cached panel of an OrderRow is rebound
        // to the row's current contract each time it is looked up.
        if (row instanceof OrderRow && overlay != null) {
            Contract2 contract = ((OrderRow)row).getContract();
            overlay.bindAction(contract);
            overlay.refresh(contract);
        }
        return overlay;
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
        // The entry is removed before the panel is destroyed, so the map never hands out a
        // destroyed panel. Rows with no panel are ignored.
        OverlineActionPanel panel = overlayCache.remove(row);
        if (panel == null) {
            return;
        }
        panel.destroy();
    }

    @Override
    public void destroyOverlay(Overline overline) {
        overline.destroy();
    }

    @Override
    public String getColumnTitle(IColumn column) {
        return LabelTextSync.getText(new TextTag[]{TextTags.OVERLINE_COLUMN});
    }

    public boolean isAllowedFor(TableGrid<R> view, Contract2 contract) {
        return isAllowed(view, contract);
    }

    /**
     * Any one failing check rejects: a null contract, the features switch being off, or a view
     * that shows none of getColumnIds().
     */
    private boolean isAllowed(TableGrid<?> view, Contract2 contract) {
        if (Contract2.isNull(contract)
                || !(getContext().getFeatures().isEnabled())
                || !PermissionOverline.containsAnyColumn(view, getColumnIds())) {
            return false;
        }
        return true;
    }
}
