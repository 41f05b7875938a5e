package feature.rss.topnews;

/**
 * Tells whether a click in a top news cell hit the rank shown at the start of the cell, where
 * the story's menu opens.
 */
class MouseColumnClickHandler {

    /** Width of the rank at the start of a cell, in pixels. */
    static final int RANK_WIDTH = 24;

    /**
     * True when the click, at x inside the cell, hit the rank of a story that has one. The table
     * key, row and column are those of the clicked cell.
     */
    boolean handleClick(int x, TopNewsItem item, String tableKey, int row, int column) {
        return item != null && item.getIndex() != null && x >= 0 && x < RANK_WIDTH;
    }
}
