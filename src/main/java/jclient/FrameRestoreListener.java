package jclient;

/** Follows the main frames while the desktop is restored at start. */
public interface FrameRestoreListener {

    /** Whether the frame has been restored to its saved place and state. */
    boolean isRestored( FrameDecorator frame);

    /** Whether the listener still wants to hear of the restore. */
    boolean on();

    /** Every frame has been restored. */
    void onReady();
}
