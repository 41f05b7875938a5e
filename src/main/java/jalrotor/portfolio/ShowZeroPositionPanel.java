/*
 * One-line panel holding the show-zero-position checkbox, a help button when client help is
 * enabled, and trailing glue. The checkbox starts from the saved setting. The parent adds further
 * listeners to it through getShowZeroCheck.
 */
package jalrotor.portfolio;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jhelp.HelpRegistry;
import jtoolbar.ToolbarItemComponent;
import trader.common.tag.TagCheckBox;

class ShowZeroPositionPanel extends JPanel {
    final PortfolioFilterPanel parent;
    private final TagCheckBox showZeroCheck;
    /**
     * Stays null when help is disabled.
     */
    private ToolbarItemComponent helpButton;

    ShowZeroPositionPanel( PortfolioFilterPanel parent ) {
        this.parent = parent;
        int[] signalList = PortfolioPosition.getGuard();
        showZeroCheck = new TagCheckBox( "show_zero_position" );
        setLayout( new BoxLayout( this, BoxLayout.LINE_AXIS ) );
        add( showZeroCheck );
        if ( signalList == null ) {
            if ( PortfolioFilterPanel.getClientHandle().isHelpEnabled() ) {
                add( helpButton = HelpRegistry.forTopic( "SCREENS_ACCOUNT_PORTFOLIO_HTM" ).createButton() );
            }
            // The glue keeps the checkbox and help button packed to the left.
            add( Box.createHorizontalGlue() );
            showZeroCheck.setSelected( PortfolioFilterPanel.getCurrentSettings().isShowZeroPosition() );
            // This is the panel's own listener. addZeroPositionListener on the parent adds more
            // listeners alongside it.
            showZeroCheck.addActionListener( new PercentLookupImpl( this, parent ) );
        }
    }

    static ToolbarItemComponent getHelpButton( ShowZeroPositionPanel panel ) {
        return panel.helpButton;
    }

    static TagCheckBox getShowZeroCheck( ShowZeroPositionPanel panel ) {
        return panel.showZeroCheck;
    }
}
