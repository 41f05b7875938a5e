/*
 * Overline provider for rating data, configured by an overline id, a tick filter type and a data
 * type. A static registry, built on first use, holds one prototype per rating type, eight in all.
 * createFor hands out a fresh copy, so each caller gets its own panel cache. isVisible checks a
 * contract and a view against a prototype's column ids. Panels are UnderlyingServiceIds instances
 * built with the provider, its data type and its tick type.
 */
package feature.mdbuttons;

import torlerel.TorleRelType;
import torlerel.Sentinel;
import torlerel.TickFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

import jtable.basic.TableGrid;
import jtable.jtsrow.BaseRow;
import jtable.overline.IOverlineProvider;
import jtable.overline.OverlineDataType;

public class RatingOverlineProvider<R extends BaseRow> extends AbstractOverlineProvider<R> {

    /**
     * Starts as the immutable empty map and is replaced by a filled HashMap on the first
     * getProviders call.
     */
    private static Map<OverlineDataType, RatingOverlineProvider<?>> providers = Collections.emptyMap();
    private final int overlineId;
    private final Set<Integer> columnIds;
    private final TorleRelType tickFilter;
    private final OverlineDataType dataType;

    @Override
    public OverlineDataType getDataType() {
        return dataType;
    }

    @Override
    public Sentinel getTickType() {
        return tickFilter;
    }

    @Override
    public Set<Integer> getColumnIds() {
        return columnIds;
    }

    public RatingOverlineProvider(int overlineId, TorleRelType tickFilter, OverlineDataType dataType) {
        this.overlineId = overlineId;
        // The column ids are derived from the overline id through PermissionOverline.idSetOf.
        this.columnIds = PermissionOverline.idSetOf(overlineId);
        this.tickFilter = tickFilter;
        this.dataType = dataType;
    }

    /**
     * A new instance with the same three settings but its own empty panel cache.
     */
    private RatingOverlineProvider<R> copy() {
        return new RatingOverlineProvider<R>(overlineId, tickFilter, dataType);
    }

    @Override
    protected OverlineActionPanel<R> createOverlay() {
        return new UnderlyingServiceIds(this, getDataType(), getTickType());
    }

    public static boolean isVisible(OverlineDataType type, TableGrid<?> view, Contract2 contract) {
        // The contract must pass the tick filter support check before any registry lookup.
        if (!TickFilter.isSupported(contract)) {
            return false;
        }
        RatingOverlineProvider provider = getProviders().get(type);
        // Example: for SADIF_RATING the prototype built with id 974 is found, and the result is
        // true only if the view contains one of its column ids. An unregistered type yields false.
        return provider != null && PermissionOverline.containsAnyColumn(view, provider.columnIds);
    }

    public static Collection<OverlineDataType> getAllTypes() {
        // Returns the registry's live key set of the eight registered types.
        return getProviders().keySet();
    }

    public static <R extends BaseRow> IOverlineProvider<R> createFor(OverlineDataType type) {
        RatingOverlineProvider<R> y = (RatingOverlineProvider<R>)getProviders().get(type);
        // Unknown types give null; known types give a copy, never the shared prototype.
        return (y != null) ? y.copy() : null;
    }

    private static Map<OverlineDataType, RatingOverlineProvider<?>> getProviders() {
        // The empty check makes the fill happen once; later calls return the same map.
        if (providers.isEmpty()) {
            providers = new HashMap<>();
            providers.put(OverlineDataType.VALUENGINE_RATING, new RatingOverlineProvider<>(972, TorleRelType.VALUENGINE_RATING, OverlineDataType.VALUENGINE_RATING));
            providers.put(OverlineDataType.SADIF_RATING, new RatingOverlineProvider<>(974, TorleRelType.SADIF_RATING, OverlineDataType.SADIF_RATING));
            providers.put(OverlineDataType.THESTREET_RATING, new RatingOverlineProvider<>(975, TorleRelType.THESTREET_RATING, OverlineDataType.THESTREET_RATING));
            providers.put(OverlineDataType.MARKETEDGE_RATING, new RatingOverlineProvider<>(976, TorleRelType.MARKETEDGE_RATING, OverlineDataType.MARKETEDGE_RATING));
            providers.put(OverlineDataType.VALIDEA_RATING, new RatingOverlineProvider<>(977, TorleRelType.VALIDEA_RATING, OverlineDataType.VALIDEA_RATING));
            providers.put(OverlineDataType.MARKETGRADER_RATING, new RatingOverlineProvider<>(978, TorleRelType.MARKETGRADER_RATING, OverlineDataType.MARKETGRADER_RATING));
            providers.put(OverlineDataType.NEW_CONSTRUCTS_RATING, new RatingOverlineProvider<>(980, TorleRelType.NEW_CONSTRUCTS_RATING, OverlineDataType.NEW_CONSTRUCTS_RATING));
            providers.put(OverlineDataType.MORNINGSTAR_RATING, new RatingOverlineProvider<>(981, TorleRelType.MORNINGSTAR_RATING, OverlineDataType.MORNINGSTAR_RATING));
        }
        return providers;
    }

    static TickFilter getTickFilter(final RatingOverlineProvider y) {
        return y.tickFilter;
    }
}
