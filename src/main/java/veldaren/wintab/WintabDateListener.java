package veldaren.wintab;

/**
 * Told when the date a wintab view shows changes.
 */
public interface WintabDateListener {

    void dateChanged(String date);
}
