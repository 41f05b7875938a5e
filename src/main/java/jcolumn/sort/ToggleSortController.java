package jcolumn.sort;

/**
 * Sort controller whose header clicks toggle the sort of the clicked column; the table switches it
 * off while it applies a sort of its own.
 */
public class ToggleSortController implements SortController {

    private volatile boolean active = true;

    @Override
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
