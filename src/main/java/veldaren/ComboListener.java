package veldaren;

/**
 * Told when an entry of a combo's value popup is clicked.
 */
@FunctionalInterface
public interface ComboListener {

    void clicked();
}
