package twslaunch.desktop;

/** A window shown as a frame inside the desktop rather than as a window of its own. */
public interface InternalFrameHandle {

    /** Puts the frame in front of the other frames of the desktop. */
    void moveToFront();
}
