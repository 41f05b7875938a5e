package trader.action;

/**
 * The bar or menu the components of actions are placed in; it lays them out again when an
 * action's look changes.
 */
public interface ActionHost {

    /** An action's name, icon or enabled state changed; the host updates its components. */
    void refresh();
}
