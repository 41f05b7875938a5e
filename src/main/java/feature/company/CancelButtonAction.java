package feature.company;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * The Cancel button of the ticker search dialog: closes it without a selection.
 */
class CancelButtonAction extends ActionBase
{
    final CompanyTickerSearchDialog dialog;

    CancelButtonAction( CompanyTickerSearchDialog dialog, String name )
    {
        super( name );
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        CompanyTickerSearchDialog.triggerCancel( this.dialog );
    }
}
