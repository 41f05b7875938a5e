package feature.company;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import belvalio.SplitConfiguration;

/**
 * What the ticker search dialog shows under its search field: nothing yet, the companies and the
 * contracts found (split), only one of them, or the message that nothing was found.
 */
enum CompanyTickerSearchDialog$View
{
    EMPTY,
    BOTH,
    CONTRACTS,
    COMPANY_TICKERS,
    ERROR;

    /**
     * Replaces the result area of the dialog with this view's tables and slides in the filter bar,
     * or for ERROR the not-found message.
     */
    void display( CompanyTickerSearchDialog dialog )
    {
        JPanel content = CompanyTickerSearchDialog.getContentPanel( dialog );
        JComponent previous = CompanyTickerSearchDialog.getSplitComponent( dialog );
        if ( previous != null )
        {
            content.remove( previous );
        }
        JComponent shown = createResults( dialog );
        CompanyTickerSearchDialog.setSplitComponent( dialog, shown );
        if ( shown != null )
        {
            content.add( shown, BorderLayout.CENTER );
        }
        if ( this == ERROR )
        {
            SwingUtilities.invokeLater( new ShowTickerPanelTask( dialog ) );
        }
        else if ( this != EMPTY )
        {
            SwingUtilities.invokeLater( new ShowContractPanelTask( dialog ) );
        }
        CompanyTickerSearchDialog.setCurrentView( dialog, this );
        content.revalidate();
        content.repaint();
    }

    private JComponent createResults( CompanyTickerSearchDialog dialog )
    {
        switch ( this )
        {
            case BOTH:
            {
                JSplitPane split = new JSplitPane( JSplitPane.VERTICAL_SPLIT,
                        new JScrollPane( CompanyTickerSearchDialog.getCompanyTable( dialog ) ),
                        new JScrollPane( CompanyTickerSearchDialog.getContractTable( dialog ) ) );
                SplitConfiguration config = CompanyTickerSearchDialog.getSplitConfig( dialog );
                // A stored divider position is kept; without one the two tables share the height.
                if ( config != null && config.getDividerLocation() > 0 )
                {
                    split.setDividerLocation( config.getDividerLocation() );
                }
                else
                {
                    split.setResizeWeight( 0.5 );
                }
                return split;
            }
            case CONTRACTS:
                return new JScrollPane( CompanyTickerSearchDialog.getContractTable( dialog ) );
            case COMPANY_TICKERS:
                return new JScrollPane( CompanyTickerSearchDialog.getCompanyTable( dialog ) );
            default:
                return null;
        }
    }
}
