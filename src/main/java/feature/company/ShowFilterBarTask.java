package feature.company;

/**
 * Brings the filter bar of the ticker search dialog in, once the results offer more than one type
 * to choose between.
 */
class ShowFilterBarTask implements Runnable
{
    final CompanyTickerSearchDialog dialog;

    ShowFilterBarTask( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        new ShowContractPanelTask( this.dialog ).run();
    }
}
