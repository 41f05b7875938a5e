package twslaunch.veldaren;

/**
 * Something shown for a while, such as an overlay, that can be taken away.
 */
public interface Dismissable {

    void dismiss();
}
