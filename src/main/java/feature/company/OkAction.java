package feature.company;

/**
 * The reset of the ticker search dialog after a lookup ended without companies: the search
 * controls come back and the view is chosen again once the results settle.
 */
class OkAction implements Runnable
{
    final CompanyTickerSearchDialog dialog;

    OkAction( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        CompanyTickerSearchDialog.applyCompanyFilterOf( this.dialog, null );
    }
}
