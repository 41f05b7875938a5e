package feature.group;

/**
 * The answer of a window asked whether it takes a group change.
 */
public interface GroupChangeCallback {

    /** The window takes the change. */
    void onOK();

    /** The window keeps what it shows. */
    void onCancel();
}
