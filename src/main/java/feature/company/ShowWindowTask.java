package feature.company;

/**
 * Runs when a contract of a company the user selected arrived: the dialog shows it.
 */
class ShowWindowTask implements Runnable
{
    final CompanyTickerSearchDialog dialog;

    ShowWindowTask( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        if ( !this.dialog.isVisible() )
        {
            this.dialog.setVisible( true );
        }
        CompanyTickerSearchDialog.restartTimerOf( this.dialog );
    }
}
