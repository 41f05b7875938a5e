/*
 * Panel showing today's fee and rebate rates of the current contract in a table. Rows come from
 * the navigation model held by the SlbRatesContext, for the contract that the context's contract
 * source supplies. The panel registers a listener with that model and reloads its rows on a
 * FEE_RATE_FOR_CONIDEX_OR_BLANK event. destroy must be called to remove that listener and dispose
 * the table view.
 */
package feature.slbrates;

import feature.slbrates.navigation.SlbRatesNavigationEvent;
import feature.slbrates.navigation.SlbRatesNavigationListener;
import feature.slbrates.navigation.SlbRatesNavigationModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.Contract2;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.RowCollection;
import jtable.basic.RowList;
import jtable.basic.TableView;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

/**
 * SlbRatesPanel that shows the fee/rebate rates table
 */
public class SlbRatesPanel extends JPanel implements Disposable {
    
    
    private final SlbRatesContext context;
    
    private SlbRatesNavigationModel navigationModel() {
        return context.getNavigationModel();
    }
    
    // model
    private final CellContext<SlbRatesRow> tableModel;
    // View
    private final TableView<SlbRatesRow> table;
    
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it with the navigation model.
     */
    private final SlbRatesNavigationListener navigationListener = new SlbRatesPanelListener( this);

    /**
     * Create the panel.
     */
    SlbRatesPanel( SlbRatesContext context) {
        super( new FlowLayout());
        this.context = context;
        ColumnLayout2 ac = context.getTableSettings().getColumnLayout();
        // Model and view are built from the same column layout taken from the context's table
        // settings, so their columns agree.
        tableModel = new CellContext<SlbRatesRow>( ac);
        table = new TableView<SlbRatesRow>( tableModel, ac.getColumns());
        
        context.getNavigationModel().addListener( navigationListener);
        
        JPanel placeholder = new JPanel( new BorderLayout());
        placeholder.add( new JScrollPane( table), BorderLayout.CENTER);
        // Rows are loaded once here, so the table shows data before any navigation event arrives.
        refreshRows();
        placeholder.add( table.getTableHeader(), BorderLayout.NORTH);

        setLayout( new BorderLayout());
        JLabel jlabel = SlbRatesSplitPanel.createTitleLabel( Language.getString( "Todays_Rates"));     //$NON-NLS-1$
        jlabel.setBorder( BorderFactory.createEmptyBorder( 6, 3, 3, 0));
        add( jlabel, BorderLayout.NORTH);
        add( placeholder, BorderLayout.CENTER);
        
        setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2));
        if( StringUtils.isValidState()) {
            return;
        }
        SlbRatesSupport.setState( new StringUtils[4]);
    }
    
    
    /**
     * Reloads the table for the contract source's current contract. When there are results, they
     * are written in reverse order and a full data change is fired; for example, results a, b, c
     * display as c, b, a. When there is no contract, no results, or a row collection that is not a
     * List (which is logged), the table is emptied instead.
     */
    private void refreshRows() {
        List<SlbRatesRow> rows = null;
        Contract2 ltpreference = context.getContractSource().getContract();
        if( !Contract2.isEmpty( ltpreference)) {
            rows = navigationModel().getResults( ltpreference);
        }
        
        // Null results, from an empty contract or from the model, count as zero rows.
        int newSize = rows == null ? 0 : rows.size();
        if( newSize > 0) {
            RowCollection unboundedList = tableModel.getRows();
            boolean validClassList = unboundedList instanceof List;
            if( validClassList) {
                tableModel.clearRows();
                // add rows in reverse order
                RowList<SlbRatesRow> sortedRows = new RowList<SlbRatesRow>( rows.size());
                for( int i = rows.size() - 1; i >= 0; --i) {
                    SlbRatesRow row = rows.get( i);
                    sortedRows.add( row);
                }
                tableModel.setRows( sortedRows);
                tableModel.fireTableDataChanged();
                return;
            }
            StringUtils.logError( "Unexpected rows collection:" + unboundedList); //$NON-NLS-1$
        }
        // The count is read before clearRows so the deletion event covers the old rows; for
        // example, 5 rows fire deleted 0 to 4. An already empty table fires nothing, which avoids
        // a range ending at -1.
        int rowCount = tableModel.getRowCount();
        tableModel.clearRows();
        if( rowCount > 0) {
            tableModel.fireTableRowsDeleted( 0, rowCount - 1);
        }
    }

    
    /**
     * Refreshes the rows on the matching navigation event
     */
    public void onNavigationEvent( SlbRatesNavigationEvent.EventType eventType) {
        switch( eventType) {
        case FEE_RATE_FOR_CONIDEX_OR_BLANK:
            refreshRows();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void destroy() {
        // The listener is removed before the table is destroyed, so the model can no longer call
        // refreshRows on a destroyed table.
        context.getNavigationModel().removeListener( navigationListener);
        table.destroy();
    }

}
