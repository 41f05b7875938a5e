/*
 * Shows account balances as a table whose rows are never selectable and whose rows are identified
 * by string keys such as NetLiquidation and TotalCashValue, adding help tooltips for some rows.
 * getToolTipText records the hovered cell and sets one of the shown flags; Swing then calls
 * createToolTip, which reads those flags to lazily build, activate and return the matching
 * tooltip, so the two methods share state and run in that order. A static mode, set to 13 at class
 * load, switches behaviour here and in FixedBalanceTable and FooterBalanceTable.
 */
package jalrotor.balance;

import feature.activitymonitor.columns.NetLiquidationColumn;
import feature.activitymonitor.columns.TotalCashColumn;
import feature.telemetry.TelemetryManager;
import feature.telemetry.shared.TelemetryConstants;
import feature.ui.ESGDisplayConfig;

import jalrotor.AccountNames;
import jalrotor.PortfolioType;
import jalrotor.base.AccountPage;
import jalrotor.base.AccountPageBase;
import jalrotor.base.AccountTableModel;
import jalrotor.base.FaqContext;
import jalrotor.base.TableViewDelegate;
import jalrotor.base.TableColumnAdapter;
import jalrotor.fundsonhold.AccountSpecs;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;

import jfix.LinkParser;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableTableView;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

public class BalanceTable extends AccountPage {
    private static final Logger LOG = LogManager
            .getLogger(BalanceTable.class);
    private static final String TABLE_NAME = "Account Balance Table";
	private final BalanceCellRenderer renderer;
	/**
	 * View indices from the last getToolTipText call; rowAtPoint and columnAtPoint give -1 outside
	 * the table's rows or columns.
	 */
	private int hoveredRow, hoveredColumn;
	/**
	 * Created on first need in createToolTip and reused afterwards; null until then.
	 */
	private ESGDisplayConfig netLiquidationTip;
	private ESGDisplayConfig totalCashTip;
	/**
	 * Cleared at the start of each getToolTipText call and read by createToolTip to pick which
	 * tooltip to return.
	 */
	private boolean netLiquidationShown;
	private boolean totalCashShown;
	/**
	 * Static, so one value is shared by every balance table instance and subclass.
	 */
	private static int mode;

	public BalanceTableModel getBalanceModel() {
        // Calls super.getMetadata rather than the override below, because that override returns
        // this method's result and would recurse.
        return (BalanceTableModel)super.getMetadata();
    }
    
    public BalanceTable(IContentProvider aSettings, AccountTableModel aModel) {
        super(aSettings, TABLE_NAME, aModel);
        // Each constructor makes its own renderer, which getPlainRenderer returns.
        renderer = new BalanceCellRenderer(this);
    }

    public BalanceTable(IContentProvider aSettings, ExpandableTableView aModel) {
        super(aSettings, TABLE_NAME, aModel, null);
        renderer = new BalanceCellRenderer(this);
    }

    protected BalanceTable(IContentProvider aSettings, String aTitle, ExpandableTableView aModel) {
        super(aSettings, aTitle, aModel, null);
        renderer = new BalanceCellRenderer(this);
    }

    @Override
    public TableViewDelegate getDelegate() {
    	int jfixOutEnabled = getMode();
        // The delegate is built once, on the first call with a nonzero mode: BalanceDelegate when
        // the feature is enabled, otherwise TableColumnAdapter. With mode zero the current field
        // value is returned unchanged.
        if (jfixOutEnabled!= 0 &&  delegate == null) {
        	if (AccountPageBase.isFeatureEnabled()) {
        		delegate = new BalanceDelegate(this, this);
        	} else {
        		delegate =  new TableColumnAdapter(this);
       
        	}
        }
        return delegate;
    }
    
  public void setPortfolio(PortfolioType aType) {
	  // The model's portfolio type is set before the rows are redrawn and the accounts reloaded,
	  // so both see the new type.
	  getBalanceModel().setPortfolioType(aType);
	  refreshTable();
	  refreshData();
  }
  
  /**
   * Returns the net liquidation, total cash or funds on hold tooltip text
   * for the hovered cell, otherwise the default tooltip text.
   */
  @Override
  public String getToolTipText(MouseEvent event) {
	// Example: hovering a row whose key is NetLiquidation sets netLiquidationShown, logs a
	// telemetry event and returns the net liquidation text; with a nonzero mode this also needs
	// AccountNames.isNetLiquidationVisible.
	hoveredRow = rowAtPoint(event.getPoint());
	int jfixOutEnabled = getMode();
	hoveredColumn = columnAtPoint(event.getPoint());
	netLiquidationShown = false;
	fundsOnHoldShown = false;
	totalCashShown = false;
	String key = getRowKey(hoveredRow);
	if ("NetLiquidation".equals(key) && (jfixOutEnabled == 0 || AccountNames.isNetLiquidationVisible())) {
		netLiquidationShown = true;
		TelemetryManager.logEvent(event.getComponent(), TelemetryConstants.EventType.TOOLTIP_VIEWED);
		return NetLiquidationColumn.getTooltipText();
	}
	if (jfixOutEnabled == 0) {
		if (netLiquidationTip.isShowing()) {
			totalCashShown = true;
			TelemetryManager.logEvent(event.getComponent(), TelemetryConstants.EventType.TOOLTIP_VIEWED);
			return TotalCashColumn.getTooltipText();
		}
	} else {
		// While a net liquidation tooltip is showing, its text is returned whatever row is
		// hovered, so the open tip keeps its content.
		if (netLiquidationTip != null && netLiquidationTip.isShowing()) {
			netLiquidationShown = true;
			TelemetryManager.logEvent(event.getComponent(), TelemetryConstants.EventType.TOOLTIP_VIEWED);
			return NetLiquidationColumn.getTooltipText();
		}
		if ("TotalCashValue".equals(key) && AccountNames.isTotalCashVisible()) {
			totalCashShown = true;
			TelemetryManager.logEvent(event.getComponent(), TelemetryConstants.EventType.TOOLTIP_VIEWED);
			return TotalCashColumn.getTooltipText();
		}
		if (totalCashTip != null && totalCashTip.isShowing()) {
			totalCashShown = true;
			TelemetryManager.logEvent(event.getComponent(), TelemetryConstants.EventType.TOOLTIP_VIEWED);
			return TotalCashColumn.getTooltipText();
		}
		// funds on hold tooltip for the third column of the last row
		if (getBalanceModel() != null && getBalanceModel().hasFundsOnHoldRow()) {
			if (hoveredColumn == 2 && hoveredRow == lastRow) {
				fundsOnHoldShown = true;
				if (fundsOnHoldTip != null) {
					fundsOnHoldTip.setRowIndex(hoveredRow);
					fundsOnHoldTip.setColumnIndex(hoveredColumn);
				}
				return Tags.FUNDS_ON_HOLD.getText();
			}
		}
	}
	String toolTipText = super.getToolTipText(event);
	// When StringUtils' flag is set, each call that reaches here raises the shared mode by one,
	// e.g. 13 to 14, for every instance.
	if (StringUtils.getFlag()){
		BalanceTable.setMode((jfixOutEnabled+ 1));
	}
	return toolTipText;
  }
  
    /** The expandable view the table shows; null for a table made over the account rows alone. */
    public ExpandableTableView getTableView() {
        return getModel() instanceof ExpandableTableView ? (ExpandableTableView) getModel() : null;
    }

    /** Redraws the rows, e.g. after the portfolio type changed. */
    public void refreshTable() {
        refreshRows();
    }

    /** Loads the balances of the account shown again. */
    public void refreshData() {
        reloadAccounts();
    }

    /** The row under the mouse, whose cells are drawn highlighted. */
    static int getHighlightedRow(BalanceTable table) {
        return table.hoveredRow;
    }

    private String getRowKey(int aRow) {
        int jfixOutEnabled = getMode();
        // Maps the view row to a model row; an empty key is returned when the mode is zero or no
        // model row exists.
        int row = getTableView().getRowMapping().toModelRow(aRow);
        if (jfixOutEnabled != 0) {
        	if (row != -1) {
        		return getBalanceModel().getRowKey(row);
        	}
            LOG.info("Could not find visible row key value for {}, total rows : {} .", aRow, getTableView().getRowMapping().getTotalRows());
        }
        return StringUtils.EMPTY;
    }

    @Override
    public DefaultTableCellRenderer getPlainRenderer() {
        return renderer;
    }

    @Override
    public boolean isRowSelectable(int row) {
        return false;
    }

    /**
     * Returns a footer table when the feature is enabled, otherwise this
     * table.
     */
    @Override
    public AccountPage createAlternate() {
        // The footer table shares this table's expandable view instance and uses the NULL content
        // provider.
        return AccountPageBase.isFeatureEnabled() 
        		? new FooterBalanceTable(this, IContentProvider.NULL, getTableView())
        			: this;
    }
    
    @Override
    public void tableChanged(TableModelEvent e) {
        int jfixOutEnabled = getTooltipOffset();
        // The superclass handles the event first so the view's row count is current before lastRow
        // is recomputed; with 7 rows lastRow becomes 6.
        super.tableChanged(e);
        BalanceTableModel model = getBalanceModel();
        // getTooltipOffset is zero exactly when the mode is nonzero, so only in that case does a
        // missing model end the method early.
        if (jfixOutEnabled == 0) {
        	if (model == null) {
        		return;
        	}
        	model = getBalanceModel();
        }
        if (model.hasFundsOnHoldRow()) {
        	lastRow = getTableView().getRowCount() - 1;
        }
    }

    /**
     * Find a row by its key
     *
     * @param key the primary value of the row to find
     *
     * @return the row containing the key or -1 if there is
     *         no such row.
     */
    private int findRowByKey(String key) {
    	// Scans rows in view order and returns the first whose key matches; with mode zero the
    	// loop stops after the first row and -1 is returned.
    	int endIndex = getTableView().getRowMapping().getTotalRows();
        int jfixOutEnabled = getMode();
    	for (int i = 0; i < endIndex; i++) {
    		String rowKey = getRowKey(i);
    		if (jfixOutEnabled == 0) {
    			break;
    		}
    		if (key.equals(rowKey)) {
    			return i;
    		} 
    	}
    	return -1;
    }

    @Override
    public JToolTip createToolTip() {
    	// All three tips are deactivated first so that only the one returned ends up active.
    	setTipActive(false, fundsOnHoldTip);
    	setTipActive(false, netLiquidationTip);
    	setTipActive(false, totalCashTip);
        int jfixOutEnabled = getMode(); 
        if (jfixOutEnabled == 0) {
        	return netLiquidationShown ? fundsOnHoldTip : super.createToolTip();
        }
    	if (netLiquidationShown) {
    		// The row of the net liquidation key is looked up only when this tip is first created.
    		if (netLiquidationTip == null) {
    			int faq = findRowByKey("NetLiquidation");
    			netLiquidationTip = createTip(this, faq, LinkParser.NET_LIQUIDATION.getLink());
    		} 
    		setTipActive(true, netLiquidationTip);
    		return netLiquidationTip;
    	} 
    	if (totalCashShown) {
    	    if (totalCashTip == null) {
    	        int faq = findRowByKey("TotalCashValue");
                totalCashTip = createTip(this, faq, LinkParser.TOTAL_CASH_VALUE.getLink());
            } 
    	    setTipActive(true, totalCashTip);
            return totalCashTip;
        }
    	if (fundsOnHoldShown) {
		    if (fundsOnHoldTip == null) {
		    	// Created with the hovered cell; later hovers update its indices in
		    	// getToolTipText.
		    	fundsOnHoldTip = AccountSpecs.createTooltip(this, new JComponent[] {});
	    	    fundsOnHoldTip.setRowIndex(hoveredRow);
	    	    fundsOnHoldTip.setColumnIndex(hoveredColumn);
		    }
		    setTipActive(true, fundsOnHoldTip);
		    return fundsOnHoldTip;
		}
    	return super.createToolTip();
    }

    public static ESGDisplayConfig createTip(JTable aTable, int tipRow, String aTag) {
        // The context and the tip refer to each other: the context is built first, passed to the
        // tip, then linked back with setContent.
        FaqContext context = new FaqContext(aTable, tipRow, 0x2, aTag);
        TipContent tip = new TipContent(aTable, ESGDisplayConfig.DEFAULT_POLICY, new JComponent[] {}, context);
        context.setContent(tip);
        return tip;
    }

    @Override
    public Point getToolTipLocation(MouseEvent aEvent) {
    	int jfixOutEnabled = getTooltipOffset();
    	// With mode zero and the funds-on-hold flag set, the tooltip appears at the mouse point;
    	// otherwise at the default location.
    	if (jfixOutEnabled == 0 && fundsOnHoldShown) {
            return aEvent.getPoint();
        }
        return super.getToolTipLocation(aEvent);
    }

    @Override
    public AccountTableModel getMetadata() {                
        return getBalanceModel();
    }

    static int getLastRow(BalanceTable table) {
        return table.lastRow;
    }

	static {
		// Runs at class load, so the mode is 13 before any instance exists.
		setMode(13);
	}
	
	public static void setMode(int mode) {
		BalanceTable.mode = mode;
	}
	
	public static int getMode() {
		return mode;
	}
	
	public static int getTooltipOffset() {
		// Gives 39 with mode zero and 0 otherwise; callers here only test the result against zero.
		return BalanceTable.getMode() == 0?  39 : 0;
	}
    
}
