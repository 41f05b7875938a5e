package com.ib.chart.charting.tracing;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * Content of the trace dialog: builds the panel the dialog shows and answers which series and
 * points are chosen for tracing. The show options are taken over on accept and put back on reject.
 */
abstract class TraceTabPanel {

    private final TraceContext context;
    private final String title;

    /** Whether input series are traced, as last accepted. */
    protected boolean showSeries = true;
    /** Whether output points are traced, as last accepted. */
    protected boolean showPoints = true;

    TraceTabPanel(TraceContext context, String title) {
        this.context = context;
        this.title = title;
    }

    /** The title given at construction, or null for the dialog's own. */
    public String getTitle() {
        return title;
    }

    /** Builds the panel shown in the dialog. */
    public abstract JPanel buildPanel();

    /** Whether the tab of the output points is selected. */
    public abstract boolean isSecondTabSelected();

    /** Whether the tab of the input series is selected. */
    public abstract boolean isFirstTabSelected();

    /** Whether the input series of the indicator is chosen; all are unless a panel lists them. */
    public boolean isFirstSelected(String id, String name) {
        return showSeries;
    }

    /** Whether the output points of the indicator are chosen; all are unless a panel lists them. */
    public boolean isSecondSelected(String id, String name) {
        return showPoints;
    }

    /** Takes over the show options of the dialog. */
    public void onAccept(ActionEvent ae) {
        showSeries = context.isFirstShowSelected();
        showPoints = context.isSecondShowSelected();
    }

    /** Puts the dialog's show options back to the last accepted values. */
    public void onReject(ActionEvent ae) {
        context.setShowSelected(showSeries, showPoints);
    }
}
