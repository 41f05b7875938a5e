package portfolio;

import jcolumn.sort.RowSortStrategy;

/**
 * The sorts the portfolio column menus offer: by row, by position, by quantity and by filter.
 * A table model names the ones it supports; each keeps every row and sorts them stably.
 */
public final class PortfolioSortTypes {

    /** Sorts the rows as they are shown. */
    public static final RowSortStrategy ROW = new Named("ROW");
    /** Sorts the rows by their positions. */
    public static final RowSortStrategy POSITION = new Named("POSITION");
    /** Sorts the rows by their quantities. */
    public static final RowSortStrategy QUANTITY = new Named("QUANTITY");
    /** Sorts the rows the activity filter shows. */
    public static final RowSortStrategy FILTER = new Named("FILTER");

    private PortfolioSortTypes() {
    }

    /** A strategy known by its name, which is what it prints as. */
    private static final class Named extends RowSortStrategy {
        private final String name;

        Named(String name) {
            super(null);
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
