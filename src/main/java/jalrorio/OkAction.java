package jalrorio;

/**
 * The table a hot-list selection acts on: the rows chosen in a filter panel are applied to it
 * when the selection is confirmed (see HotListSelectionListener.getTable()).
 */
public interface OkAction {
}
