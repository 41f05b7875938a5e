package feature.company;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A contract selected in the ticker search dialog becomes the choice: the company table's
 * selection is cleared, so OK accepts the contract, and OK is enabled.
 */
class ContractGroup implements ListSelectionListener
{
    final CompanyTickerSearchDialog dialog;

    ContractGroup( CompanyTickerSearchDialog dialog )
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
        if ( CompanyTickerSearchDialog.getContractTable( this.dialog ).getSelectedRow() >= 0 )
        {
            CompanyTickerSearchDialog.getCompanyTable( this.dialog ).clearSelection();
            CompanyTickerSearchDialog.setOkEnabledOf( this.dialog, true );
        }
    }
}
