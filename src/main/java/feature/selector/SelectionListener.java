package feature.selector;

/**
 * Told when the selection of features, menus or columns changed.
 */
public interface SelectionListener {

    void selectionChanged(SelectionEvent event);
}
