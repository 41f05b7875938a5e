package feature.company;

/**
 * Runs once the results of a search stopped coming for a moment: the dialog shows the view that
 * fits the results it has.
 */
class DebounceTask implements Runnable
{
    final CompanyTickerSearchDialog dialog;

    DebounceTask( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        CompanyTickerSearchDialog.showAppropriateViewOf( this.dialog );
    }
}
