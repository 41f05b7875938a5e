package feature.company;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

import trader.common.ContextKey;

/**
 * The search action of the ticker search dialog: looks up the query in the search field.
 */
class PaneState extends ActionBase
{
    final CompanyTickerSearchDialog dialog;

    PaneState( CompanyTickerSearchDialog dialog, String name, ContextKey icon )
    {
        super( name, icon );
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        CompanyTickerSearchDialog.runSearchOf( this.dialog );
    }
}
