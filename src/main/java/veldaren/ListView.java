package veldaren;

/**
 * A view of a list of rows that can be told to show the current rows again.
 */
@FunctionalInterface
public interface ListView {

    void refresh();
}
