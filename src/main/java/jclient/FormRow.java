package jclient;

import jutils.DateTime;

/**
 * A row of an entry form that carries a point in time, e.g. a cut-off the user entered; models
 * fed by the row cut their ranges at it.
 */
public class FormRow {

    private final String label;
    private final DateTime interval;

    public FormRow(String label, DateTime interval) {
        this.label = label;
        this.interval = interval;
    }

    public String getLabel() {
        return label;
    }

    /** The point in time the row carries. */
    public DateTime getInterval() {
        return interval;
    }
}
