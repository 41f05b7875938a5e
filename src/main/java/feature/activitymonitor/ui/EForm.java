package feature.activitymonitor.ui;

/**
 * A row of an activity monitor shown in its expanded form: its contract description is drawn as
 * plain styled text, without the icons of the attached orders.
 */
public interface EForm {

    /** Whether the row is currently expanded to show its details. */
    boolean isExpanded();
}
