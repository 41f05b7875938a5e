/*
 * Builds, once per registry, a fixed list of icon renderers for a contract cell and exposes it
 * read only. Three renderers from that list are also picked out by role. The static getters take
 * the registry as an argument and return the same instances on every call, so all callers share
 * them.
 */
package jcolumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The icon renderers of the contract cell, in drawing order. The primary renderer draws the
 * contract's own icon, the alternate one its information marker and the secondary one its
 * trading restrictions.
 */
final class RendererRegistry {
    private final IconRenderer primary;
    private final IconRenderer alternate;
    private final IconRenderer secondary;
    private final List<IconRenderer> renderers;

    RendererRegistry(IconColumnAccess access) {
        primary = new IconColumn();
        alternate = new InfoColumn(access);
        secondary = new RestrictionsColumn();
        // The order of additions is the drawing order. Primary comes first, and alternate and
        // secondary sit near the end, so moving these lines changes the order the renderers draw
        // in.
        List<IconRenderer> all = new ArrayList<>();
        all.add(primary);
        all.add(new FlagColumn(access));
        all.add(new TickerStatusColumn(access));
        all.add(new MaturityColumn(access));
        all.add(new DividendColumn(access));
        all.add(new IndicativeDataColumn());
        all.add(new ClosePriceExplanationColumn());
        all.add(new MissingContractDetailsColumn());
        all.add(new OptionExerciseDataColumn());
        all.add(new DateFormatContext());
        all.add(new NameColumn(access));
        all.add(alternate);
        all.add(secondary);
        all.add(new DeleteRowColumn(access));
        all.add(new RowActionColumn());
        // Wrapped unmodifiable, so callers of getRenderers cannot add, remove or reorder
        // renderers.
        renderers = Collections.unmodifiableList(all);
    }

    static List<IconRenderer> getRenderers(RendererRegistry registry) {
        return registry.renderers;
    }

    static IconRenderer getPrimary(RendererRegistry registry) {
        return registry.primary;
    }

    static IconRenderer getAlternate(RendererRegistry registry) {
        return registry.alternate;
    }

    static IconRenderer getSecondary(RendererRegistry registry) {
        return registry.secondary;
    }
}
