package twslaunch.jclient;

/**
 * A calendar window, known by the tag its layout is saved under.
 */
public interface CalendarHandle {

    String windowTag();
}
