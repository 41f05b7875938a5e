package feature.company;

/**
 * Runs the search of the ticker search dialog once its search timer expires.
 */
class SearchTimerTask implements Runnable
{
    final CompanyTickerSearchDialog dialog;

    SearchTimerTask( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        CompanyTickerSearchDialog.runSearchOf( this.dialog );
    }
}
