package jalrotor.trades;

/**
 * A day selector item with actions of its own: it draws itself and tells which of its parts was
 * clicked.
 */
public interface ActionSelectorItem extends ClearingHandler {
}
