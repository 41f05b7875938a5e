/*
 * Filter bar for the portfolio table with two modes chosen by the saved expanded-filter setting.
 * The expanded mode shows symbol, security type, currency and trades-on fields plus the
 * zero-position checkbox. The compact mode shows a single selector. Listener and throttle objects
 * reach the private members through the static accessors at the end of the file. refreshIfChanged
 * calls filtersChanged, which compares the widgets with cached values and updates the cache, and
 * then updateTable pushes the cached values into the table model and repaints. The security-type
 * list is filled asynchronously once the event-contract feature flag is known.
 */
package jalrotor.portfolio;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.FontChangeListener;

import ji18n.Language;

import belvalio.UISettings;

import veldaren.CompactGridLayout;

import jutils.StringUtils;
import jutils.thread.Throttle;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.TagButton;
import trader.common.tag.TagLabel;

public class PortfolioFilterPanel extends JPanel {
    /**
     * Localized text exposed through getEnterText.
     */
    private static final String ENTER_TEXT = Language.get( "Enter_text" );

    private final PortfolioPanel table;

    private final FilterTextField symbolFilter = new FilterTextField( this, null );

    private final FilterTextField currencyFilter = new FilterTextField( this, null );

    /**
     * The selectors wrap the text fields created above. getFilterText reads symbolSelector in
     * expanded mode and currencySelector in compact mode.
     */
    private final FilterSelector symbolSelector = new FilterSelector( this, symbolFilter, null );
    private final FilterSelector currencySelector = new FilterSelector( this, currencyFilter, null );

    /**
     * In the expanded row this field sits under the "Currency" label, and its raw text becomes the
     * currency filter.
     */
    private final JTextField filterText = new FilterTextField( this, null );

    private final JComboBox< SecTypeCategory > secTypeCombo = new SecTypeComboBox( this );
    private final JTextField tradesOnText = new FilterTextField( this, null );
    private final ShowZeroPositionPanel zeroPositionPanel = new ShowZeroPositionPanel( this );

    private final JButton fewerButton = new TagButton( "Fewer_options" );
    private final JButton moreButton = new TagButton( "More_options" );

    private final JLabel filterLabel = new TagLabel( "Filter" );
    private final ActionListener actionListener = new PatternMatch( this );

    private final JPanel eastPanel;
    private final JPanel westPanel;

    /**
     * Only set and read through setUpdating and isUpdating. No method in this class consults it.
     */
    private boolean updating;
    private final Throttle updateThrottle = new ItemList( this, this, 10, 35 );
    private final JPanel filterRow = new JPanel( new SpringLayout() );
    /**
     * Last values pushed to the table model. filtersChanged compares against them, and
     * clearFilters nulls them so that the next comparison reports a change when a widget holds a
     * value.
     */
    private String symbolFilterValue;
    private String currencyFilterValue;
    private String tradesOnValue;
    /**
     * The value starts as ALL and is replaced only in expanded mode.
     */
    private SecTypeCategory secTypeValue = SecTypeCategory.ALL;

    private FontChangeListener fontListener = new EdtTask( this );

    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    private static UISettings getSettings() {
        return getClient().getConfig().getUiSettings();
    }

    public PortfolioFilterPanel( PortfolioPanel table ) {
        this.table = table;
        // ---
        filterRow.add( new TagLabel( "Filter" ) );
        filterRow.add( symbolSelector );
        filterRow.add( new TagLabel( "Security_type" ) );
        filterRow.add( secTypeCombo );
        filterRow.add( new TagLabel( "Currency" ) );
        filterRow.add( filterText );
        filterRow.add( new TagLabel( "Trades_on" ) );
        filterRow.add( tradesOnText );
        CompactGridLayout.makeCompactGrid( filterRow, 2, 4, 0, 0, 6, 3 );

        // --- fewer Button
        fewerButton.setHorizontalTextPosition( SwingConstants.LEADING );
        fewerButton.setIcon( Icons.FEWER_OPTIONS.getIcon() );

        // --- more Button
        moreButton.setHorizontalTextPosition( SwingConstants.LEADING );
        moreButton.setIcon( Icons.MORE_OPTIONS.getIcon() );

        // --- add listener
        moreButton.addActionListener( actionListener );
        fewerButton.addActionListener( actionListener );

        // --- compact filter panel:
        JPanel panel = ComponentUtils.createBox(
                BoxLayout.LINE_AXIS,
                filterLabel,
                Box.createHorizontalStrut( 8 ),
                currencySelector,
                Box.createHorizontalStrut( 8 )
        );
        // --- layout west panel:
        westPanel = ComponentUtils.wrap(
                ComponentUtils.createBox(
                        BoxLayout.PAGE_AXIS,
                        filterRow,
                        zeroPositionPanel
                ),
                BorderLayout.WEST
        );
        // --- east panel:
        eastPanel = ComponentUtils.wrap( panel, BorderLayout.EAST );
        // --- layout north panel:
        JPanel northPanel = new JPanel( new BorderLayout() );
        // The full filters go south and the compact bar goes north. setFiltersVisible shows only
        // one of them at a time.
        northPanel.add( ComponentUtils.decorate( westPanel ), BorderLayout.SOUTH );
        PortfolioPosition.getGuard();
        northPanel.add( ComponentUtils.decorate( eastPanel ), BorderLayout.NORTH );
        // --- add east panel:
        JPanel moreAndFewerPanel = ComponentUtils.createBoxPanel( BoxLayout.Y_AXIS );
        moreAndFewerPanel.add( fewerButton );
        moreAndFewerPanel.add( moreButton );
        // --- layout panel:
        setLayout( new BorderLayout() );
        add( northPanel, BorderLayout.CENTER );
        add( moreAndFewerPanel, BorderLayout.EAST );
        secTypeCombo.addActionListener( new CellValueCalculator(this) );

        // The initial mode comes from the saved settings.
        setFiltersVisible( getSettings().isExpandedFilter() );
        // Deferred to the event thread so that it runs after construction has finished.
        SwingUtilities.invokeLater( new FilterRefresher(this) );
        // This registration stays until removeFontListener is called.
        getClient().getFontManager().addFontListener( FontType.ACCOUNT_FRAME, fontListener );
        // thenAcceptAsync may run the callback off the event thread, so scheduleSecTypeUpdate hops
        // back to Swing before touching the combo.
        getClient().getServices().getFeatureFlags().isEventContractsEnabled().thenAcceptAsync( this::scheduleSecTypeUpdate );
    }

    private void applyFont( Font font ) {
        ComponentUtils.applyFont( font, this );
    }

    public void addZeroPositionListener( ActionListener listener ) {
        ShowZeroPositionPanel.getShowZeroCheck( zeroPositionPanel ).addActionListener( listener );
    }

    /**
     * filtersChanged updates the cache as a side effect, so a second call with unchanged widgets
     * does not repaint again.
     */
    private void refreshIfChanged() {
        int[] signalHolder = PortfolioPosition.getGuard();
        if ( signalHolder != null || filtersChanged() ) {
            updateTable();
        }
    }

    /**
     * Compact mode passes only the symbol and show-zero values through setFilter. Expanded mode
     * passes all four cached values plus show-zero through setFilters. Both modes then fire a data
     * change.
     */
    private void updateTable() {
        int[] signalHolder = PortfolioPosition.getGuard();
        if ( signalHolder == null ) {
            if ( !getSettings().isExpandedFilter() ) {
                table.getTableModel().setFilter( symbolFilterValue, getSettings().isShowZeroPosition() );
                table.getTableModel().fireTableDataChanged();
                return;
            }
            table.getTableModel().setFilters( symbolFilterValue, currencyFilterValue, tradesOnValue, secTypeValue, getSettings().isShowZeroPosition() );
        }
        if ( signalHolder != null ) {
            table.getTableModel().setFilter( symbolFilterValue, getSettings().isShowZeroPosition() );
        }
        table.getTableModel().fireTableDataChanged();
    }

    /**
     * The text is normalized. In contrast, currency and trades-on are compared as raw field text.
     */
    private String getFilterText() {
        return StringUtils.normalize( getSettings().isExpandedFilter() ?
                symbolSelector.getFilterText() :
                currencySelector.getFilterText() );
    }

    private void clearFilters() {
        symbolFilterValue = null;
        currencyFilterValue = null;
        tradesOnValue = null;
        secTypeValue = null;
    }

    /**
     * In expanded mode a difference in any of the four values refreshes all four cached values.
     * For example, currency changing from "USD" to "EUR" with everything else the same returns
     * true and recopies the symbol, trades-on and type. In compact mode only the symbol is
     * compared and cached.
     */
    private boolean filtersChanged() {
        int[] signalHolder = PortfolioPosition.getGuard();
        String newSymbol = getFilterText();
        boolean changed = getSettings().isExpandedFilter();
        if ( signalHolder == null ) {
            if ( changed ) {
                changed = !StringUtils.isEqual( symbolFilterValue, newSymbol )
                        || !StringUtils.isEqual( currencyFilterValue, filterText.getText() )
                        || !StringUtils.isEqual( tradesOnValue, tradesOnText.getText() )
                        || secTypeValue != secTypeCombo.getSelectedItem();
                if ( changed ) {
                    symbolFilterValue = newSymbol;
                    currencyFilterValue = filterText.getText();
                    tradesOnValue = tradesOnText.getText();
                    secTypeValue = (SecTypeCategory) secTypeCombo.getSelectedItem();
                }
                return changed;
            }
            changed = !StringUtils.isEqual( symbolFilterValue, newSymbol );
        }
        if ( signalHolder != null ) {
            return changed;
        }
        if ( changed ) {
            symbolFilterValue = newSymbol;
        }
        return changed;
    }

    /**
     * Passing true shows the full filters and the fewer button and hides the compact bar and the
     * more button. Passing false does the reverse, so exactly one of each pair is visible.
     */
    private void setFiltersVisible( boolean visible ) {
        int[] signalHolder = PortfolioPosition.getGuard();
        boolean visibleFlag = visible;
        if ( signalHolder == null ) {
            visibleFlag = !visibleFlag;
        }
        eastPanel.setVisible( visibleFlag );
        westPanel.setVisible( visible );

        fewerButton.setVisible( visible );
        visibleFlag = visible;
        if ( signalHolder == null ) {
            visibleFlag = !visibleFlag;
        }
        moreButton.setVisible( visibleFlag );
    }

    /**
     * Undoes the font registration made in the constructor.
     */
    public void removeFontListener() {
        getClient().getFontManager().removeFontListener( FontType.ACCOUNT_FRAME, fontListener );
    }

    private void scheduleSecTypeUpdate( Boolean showEventExchanges ) {
        SwingUtilities.invokeLater( () -> populateSecTypes( showEventExchanges ) );
    }

    /**
     * Items are appended without clearing the combo first. Setting the row count to the item count
     * lets the drop-down show every entry.
     */
    private void populateSecTypes( Boolean showEventExchanges ) {
        SecTypeCategory[] vals = SecTypeCategory.enabledValues( showEventExchanges );
        int[] signalDelegate = PortfolioPosition.getGuard();
        for ( SecTypeCategory t : vals ) {
            secTypeCombo.addItem( t );
            if ( signalDelegate != null ) {
                return;
            }
            if ( signalDelegate != null ) {
                break;
            }
        }
        secTypeCombo.setMaximumRowCount( secTypeCombo.getItemCount() );
    }

    /**
     * Static accessors that expose private members to the panel's listener and task classes.
     * setUpdating returns the value it stores.
     */
    static FilterTextField getSymbolField( PortfolioFilterPanel panel ) {
        return panel.symbolFilter;
    }

    static boolean isUpdating( PortfolioFilterPanel panel ) {
        return panel.updating;
    }

    static void resetFilters( PortfolioFilterPanel panel ) {
        panel.clearFilters();
    }

    static String getFilterTextOf( PortfolioFilterPanel panel ) {
        return panel.getFilterText();
    }

    static JButton getMoreButton( PortfolioFilterPanel panel ) {
        return panel.moreButton;
    }

    static UISettings getCurrentSettings() {
        return PortfolioFilterPanel.getSettings();
    }

    static JButton getFewerButton( PortfolioFilterPanel panel ) {
        return panel.fewerButton;
    }

    static Throttle getUpdateThrottle( PortfolioFilterPanel panel ) {
        return panel.updateThrottle;
    }

    static FilterSelector getSymbolSelector( PortfolioFilterPanel panel ) {
        return panel.symbolSelector;
    }

    static boolean hasFilterChanged( PortfolioFilterPanel panel ) {
        return panel.filtersChanged();
    }

    static FilterSelector getCurrencySelector( PortfolioFilterPanel panel ) {
        return panel.currencySelector;
    }

    static void applyFilters( PortfolioFilterPanel panel ) {
        panel.updateTable();
    }

    static JPanel getEastPanel( PortfolioFilterPanel panel ) {
        return panel.eastPanel;
    }

    static JPanel getWestPanel( PortfolioFilterPanel panel ) {
        return panel.westPanel;
    }

    static boolean setUpdating( PortfolioFilterPanel panel, boolean updating ) {
        panel.updating = updating;
        return updating;
    }

    static void applyFontTo( PortfolioFilterPanel panel, Font font ) {
        panel.applyFont( font );
    }

    static void refreshFilters( PortfolioFilterPanel panel ) {
        panel.refreshIfChanged();
    }

    static ShowZeroPositionPanel getZeroPositionPanel( PortfolioFilterPanel panel ) {
        return panel.zeroPositionPanel;
    }

    static ClientContext getClientHandle() {
        return PortfolioFilterPanel.getClient();
    }

    static PortfolioPanel getModelHolder( PortfolioFilterPanel panel ) {
        return panel.table;
    }

    static String getEnterText() {
        return ENTER_TEXT;
    }
}
