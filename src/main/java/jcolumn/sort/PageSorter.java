package jcolumn.sort;

/**
 * The sorter of a page's table. It may hand the work to another sorter, such as a group sorter,
 * and compares rows with its strategy.
 */
public abstract class PageSorter implements Sorter {

    private volatile Sorter currentSorter;
    private volatile Object strategy;

    /** The sorter now in use: the one set, or this one when none is. */
    public Sorter getCurrentSorter() {
        Sorter s = currentSorter;
        return s != null ? s : this;
    }

    protected void setCurrentSorter(Sorter sorter) {
        this.currentSorter = sorter;
    }

    /** True while a sorter is set, so the page is sorted. */
    public boolean hasSort() {
        return currentSorter != null;
    }

    /** What compares the rows: the strategy set, or this sorter when none is. */
    public Object getStrategy() {
        Object s = strategy;
        return s != null ? s : this;
    }

    protected void setStrategy(Object strategy) {
        this.strategy = strategy;
    }
}
