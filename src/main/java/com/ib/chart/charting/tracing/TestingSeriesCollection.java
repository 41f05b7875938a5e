package com.ib.chart.charting.tracing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mivalia.DontObfuscate;

/** A named group of traced series, e.g. the inputs or the outputs of one traced run. */
public class TestingSeriesCollection implements Iterable<TestingSeries>, DontObfuscate {

    private final String name;
    private final List<TestingSeries> series = new ArrayList<>();

    public TestingSeriesCollection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Adds {@code s}; null is ignored. */
    public void add(TestingSeries s) {
        if (s != null) {
            series.add(s);
        }
    }

    public boolean remove(TestingSeries s) {
        return series.remove(s);
    }

    public int size() {
        return series.size();
    }

    public boolean isEmpty() {
        return series.isEmpty();
    }

    public TestingSeries get(int index) {
        return series.get(index);
    }

    /** The series with the given name, or null. */
    public TestingSeries find(String seriesName) {
        for (TestingSeries s : series) {
            if (seriesName != null && seriesName.equals(s.getName())) {
                return s;
            }
        }
        return null;
    }

    public List<TestingSeries> getSeries() {
        return Collections.unmodifiableList(series);
    }

    @Override
    public Iterator<TestingSeries> iterator() {
        return getSeries().iterator();
    }

    @Override
    public String toString() {
        return name + series;
    }
}
