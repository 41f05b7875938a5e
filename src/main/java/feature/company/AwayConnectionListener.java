package feature.company;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A double-click on a contract row of the ticker search dialog accepts that contract.
 */
class AwayConnectionListener implements ListSelectionListener
{
    final CompanyTickerSearchDialog dialog;

    AwayConnectionListener( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        CompanyTickerSearchDialog.acceptContractRowAt( this.dialog, e.getFirstIndex() );
    }
}
