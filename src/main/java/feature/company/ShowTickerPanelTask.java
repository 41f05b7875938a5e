/*
 * Switches the dialog's list panel from the filter bar back to the empty message panel and starts
 * a PanelSlideTask in the left menu slot. It does nothing when the empty message is already
 * present.
 */
package feature.company;

import javax.swing.JPanel;

import feature.selector.menu.AbstractMenuLayout;

import jutils.StringUtils;

class ShowTickerPanelTask implements Runnable
{
    final CompanyTickerSearchDialog owner;

    ShowTickerPanelTask( CompanyTickerSearchDialog owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        JPanel panel = CompanyTickerSearchDialog.getListPanel( this.owner );
        if ( StringUtils.contains( panel.getComponents(), CompanyTickerSearchDialog.getEmptyMessagePanel( this.owner ) ) )
        {
            return;
        }
        CompanyTickerSearchDialog.getListPanel( this.owner ).remove( CompanyTickerSearchDialog.getFilterBar( this.owner ) );
        CompanyTickerSearchDialog.getListPanel( this.owner ).add( CompanyTickerSearchDialog.getEmptyMessagePanel( this.owner ) );
        // Any earlier left menu animation is stopped before the replacement is stored; the
        // replacement is read back and set to EXPANDED.
        AbstractMenuLayout leftMenu = CompanyTickerSearchDialog.getLeftMenu( this.owner );
        if ( leftMenu != null )
        {
            CompanyTickerSearchDialog.getLeftMenu( this.owner ).stop();
        }
        CompanyTickerSearchDialog.setLeftMenu( this.owner, new PanelSlideTask( this, CompanyTickerSearchDialog.getEmptyMessagePanel( this.owner ), 10, 25 ) );
        leftMenu = CompanyTickerSearchDialog.getLeftMenu( this.owner );
        leftMenu.setMode( AbstractMenuLayout.EXPANDED );
    }
}
