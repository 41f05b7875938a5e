package com.ib.chart.charting.annotations;

/**
 * Maps each annotation part to the case that measures it: 1 for the label, 0 for the parts that
 * are not measured.
 */
final class ElementSwitchMap {

    static final int[] switchMap = new int[XAxisArrowAnnotation.AnnotationElement.values().length];

    static {
        switchMap[XAxisArrowAnnotation.AnnotationElement.LABEL.ordinal()] = 1;
    }

    private ElementSwitchMap() {
    }
}
