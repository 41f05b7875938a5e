/*
 * Attaches named child series and a decoration registry to indexed series that lack their own,
 * through a synchronized map with weak keys. Callers get an entry with of(series) and then work on
 * it; child access locks on that entry.
 */
package com.ib.support.indicator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Child series and decorations of indexed series that do not keep them themselves.
 */
final class SeriesExtras
{
    private static final Map<IndexedSeries, SeriesExtras> EXTRAS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<String, IndexedSeries> children = new HashMap<>();
    private final DecorationRegistry decorations = new DecorationRegistry();

    private SeriesExtras()
    {
    }

    static SeriesExtras of(IndexedSeries series)
    {
        // The synchronized wrapper runs computeIfAbsent under its lock, so threads asking for the
        // same series concurrently receive one shared entry.
        return EXTRAS.computeIfAbsent(series, s -> new SeriesExtras());
    }

    synchronized IndexedSeries child(String name)
    {
        return children.get(name);
    }

    synchronized void putChild(String name, IndexedSeries child)
    {
        children.put(name, child);
    }

    synchronized void clearChildren()
    {
        // Children are cleared but stay registered, so child(name) still returns them afterwards.
        children.values().forEach(IndexedSeries::clear);
    }

    DecorationRegistry decorations()
    {
        return decorations;
    }
}
