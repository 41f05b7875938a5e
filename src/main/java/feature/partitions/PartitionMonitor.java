package feature.partitions;

import feature.partitions.ui.PartitionHost;
import feature.partitions.ui.PartitionPositionFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import jclient.LabelledRow;

import jfix.ColumnFilter;

import portfolio.TransparentPanelFactory;

/**
 * Follows the partitions of a page's account for its partition view: keeps a labelled row for each
 * partition that holds a position the filter accepts, answers the page's partition lookups, and
 * tells the host when the partitions changed. The monitor owns its source and closes it when
 * disposed.
 */
public class PartitionMonitor implements PartitionListener, TransparentPanelFactory {
    private final PartitionHost host;
    private final PartitionSource source;
    private final PartitionPositionFilter filter;
    private final Map<String, LabelledRow> rows = new ConcurrentHashMap<>();
    private volatile Portfolio portfolio;
    private volatile boolean started;
    private volatile boolean active;
    private volatile boolean disposed;
    /** Set when a change came in while the monitor was not active. */
    private volatile boolean stale;

    public PartitionMonitor(PartitionHost host, PartitionSource source, PartitionPositionFilter filter) {
        this.host = host;
        this.source = source;
        this.filter = filter;
    }

    public PartitionSource getSource() {
        return source;
    }

    /** Subscribes to the source. */
    public void start() {
        if (started || disposed) {
            return;
        }
        started = true;
        source.subscribe(this);
    }

    /** The page shows the partitions: changes missed meanwhile are applied. */
    public void activate() {
        active = true;
        if (stale) {
            stale = false;
            apply(portfolio);
        }
    }

    public void deactivate() {
        active = false;
    }

    /** Loads the partitions again. */
    public void update() {
        if (!disposed) {
            source.refresh();
        }
    }

    /** Stops following the source, closes it and drops the rows. */
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        source.unsubscribe(this, false);
        source.close();
        rows.clear();
        portfolio = null;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** The columns of the page changed: the rows are drawn again. */
    public void onLayoutChanged() {
        for (LabelledRow row : rows.values()) {
            row.fireChanged();
        }
    }

    /** The row of the partition with the key; null when none is shown. */
    public LabelledRow getRow(String key) {
        return key == null ? null : rows.get(key);
    }

    @Override
    public boolean isVisible() {
        return active;
    }

    @Override
    public void onUpdate(Portfolio loaded) {
        if (disposed) {
            return;
        }
        portfolio = loaded;
        if (!active) {
            stale = true;
            return;
        }
        apply(loaded);
    }

    @Override
    public void onExpired() {
        portfolio = null;
        rows.clear();
    }

    private void apply(Portfolio loaded) {
        if (loaded == null) {
            return;
        }
        List<String> shown = new ArrayList<>();
        for (Portfolio partition : partitionsOf(loaded)) {
            if (!holdsAccepted(partition)) {
                continue;
            }
            Model2 model = partition.getModel();
            String key = model.getKey();
            LabelledRow row = rows.computeIfAbsent(key, k -> new LabelledRow(model.getTitle()));
            row.setLabel(model.getTitle());
            row.fireChanged();
            shown.add(key);
        }
        rows.keySet().retainAll(shown);
        // The host changes its rows on the event thread.
        SwingUtilities.invokeLater(host::refreshCashBalances);
    }

    /** The portfolio itself and its child partitions. */
    private static List<Portfolio> partitionsOf(Portfolio loaded) {
        List<Portfolio> partitions = new ArrayList<>();
        partitions.add(loaded);
        partitions.addAll(loaded.getChildren());
        return partitions;
    }

    private boolean holdsAccepted(Portfolio partition) {
        for (Position position : partition.getPositions()) {
            if (filter == null || filter.accepts(position)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Partition findPartition(String key) {
        Portfolio loaded = portfolio;
        if (loaded == null || key == null) {
            return null;
        }
        for (Portfolio partition : partitionsOf(loaded)) {
            if (key.equals(partition.getModel().getKey())) {
                return partition;
            }
        }
        return null;
    }

    @Override
    public Partition findPartitionWith(String field, ColumnFilter value) {
        Portfolio loaded = portfolio;
        if (loaded == null || value == null) {
            return null;
        }
        for (Portfolio partition : partitionsOf(loaded)) {
            if (value.equals(partition.getProperty(field))) {
                return partition;
            }
        }
        return null;
    }

    @Override
    public Partition getTotalPartition() {
        return portfolio;
    }
}
