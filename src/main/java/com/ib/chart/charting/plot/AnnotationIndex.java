/*
 * Keeps chart annotations in a map sorted by domain value and tracks the combined span of their
 * range values for the annotations inside a visible domain window. addAnnotation stores an
 * annotation and can widen combinedRange. removeAnnotation and rebuild recompute the span from
 * annotationsIn. getRange compares the chart's current domain range with cachedRange, the window
 * the span was last built for, and rebuilds when the set of annotations in view looks different.
 * reset clears both ranges, so that with flags present the next getRange rebuilds from scratch.
 */
package com.ib.chart.charting.plot;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.annotations.ChartAnnotation;

import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

import jutils.StringUtils;

import org.jfree.data.Range;

class AnnotationIndex {
    /**
     * Keyed by domain value, so putting a second annotation at the same domain value replaces the
     * first one.
     */
    private ConcurrentSkipListMap<Double, ChartAnnotation> annotations;
    /**
     * Union of the range values of the counted annotations; stays null while none has been
     * counted.
     */
    private Range combinedRange;
    private Range cachedRange;
    final ChartPlot2 context;

    AnnotationIndex(ChartPlot2 context) {
        this.context = context;
        this.annotations = new ConcurrentSkipListMap<>();
    }

    /**
     * The annotation is always stored, but its range value only widens combinedRange if it passes
     * StringUtils.isValid and, when flags are present, its domain value lies inside visibleRange.
     * For example, combinedRange [10,20] and a range value of 25 give [10,25].
     */
    void addAnnotation(Range visibleRange, ChartAnnotation annotation) {
       double k = annotation.getDomainValue();
       String[] debug = DebugFlags.getFlags();
       this.annotations.put(k, annotation);
       boolean visible = StringUtils.isValid(annotation.getRangeValue());
       if (debug != null) {
          if (!visible) {
             return;
          }

          visible = visibleRange.contains(k);
       }

       if (visible) {
          Range trivialRange = new Range(annotation.getRangeValue(), annotation.getRangeValue());
          // Range.combine returns the other argument when one side is null, so the first counted
          // annotation starts the span.
          combinedRange = Range.combine(combinedRange, trivialRange);
          // Records which window the span describes, so getRange can tell when it is out of date.
          cachedRange = visibleRange;
       }
    }

    /**
     * With no flags this returns cachedRange as it stands. With flags and no chart it returns the
     * last span unchecked. Otherwise the span is rebuilt only when the annotations in view appear
     * to have changed.
     */
    Range getRange() {
       Chart chart = this.context.getChart();
       String[] ss = DebugFlags.getFlags();
       if (ss != null) {
          if (chart == null) {
             return combinedRange;
          }
       }

       Range visibleRange = chart.getDomainRange();
       if (ss == null) {
          return cachedRange;
       }

       // Rebuild when the annotations in view differ from those the cached range was built from
       if (cachedRange == null) {
          rebuild(visibleRange);
       } else {
          boolean equal = visibleRange.equals(cachedRange);
          if (!equal) {
             ConcurrentNavigableMap<Double, ChartAnnotation> current = annotationsIn(visibleRange);
             ConcurrentNavigableMap<Double, ChartAnnotation> cached = annotationsIn(cachedRange);
             // A different count means an annotation entered or left the window. For example,
             // cached [0,8] and visible [0,10] with annotations at 3 and 9 give 1 versus 2, so the
             // span is rebuilt.
             if (current.size() != cached.size()) {
                rebuild(visibleRange);
                return combinedRange;
             }

             // Equal counts of zero: nothing is in view either way, so the old span is kept.
             if (current.isEmpty()) {
                return combinedRange;
             }

             // Same count but a different first or last key means the window slid over the
             // annotations.
             if (!current.firstKey().equals(cached.firstKey())) {
                rebuild(visibleRange);
                return combinedRange;
             }

             if (!current.lastKey().equals(cached.lastKey())) {
                rebuild(visibleRange);
             }
          }
       }

       return combinedRange;
    }

    /**
     * Both bounds are inclusive, and the result is a live view backed by the map rather than a
     * copy.
     */
    public ConcurrentNavigableMap<Double, ChartAnnotation> annotationsIn(Range range) {
       return this.annotations.subMap(range.getLowerBound(), true, range.getUpperBound(), true);
    }

    /**
     * Removes whatever annotation sits at this domain value. The span is rebuilt against the
     * chart's current domain range only when the removed annotation had a valid range value and,
     * with flags present, lay in view.
     */
    void removeAnnotation(ChartAnnotation annotation) {
        double k = annotation.getDomainValue();
        String[] debug = DebugFlags.getFlags();
        this.annotations.remove(k);
        Range visibleRange = this.context.getChart().getDomainRange();
        boolean mustRebuild = StringUtils.isValid(annotation.getRangeValue());
        if (debug != null) {
           if (!mustRebuild) {
              return;
           }

          mustRebuild = visibleRange.contains(k);
        }

        if (mustRebuild) {
            rebuild(visibleRange);
        }
    }

    /**
     * Clears the span and then re-adds each annotation in range through addAnnotation, which puts
     * it back under its own key. With no flags the loop stops after the first annotation.
     */
    void rebuild(Range range) {
       String[] debug = DebugFlags.getFlags();
       this.combinedRange = null;
       this.cachedRange = range;

       for (ChartAnnotation annotation : annotationsIn(range).values()) {
          addAnnotation(range, annotation);
          if (debug == null) {
             break;
          }
       }
    }

    void reset() {
     this.combinedRange = null;
     this.cachedRange = null;
    }
}
