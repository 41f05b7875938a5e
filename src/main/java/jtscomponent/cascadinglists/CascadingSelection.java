/*
 * Carries a picked row to a cascading list's listeners. As a SelectionEvent it goes through the
 * same listener calls, and it adds the row and its index that CascadingListItem asks for.
 */
package jtscomponent.cascadinglists;

/**
 * The notice that a row was picked: the event, the row and its index.
 */
public class CascadingSelection extends SelectionEvent implements CascadingListItem {

    private final CascadingItem item;
    private final int index;

    /**
     * Builds a pick with no source list, so getSource returns null.
     */
    public CascadingSelection(CascadingEvent event, CascadingItem item, int index) {
        this(event, item, index, null);
    }

    public CascadingSelection(CascadingEvent event, CascadingItem item, int index, Object source) {
        super(event, source);
        this.item = item;
        this.index = index;
    }

    @Override
    public CascadingItem getItem() {
        return item;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "CascadingSelection[" + getEvent() + ", " + item + " at " + index + "]";
    }
}
