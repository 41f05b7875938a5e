/*
 * Represents one currency's cash line in a rebalance portfolio table. It works out the line's
 * value, its share of the table's net total and its target, and turns target edits into table
 * updates and orders. Values come from a supplied CashBalance row source when one is set.
 * Otherwise they come from the balance service, which takes a separate path when the application's
 * account spec is among the service's accounts. Subscriptions follow the same split: balance and
 * net-liquidation observers are attached only when no row source exists, while the trade group is
 * subscribed whenever it is not a placeholder. Target changes pass through setPercentAndType,
 * which updates the percent and value type, pushes cell edits into the table, then refreshes the
 * rebalancer's view and portfolio.
 */
package trader.rebalance.portfolio;

import feature.indicator.quotedetail.QuoteDetail;
import feature.partitions.CashBalance;

import jalrotor.AccountBalance;
import jalrotor.PortfolioType;
import jalrotor.StatusIcon;
import jalrotor.def.AccountSpec;
import jalrotor.portfolio.DrillDownState;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.JLabel;

import jclient.CellValue;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordHandle;
import jclient.record.StructureEventHandler;

import jcolumn.Column;
import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue.TargetUnit;

import jfix.ColumnFilter;
import jfix.FxConverter;

import ji18n.Language;

import jtable.basic.BaseTableModel;
import jtable.basic.HintTextRenderer;
import jtable.basic.IColumn;
import jtable.basic.RenderState;
import jtable.basic.Renderer;
import jtable.jtsrow.BaseRowTableModel;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.model.RebalanceCurrencyEntry;

import trader.cm.BalanceService;
import trader.common.data.PortfolioDataObserver;
import trader.common.hotkey.HotkeyHandler2;
import trader.rebalance.RebalanceManager;
import trader.rebalance.portfolio.IRebalanceRow$RebalanceType;
import trader.rebalance.portfolio.IRebalanceRow.ValueType;

public class CurrencyRebalanceRow extends CellValue implements DefinitionSource
{
  private static final Logger logger = LogManager.getLogger(CurrencyRebalanceRow.class);

	/**
	 * A single icon is shared by every row and reconfigured in renderLabel just before it is set
	 * on a label, so its state is always that of the cell rendered most recently.
	 */
	protected static final StatusIcon statusIcon = new StatusIcon(0, "", null);
	/**
	 * Sentinel compared by identity. A row whose source is this object reports Double.MAX_VALUE
	 * from getPositionValue and getTarget, while hasPosition treats it like a missing source and
	 * looks balances up.
	 */
	public static final CashBalance emptyRowSource = new CashBalance(null, null);

	private PortfolioTarget percent; 
	/**
	 * Starts at Double.MAX_VALUE, which setPercentAndType also restores when it clears the row;
	 * the constructor replaces it with the settings' default percent.
	 */
	private double rebalancePercent = Double.MAX_VALUE;
	/**
	 * Stays CLEAR until a target is accepted, and isActive returns false while it is CLEAR.
	 */
	private ValueType valueType = ValueType.CLEAR;

	/**
	 * Static accessor that reaches the rebalancer view's hotkey handler through the given row.
	 */
	public static HotkeyHandler2 hotkeysOf(CurrencyRebalanceRow compID)
	{
		return (compID).getHotkeyHandler();
	}

	@Override
	public void requestOrder(OrderCreator t, Consumer<Order> observer)
	{
		// An interactive table whose window is showing goes through submitChecked with a
		// QuoteService; a hidden window or a non-interactive table goes through submit with a
		// PercentLookup.
		if (getTable().isInteractive() && getTable().getParentWindow().isShowing())
			getApp().getTradingContext().getOrderRouter().submitChecked(getCurrencyName(), t, new QuoteService(this));
		else
			getApp().getTradingContext().getOrderRouter().submit(getCurrencyName(), t, new PercentLookup(this));
	}

	private final Contract2 tradeGroup;

	/**
	 * Subscribed on the trade group in addListeners and unsubscribed in removeListeners, in both
	 * cases only when the trade group is not a placeholder.
	 */
	private final RecordHandle cashRebalanceRow = new StructureEventHandler("CashRebalanceRow", KeepAlivePreference.AS_IS);
  private final PortfolioDataObserver positionListener = new dividendsSplitsKey(this);
  private final PortfolioDataObserver priceListener = new holdingsExpiriesKey(this);

	/**
	 * Both are cached by computePercent on each getPrice call and read back by getTotalValue and
	 * getTargetValue; they hold Double.MAX_VALUE until the first computation.
	 */
	private double totalValue = Double.MAX_VALUE;
	private double adjustedValue = Double.MAX_VALUE;

	private RebalanceCurrencyEntry rowModel;
	private CashBalance rowSource;
	
	public CurrencyRebalanceRow(PortfolioTableModel table, String currencyName, Contract2 tradeGroup)
	{
		// Passing a null source makes the row read the balance service and attach the balance and
		// net-liquidation listeners.
		this(table, currencyName, tradeGroup, null);
	}

	/**
	 * rowSource must be assigned before addListeners, because addListeners uses it to decide
	 * whether to subscribe to the balance and net-liquidation feeds. A target saved in the model's
	 * rebalance targets becomes the percent, with type SAVED.
	 */
	public CurrencyRebalanceRow(PortfolioTableModel model, String currencyName, Contract2 tradeGroup, CashBalance rowSource) 
	{
		super(model, currencyName);
		this.tradeGroup = tradeGroup;
		PortfolioTarget pct = model.findPercent(model.getRebalanceTargets(), this.getCurrency());
		if (pct != null)
		{
			this.percent = pct;
			this.valueType = ValueType.SAVED;
		}
		setRebalancePercent(model.getSettings().getDefaultPercent());
		this.rowSource = rowSource;
		addListeners();
	}

	@Override
	public PortfolioTableModel getTable()
	{
		return (PortfolioTableModel) super.getTable();
	}
	
	public void setRowModel(RebalanceCurrencyEntry rowModel)
	{
		this.rowModel = rowModel;
	}

	@Override
	public boolean isVisible()
	{
		return true;
	}

	/**
	 * Subscriptions are not changed here; removeListeners checks the source current at removal
	 * time to decide which feeds it unsubscribes.
	 */
	public void setRowSource(CashBalance currBal)
	{
		this.rowSource = currBal;
	}

	@Override
	public void removeListeners()
	{
		// Mirrors addListeners, except that super.removeListeners runs whatever the source.
		if (this.rowSource == null)
		{
    		balanceService().unsubscribe(positionListener);
    		getRebalancer().getNetLiqs().unsubscribe(priceListener);
		}
    		if (!Contract2.isPlaceholder(tradeGroup))
    			tradeGroup.unsubscribe(this.cashRebalanceRow);
		super.removeListeners();

	}

	@Override
	public void addListeners()
	{
		if (this.rowSource == null)
		{
			super.addListeners();
			balanceService().subscribe(positionListener);
	    	getRebalancer().getNetLiqs().subscribe(priceListener);
		}
		if (!Contract2.isPlaceholder(tradeGroup))
			tradeGroup.subscribe(cashRebalanceRow, 6);
	}

	@Override
	public Contract2 getTradeGroup()
	{
		return this.tradeGroup;
	}

	/** The currency of the row: the name it was created with. */
	public String getCurrencyName()
	{
		return super.getName();
	}

	@Override
	public String getCurrency()
	{
		return getCurrencyName();
	}

	@Override
	public String getCurrencyCode()
	{
		return getCurrencyName();
	}

	@Override
	public double getFxRate()
	{
		// Returns the currency's position amount in its own currency, which computePercent then
		// converts through the balance service.
		return getPositionValue();
	}

	// Rows in the base currency are scaled by the inverse spot rate
	@Override
	public double getRateFactor()
	{
		return StringUtils.equals(getCurrencyName(), balanceService().getBaseCurrency())
				? 1.0 / getSpotRate() : 1.0;
	}

	@Override
	public int getRowKind()
	{
		return 3;
	}

	@Override
	public double getScale(boolean market)
	{
		return 1.0;
	}

	@Override
	public double getPrice()
	{
		// Recomputes on each call and refreshes the cached totalValue and adjustedValue as a side
		// effect; getDisplayValue therefore computes twice.
		return computePercent();
	}

	@Override
	public boolean isGroupHeader()
	{
		return false;
	}

	@Override
	public double getTargetAmount()
	{
		// Double.MAX_VALUE until setRowModel has supplied an entry.
		return rowModel == null ? Double.MAX_VALUE : rowModel.getPercent();
	}

	@Override
	public String getDisplayValue()
	{
		return !StringUtils.isFinite(getPrice())
				? StringUtils.NO_VALUE : getPrice() + "";
	}

	@Override
	public boolean isRemovable()
	{
		return false;
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}

	@Override
	public void setEditable(boolean flag)
	{
	}

	@Override
	public ColumnFilter getAlignment()
	{
		return ColumnFilter.RIGHT;
	}

	@Override
	public PortfolioTarget getPercent()
	{
		return this.percent;
	}

	@Override
	public double getTotalValue()
	{
		return totalValue;
	}

	@Override
	public double getTargetValue()
	{
		return adjustedValue;
	}

	@Override
	public double getNetTargetValue()
	{
		return getTarget(true);
	}

	@Override
	public boolean isActive()
	{
		// True only when the account policy is disabled and a target has been accepted.
		return !balanceService().getAccountPolicy().isEnabled()
				&& valueType != ValueType.CLEAR;
	}

	@Override
	public double getCurrencyAmount()
	{
		return balanceService().getValueOf(getCurrencyName());
	}

	@Override
	public double getSpotRate()
	{
		// For the application's own account, the AWAY currency map's value in base is used,
		// falling back to FxConverter when the map has no entry; otherwise the service's rate is
		// used.
		AccountSpec act = getApp().getAccountSpec();
		if (act != null && balanceService().getAccounts().contains(act))
		{
			AccountBalance cbal= PortfolioType.AWAY.currencyPositionMap().get(getCurrencyName());
			return cbal == null 
					? FxConverter.getInstance().convert(getCurrencyName()) : cbal.getValueInBase();
		}
		else 
			return balanceService().getRateFor(getCurrencyName());
	}

	@Override
	public double getValue()
	{
		// Prefers the target's value and falls back to the current percent; a non-finite result
		// becomes 0. For example, target 25 gives 25; target NaN with price 12.5 gives 12.5; both
		// NaN give 0.
		double val = percent != null && StringUtils.isFinite(percent.getValue()) 
				? percent.getValue() : getPrice();
		return !StringUtils.isFinite(val)
				? 0 : val;
	}

	@Override
	public double getRebalancePercent()
	{
		return rebalancePercent;
	}

	@Override
	public void setRebalancePercent(double rebalancePercent)
	{
		this.rebalancePercent = rebalancePercent;
	}	
	
	@Override
	public boolean isSameAs(DefinitionSource t)
	{
		// Matches on currency name alone, ignoring the trade group; rows of any other class never
		// match.
		return (t instanceof CurrencyRebalanceRow)
				? getCurrencyName().equals(((CurrencyRebalanceRow) t).getCurrencyName()) : false;
	}
	
	protected void onValueChanged() {}

	@Override
	public Renderer getRenderer()
	{
		// NONE when the table refuses target edits for this currency; otherwise the choice follows
		// the account policy.
		if (!getTable().isTargetEditable(getCurrencyName()))
			return HintTextRenderer.NONE;
		return balanceService().getAccountPolicy().isEnabled() 
				? HintTextRenderer.ACTIVE : HintTextRenderer.NORMAL;
	}

  @Override
  public void setPercentAndType(PortfolioTarget pct, ValueType type) 
	{
		boolean noValue;
		if (type == ValueType.CELL)
    {
			// A CELL edit with a non-null target for a currency whose target is not allowed is
			// rejected with a warning, and nothing changes.
			if (pct != null && !this.getTable().isTargetAllowed(getCurrencyName()))
			{
				StringUtils.showWarning(this.getTable().getParentWindow(), Language.a("Currency_Target_Not_Allowed", new String[] { getCurrencyName() }));
				return;
			}
			if (!this.getTable().isTargetable(getCurrencyName()))
			{
				// only a zero target is accepted for a currency that cannot be targeted
				if (pct == null || pct.getValue() != 0)
					return;
			}
			// When PortfolioTarget.isDefined(pct) holds, the row is cleared below and the method
			// returns before any table or view refresh.
			noValue = PortfolioTarget.isDefined(pct);
    }
    else
      noValue = PortfolioTarget.isDefined(pct);

    if (noValue)
    {
      this.percent = null;
      rebalancePercent = Double.MAX_VALUE;
      valueType = ValueType.CLEAR;
      return;
    }

    if (logger.isTraceEnabled() && 
    			(!PortfolioTarget.isSamePercent(percent, pct) || valueType != type))
    {
    		logger.trace("Changing rebal percent: currency={}, oldPct={}, newPct={}, oldValueType={}, newValueType={}", 
    				getCurrencyName(), percent, pct, valueType, type);
    }
    valueType = type;

    // Compared by reference, so a new but equal target object counts as changed; setPercentValue
    // always builds a new object.
    boolean changed = percent != pct;
	percent = pct;

    onValueChanged();
    
    // Only cell edits reach the table. A changed target that applyPercent rejects resets the
    // percentages with the user-modified reason, and totals are recomputed. The data-changed event
    // fires for every cell edit.
    if (type == ValueType.CELL)
    {
    	getTable().setPercent(getCurrencyName(), pct);
    	if (changed)
    	{
    		if (getTable().applyPercent(this, pct) == false)
            	getTable().resetPercentages(PortfolioTableModel.VendorModelPercentagesResetReason.USER_MODIFIED_PERCENTAGE);
    		getTable().refreshTotals();
    	}
        getTable().fireTableDataChanged();
    }
    // Every accepted change of any type refreshes the view's layout, selection and summary, then
    // syncs the portfolio rows.
    getRebalancer().getView().refreshLayout();
    getRebalancer().getView().refreshSelection();
	getRebalancer().getView().refreshSummary();
	getRebalancer().getPortfolio().syncRows();
  }

	@Override
	public int compareTo(OrderRow row)
	{
		// Orders rows by String.compareTo on currency names, which is case-sensitive.
		return this.getCurrencyName().compareTo(row.getCurrencyName());
	}

	@Override
	public void clearPercent()
	{
		setPercentAndType(null, ValueType.CLEAR);
	}

	@Override
	public void resetPercent()
	{
		setPercentAndType(null, ValueType.CLEAR);
	}

	@Override
	public void applyAction()
	{
		// Stores the current percent as an ACTION target; a non-finite percent is passed on as a
		// null target.
		setPercentValue(getPrice(), ValueType.ACTION);
	}

	@Override
	public void resetRow()
	{
	}

	@Override
	public void applyQuoteDetail()
	{
		QuoteDetail qd = getQuoteDetail();
		if (qd != null)
		{
			// The last price is used when it is positive; otherwise the close is used. For
			// example, last 0 and close 1.25 give 1.25.
			double val = qd.getLastPrice() > 0 
					? qd.getLastPrice() : qd.getClosePrice();
			setPercentValue(val, ValueType.ACTION);
		}
		else
		{
			applyAction();
		}
	}

	@Override
	public QuoteDetail getQuoteDetail()
	{
		return getTable().quoteDetailFor(getCurrencyName());
	}

	@Override
	public boolean canRebalance(IRebalanceRow$RebalanceType type)
	{
		
    	// The requested type is not consulted. A placeholder trade group or an account mismatch
    	// blocks rebalancing; a non-interactive table with a target allows it; otherwise the
    	// window must be showing.
    	if (Contract2.isPlaceholder(getTradeGroup()))
    		return false;
    	if (!balanceService().getAccounts().matches(getApp().getBalanceService().getAccountPolicy()))
    		return false;

		if (percent != null && !getTable().isInteractive())
			return true;
		return getTable().isInteractive() && getTable().getParentWindow().isShowing();
	}

	@Override
	public void applyTarget()
	{
		setPercentValue(getTargetAmount(), ValueType.ACTION);
	}

	private void setPercentValue(double val, ValueType type)
	{
		// A finite value is wrapped as an NLV target, while a non-finite one becomes null; the row
		// is redrawn afterwards in both cases.
		setPercentAndType(StringUtils.isFinite(val) 
				? new PortfolioTarget(val, TargetUnit.NLV) : null, type);
		refreshRow();
	}

	@Override
	public void applyDefault()
	{
		// Sets only rebalancePercent, leaving the target and value type as they are, so no table
		// or view refresh follows.
		QuoteDetail qd = getQuoteDetail();
		if (qd != null)
		{
			double val = qd.getLastPrice() > 0 
					? qd.getLastPrice() : qd.getClosePrice();
		    			setRebalancePercent(val);
		}
		else
		{
			double targetSize = getPrice();
			targetSize = (!StringUtils.isFinite(targetSize)) ? 0 : targetSize;
			setRebalancePercent(targetSize);
		}
	}

	@Override
	public void onReset()
	{
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public double getNetValue()
	{
		return getTarget(false);
	}

	@Override
	public double getGrossValue()
	{
		return getTarget(true);
	}

	@Override
	public boolean hasPosition()
	{
		// A real row source makes this return false at once; the sentinel and a null source fall
		// through to the balance lookup, which counts any valid nonzero cash value.
		boolean isRowFound = this.rowSource != null && this.rowSource != emptyRowSource;
		if (isRowFound)
			return false;
		
		AccountSpec act = getApp().getAccountSpec();
		double val;
		if (act != null && balanceService().getAccounts().contains(act))
		{
			AccountBalance cbal = PortfolioType.AWAY.currencyPositionMap().get(getCurrencyName());
			val = cbal == null ? 0.0 : cbal.getCashValue();
		}
		else
			val = balanceService().getValueOf(getCurrencyName());
		return StringUtils.isValid(val) && (val != 0.0);
	}

	protected double getPositionValue()
	{
		if (this.rowSource == null)
		{
			AccountSpec act = getApp().getAccountSpec();
			// The application's own account uses its cash value; any other account, or no account
			// spec, uses the service's value.
			double val = act != null 
					? getApp().getBalanceService().getAccounts().contains(act)
							? balanceService().getCashValueOf(getCurrencyName())
									: balanceService().getValueOf(getCurrencyName()) 
									: balanceService().getValueOf(getCurrencyName());
			if (isAdjustable())
				val -= getAdjustedValueDelta();
			return val;
		}
		else if (this.rowSource == emptyRowSource)
		{
			return Double.MAX_VALUE;
		}
									
		// Non-finite source values are returned unchanged, without subtracting the delta.
		double srcVal = this.rowSource.getValue();
		srcVal = (!StringUtils.isFinite(srcVal)) ? srcVal
				: isAdjustable() ? (srcVal - getAdjustedValueDelta()) : srcVal;
		return srcVal;
	}

	double computePercent()
	{
		// Example: a converted value of 2500 against a net total of 10000 gives
		// normalizePercent(25.0); a zero or non-finite total gives Double.MAX_VALUE.
		adjustedValue = balanceService().convert(getFxRate(), getCurrencyName());
		totalValue = getTable().getNetValueTotal();
		
		return (!StringUtils.isFinite(adjustedValue)
		    || !StringUtils.isFinite(totalValue)
		    || (totalValue == 0)) ? Double.MAX_VALUE
		    : getTable().normalizePercent(adjustedValue / totalValue * 100.0);
	}

	/**
	 * Sums getFxRate over the table's PortfolioRebalanceRows, skipping headers and removable
	 * instruments; non-finite entries count as 0.
	 */
	private double getAdjustedValueDelta() 
	{
		double value = 0.0;
		int n = getTable().getRowCount();
		for (int i =0; i < n; i++)
		{
			OrderRow row = getTable().getRow(i);
			if (row instanceof PortfolioRebalanceRow)
			{
				PortfolioRebalanceRow exchRow = (PortfolioRebalanceRow) row;
				if (row.isHeader() 
						|| exchRow.getInstrument().getDefinition().isRemovable())
					continue;
				double entryValue = exchRow.getFxRate();
				value += (!StringUtils.isFinite(entryValue)) ? 0 :
					entryValue;
			}
		}
		return value;
	}
	
	double getTargetValueDelta() 
	{
		// The currency's net-liquidation value, reduced by the summed market values of sibling
		// instrument rows only when the row is adjustable.
		double retVal = getRebalancer().getNetLiqs().getValueOf(getCurrencyName());
		return isAdjustable() ? (retVal - getAdjustedValueSum()) : retVal;
	}

	private double getAdjustedValueSum() 
	{
		double value = 0.0;
		int n = getTable().getRowCount();
		for (int i =0; i < n; i++)
		{
			OrderRow row = getTable().getRow(i);
			if (row instanceof PortfolioRebalanceRow)
			{
				PortfolioRebalanceRow exchRow = (PortfolioRebalanceRow) row;
				if (row.isHeader() 
						|| exchRow.getInstrument().getDefinition().isRemovable())
					continue;
				double entryValue = exchRow.getMarketValue();
				value += (!StringUtils.isFinite(entryValue)) ? 0 :
					entryValue;
			}
		}
		return value;
	}

	double getPercentOfNav() 
	{
		double value = getTargetValueDelta();
		// The divisor is the rebalance data's amount in the base currency of the table's entry.
		// For example, 500 against 2000 gives normalizePercent(25.0).
		double total = getTable().getRebalancer().getRebalanceData().
				getAmount(getTable().getEntry().getBaseCurrency());
		return (!StringUtils.isFinite(value) || !StringUtils.isFinite(total) || total == 0)
				? Double.MAX_VALUE
						: getTable().normalizePercent(value / total * 100.0);
	}

	@Override
	public double getNlvPercent()
	{
		return getPercentOfNav();
	}

	@Override
	public double getMarketValue() 
	{
		return getTargetValueDelta();
	}
	
	/**
	 * Returns false here, so the subtraction branches in getPositionValue, getTargetValueDelta and
	 * getTarget apply only where a subclass returns true.
	 */
	boolean isAdjustable()
	{
		return false;
	}

	protected double getTarget(boolean isMarketValue)
	{
	    CashBalance cbal = rowSource;
	    if (cbal == null)
	    {
            AccountSpec act = getApp().getAccountSpec();
    	    	
            // Same account split as getSpotRate, but when the application account is absent it
            // reads the balance summary; a missing balance gives Double.MAX_VALUE.
            AccountBalance bal = act != null 
            		? getApp().getBalanceService().getAccounts().contains(act)
            			? PortfolioType.AWAY.currencyPositionMap().get(getCurrencyName()) 
            									: balanceService().getSummary().getBalances().get(getCurrencyName()) 
            									: balanceService().getSummary().getBalances().get(getCurrencyName());
                    	if (bal == null)
                            return Double.MAX_VALUE;
                    	double value = bal.getAmount();
                    	// With isMarketValue set, the amount is converted through the balance
                    	// service; getNetValue passes false and keeps the raw amount.
                    	value = isMarketValue ? getApp().getBalanceService().convert(value, getCurrencyName()) : value;
                    	if (isAdjustable())
                    		value -= sumRowTotals();
                    	return value;
	    }
	    else if (cbal == emptyRowSource)
            return Double.MAX_VALUE;
	    double value = cbal.getValue();
	    if (isMarketValue)
	    	value = getApp().getBalanceService().convert(value, getCurrencyName());
	    return value;
	}

	/**
	 * Unlike the other two sums, this one also skips rows whose instrument is a placeholder, and
	 * it adds the rows' net values.
	 */
	private double sumRowTotals()
	{
		double trdValue = 0;
		int n = getTable().getRowCount();
		for(int i =0; i < n; i++)
		{
			OrderRow row = getTable().getRow(i);
			if (row instanceof PortfolioRebalanceRow)
			{
				PortfolioRebalanceRow exchRow = (PortfolioRebalanceRow) row;
				if(row.isHeader() || Contract2.isPlaceholder(exchRow.getInstrument())
						|| exchRow.getInstrument().getDefinition().isRemovable())
					continue;
				double rowTotal = exchRow.getNetValue();
				trdValue += (!StringUtils.isFinite(rowTotal)) ? 0 :
					rowTotal;
			}
		}
		return trdValue;
	}

	private RebalanceManager getRebalancer()
	{
		return getTable().getRebalancer();
	}

	@Override
	public ValueType getValueType() 
	{
		return this.valueType;
	}

	private static BalanceService balanceService()
	{
		return getApp().getBalanceService();
	}

	private HotkeyHandler2 getHotkeyHandler()
	{
		return getRebalancer().getView().getHotkeyHandler();
	}

	@Override
	public BaseTableModel getRebalanceTableModel()
	{
		return getTable();
	}

	@Override
	public void renderCell(BaseRowTableModel model, IColumn col, Component comp, 
		boolean isSelected, boolean isFocused, RenderState renderState) 
	{
		// Base rendering runs first; the drill-down icon is then added only to JLabel components
		// in the columns that isVisibleColumn accepts.
		super.renderCell(model, col, comp, isSelected, isFocused, renderState);
		if (comp instanceof JLabel)
		{
			if (col instanceof Column && isVisibleColumn((Column)col)) 
			{
				renderLabel(model, col, (JLabel)comp);
			}
		}
	}

	protected void renderLabel(BaseRowTableModel model, IColumn col, JLabel comp) 
	{
		// EXP_LAST when this row is the table's parent row; EXP_CONTINUE for every other row and
		// for models that are not a PortfolioTableModel.
		DrillDownState drillDownState = model instanceof PortfolioTableModel 
				? (((PortfolioTableModel)model).getParentRow() == this) ? DrillDownState.EXP_LAST : DrillDownState.EXP_CONTINUE
				: DrillDownState.EXP_CONTINUE;
		statusIcon.configure(4, drillDownState.strValue(), comp.getForeground(), comp.getFont(), true);
		comp.setIcon(statusIcon);
	}

	/**
	 * Only the columns with id 0 or 99 show the drill-down icon.
	 */
	private static boolean isVisibleColumn(Column col)
	{		                                     	
		int columnId = col.getColumnId();
		return columnId == 0 || columnId == 99; 
	}

}
