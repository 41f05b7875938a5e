package talrenex;

import javax.swing.event.ListDataListener;

/**
 * A list model whose items can be switched on and off and moved up and down, with a selected
 * element.
 *
 * @param <T> type of the selected element
 * @param <E> type of the list items
 */
public interface MovableListModel<T, E> extends ToggleListModel<E> {

    /** The model of an empty list; nothing can be moved or selected in it. */
    @SuppressWarnings("rawtypes")
    MovableListModel EMPTY = new MovableListModel<Object, Object>() {
        @Override
        public int getSize() {
            return 0;
        }

        @Override
        public Object getElementAt(int index) {
            throw new IndexOutOfBoundsException("Empty list: " + index);
        }

        @Override
        public void addListDataListener(ListDataListener l) {
            // an empty list never changes
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
            // an empty list never changes
        }

        @Override
        public void toggle(int index) {
            // nothing to switch
        }

        @Override
        public boolean moveUp(int index) {
            return false;
        }

        @Override
        public boolean moveDown(int index) {
            return false;
        }

        @Override
        public Object getSelectedElement() {
            return null;
        }
    };

    /**
     * Moves the item at the index one place up.
     * @return true when the item moved
     */
    boolean moveUp(int index);

    /**
     * Moves the item at the index one place down.
     * @return true when the item moved
     */
    boolean moveDown(int index);

    /** The selected element, or null when nothing is selected. */
    T getSelectedElement();
}
