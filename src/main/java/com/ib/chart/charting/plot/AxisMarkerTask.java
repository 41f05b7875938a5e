/*
 * Updates a list of axis markers on its AnnotationMarkerHandler with the flag false. executeEach
 * does this one marker at a time, and execute hands the whole list to the handler's static
 * updateMarkers. Both return true.
 */
package com.ib.chart.charting.plot;

import java.util.Iterator;

import belvalio.chart.TwsAxisMarker;
import belvalio.chart.TwsListOfMarkers;

import com.ib.chart.charting.PercentLookupImpl;

class AxisMarkerTask extends PercentLookupImpl {
    final TwsListOfMarkers markers;

    AxisMarkerTask(AnnotationMarkerHandler p_owner, TwsListOfMarkers p_markers) {
        m_owner = p_owner;
        markers = p_markers;
    }

    @Override
    public boolean executeEach() {
        boolean z = DebugFlags.current() != null;
        // The marker list is used without a null check, so it must be non-null when executeEach
        // runs.
        Iterator iterator = markers.iterator();
        while (iterator.hasNext() ) {
            TwsAxisMarker twsaxismarker = (TwsAxisMarker)iterator.next();
            m_owner.updateMarker(twsaxismarker, false);
            if(!z)
            	break;
        }
        return true;
    }

    @Override
    public boolean execute() {
        AnnotationMarkerHandler.updateMarkers(m_owner, false, markers);
        return true;
    }

    final AnnotationMarkerHandler m_owner;
}
