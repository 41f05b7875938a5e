package feature.company;

/**
 * Runs for each contract row a search added: the filter choices take its type, and the view is
 * chosen again once the rows settle.
 */
class JournalPanelListener implements Runnable
{
    final CompanyTickerSearchDialog dialog;

    JournalPanelListener( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        CompanyTickerSearchDialog.mergeAndSortResultsOf( this.dialog );
        CompanyTickerSearchDialog.restartTimerOf( this.dialog );
    }
}
