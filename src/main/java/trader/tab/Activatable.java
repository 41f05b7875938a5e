/*
 * Activation callback: implementers must handle onActivate, while onDeactivate defaults to doing
 * nothing.
 */
package trader.tab;

public interface Activatable {

    void onActivate();
    default void onDeactivate() { }
}
