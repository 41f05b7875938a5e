/*
 * Switches the dialog's list panel from the empty message to the filter bar and slides the bar in.
 * It does nothing when the filter bar is already present.
 */
package feature.company;

import javax.swing.JPanel;

import feature.selector.menu.AbstractMenuLayout;

import jutils.StringUtils;

class ShowContractPanelTask implements Runnable
{
    final CompanyTickerSearchDialog owner;

    ShowContractPanelTask( CompanyTickerSearchDialog owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        JPanel panel = CompanyTickerSearchDialog.getListPanel( this.owner );
        if ( StringUtils.contains( panel.getComponents(), CompanyTickerSearchDialog.getFilterBar( this.owner ) ) )
        {
            return;
        }
        // The empty message is removed before the bar is added, so the two are not shown together.
        CompanyTickerSearchDialog.getListPanel( this.owner ).remove( CompanyTickerSearchDialog.getEmptyMessagePanel( this.owner ) );
        CompanyTickerSearchDialog.getListPanel( this.owner ).add( CompanyTickerSearchDialog.getFilterBar( this.owner ) );
        CompanyTickerSearchDialog.refreshFilterFonts( this.owner );
        // A running right menu animation is stopped before a new PanelSlideBackTask replaces it.
        // The new task is read back from the dialog and set to EXPANDED.
        AbstractMenuLayout rightMenu = CompanyTickerSearchDialog.getRightMenu( this.owner );
        if ( rightMenu != null )
        {
            CompanyTickerSearchDialog.getRightMenu( this.owner ).stop();
        }
        CompanyTickerSearchDialog.setRightMenu( this.owner, new PanelSlideBackTask( this, CompanyTickerSearchDialog.getFilterBar( this.owner ), 10, 25 ) );
        rightMenu = CompanyTickerSearchDialog.getRightMenu( this.owner );
        rightMenu.setMode( AbstractMenuLayout.EXPANDED );
    }
}
