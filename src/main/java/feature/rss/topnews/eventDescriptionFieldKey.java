package feature.rss.topnews;

/** Redraws the rows of a top news table once the time new stories are highlighted is over. */
class eventDescriptionFieldKey implements Runnable {

    private final TopNewsModel2 table;

    eventDescriptionFieldKey(TopNewsModel2 table) {
        this.table = table;
    }

    @Override
    public void run() {
        jutils.StringUtils.runLater(() -> {
            if (table.getRowCount() > 0) {
                table.fireTableRowsUpdated(0, table.getRowCount() - 1);
            }
        });
    }
}
