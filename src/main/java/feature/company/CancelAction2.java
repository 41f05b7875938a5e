package feature.company;

/**
 * Brings the filter bar of the ticker search dialog in, once the results offer more than one type
 * to choose between.
 */
class CancelAction2 implements Runnable
{
    final CompanyTickerSearchDialog dialog;

    CancelAction2( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        new ShowContractPanelTask( this.dialog ).run();
    }
}
