/*
 * Applies one histogram response to a ColumnFilterPanel. The histogram shows it, the entry fields
 * may be cleared, the response's bounds are written in, and then watermarks and the histogram
 * range are refreshed.
 */
package scanner.sidecar.vehicle;

import jutils.StringUtils;

import scanner.histogram.ScanHistogramResponse;

class HistogramResponseTask implements Runnable {
    final ScanHistogramResponse response;
    final HistogramResponseListener listener;

    HistogramResponseTask(HistogramResponseListener listener, ScanHistogramResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        HistogramPanel histogram = ColumnFilterPanel.getHistogram(this.listener.panel);
        histogram.showResponse(this.response);
        // Fields are cleared when the error message is non-empty, or when it is empty and the
        // status message is non-empty. With neither message the user's entered values stay.
        if(flags == null) {
            if(!StringUtils.isNotEmpty(this.response.getErrorMessage())) {
                if(StringUtils.isNotEmpty(this.response.getStatusMessage())) {
                    ColumnFilterPanel.clearFields(this.listener.panel);
                }
            } else {
                ColumnFilterPanel.clearFields(this.listener.panel);
            }
        } else {
            ColumnFilterPanel.clearFields(this.listener.panel);
        }

        // The bounds are set after any clearing, so the response's range always ends up in the
        // fields, and watermarks are refreshed only once both are in.
        ColumnFilterPanel.setLowerBoundValue(this.listener.panel, this.response.getLowerBound());
        ColumnFilterPanel.setUpperBoundValue(this.listener.panel, this.response.getUpperBound());
        ColumnFilterPanel.refreshWatermarks(this.listener.panel);
        this.listener.panel.refreshHistogramRange();
    }
}
