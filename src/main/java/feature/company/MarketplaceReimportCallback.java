package feature.company;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A company selected in the ticker search dialog becomes the choice: the contract table's
 * selection is cleared, so OK accepts the company, and OK is enabled.
 */
class MarketplaceReimportCallback implements ListSelectionListener
{
    final CompanyTickerSearchDialog dialog;

    MarketplaceReimportCallback( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        if ( e.getValueIsAdjusting() )
        {
            return;
        }
        if ( CompanyTickerSearchDialog.getCompanyTable( this.dialog ).getSelectedRow() >= 0 )
        {
            CompanyTickerSearchDialog.getContractTable( this.dialog ).clearSelection();
            CompanyTickerSearchDialog.setOkEnabledOf( this.dialog, true );
        }
    }
}
