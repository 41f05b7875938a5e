package jtable.row;

/**
 * A row known by a key that outlives the row object, so a selection can be restored on a new row
 * with the same key.
 */
public interface DateSpinnerConfig {

    String getKey();
}
