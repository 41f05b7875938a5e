package feature.company;

/**
 * Accepts the only contract a search found, without showing the dialog.
 */
class AcceptSingleContractTask implements Runnable
{
    final CompanyTickerSearchDialog dialog;

    AcceptSingleContractTask( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        CompanyTickerSearchDialog.acceptContractRowAt( this.dialog, 0 );
    }
}
