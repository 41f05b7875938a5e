package feature.rss.topnews;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

/** The stories of the top news list: rank and headline, or the text of a message row. */
class TopNewsColumn implements IColumn<TopNewsItem, CellContext<TopNewsItem>> {

    private final MouseColumnClickHandler clickHandler = new MouseColumnClickHandler();

    @Override
    public String getHeaderText() {
        return TopNewsFactory.TITLE;
    }

    @Override
    public int getPreferredWidth() {
        return 400;
    }

    @Override
    public Object getCellValue(CellContext<TopNewsItem> context, TopNewsItem row) {
        if (row == null) {
            return "";
        }
        if (row.isError()) {
            return row.getError();
        }
        return row.getIndex() == null ? row.getHeadline() : row.getIndex() + ". " + row.getHeadline();
    }

    /** What tells where a click in the column's cells went, for the table. */
    MouseColumnClickHandler getClickHandler(TopNewsModel2 table) {
        return clickHandler;
    }
}
