package feature.company;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A double-click on a company row of the ticker search dialog accepts that company.
 */
class SeriesEntry implements ListSelectionListener
{
    final CompanyTickerSearchDialog dialog;

    SeriesEntry( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        CompanyTickerSearchDialog.acceptCompanyRowAt( this.dialog, e.getFirstIndex() );
    }
}
