package twslaunch.jclient;

/**
 * A window known by the tag its layout is saved under.
 */
public interface TaggedWindow {

    String windowTag();
}
