package com.ib.chart.charting.annotations;

/**
 * The parts of an arrow annotation pointing at the time axis.
 */
public final class XAxisArrowAnnotation {

    /** A part of the annotation. */
    public enum AnnotationElement {
        /** The arrow shaft and head. */
        ARROW,
        /** The text above the arrow. */
        LABEL
    }

    private XAxisArrowAnnotation() {
    }
}
