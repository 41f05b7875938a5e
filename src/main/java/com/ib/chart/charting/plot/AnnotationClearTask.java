/*
 * Passes the text annotations, annotations and axis markers it was built with to its
 * AnnotationMarkerHandler, always with the flag false. execute hands all three lists to the
 * handler's static updateAll in one call, while executeEach walks the lists itself and updates one
 * element at a time. Both methods report true.
 */
package com.ib.chart.charting.plot;

import java.util.Iterator;

import belvalio.chart.TwsAxisMarker;
import belvalio.chart.TwsChartAnnotation;
import belvalio.chart.TwsListOfAnnotations;
import belvalio.chart.TwsListOfMarkers;
import belvalio.chart.TwsListOfTextAnnotations;
import belvalio.chart.TwsTextAnnotation;

import com.ib.chart.charting.PercentLookupImpl;

class AnnotationClearTask extends PercentLookupImpl {
    final TwsListOfTextAnnotations textAnnotations;
    final TwsListOfAnnotations annotations;
    final TwsListOfMarkers markers;

    AnnotationClearTask(AnnotationMarkerHandler p_owner, final TwsListOfTextAnnotations p_textAnnotation, final TwsListOfAnnotations p_annotations, final TwsListOfMarkers p_markers) {
        m_owner = p_owner;
        textAnnotations = p_textAnnotation;
        annotations = p_annotations;
        markers = p_markers;
    }

    @Override
    public boolean executeEach() {
        boolean z = DebugFlags.current() != null;
        if (z) {
            // A null text list or annotation list is skipped, and a null marker list ends the pass
            // early with true, so any of the three may be absent here.
            if (textAnnotations != null) {
                Iterator iterator = textAnnotations.iterator();
                while (iterator.hasNext() ) {
                    TwsTextAnnotation twstextannotation = (TwsTextAnnotation)iterator.next();
                    m_owner.updateTextAnnotation(twstextannotation, false);
                    if(!z)
                    	break;
                }
            }
            if (annotations != null) {
                Iterator iterator1 = annotations.iterator();
                while (iterator1.hasNext() ) {
                    TwsChartAnnotation twschartannotation = (TwsChartAnnotation)iterator1.next();
                    m_owner.updateAnnotation(twschartannotation, false);
                    if(!z)
                    	return true;
                }
            }
            if (markers == null)
                return true;
        }
        for (final TwsAxisMarker twsaxismarker : markers) {
            m_owner.updateMarker(twsaxismarker, false);
            if(!z)
            	break;
        }

        return true;
    }

    @Override
    public boolean execute() {
        // The same false flag and the same three lists go to the handler in one call, null lists
        // included.
        AnnotationMarkerHandler.updateAll(m_owner, false, textAnnotations, annotations, markers);
        return true;
    }

    /**
     * Handler that receives every update made by this task.
     */
    final AnnotationMarkerHandler m_owner;
}
