package feature.company;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * The OK button of the ticker search dialog: accepts the selected company or contract.
 */
class OkButtonAction extends ActionBase
{
    final CompanyTickerSearchDialog dialog;

    OkButtonAction( CompanyTickerSearchDialog dialog, String name )
    {
        super( name );
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        CompanyTickerSearchDialog.triggerOk( this.dialog );
    }
}
