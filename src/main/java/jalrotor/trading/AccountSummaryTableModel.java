/*
 * Holds the account summary values shown in a table, built from PercentLookupImpl.COLUMNS minus
 * the Percentage_Excess_Liquidity column. applyUpdate routes each AccountUpdate: it keeps the
 * formatted ExcessLiquidity-C and -S values and a CFD flag for callers, collects Day Trades
 * Remaining parts into a five-slot array, records whether the look-ahead change is positive, and
 * passes other keys to updateCell. getDisplayValue then reads that array and flag, so the text it
 * returns depends on the updates applied before.
 */
package jalrotor.trading;

import feature.activitymonitor.columns.PortfolioViewGroupColumn;

import jalrotor.AccountNames;
import jalrotor.AccountColumn;
import jalrotor.AccountSpecs;
import jalrotor.AccountUpdate;
import jalrotor.PercentLookupImpl;
import jalrotor.base.AccountTableModel;
import jalrotor.def.AccountSpec;
import jalrotor.fundsonhold.FundsOnHoldParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import jclient.ClientContext;

import ji18n.Language;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table model for the account summary built from the PercentLookupImpl columns.
 */
public class AccountSummaryTableModel extends AccountTableModel {
	private final static Logger logger = LogManager.getLogger(AccountSummaryTableModel.class);
	private static final String CFD_TYPE = "CFD";
	/** cell values container */
	private final String [] cellValues;
	private boolean lookAheadPositive;
	/**
	 * Positions in the unfiltered PercentLookupImpl.COLUMNS array, or -1 if the name is absent;
	 * they are used as row indexes for cell-change events.
	 */
	private int dayTradesRow;
	private int lookAheadRow;
	private String excessLiquidityS;

	private String excessLiquidityC;
	/**
	 * Set when a SegmentTitle-S update carries CFD and never cleared in this class, not even by
	 * reset.
	 */
	private boolean  cfdPresent;

	public String getExcessLiquidityS() {
		return excessLiquidityS;
	}

	public String getExcessLiquidityC() {
		return excessLiquidityC;
	}

	public boolean isCfdPresent() {
		return cfdPresent;
	}

	public AccountSummaryTableModel(ClientContext clientContext) {
		this(clientContext, true);
	}

	public AccountSummaryTableModel(ClientContext clientContext, boolean buffered) {
		super(clientContext,filterColumns(PercentLookupImpl.COLUMNS), buffered);
		// Slot 0 holds the base Day Trades Remaining value; slots 1 to 4 hold values whose label
		// ends in that digit.
		cellValues = new String[5];
		dayTradesRow = -1;
		lookAheadRow = -1;
		for (int i = 0; i < PercentLookupImpl.COLUMNS.length; i++){
			String name = PercentLookupImpl.COLUMNS[i].getName();
			boolean dayTrade  = name.equals("DayTradesRemaining");
			if (dayTrade){
				dayTradesRow = i;
			}else{
				boolean lookAhead = name.equals("LookAheadNextChange");
				if (lookAhead){
					lookAheadRow = i;
				}
			}
		}
		if (dayTradesRow < 0)
			logger.info("Cannot identify TraidingDaysRemaining row");
		if (lookAheadRow < 0)
			logger.info("Cannot identify LookAheadNextChange row");
	}

	/**
	 * Some loopkup items has to be requested updates for
	 */
	@Override
	protected Set<String> getWatchedKeys() {
		Set <String> updates = new HashSet<String>();
		updates.add("AvailableFunds");
		updates.add("ExcessLiquidity");
		updates.add("BuyingPower");
		updates.add("SMA");
		return updates;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset(){
		// Clears only the day-trade slots and the look-ahead flag; the excess-liquidity strings
		// and cfdPresent keep their values.
		super.reset();
		for (int i = 0; i < cellValues.length; i++)
			cellValues[i] = null;
		lookAheadPositive = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyUpdate(AccountUpdate upd){
		String key = upd.getKey();
		if (key == null)
			return;
		// ExcessLiquidity-C and -S values are kept only when the update's spec equals the spec of
		// the shown account.
		AccountSpec applicableTo = AccountSpecs.forAccount(getAccountInfo().getAccount().getAccountId());

		//Handle ExcessLiquidity-C
		if (key.equals("ExcessLiquidity-C")){
			boolean applicable = applicableTo.equals(upd.getSpec());
			if(applicable)
				excessLiquidityC = PortfolioViewGroupColumn.formatValue(StringUtils.parseAmount(upd.getValue()),upd.getSuffix());
		}
		refreshSummary(upd);

		//Handle ExcessLiquidity-S
		if (key.equals("ExcessLiquidity-S")){
			boolean applicable = applicableTo.equals(upd.getSpec());
			if(applicable)
				excessLiquidityS = PortfolioViewGroupColumn.formatValue(StringUtils.parseAmount(upd.getValue()),upd.getSuffix());
		}
		if (key.equals("SegmentTitle-S")){
			if (CFD_TYPE.equals(upd.getValue())) {
				cfdPresent = true;
				fireTableStructureChanged();
			}
		}

		String lKey = owner.getLabel(key);

		int index   = owner.getIndex(key);
		//Handle Day Trades Remaining
		int pos = lKey.indexOf("DayTradesRemaining");
		if (pos >= 0){
			// The label's last character picks the slot. "DayTradesRemaining3" stores into
			// cellValues[3], a label with no trailing digit stores into slot 0, and a digit
			// outside 1 to 4 is ignored.
			char ch = lKey.charAt(lKey.length()-1);
			// get cell index
			if (Character.isDigit(ch)){
				int d =Integer.parseInt(""+ch);
				if (d >=1 && d <=4){
					cellValues[d] = upd.getValue();
				}
			}else{
				cellValues[0] = upd.getValue();
			}
			// The combined text goes to column 1 of the day-trades row. The return skips the
			// suffix check and the generic update below.
			if (dayTradesRow >= 0){
				updateCell("DayTradesRemaining", 1, upd);
				fireTableCellUpdated(dayTradesRow, 1);
			}
			return;
		}else if ("LookAheadNextChange".equals(lKey)){
			int days = 0;
			try {
				// A value that does not parse is logged and dropped, leaving lookAheadPositive at
				// its earlier value.
				days = Integer.parseInt(upd.getValue());
			} catch (Exception e) {
				logger.info("Error: failed to parse LookAheadNextChange: " + upd.getValue()+ " - " + e.getMessage());
				return;
			}
			lookAheadPositive = (days > 0);
			if (lookAheadRow >= 0){
				updateCell("LookAheadNextChange", 1, upd);
				fireTableCellUpdated(lookAheadRow, 1);
			}
			return;
		}
		boolean isLeverageKey     = lKey.indexOf("Leverage") >= 0;
		boolean isSegmentTitleKey = lKey.indexOf("SegmentTitle") >= 0;
		boolean isColumnPrio= key.indexOf("ColumnPrio") >= 0;

		// Updates without a suffix are dropped unless the label names a leverage or segment title,
		// or the raw key contains ColumnPrio.
		if (upd.getSuffix()==null && !isLeverageKey &&
				!isSegmentTitleKey && !isColumnPrio){
			// values without suffix are only taken for these keys
			return;
		}

		//call updater method;
		updateCell(lKey,index,upd);
	}

	/**
	 * Special method to build String meningful Day Trades Remaining presentation
	 * if it has limit and Unlimeted otherwise
	 */
	private String formatDayTrades(){
		// Returns null until slot 0 is filled; "-1" there means no limit. Otherwise all five slots
		// are listed, with a null slot shown as a space, e.g. slots 3,1,2,0,1 give "(3 ,1 ,2 ,0
		// ,1)".
		String dayTrades = cellValues[0];
		if ( dayTrades==null) return null;
		boolean limited = !"-1".equals(cellValues[0]);
		if(!limited){
			return Language.translate("Unlimited");

		}else{
			// list all cell values in brackets
			StringBuffer buff = new StringBuffer();
			buff.append('(');
			for (int i = 0; i < cellValues.length; i++) {
				if (cellValues[i]!=null){
					buff.append(cellValues[i]);
				}else{
					buff.append(' ');
				}

				if(i != (cellValues.length -1)){
					buff.append(" ,");
				}
			}
			buff.append(')');
			return buff.toString();
		}
	}

	/**
	 * Special method to build String presentation for NextChange marker
	 * if it is positive and Unknown otherwise
	 */
	private String formatNextChange(AccountUpdate upd){
		if (!lookAheadPositive)
			return Language.translate("Unknown");
		// The day count is parsed again from this update; CalendarDate.setDays turns it into the
		// date printed after "@ ".
		int days = Integer.parseInt(upd.getValue());
		CalendarDate c = new CalendarDate();
		c.setDays(days);
		StringBuffer buff = new StringBuffer();
		buff.append("@ ");
		buff.append(c.format());
		return buff.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object getDisplayValue(AccountUpdate upd){
		// Dispatch uses the raw key, not the label that applyUpdate resolved. Any key containing
		// DayTradesRemaining gets the combined slot text, and DepositOnCreditHold is parsed as
		// funds on hold.
		String kkey = upd.getKey();
		boolean isDayTrades = kkey.indexOf("DayTradesRemaining") >= 0;

		if (isDayTrades){
			return formatDayTrades();
		}else{
			boolean isNextTrChange = "LookAheadNextChange".equals(kkey);
			if (isNextTrChange){
				return formatNextChange(upd);
			}else{
				boolean isState = kkey.startsWith("Leverage");
				if (isState){
					return AccountNames.formatLeverage(upd.getValue());
				}else{
					boolean isOnHold  = kkey.equals("DepositOnCreditHold");
					if (isOnHold){
						return AccountNames.formatFunds(FundsOnHoldParser.parse(upd.getValue()),true,false,false);
					}else
						return super.getDisplayValue(upd);
				}
			}
		}
	}

	/**
	 * Removes the Percentage_Excess_Liquidity column from the given columns.
	 */
	private static AccountColumn[] filterColumns( AccountColumn [] cols){
		// The columns are copied into a mutable list so the iterator can remove from it.
		// iter.remove drops the element last returned by next, which is prev: [A, P, B] becomes
		// [A, B]. The check runs only while another element follows, so a P in last place stays.
		List<AccountColumn> result =Arrays.stream(cols).collect(Collectors.toCollection(ArrayList::new));
		AccountColumn prev = null;
		for (Iterator iter = result.iterator(); iter.hasNext();) {
			if (prev != null){
				if (prev.getName().equals("Percentage_Excess_Liquidity")){
					iter.remove();
					break;
				}
			}
			prev = (AccountColumn)iter.next();
		}
		return result.toArray(new AccountColumn[result.size()]);
	}




}
