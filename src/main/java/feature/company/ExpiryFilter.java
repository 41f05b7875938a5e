package feature.company;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Follows the type boxes of the ticker search dialog's filter bar: each change filters both
 * tables again.
 */
class ExpiryFilter implements ActionListener
{
    final CompanyTickerSearchDialog dialog;

    ExpiryFilter( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        CompanyTickerSearchDialog.onFilterChangedOf( this.dialog );
    }
}
