/*
 * Builds one row of a portfolio and executions table from one or more DataRow records, with a lead
 * record in `item`, and keeps the row's shown values up to date. The constructor calls addItem,
 * which appends the record, may reorder the list so a preferred record leads, listens to it, and
 * then asks queueItem(boolean) for a refresh. queueItem refreshes at once for small rows, or
 * restarts a 500 ms EDT timer so that a burst of changes leads to one refresh. refreshRow
 * recomputes the cached quantity, EV value, average price, total cost, latest time and majority
 * group value, which the text and format getters then read. Price updates post a ChangeTask to the
 * UI executor, and destroy detaches the row from its model, its records and any parent row it
 * built.
 */
package talrenex;

import feature.activityevent.PriceUpdateListener;
import feature.clearing.ClearingSource;
import feature.configure.GroupKind;
import feature.configure.data_holders.avgprice.AveragePriceDisplay;
import feature.evrule.EvRule;
import feature.evrule.EvValue;
import feature.tradeatsettlement.NavPriceFormatter;

import ia.ExerciseRules;

import jalrotor.def.AccountSpec;
import jalrotor.portfolio.DrillDownState;

import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;
import norrivio.attribs.OpenCloseAttrib;

import java.awt.Color;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import jclient.ClientContext;
import jclient.Order;
import jclient.RowContract;

import jcolumn.ContractIconLevel;
import jcolumn.ExchangeCurrency;
import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyleDecoration;

import talrenex.calc.NetCalc;
import talrenex.ui.AlternateRowColorCode;

import jfix.ColumnFilter;
import jfix.Contract2;
import jfix.ContractDesc;
import jfix.DerivativeActivityRecord;
import jfix.FixCharUtil;
import jfix.FixOptionExercise;
import jfix.RowKey;
import jfix.TrailingKey;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.MarketRules;

import jutils.CalendarDate;
import jutils.Doubles;
import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.NodeFlags;
import jutils.Quantity;
import jutils.StringUtils;
import jutils.ValueSink;
import jutils.thread.EdtTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

public class PortfolioRow implements NodeFlags, ExchangeCurrency, PortfolioRowSource, PriceUpdateListener, Disposable
{
	/**
	 * Upper-cased placeholder text that formatPrice and the average-price formatting return when
	 * no price can be shown.
	 */
	private static final String DEFAULT_TEXT = Tags.PLACEHOLDER.getText().toUpperCase();
	/**
	 * Record-count limit: more than ONE record makes the row a group for the reordering, key and
	 * quantity rules.
	 */
	private static final int ONE = 1;
	private final static Logger logger = LogManager.getLogger(PortfolioRow.class);
	/**
	 * Shared by every instance, so each row gets a distinct uniqueId counting up from 1.
	 */
	private final static AtomicInteger idCounter = new AtomicInteger();
	private final ExecTableModel2 model;
	/**
	 * Lead record. The reorderings in addItem move the chosen lead to index 0 and point this field
	 * at it, and removeItem repoints it at the first remaining record.
	 */
	private DataRow item;
	/**
	 * Key of the record given to the constructor, or RowKey.EMPTY when that was null. It is not
	 * updated when the lead changes, and computeAdjustedAmount uses it to find the order.
	 */
	private final long itemId;
	private final List<DataRow> items = new ArrayList<>(ONE);
	/**
	 * Records handed to queueItem(DataRow), each kept at most once by equals.
	 */
	private final List<DataRow> pendingItems = new ArrayList<>();
	private final int uniqueId = idCounter.incrementAndGet();
	private AlternateRowColorCode rowColor = AlternateRowColorCode.NORMAL;
	private final PortfolioRow parent;
	private boolean expanded;
	/**
	 * Quantity cached by refreshRow from computeDisplayAmount. computeAdjustedAmount reads it.
	 */
	private Quantity displayAmount = Quantity.ZERO;
	private boolean selected;
	/**
	 * Filled lazily by getPriceMultiplier. 0 means not yet computed.
	 */
	private int priceMultiplier;
	private String overrideText;
	/**
	 * Set by computeDisplayAmount for group-exercise rows that hold a cash record. Once set, it
	 * changes the title, description, display text and decorations.
	 */
	private ContractMarker contractMarker;
	private GroupMarker groupMarker;
	private boolean flagged;
	/**
	 * 0 for a row without a parent, otherwise the parent's depth plus one.
	 */
	private final int depth;
	private final boolean topLevel;
	private final boolean hasAlternate;
	private EvRule evRule;
	/**
	 * Set by computeDisplayAmount for group accounts when all member records share one account,
	 * and cleared to null when they do not.
	 */
	private DataRow leadItem;
	private boolean hidden;
	/**
	 * Quantity of reversed records other than the lead, rebuilt by each computeDisplayAmount call.
	 * computeAdjustedAmount subtracts it from displayAmount.
	 */
	private Quantity adjustedAmount = Quantity.ZERO;
	private boolean settled;
	private final ClearingSource clearingSource;
	private boolean rawDisplay;
	/**
	 * Lazily created 500 ms timer, reused so that each queueItem call on a large row only restarts
	 * it.
	 */
	private EdtTask delayedUpdate;
	private boolean anyFlagged;
	/**
	 * Millis of the newest time among the counted records, or 0 when none has a time.
	 */
	public long latestTime;
	private String latestTimeLabel;
	/**
	 * Cached by loadPrice on each refresh. Double.MAX_VALUE marks no usable price.
	 */
	private double averagePrice;
	private double averageCost;
	/**
	 * EV value from computeEvRule, or Double.MAX_VALUE when there is none. It feeds loadPrice and
	 * getEvText.
	 */
	private double threshold;
	/**
	 * Detached row for a combo leg's parent position, built by getTopParent and destroyed by
	 * destroy.
	 */
	private PortfolioRow cachedParent;
	private int mismatchCount = 0;
	private String majorityValue;
	private boolean showAsTotal;
	private boolean hasChildren;
	/**
	 * Lazily created 1000 ms timer used by startExpansion.
	 */
	private EdtTask expandTask;
	private boolean markedForRefresh;
	private boolean checked;
	private boolean marked;

	AlternateRowColorCode getRowColor()
	{
		return rowColor;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public PortfolioRow getParent()
	{
		return parent;
	}

	public Quantity getDisplayAmount()
	{
		return displayAmount;
	}

	public int getDisplayScale()
	{
		return ExerciseRules.scaleOf(displayAmount);
	}

	int getUniqueId()
	{
		return uniqueId;
	}

	boolean isSelected()
	{
		return selected;
	}

	boolean isSettled()
	{
		return settled;
	}

	/** The lead row of the row, as getItem. */
	public DataRow getData() { return getItem(); }

	/** The lead record of the row, as getItem. */
	public DataRow getDataRow() { return getItem(); }

	@Override
	public DataRow getItem()
	{
		return item;
	}

	/** Whether the order of the row's fill is filled completely: its last report said so. */
	public boolean isComplete()
	{
		return item != null && item.isOrderComplete();
	}

	/** The long and short names of the row's contract. */
	public String getLongName() { return item.longName(); }
	public String getShortName() { return item.shortName(); }

	@Override
	public ContractDesc getContract()
	{
		return item.getContractDesc();
	}

	public boolean isVirtual()
	{
		return false;
	}

	boolean isRawDisplay()
	{
		return rawDisplay;
	}

	boolean isAnyFlagged()
	{
		return anyFlagged;
	}

	long getLatestTime()
	{
		return latestTime;
	}

	String getLatestTimeLabel()
	{
		return latestTimeLabel;
	}

	int getDepth()
	{
		return depth;
	}

	boolean isTopLevel()
	{
		return topLevel;
	}

	boolean hasAlternate()
	{
		return hasAlternate;
	}

	public List<DataRow> getItems()
	{
		return items;
	}

	/** The element the row stands for: its lead record, as getItem. */
	public DataRow getElement()
	{
		return getItem();
	}

	/** The execution records among the row's records, in their order. */
	public List<ExecutionRecord> getElements()
	{
		List<ExecutionRecord> elements = new ArrayList<>();
		// Iterates over a copy, so the loop does not walk the live list if items changes while it
		// runs.
		for (DataRow row : new ArrayList<>(items))
		{
			if (row instanceof ExecutionRecord)
			{
				elements.add((ExecutionRecord) row);
			}
		}
		return elements;
	}

	/** Whether the row stands for several records, e.g. the fills of one order. */
	public boolean isGroup()
	{
		// Counts records only. Unlike hasMultipleItems, a lone combo leg without a parent is not a
		// group here.
		return items.size() > 1;
	}

	/** The records under a group row; none for a single record. */
	public List<DataRow> getChildItems()
	{
		// Returns the live list, not a copy.
		return isGroup() ? items : java.util.Collections.emptyList();
	}

	/** The key of the row's leg in its combo: the conid of the leg's contract. */
	public String getLegKey()
	{
		return String.valueOf(item.getConId());
	}

	/** The contract of the row's record, which selections and tools are keyed by. */
	public jclient.Contract2 getRecordKey()
	{
		return item.getContract();
	}

	/** The items that carry a trailing key of their own. */
	public List<DataRow> getKeyRows()
	{
		List<DataRow> keyRows = new ArrayList<>(items.size());
		for (DataRow row : items)
			if (row.getTrailingKey() != null)
				keyRows.add(row);
		return keyRows;
	}

	public List<DataRow> getPendingItems()
	{
		return pendingItems;
	}

	ContractMarker getContractMarker()
	{
		return contractMarker;
	}

	GroupMarker getGroupMarker()
	{
		return groupMarker;
	}

	DataRow getLeadItem()
	{
		return leadItem;
	}

	public boolean isFlagged()
	{
		return flagged;
	}

	boolean isOptionLike()
	{
		return getItem().isOptionLike();
	}

	EvRule getEvRule()
	{
		return evRule;
	}

	public int getMismatchCount()
	{
		return mismatchCount;
	}

	public String getMajorityValue()
	{
		return majorityValue;
	}

	boolean isHidden()
	{
		return hidden;
	}

	public boolean isShowAsTotal()
	{
		return showAsTotal;
	}

	public boolean isMarkedForRefresh()
	{
		return markedForRefresh;
	}

	public double getAverageCost()
	{
		return averageCost;
	}

	protected boolean isExpandableRow()
	{
		return true;
	}

	void setRowColor(AlternateRowColorCode rowColor)
	{
		this.rowColor = rowColor;
	}

	void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	void setRawDisplay(boolean rawDisplay)
	{
		this.rawDisplay = rawDisplay;
	}

	void setOverrideText(String overrideText)
	{
		this.overrideText = overrideText;
	}

	void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}

	void setSettled(boolean settled)
	{
		this.settled = settled;
	}

	void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setShowAsTotal(boolean showAsTotal)
	{
		this.showAsTotal = showAsTotal;
	}

	/** Whether the row was found to have child rows, e.g. the fills of a trade. */
	public boolean hasChildren()
	{
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren)
	{
		this.hasChildren = hasChildren;
	}

	public void setMarkedForRefresh(boolean markedForRefresh)
	{
		this.markedForRefresh = markedForRefresh;
	}

	/** Whether the row's check box is ticked. */
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }

	/** Whether the row is marked by the user. */
	public boolean isMarked() { return marked; }
	public void setMarked(boolean marked) { this.marked = marked; }

	/**
	 * Appends without the lead reordering, listener attachment or refresh that addItem performs.
	 */
	protected void addItemInternal(DataRow item)
	{
		items.add(item);
	}

	/**
	 * When this returns false, addItem does not register the row as a listener on its records.
	 */
	protected boolean isAttachable()
	{
		return true;
	}

	final long getItemId()
	{
		return itemId;
	}

	final boolean isLocked()
	{
		return item.getKey().isLocked();
	}

	final public boolean isCounted()
	{
		return item.isCounted();
	}

	final String getName()
	{
		return item.getName();
	}

	final String getSymbol()
	{
		return item.getSymbol();
	}

	final Contract2 getContractInfo()
	{
		return item.getContractInfo();
	}

	final boolean hasPnl()
	{
		return item.hasPnl();
	}

	final boolean isCombo()
	{
		return item.isCombo();
	}

	final int getConId()
	{
		return item.getConId();
	}

	final PositionDetail getPosition()
	{
		return item.getPosition();
	}

	final PositionDetail getPositionAlt()
	{
		return item.getPositionAlt();
	}

	final String getAccountText()
	{
		return item.getAccountText();
	}

	final int getAccountCount()
	{
		return item.getAccountCount();
	}

	final int getTradeCount()
	{
		return item.getTradeCount();
	}

	final String getTradeText()
	{
		return item.getTradeText();
	}

	public final String getCurrency()
	{
		return item.getCurrency();
	}

	final String getExchange()
	{
		return item.getExchangeCode();
	}

	final String getPrimaryExchange()
	{
		return item.getPrimaryExchange();
	}

	final String getDescription()
	{
		return item.getDescription();
	}

	final int getPriority()
	{
		return item.getPriority();
	}

	final String getFullName()
	{
		return item.getFullName();
	}

	final boolean isFlat()
	{
		return item.isFlat();
	}

	final String getCategory()
	{
		return item.getContractDesc().getCategory();
	}

	private static ClientContext getClientContext()
	{
		return ClientContext.getInstance();
	}

	public PortfolioRow(ExecTableModel2 model, DataRow item, PortfolioRow parent, boolean attachOrphan)
	{
		// Created first, so the clearing source exists before addItem can reach prepareSingle or
		// any refresh.
		this.clearingSource = new RowClearingSource(this);
		this.model = model;
		this.parent = parent;
		this.depth = parent == null ? 0 : parent.depth + 1;
		this.item = item;
		// Derived from the constructor's record only. Later lead changes do not alter it.
		this.itemId = item == null ? RowKey.EMPTY.asLong() : item.getKey().asLong();
		if (item != null)
		{
			// Runs before topLevel and hasAlternate are assigned below.
			addItem(item, attachOrphan);
			// Maps the record to this row in the model. destroy undoes this with unregister.
			if (model != null)
				model.register(item, this);
		}
		// Only a root row inside a model whose record has a top-level key counts as top-level.
		// hasAlternate follows the same rule with the alternate key.
		this.topLevel = model != null && parent == null && item != null && StringUtils.isNotEmpty(item.getTopLevelKey());
		this.hasAlternate = model != null && parent == null && item != null && StringUtils.isNotEmpty(item.getAlternateKey());
	}

	public void addItem(DataRow item, boolean attachOrphan)
	{
		// Appended first so that the reorderings below see the new record among the others.
		items.add(item);
		boolean isQualified = false;
		// The lead reorderings apply only once the row holds at least two records. Each later
		// check re-tests the size before acting.
		if (items.size() > ONE)
		{
			// rows with cash activity ahead of the first cash row are moved to the end
			if (items.get(0).getCashActivity() != null)
			{
				// Example: with [A, B, C], where A and B have cash activity and C is cash, i
				// reaches 2, A and B are taken out and re-added at the end to give [C, A, B], and
				// C becomes the lead. Nothing moves when no record is cash.
				for (int i = 0; i < items.size(); i++)
				{
					boolean isCashItem = items.get(i).isCash();
					if (isCashItem)
					{
						List<DataRow> qualified = new ArrayList<>(i);
						for (int j = 0; j < i; j++)
						{
							if (items.get(j).getCashActivity() != null)
							{
								qualified.add(items.get(j));
							}
						}
						items.removeAll(qualified);
						items.addAll(qualified);
						this.item = items.get(0);
						break;
					}
				}
			}
			if (items.size() > ONE)
			{
				// When the lead has a top-level key but no cost key, a record that has a cost key
				// (found by findAny) moves to the front and becomes the lead.
				if (StringUtils.isNotEmpty(items.get(0).getTopLevelKey()))
				{
					if (StringUtils.isEmpty(items.get(0).getCostKey()))
					{
						DataRow costRow = items.stream().filter(PortfolioRow::hasCostFlag).findAny().orElse(null);
						if (costRow != null)
						{
							items.remove(costRow);
							items.add(0, costRow);
							this.item = costRow;
						}
					}
				}
			}
			if (items.size() > ONE)
			{
				// When the lead has an alternate key but no derivative activity, a record found by
				// hasOpenPosition, which tests for derivative activity, moves to the front and
				// becomes the lead.
				if (StringUtils.isNotEmpty(items.get(0).getAlternateKey()))
				{
					if (items.get(0).getDerivativeActivity() == null)
					{
						DataRow openRow = items.stream().filter(PortfolioRow::hasOpenPosition).findAny().orElse(null);
						if (openRow != null)
						{
							items.remove(openRow);
							items.add(0, openRow);
							this.item = openRow;
						}
					}
				}
			}
			if (items.size() > ONE)
			{
				// The new record is compared with the current lead only when it is an aggregate,
				// and a positive RowComparator result makes it the lead at index 0.
				if (item.isAggregate())
				{
					int delta = RowComparator.compare(item, this.item);
					if (delta > 0)
					{
						items.remove(item);
						items.add(0, item);
						this.item = item;
					}
					// Every branch prepares the clearing for the new record, whichever record ends
					// up leading.
					prepareSingle(item);
					isQualified = items.isEmpty();
				}
				else
				{
					prepareSingle(item);
					isQualified = items.isEmpty();
				}
			}
			else
			{
				prepareSingle(item);
				isQualified = items.isEmpty();
			}
		}
		else
		{
			prepareSingle(item);
			isQualified = items.isEmpty();
		}
		// The list still holds the new record here, so isQualified ends false and listening
		// depends only on isAttachable.
		if (!isQualified && isAttachable())
			item.addListener(this);
		// With attachOrphan false the row recomputes, or schedules, its values with rearrange
		// true. With true, no refresh is requested here.
		if (!attachOrphan)
			queueItem(true);
	}

	public void queueItem(DataRow item)
	{
		boolean hasPendingItem = pendingItems.contains(item);
		if (!hasPendingItem)
			pendingItems.add(item);
	}

	protected void prepareSingle(DataRow item)
	{
		// Records with ClearingAttrib.NONE need no clearing lookup.
		Clearing clearing = item.getClearing();
		if (clearing == ClearingAttrib.NONE)
			return;
		clearing = item.getClearing();
		// An unresolved clearing is requested with the lead's priority, clearing account and
		// security type rather than the passed record's. ClearingListener bound to this row
		// receives the answer.
		if (!clearing.isResolved())
			getClientContext().getPortfolio().getClearingService().request(this.item.getPriority(), this.item.getClearingAccount(),
					this.item.getSecType(), new ClearingListener(this));
	}

	public final void removeItem(DataRow item)
	{
		// Only a record that was present is detached and triggers a refresh with rearrange false.
		// When the last record goes, item keeps pointing at it.
		boolean isFound = items.remove(item);
		if (isFound)
		{
			item.removeListener(this);
			if (item == this.item && !items.isEmpty())
				this.item = items.get(0);
			queueItem(false);
		}
	}

	void queueItem(boolean rearrange)
	{
		// Rows with fewer than 5 records, or rows outside a model, refresh synchronously. Larger
		// rows go through the restartable timer, so repeated calls within 500 ms lead to a single
		// RefreshTask.
		if (items.size() < 5 || model == null)
			refreshRow(rearrange);
		else
		{
			EdtTask task = delayedUpdate;
			if (task == null)
			{
				task = EdtTask.create(500, new RefreshTask(this));
				delayedUpdate = task;
			}
			task.restart();
		}
	}

	public void refreshRow(boolean rearrange)
	{
		// The lead is prepared before any derived value is read. The following steps run in a
		// fixed order: threshold must be set before loadPrice uses it, and the flagged markers
		// come out of computeDisplayAmount.
		prepareRow();
		displayAmount = computeDisplayAmount();
		updateFlaggedState();
		EvValue rule = computeEvRule();
		// A null EV value maps to Double.MAX_VALUE, the no-value marker the price code checks for.
		threshold = rule == null ? Double.MAX_VALUE : rule.getValue();
		if (rule != null)
		{
			if (rule.hasRule())
				evRule = rule.getRule();
		}
		loadPrice(threshold);
		averageCost = computeTotalPrice();
		computeLatestTime();
		updateMajorityValue();
		// Without rearrange, or outside a model, only the cached values change and no table event
		// is sent.
		if (!rearrange || model == null)
			return;
		// An expanded child row rebuilds its children through the 1000 ms expansion timer instead
		// of firing at once.
		if (isChildRow() && isExpanded())
		{
			startExpansion();
			return;
		}
		model.fireChanged();
	}

	protected void prepareRow()
	{
		item.prepare();
	}

	// counts the distinct values that differ from the lead item's and keeps the most frequent one when it differs
	private void updateMajorityValue()
	{
		int mismatches = 0;
		// With no records, both results reset.
		if (items.size() <= 0)
		{
			this.majorityValue = null;
			this.mismatchCount = 0;
			return;
		}
		String ownValue = item.getGroupValue();
		// tally
		Map<String, AtomicInteger> tally = new HashMap<>();
		for (DataRow row : items)
		{
			String value = row.getGroupValue();
			if (StringUtils.isEmpty(value))
				continue;
			AtomicInteger count = tally.get(value);
			if (count == null)
			{
				count = new AtomicInteger();
				tally.put(value, count);
			}
			count.incrementAndGet();
		}
		String majority = ownValue;
		AtomicInteger totalLookup = tally.get(ownValue);
		int total = totalLookup == null ? 0 : totalLookup.get();
		// mismatches counts distinct differing values, not records. Ties do not replace the
		// current pick, and among other values with equal counts the winner depends on the
		// HashMap's iteration order.
		for (String value : tally.keySet())
		{
			boolean isMajority = StringUtils.same(value, ownValue);
			if (!isMajority)
				mismatches++;
			int count = tally.get(value).get();
			if (count > total)
			{
				majority = value;
				total = count;
			}
		}
		// No majority is reported when the lead's own value wins.
		if (StringUtils.same(ownValue, majority))
			majority = null;
		this.majorityValue = majority;
		this.mismatchCount = mismatches;
	}

	private void loadPrice(double threshold)
	{
		// For groups with a valid threshold and EV enabled on the lead, the average price comes
		// from the portfolio's EV evaluator. Otherwise it is the size-weighted or lead average.
		if (hasMultipleItems() && StringUtils.isValid(threshold) && !item.getEvInfo().isDisabled())
		{
			try
			{
				EvValue value = EvValue.of(threshold);
				EvValue rule = getClientContext().getPortfolio().getEvEvaluator().evaluate(item.getSecType(), item.getRight(),
						item.getEvInfo(), value, Double.parseDouble(item.getStrike()), item);
				this.evRule = rule.getRule();
				if (rule.hasRule())
					this.evRule.setDetail(rule.getDetail(item.getEvInfo(), null));
				// A result that carries a rule leaves no average price (MAX_VALUE). Otherwise the
				// evaluator's threshold is used.
				this.averagePrice = rule.hasRule() ? Double.MAX_VALUE : rule.getThreshold();
			} catch (Exception e)
			{
				logger.error(e.getMessage(), e);
				this.averagePrice = Double.MAX_VALUE;
			}
		} else
		{
			this.averagePrice = computeAveragePrice();
		}
	}

	Color getKeyColor()
	{
		String text = (item.getKeyText());
		// A group whose lead has no key text takes the color of the key that all records share.
		// Otherwise the lead's own key decides, and null means no color.
		if (StringUtils.isEmpty(text) && items.size() > ONE)
		{
			TrailingKey mostCommon = findMostCommonKey();
			if (mostCommon == null)
				return null;
			return mostCommon.getColor();
		}
		TrailingKey text2 = item.getTrailingKey();
		return text2 == null ? null : text2.getColor();
	}

	String getKeyText()
	{
		TrailingKey text = item.getTrailingKey();
		if (text == null)
			return "";
		// Without a lead key the result is the empty string, even for groups. For a group whose
		// lead has no key text, the shared key's text is used, or null when there is none.
		boolean hasMultipleOrders = StringUtils.isEmpty(item.getKeyText()) && items.size() > ONE;
		if (hasMultipleOrders)
		{
			TrailingKey mostCommon = findMostCommonKey();
			if (mostCommon == null)
				return null;
			return mostCommon.getText();
		}
		else
		{
			// A single record shows the key's short text, and a group with lead key text shows the
			// full text.
			boolean hasFixId = items.size() == ONE;
			return hasFixId ? text.getShortText() : text.getText();
		}
	}

	// the key shared by all items, null when any is missing or of another kind
	private TrailingKey findMostCommonKey()
	{
		TrailingKey text = (null);
		// The result is the first record's key, not the most frequent one. Example: kinds [K, K,
		// K] give the first key, and [K, K, M] give null. Keys with code 0 are resolved through
		// the model first.
		for (int i = 0; i < items.size(); i++)
		{
			DataRow row = items.get(i);
			TrailingKey rowKey = row.getTrailingKey();
			if (rowKey != null && rowKey.getCode() == 0)
				rowKey = ExecTableModel2.resolveTrailingKey(row);
			if (rowKey == null)
			{
				text = null;
				break;
			}
			if (text == null)
				text = rowKey;
			else if (rowKey.getKind() != text.getKind())
			{
				text = null;
				break;
			}
		}
		return text;
	}

	// open/close text, "MIXED" when rows of the same position group disagree
	String getCommonPriceText()
	{
		// Starts from the text against the top parent. For P&L rows, each row of the position
		// group found by the lead's alternate position is asked to describe itself against this
		// row, and any non-empty different answer makes the result "MIXED".
		String text = getParentPriceText();
		if (hasPnl())
		{
			ExecTableModel2 group = getClientContext().getPortfolio().getPositions().findGroup(getItem().getPositionAlt());
			if (group != null)
			{
				for (PortfolioRow row : group.getRows())
				{
					String foundText = row.describeParentRow(this);
					if (StringUtils.isNotEmpty(foundText))
					{
						if (!StringUtils.same(foundText, text))
						{
							text = "MIXED";
							break;
						}
					}
				}
			}
		}
		// The "???" text is shown as empty.
		return StringUtils.nonNull(text).equals("???") ? "" : text;
	}

	private String getParentPriceText()
	{
		return describeParentRow(getTopParent());
	}

	public PortfolioRow getTopParent()
	{
		// A real parent wins. A root combo leg builds a detached row for the record at its parent
		// position once and caches it. When no record is found, the lookup repeats on every call
		// because the cache stays null. Other root rows return null.
		PortfolioRow parent = this.parent;
		if (parent != null)
			return parent;
		if (isCombo())
		{
			if (cachedParent == null)
			{
				DataRow found = findItemByPosition(getItem().getParentPosition());
				// Built with this row's model and attachOrphan false, so its constructor registers
				// it with the model and refreshes it.
				if (found != null)
					cachedParent = new PortfolioRow(model, found, null, false);
				else
					logger.info("Null Parent row for {}", getItem().getName());
			}
			parent = cachedParent;
		}
		return parent;
	}

	private static DataRow findItemByPosition(PositionDetail position)
	{
		// Linear scan of the portfolio's positions, matching the position by equals.
		for (DataRow dataRow : getClientContext().getPortfolio().getPositions().getRows())
		{
			if (dataRow.getPosition().equals(position))
				return dataRow;
		}
		return null;
	}

	private String describeParentRow(PortfolioRow parent)
	{
		// Single record: derivatives and P&L rows show their open/close text, and other rows show
		// nothing. A closing derivative combo leg with a parent reports the parent's text instead.
		// Example: a closing stock combo leg with a parent gives "".
		if (items.size() == 1)
		{
			String text = item.getSecType().isDerivative() || hasPnl() ? item.getOpenClose() : "";
			if (OpenCloseAttrib.isClose(text))
			{
				if (parent == null || !isCombo())
					return text;
				if (item.getSecType().isDerivative())
					return parent.getParentPriceText();
				text = "";
			}
			return text;
		}
		String text = null;
		// A group describes each record in turn and stops at the first disagreement with "MIXED".
		// Example: ["O", "O", closing leg whose parent says "O"] gives "O".
		for (DataRow row : items)
		{
			if (StringUtils.same(text, "MIXED"))
				break;
			if (text == null)
				text = describeItem(parent, row);
			else
				text = StringUtils.same(text, describeItem(parent, row)) ? text : "MIXED";
		}
		return StringUtils.nonNull(text);
	}

	private String describeItem(PortfolioRow parent, DataRow row)
	{
		// The security-type test uses the lead's type for every record.
		if (!item.getSecType().isDerivative() && !hasPnl())
			return "";
		boolean isExpandable = OpenCloseAttrib.isClose(row.getOpenClose());
		if (isExpandable && parent != null)
		{
			return parent.getParentPriceText();
		}
		else
		{
			return row.getOpenClose();
		}
	}

	String getExpandText()
	{
		// isExpandedOrDefault is false for an expanded row. So an expanded row gets the EXPANDED
		// marker, an expandable collapsed row gets COLLAPSED, and any other row gets "".
		boolean visible = isExpandedOrDefault();
		return visible ? DrillDownState.COLLAPSED.strValue() : expanded ? DrillDownState.EXPANDED.strValue() : "";
	}

	String getRowTitle()
	{
		// The checks run in a fixed priority: exercises, then markers, transfers, cash activity,
		// the two header kinds, cost-key or derivative rows, and finally the record's own title.
		boolean isGroupDerivativeClosingPreview = item.isGroupExercise();
		if (isGroupDerivativeClosingPreview)
		{
			return item.getExercise().getText();
		}
		boolean isSingleDerivativeClosingPreview = item.isSingleExercise();
		if (isSingleDerivativeClosingPreview)
		{
			return item.getSingleExercise().getText();
		}
		else if (getContractMarker() != null)
		{
			return ContractMarker.title();
		}
		else if (getGroupMarker() != null)
		{
			return GroupMarker.title();
		}
		else if (item.isTransfer())
		{
			return item.getTransferText();
		}
		else if (item.getCashActivity() != null)
		{
			return item.getCashActivity().getAmount() > 0 ? Tags.CREDIT.getText() : Tags.DEBIT.getText();
		}
		else if (hasAlternate)
		{
			return StringUtils.EMPTY_MARKER;
		}
		else if (topLevel)
		{
			return StringUtils.EMPTY_MARKER;
		}
		else if (StringUtils.isNotEmpty(item.getCostKey()) || item.getDerivativeActivity() != null)
		{
			return StringUtils.EMPTY_MARKER;
		}
		else
		{
			return item.getTitle();
		}
	}

	public String getDescriptionText()
	{
		// Header rows return their header text before any record-based checks, and alternate rows
		// without a lead fall back to it too.
		if (topLevel)
			return Tags.GROUP_HEADER.getText();
		if (hasAlternate)
		{
			if (item == null)
				return Tags.GROUP_HEADER.getText();
			DerivativeActivityRecord activity = item.getDerivativeActivity();
			if (activity != null)
				return item.getDerivativeActivity().getDescription();
			return Tags.GROUP_HEADER.getText();
		}
		if (item.isGroupExercise())
		{
			// Only root group-exercise rows describe the exercise. An UNSPECIFIED exercise gets
			// the generic text, and a null or NONE tag falls through to the later checks.
			if (parent == null)
			{
				FixOptionExercise closeExercise = item.getExercise();
				String text2 = null;
				if (closeExercise == FixOptionExercise.UNSPECIFIED)
				{
					text2 = Tags.EXERCISE_DESCRIPTION.getText();
				}
				else
				{
					Tag text3 = closeExercise.getDescriptionTag();
					if (text3 != null && text3 != Tags.NONE)
						text2 = text3.getText();
				}

				if (StringUtils.isNotEmpty(text2))
					return text2;
			}
		}
		if (getContractMarker() != null)
		{
			if (item.isCash())
			{
				// Child cash rows under a contract marker reuse their parent's description.
				if (parent != null)
					return parent.getDescriptionText();
				FixOptionExercise closeExercise = item.getExercise();
				if (closeExercise == FixOptionExercise.UNSPECIFIED)
					return Tags.EXERCISE_DESCRIPTION.getText();
				Tag text3 = closeExercise.getDescriptionTag();
				return text3 == null ? ContractMarker.title()
						: text3 != Tags.NONE ? text3.getText() : ContractMarker.title();
			}
		}
		if (getGroupMarker() != null)
		{
			return GroupMarker.title();
		}
		if (item.isTransfer())
		{
			return item.getTransferText();
		}
		else if (item.getCashActivity() != null)
		{
			return item.getCashActivity().getAmount() > 0 ? Tags.CREDIT.getText() : Tags.DEBIT.getText();
		}
		else if (item.getDerivativeActivity() != null)
		{
			return item.describeDerivative(item.getDerivativeActivity());
		}
		// Combo legs shown without a parent get the no-side text. Other rows are described from
		// side, security type, action and leg ratio, with the short style while isExpandableRow
		// holds.
		if (item.isComboLeg() && getParent() == null)
			return FixCharUtil.NO_SIDE;
		char cp = item.getSide();
		return FixCharUtil.describe(cp, item.getSecType().getCode(), item.getAction().fixValue(), item.getLegRatio(),
				isExpandableRow() ? FixCharUtil.SHORT_STYLE : FixCharUtil.LONG_STYLE);
	}

	/** The side as its FIX code (1 buy, 2 sell, 5 short, ...); B and S count as 1 and 2, anything else as 0. */
	public int getSideCode()
	{
		char side = item == null ? 0 : item.getSide();
		if (side >= '0' && side <= '9')
			return side - '0';
		if (side == 'B' || side == 'b')
			return 1;
		if (side == 'S' || side == 's')
			return 2;
		return 0;
	}

	/** The order state of the lead report as its FIX code; 0 while none is known. */
	public int getStatusCode()
	{
		jfix.FixOrderState state = item == null ? null : item.status();
		return state == null ? 0 : state.getFixCode();
	}

	/** The text the row is known by in the table: its description, else its contract's. */
	public String getDisplayKey()
	{
		String text = getDescriptionText();
		return text != null ? text : getContractDescription();
	}

	/** The sequence number of the lead report. */
	public int getSequence()
	{
		return item == null ? 0 : item.getSequence();
	}

	/** Where the row stands in the table's rows; Integer.MAX_VALUE when it is not listed. */
	public int getRowIndex()
	{
		// indexOf compares by equals, which this class does not override, so this is a linear
		// identity search over the model's rows.
		int index = model == null ? -1 : model.getRows().indexOf(this);
		return index < 0 ? Integer.MAX_VALUE : index;
	}

	/** Where the row's group, the top-level row it belongs to, stands in the table's rows. */
	public int getGroupIndex()
	{
		// Follows the parent chain only. A combo leg's cached parent from getTopParent is not
		// used.
		PortfolioRow top = this;
		while (top.parent != null)
			top = top.parent;
		return top.getRowIndex();
	}

	/** How deep the row is nested: 0 for a top-level row. */
	public int getLevel()
	{
		return depth;
	}

	/** The description of the row's contract; the symbol when the report carries none. */
	public String getContractDescription()
	{
		if (item == null)
			return null;
		String text = item.getContractDescText();
		return StringUtils.isNotEmpty(text) ? text : item.getSymbol();
	}

	public String getSideText()
	{
		PortfolioRow top = this;
		// Only root group-exercise rows have side text, taken from the exercise's side tag or the
		// generic text for UNSPECIFIED. Every other row gets null.
		if (top.item.isGroupExercise())
		{
			if (top.parent == null)
			{
				FixOptionExercise closeExercise = item.getExercise();
				String value = (closeExercise == FixOptionExercise.UNSPECIFIED)
						? Tags.EXERCISE_SIDE.getText()
						: closeExercise.getSideTag() == null ? null : closeExercise.getSideTag().getText();
				if (StringUtils.isNotEmpty(value))
					return value;
				else
					return null;
			}
		}
		return null;
	}

	protected String getNetValueText()
	{
		return StringUtils.isInvalid(item.getNetValue()) ? "" : Formats.AMOUNT_FORMAT.format(item.getNetValue());
	}

	protected String getBookValueText()
	{
		// Book value is hidden whenever the row has no unit price (the MAX_VALUE marker).
		boolean invalidPrice = getUnitPrice() == Double.MAX_VALUE;
		if (invalidPrice)
			return "";
		invalidPrice = StringUtils.isInvalid(item.getBookValue());
		return invalidPrice ? "" : Formats.AMOUNT_FORMAT.format(item.getBookValue());
	}

	public String getAllocationText()
	{
		// A name-column override on the record wins. Otherwise the text comes through the row's
		// clearing source.
		String text = DataRow.columnText(DataRow.NAME_COLUMN, item);
		if (text != null)
		{
			return text;
		}
		text = DataRow.columnText(clearingSource, item);
		return text;
	}

	public String getNameText()
	{
		String text = DataRow.columnText(DataRow.CONTRACT_COLUMN, item);
		if (text != null)
		{
			return text;
		}
		// Without a column override, an inactive clearing state hides the contract name.
		if (!clearingSource.getState().isActive())
		{
			return "";
		}
		return item.getContractName();
	}

	public double computeNetAmount()
	{
		// Groups sum the records' net amounts, skipping records without one. A sum of exactly 0.0
		// is reported as no value. Example: +100 and -100 give Double.MAX_VALUE.
		if (hasMultipleItems())
		{
			double result = 0.0;
			for (int i = 0; i < items.size(); i++)
			{
				double net = NetCalc.netAmount(items.get(i));
				if (net == Double.MAX_VALUE)
					continue;
				result += net;
			}
			return result == 0.0 ? Double.MAX_VALUE : result;
		}
		else
		{
			return NetCalc.netAmount(getItem());
		}
	}

	public double getUnitPrice()
	{
		return computeValue(DataRow::getUnitPrice, false);
	}

	public boolean hasDisplayPrice()
	{
		double mark = computeValue(DataRow::getUnitPrice, true);
		return StringUtils.isNonZero(mark);
	}

	public double getCostPrice()
	{
		return computeValue(DataRow::getCostPrice, false);
	}

	private double computeValue(Function<DataRow, Double> source, boolean firstOnly)
	{
		// Groups skip reversed records other than the lead and records without a value. Example:
		// unit prices [MAX_VALUE, 2.5, 3.0] give 2.5 with firstOnly, else 5.5. With none found the
		// result is MAX_VALUE. Single rows return the lead's value unchanged.
		if (hasMultipleItems())
		{
			boolean found = false;
			double result = 0.0;
			for (int i = 0; i < items.size(); i++)
			{
				DataRow row = items.get(i);
				if (isCounted(row))
					continue;
				double price = source.apply(row);
				if (price == Double.MAX_VALUE)
					continue;
				found = true;
				result += price;
				if (firstOnly)
					break;
			}
			return found ? result : Double.MAX_VALUE;
		}
		else
		{
			return source.apply(item);
		}
	}

	public double getBasePrice()
	{
		return item.getBasePrice();
	}

	public String getQuantityText()
	{
		// Cash rows use the cash suffix and others the unit suffix, unless the record's price unit
		// supplies its own format.
		String format = item.getSecType() == ColumnFilter.CASH ? "%s" + Tags.CASH_SUFFIX.getText()
				: "%s" + Tags.UNIT_SUFFIX.getText();
		if (item.getPriceUnit() != null)
		{
			format = item.getPriceUnit().getFormat(item.getSecType());
		}
		// If any base price differs by more than 0.0001 from the first set one, the mixed-values
		// text is shown. Otherwise the lead's base price is formatted, or the result is empty when
		// it is unset.
		boolean showAsAverage = hasMultipleItems();
		if (showAsAverage)
		{
			boolean fractionalCost = false;
			double commonBasis = Double.MAX_VALUE;
			// Example: base prices 10.0 and 10.00005 differ by 0.00005, so the lead's price is
			// shown. 10.0 and 10.5 differ by 0.5, so the mixed-values text is returned.
			for (int i = 0; i < items.size(); i++)
			{
				DataRow row = items.get(i);
				if (isCounted(row))
					continue;
				if (row.getBasePrice() == Double.MAX_VALUE)
					continue;
				if (commonBasis == Double.MAX_VALUE)
					commonBasis = row.getBasePrice();
				double cmp = Math.abs(commonBasis - row.getBasePrice());
				if (cmp > 0.0001)
				{
					fractionalCost = true;
					break;
				}
			}
			if (fractionalCost)
			{
				return Language.get(Tags.MIXED_VALUES.getKey());
			}
		}
		showAsAverage = item.getBasePrice() != Double.MAX_VALUE;
		if (showAsAverage)
			return String.format(format, Formats.formatQuantity(item.getBasePrice()));
		else
			return "";
	}

	public double getMarketPrice()
	{
		// P&L rows have no market price here (MAX_VALUE). Other rows read the positions' price
		// cache.
		if (item.hasPnl())
			return Double.MAX_VALUE;
		else
			return getClientContext().getPortfolio().getPositions().getPriceCache().getPrice(getItem());
	}

	public boolean hasMultipleItems()
	{
		// More than one record always counts. A single record counts only when it is a combo leg
		// without a parent, so such a leg is priced and summed like a group.
		int numContracts = items.size();
		if (numContracts <= ONE)
		{
			if (!item.isComboLeg())
				return false;
			PortfolioRow topParent = getParent();
			if (topParent != null)
				return false;
		}
		return true;
	}

	public String formatPrice(AveragePriceDisplay averagePriceDisplay)
	{
		String displayText = null;
		// Unflagged groups, averaged rows and allocation accounts show the cached averagePrice.
		if (hasMultipleItems() && !isFlagged())
			return formatAveragePriceDisplay(averagePrice, DEFAULT_TEXT, averagePriceDisplay);
		if (item.isAveraged() && item.isAveragePriced())
			return formatAveragePriceDisplay(averagePrice, DEFAULT_TEXT, averagePriceDisplay);
		if (item.getAccount().isAllocation())
			return formatAveragePriceDisplay(averagePrice, DEFAULT_TEXT, averagePriceDisplay);
		// Aggregates show their defined limit price. Unlike the later branches, this one returns
		// null when there is none.
		if (item.isAggregate())
		{
			if (item.hasLimit())
			{
				double limit = item.getLimitPrice();
				if (StringUtils.isDefined(limit))
				{
					displayText = MarketRules.PLAIN.formatValue(limit);
				}
			}
			return displayText;
		}
		if (item.isCostBasis())
		{
			// Cost-basis rows use the book price, where MAX_VALUE counts as 0, or else the average
			// price, scaled by the price factor.
			double value = item.hasBookPrice() ? (item.getBookPrice() == Double.MAX_VALUE ? 0 : item.getBookPrice())
					: item.getAveragePrice();
			if (!StringUtils.isValid(value))
				return DEFAULT_TEXT;
			value = value * item.getPriceFactor();
			return DataRow.formatPrice(value, item.getPriority(), item.getSecType(), item.getExchangeCode(),
					item.getCurrencyCode(), item.getPrimaryExchange(), item.isExactPrice(), item.getContractInfo());
		}
		if (hasPnl())
		{
			Contract2 contract = item.getContractInfo();
			if (contract != null)
			{
				MarketRules rules = contract.getMarketRules();
				MarketRules effective = rules;
				// For P&L rows that use default rules, the registry's rules for the row's priority
				// replace the contract's when the registry has them. The limit price is shown, or
				// the aux price when no limit is set.
				if (item.usesDefaultRules())
				{
					MarketRules effective2 = getClientContext().getRulesRegistry().find(item.getPriority(),
							null);
					if (effective2 != null)
						rules = effective2;
					effective = rules;
				}
				if (effective != null)
				{
					double limit = item.getLimitPrice() != Double.MAX_VALUE ? item.getLimitPrice() : item.getAuxPrice();
					displayText = StringUtils.isValid(limit)
							? rules.formatPrice(limit)
							: DEFAULT_TEXT;
				}
			}
		}
		if (displayText == null)
		{
			// Both prices are scaled by the price factor, and for P&L contracts with a positive
			// NAV offset the offset is taken off each set price.
			double limitPrice = item.getLimitPrice() * item.getPriceFactor();
			double auxPrice = item.getAuxPrice() * item.getPriceFactor();
			if (hasPnl() && item.getContractInfo().getNavOffset() > 0)
			{
				if (limitPrice != Double.MAX_VALUE)
					limitPrice -= item.getContractInfo().getNavOffset();
				if (auxPrice != Double.MAX_VALUE)
					auxPrice -= item.getContractInfo().getNavOffset();
			}
			boolean isNav = getItem().isNav();
			// NAV formatting applies only when the settings enable NAV pricing. It uses the
			// registry rules found under "BEST".
			if (isNav && !getClientContext().getSettings().isNavPricing())
				isNav = false;
			if (isNav)
			{
				displayText = NavPriceFormatter.INSTANCE.format(limitPrice,
						ClientContext.getInstance().getRulesRegistry().find(getItem().getPriority(), "BEST"));
			}
			else
			{
				displayText = DataRow.formatPrice(limitPrice, auxPrice,
						item.getSecType(), item.getExchangeCode(), item.getAccountText(), item.getPrimaryExchange(),
						item.getPriority(), item.isExactPrice(), item.getContractInfo());
			}
		}

		return displayText != null ? displayText : DEFAULT_TEXT;
	}

	public double computeAveragePrice()
	{
		// Example: sizes 100 and 300 at limits 10 and 12 give (1000 + 3600) / 400 = 11.5. Reversed
		// non-lead records are skipped, and zero total size gives 0. Aggregates and single rows
		// use the lead's average price.
		if (hasMultipleItems() && !item.isAggregate())
		{
			double base = 0;
			double total = 0;
			for (DataRow row : items)
			{
				if (isCounted(row))
					continue;
				double qty = row.getSize().doubleValue();
				total += qty;
				base += qty * row.getLimitPrice();
			}
			return total == 0 ? 0 : base / total;
		}
		else
		{
			return item.getAveragePrice();
		}
	}

	protected double computeTotalPrice()
	{
		if (hasMultipleItems())
			return items.stream().sequential().map(DataRow::getTotalPrice).reduce(Double.MAX_VALUE, Doubles::sumValid);
		else
			return item.getTotalPrice();
	}

	private EvValue computeEvRule()
	{
		// Size-weighted mean of the records' EV values. Example: sizes 2 and 6 with EV 0.5 and 0.3
		// give (1.0 + 1.8) / 8 = 0.35. A single record without a valid EV makes the result wrap
		// the current evRule instead, and zero total size gives 0.
		if (hasMultipleItems())
		{
			double total = 0;
			double count = 0;
			for (int i = 0; i < items.size(); i++)
			{
				DataRow row = items.get(i);
				double value = row.getSize().doubleValue();
				count += value;
				EvValue itemRule = row.getEvValue();
				if (itemRule == null || !row.getEvValue().isValid())
				{
					return new EvValue(getEvRule());
				}
				total = total + value * row.getEvValue().getValue();
			}
			if (count == 0)
				return EvValue.of(0);
			else
				return EvValue.of(total / count);
		}
		else
		{
			return item.getEvValue();
		}
	}

	// format average price
	private String formatAveragePriceDisplay(double averagePrice0, String def0,
			AveragePriceDisplay averagePriceDisplay0)
	{
		final MarketRules rules = getMarketRules();
		boolean valid = StringUtils.isValid(averagePrice0);
		if (!valid)
			return def0;
		boolean isNav = getItem().isNav();
		if (isNav && !getClientContext().getSettings().isNavPricing())
			isNav = false;
		if (isNav)
		{
			return NavPriceFormatter.INSTANCE.format(averagePrice0,
					ClientContext.getInstance().getRulesRegistry().find(getItem().getPriority(), "BEST"));
		}
		if (rules != null)
		{
			return formatAveragePrice(item, rules, averagePrice0, averagePriceDisplay0,
					RoundingMode.HALF_EVEN);
		}

		// Without market rules, the model's price format is applied to price × multiplier × price
		// factor, unless raw display is on. In that case, or without a model format,
		// DataRow.formatPrice is used.
		DecimalFormat format = model != null ? model.getPriceFormat() : null;
		if (format != null && !rawDisplay)
		{
			double value = averagePrice0 * getPriceMultiplier() * item.getPriceFactor();
			return rules == null ? format.format(value) : rules.formatWith(format, value);
		}
		boolean exact = item.isExactPrice() || item.isComboLeg();
		String text = DataRow.formatPrice(averagePrice0
				* item.getPriceFactor(), item.getPriority(), item.getSecType(), item.getExchangeCode(),
				item.getCurrencyCode(), item.getPrimaryExchange(), exact, item.getContractInfo());
		return text;
	}

	public static String formatAveragePrice(DataRow row, MarketRules rules, double price,
			AveragePriceDisplay averagePriceDisplay, RoundingMode roundingMode)
	{
		final ClientContext context = getClientContext();
		// The price is scaled by the factor, and for P&L contracts with a positive NAV offset the
		// offset is taken off, before any branch.
		boolean exactValue = row.isExactPrice() || row.isComboLeg();
		price = price * row.getPriceFactor();
		if (row.hasPnl() && row.getContractInfo().getNavOffset() > 0)
			price -= row.getContractInfo().getNavOffset();

		boolean needConversion;
		// Unsupported trading rules, option-like rows with EV enabled, and exact or converted
		// prices are formatted by the registry and returned directly. The display options below
		// are then skipped.
		if (!context.getTradingRules(row.getSecType(), row.getExchangeCode(), row.getCurrencyCode(),
				row.getPrimaryExchange()).isSupported())
			needConversion = true;
		else if (row.isOptionLike())
			needConversion = !row.getEvInfo().isDisabled();
		else
			needConversion = exactValue || row.isConverted();

		if (needConversion)
		{
			String convertedText = context.getRulesRegistry().format(price, null,
					row.getPriority(), row.getSecType(), row.getExchangeCode(), row.getCurrencyCode(),
					row.getPrimaryExchange(), exactValue, row.getContractInfo());
			return convertedText;
		}

		// The rules' multiplier is applied only on the non-conversion path.
		if (rules != null && StringUtils.isValid(price) && rules.hasMultiplier())
			price *= rules.getMultiplier();
		boolean fallback = true;
		String normalText;
		// Picks the main text: the default rules when there are no rules, or when the display is
		// neither VALUE nor MARKET_RULE_NO_EXTRA and the rules are not extended. Otherwise the
		// rounded or plain rule text, or the rules' own format with the extra flag set.
		if (rules == null)
		{
			normalText = MarketRules.DEFAULT.format(price, roundingMode, fallback, false);
		}
		else if (averagePriceDisplay != AveragePriceDisplay.VALUE
				&& averagePriceDisplay != AveragePriceDisplay.MARKET_RULE_NO_EXTRA
				&& !rules.isExtended())
		{
			normalText = MarketRules.DEFAULT.format(price, roundingMode, fallback, false);
		}
		else if (context.getPreferences().getPriceDisplay().getMode() == 0
				|| averagePriceDisplay == AveragePriceDisplay.MARKET_RULE_NO_EXTRA)
		{
			// Rounds up only for RoundingMode.UP. The plain text replaces the rounded one only
			// when both are non-empty and equal in length, e.g. both 4 characters.
			String roundedText = rules.formatValue(rules.round(price, roundingMode == RoundingMode.UP));
			String plainText = rules.formatValue(price);
			if (StringUtils.isNotEmpty(plainText) && StringUtils.isNotEmpty(roundedText)
					&& roundedText.length() == plainText.length())
				normalText = plainText;
			else
				normalText = roundedText;
		}
		else
		{
			normalText = rules.format(price, roundingMode, fallback, true);
		}
		String tooltipText;
		// In tooltip mode, non-extended rules show whichever is longer of the default-rule text
		// and the main text.
		if (rules != null && averagePriceDisplay == AveragePriceDisplay.TOOLTIP)
		{
			if ((rules.isExtended()))
				return normalText;

			tooltipText = MarketRules.DEFAULT.format(price, roundingMode, fallback,
					false);
			if (StringUtils.isNotEmpty(tooltipText))
			{
				return tooltipText.length() > StringUtils.nonNull(normalText).length() ? tooltipText
						: normalText;
			}
		}
		return normalText;
	}

	@Override
	public void onPriceUpdate(DataRow row, PriceInfo priceInfo, PriceSource priceSource,
			PriceBand priceBand, double value, ValueSink sink)
	{
		ClientContext context = getClientContext();
		// The arguments are not used. The row only posts a ChangeTask to the UI executor, so the
		// follow-up work runs there and not on the notifying thread.
		context.getUiExecutor().post(new ChangeTask(this));
	}

	protected Quantity computeDisplayAmount()
	{
		Quantity total = Quantity.ZERO;
		// Reset on each call, so reversed quantities are counted afresh.
		adjustedAmount = Quantity.ZERO;
		int countRows = items.size();
		// A single cash-activity or derivative-activity record shows that activity's amount and
		// skips everything else.
		if (countRows == ONE)
		{
			CashActivityRecord payout = items.get(0).getCashActivity();
			if (payout != null)
			{
				return Quantity.of(payout.getAmount(), JtsDecimal.Precision.MONEY);
			}

			DerivativeActivityRecord deriv = items.get(0).getDerivativeActivity();
			if (deriv != null)
			{
				return Fraction.quantityOf(deriv.getQuantity());
			}
		}
		// hasAdjustments is true when any record's account is split. isChild is true when a record
		// other than the lead has an "F-" order reference.
		boolean hasAdjustments = hasSameStateAsAll();
		boolean isChild = isChildCheck();
		if (item.isAggregate())
		{
			total = total.plus(item.getAggregateQuantity(), JtsDecimal.Precision.QUANTITY);
			adjustedAmount = total;
		}
		else
		{
			// Example without split accounts: records of 100 and 50, where the 50 is reversed and
			// not the lead, give total 150 and adjustedAmount 50. With a split account and no "F-"
			// child, only non-reversed plain records add to total.
			for (DataRow row : items)
			{
				// combo legs of an aggregated row count only when included
				if (row.isComboLeg() && hasMultipleItems() && !row.isIncluded())
					continue;
				if (row.getCashActivity() == null && row.getDerivativeActivity() == null)
				{
					if (isCounted(row))
						adjustedAmount = adjustedAmount.add(row.getSize().toQuantity());
					else if (hasAdjustments && !isChild)
						total = total.add(row.getSize().toQuantity());
				}
				if (!hasAdjustments)
					total = total.add(row.getSize().toQuantity());
				else if (isChild)
					total = total.add(row.getSize().toQuantity());
			}
		}
		if (countRows > 1)
		{
			// Groups led by a combo leg replace the sum above: sizes on the first record's side
			// add to longs and the rest to shorts, and the result is Quantity.net(longs, shorts).
			// Example: buy 2, buy 1, sell 3 give longs 3 and shorts 3.
			boolean hasOption = items.get(0).isComboLeg();
			if (hasOption)
			{
				Quantity longs = Quantity.ZERO;
				Quantity shorts = Quantity.ZERO;
				boolean firstIsBuy = items.get(0).getSide() == '1';
				for (int i = 0; i < countRows; i++)
				{
					DataRow item = items.get(i);
					boolean isBuy = item.getSide() == '1';
					Quantity quantity = item.getSize().toQuantity();
					if (isBuy == firstIsBuy)
					{
						longs = longs.add(quantity);
					} else
					{
						shorts = shorts.add(quantity);
					}
				}
				total = Quantity.net(longs, shorts);
			}
		}
		if (countRows > 0)
		{
			// A group-exercise row takes the first cash record's size as its total and builds a
			// ContractMarker from it. This overrides any earlier total.
			boolean isContractRow = items.get(0).isGroupExercise();
			if (isContractRow)
			{
				for (int i = 0; i < countRows; i++)
				{
					DataRow row = items.get(i);
					if (row.isCash())
					{
						total = row.getSize().toQuantity();
						contractMarker = new ContractMarker(row, row.getActionText(),
								null);
						break;
					}
				}
			}
		}
		if (flagged)
		{
			// Flagged rows get a group marker named from the lead account's code, and every record
			// is marked grouped.
			GroupKind kind = GroupKind.fromCode(item.getAccount().getCode());
			groupMarker = new GroupMarker(kind.toString());
			for (DataRow row : items)
			{
				row.setGrouped(true);
			}
		}
		if (item.isTransfer())
		{
			// the receiving side of a transfer is shown negated
			if ((!item.isReversed() && item.getSide() == '1') || (item.isReversed() && item.getSide() == '2'))
			{
				total = item.getSize().toQuantity().negate();
			} else
				total = item.getSize().toQuantity();
		}
		// Single rows stop here, so leadItem is only updated for groups.
		if (countRows <= ONE)
			return total;
		boolean impliedVol = item.getAccount().isGroup();
		if (impliedVol)
		{
			List<DataRow> impliedVolSources = new ArrayList<>();
			Set<Object> accountGroups = new HashSet<>();
			for (DataRow row : items)
			{
				boolean isSourceRow = row.getAccount().isMember();
				if (isSourceRow)
				{
					impliedVolSources.add(row);
					accountGroups.add(row.getAccount());
				}
			}
			// leadItem is the first member record when all members share one account, otherwise
			// null. A non-group lead account leaves it unchanged.
			if (accountGroups.size() == ONE)
				leadItem = impliedVolSources.get(0);
			else
				leadItem = null;
		}

		return total;
	}

	public boolean isExpandedOrDefault()
	{
		// Returns false for an expanded row. Otherwise it is true for groups, for non-flat P&L
		// rows when the model does not expand all, and for child rows whose record is not
		// expandable.
		if (expanded)
			return false;
		if (hasMultipleItems())
			return true;
		if (model != null && !model.isExpandAll() && hasPnl() && !isFlat())
			return true;
		if (!isChildRow())
			return false;
		return !item.isExpandable();
	}

	private void updateFlaggedState()
	{
		boolean anyFlag = false;
		// A flagged lead settles the answer without scanning the other records.
		if (item.isFlagged())
		{
			anyFlagged = true;
			return;
		}
		for (int i = items.size() - 1; i >= 0; i--)
		{
			if (items.get(i).isFlagged())
			{
				anyFlag = true;
				break;
			}
		}
		anyFlagged = anyFlag;
	}

	public String toSummaryString()
	{
		// Joins title, display scale, account, action, price at VALUE display and status into one
		// text.
		StringBuffer buff = new StringBuffer();
		buff.append(getRowTitle());
		buff.append(" ");
		buff.append(getDisplayScale());
		buff.append(" ");
		buff.append(getAccountText());
		final String actionText = item.getActionText();
		buff.append(" ").append(actionText).append(" at: ")
				.append(formatPrice(AveragePriceDisplay.VALUE));
		buff.append(" ").append(item.getStatusText());
		return buff.toString();
	}

	public static final String formatTime(CalendarDate date)
	{
		// Today's times show as a time, other days as a date.
		return date.isToday() ? date.timeText() : date.dateText();
	}

	private MarketRules getMarketRules()
	{
		// Non-P&L rows and rows without contract info use the registry's rules for priority and
		// trade text. Otherwise the contract's own rules are used, falling back to the registry.
		if (!hasPnl())
		{
			return getClientContext().getRulesRegistry().find(item.getPriority(), item.getTradeText());
		}
		Contract2 contract = item.getContractInfo();
		if (contract == null)
			return getClientContext().getRulesRegistry().find(item.getPriority(), item.getTradeText());
		MarketRules rules = contract.getMarketRules();

		rules = rules != null ? rules
				: getClientContext().getRulesRegistry().find(item.getPriority(), item.getTradeText());
		return rules;
	}

	private int getPriceMultiplier()
	{
		// Computed once. A multiplier of 0 would be looked up again on every call, because 0 marks
		// not computed.
		if (priceMultiplier == 0)
		{
			MarketRules rules = getMarketRules();
			priceMultiplier = rules == null ? 1 : rules.hasMultiplier() ? rules.getMultiplier() : 1;
		}
		return priceMultiplier;
	}

	private void computeLatestTime()
	{
		CalendarDate time = null;
		long latest = 0;
		// Picks the strictly greatest time among records that are the lead or not reversed, so an
		// earlier record wins a tie.
		for (DataRow row : items)
		{
			CalendarDate value = row.getTime();
			if (value == null)
				continue;
			long millis = value.getTimeInMillis();
			if (millis <= latest)
				continue;
			boolean skipSettlement = isCounted(row);
			if (skipSettlement)
			{
				continue;
			}
			time = value;
			latest = value.getTimeInMillis();
		}
		latestTime = latest;
		latestTimeLabel = time == null ? null : formatTime(time);
	}

	String getDisplayText()
	{
		// Override text wins, then the contract marker's text, then the lead's action text.
		if (overrideText != null)
			return overrideText;
		if (contractMarker != null)
			return contractMarker.getText();
		return item.getActionText();
	}

	String getContractText()
	{
		if (contractMarker != null)
			return StyleDecoratedRenderer.getTextContractDesc(contractMarker.getRow().getContractDesc());
		return StyleDecoratedRenderer.getTextContractDesc(item.getContractDesc());
	}

	public boolean isDescendantOf(PortfolioRow row)
	{
		// Recurses up the parent chain. Passing null returns true for every row, because the chain
		// ends at a null parent.
		if (parent == row)
			return true;
		if (parent == null)
			return false;
		return parent.isDescendantOf(row);
	}

	public PortfolioRow getAncestor(int level)
	{
		// Precondition: 0 ≤ level ≤ depth. Any other level walks past the root and fails on the
		// null parent.
		if (depth == level)
			return this;
		return parent.getAncestor(level);
	}

	// true when no account is split and the accounts differ
	public boolean hasMixedAccounts()
	{
		if (items == null)
			return false;
		// Fewer than two records never count as mixed. Example: accounts [A, A, B] give true, [A,
		// A] give false, and any split account gives false.
		if (items.size() < 2)
			return false;
		boolean split = false;
		String code = null;
		for (DataRow row : items)
		{
			if (row.getAccount().isSplit())
			{
				split = true;
				break;
			}
			if (code == null)
				code = row.getAccount().getCode();
			else if (!code.equals(row.getAccount().getCode()))
			{
				code = null;
				break;
			}
		}
		return !split && code == null;
	}

	@Override
	public void destroy()
	{
		// Undoes the constructor's registration, detaches the row from every record, and destroys
		// the parent row it built for combo legs.
		if (model != null)
			model.unregister(item, this);
		if (item != null)
			item.removeListener(this);
		for (int i = 0; i < items.size(); i++)
			items.get(i).removeListener(this);
		if (cachedParent != null)
		{
			cachedParent.destroy();
			cachedParent = null;
		}
	}

	String getEvText()
	{
		String text = null;
		// Groups and averaged rows show the cached threshold. With a model price format and raw
		// display off, an invalid threshold is skipped. Otherwise it is formatted as is.
		if (hasMultipleItems() || (item.isAveraged() && item.isAveragePriced()))
		{
			DecimalFormat format = model == null ? null : model.getPriceFormat();
			if (format != null && !rawDisplay)
			{
				if (StringUtils.isValid(threshold))
					text = StringUtils.formatNumber(threshold);
			}
			else
				text = StringUtils.formatNumber(threshold);
		}
		if (text == null)
		{
			// When no text came from the threshold, the lead's EV value is shown, and this getter
			// also resets evRule to the lead's rule or null.
			EvValue value = item.getEvValue();
			double ev = value == null ? Double.MAX_VALUE : !value.isValid() ? Double.MAX_VALUE : value.getValue();
			evRule = value == null ? null : !value.hasRule() ? null : value.getRule();
			if (StringUtils.isDefined(ev))
			{
				if (!getItem().isOptionLike())
					text = StringUtils.formatNumber(ev);
				else if (getItem().getEvInfo().usesEvFormat())
					text = MarketRules.EV.formatValue(ev);
				else
					text = StringUtils.formatNumber(ev);
			}
		}
		return text;
	}

	public StyleDecoration[] getStyleNotations()
	{
		// Ordinary rows take decorations from the contract, or from the contract marker's record.
		// A record without a row contract makes the model request one.
		if (!hasAlternate() && !isTopLevel())
		{
			if (item.getDerivativeActivity() != null)
				return null;
			if (contractMarker != null)
				return StyleDecoratedRenderer.getContractDesc(contractMarker.getRow().getContractDesc());
			if (model != null && item.getRowContract() == null)
				model.requestContract(this);
			return StyleDecoratedRenderer.getContractDesc(item.getContractDesc());
		}
		else
		{
			// Header rows are decorated only for allocation accounts that are not excluded.
			if (AccountSpec.isExcluded(getItem().getAccount()))
				return null;
			if (!getItem().getAccount().isAllocation())
				return null;
			return new StyleDecoration[]
			{ DecorationStyle.NORMAL.styleNotation(getItem().getStyle()) };
		}
	}

	private boolean hasSameStateAsAll()
	{
		boolean ruleDisable = false;
		// Returns true when any record's account is split.
		for (DataRow row : items)
		{
			boolean state = row.getAccount().isSplit();
			if (state)
			{
				ruleDisable = true;
				break;
			}
		}
		return ruleDisable;
	}

	private boolean isChildCheck()
	{
		boolean isChild = false;
		for (DataRow row : items)
		{
			// True when a record other than the lead has an order reference starting with "F-".
			boolean isParentOption = row.getOrderRef().startsWith("F-");
			if (isParentOption && row != item)
			{
				isChild = true;
				break;
			}
		}
		return isChild;
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}

	@Override
	public boolean isDeletable()
	{
		return false;
	}

	@Override
	public RowContract getRowContract()
	{
		return item.getRowContract() == null ? RowContract.EMPTY : item
				.getRowContract();
	}

	@Override
	public boolean isHighlighted()
	{
		return false;
	}

	@Override
	public Order getOrder()
	{
		return Order.EMPTY;
	}

	@Override
	public ContractIconLevel getIconLevel()
	{
		return ContractIconLevel.ALL;
	}

	@Override
	public String toString()
	{
		// Depth is prefixed to the lead's text without a separator, e.g. "1" followed by the
		// record's text.
		return "" + depth + item.toString();
	}

	boolean isFirstLevelFlagged()
	{
		// True only for rows at depth 1 whose parent is a top-level row.
		if (depth != 1)
			return false;
		if (parent == null)
			return false;
		return parent.isTopLevel();
	}

	boolean hasDeepFlag()
	{
		// Rows deeper than 1 ask their ancestors until depth 1 answers. Rows at depth 0 get false.
		if (depth > 1)
		{
			if (parent == null)
				return false;
			return parent.hasDeepFlag();
		}
		else
			return isFirstLevelFlagged();
	}

	boolean isFirstLevelPinned()
	{
		if (depth != 1)
			return false;
		if (parent == null)
			return false;
		return parent.hasAlternate();
	}

	boolean hasDeepPinned()
	{
		if (depth > 1)
		{
			if (parent == null)
				return false;
			return parent.hasDeepPinned();
		}
		else
			return isFirstLevelPinned();
	}

	String getParentName()
	{
		// Walks up to the depth-1 ancestor and returns its parent's record's parent name. A root
		// row gets null.
		if (depth > 1)
		{
			if (parent == null)
				return null;
			return parent.getParentName();
		}

		if (parent == null)
			return null;

		DataRow parentItem = parent.getItem();
		if (parentItem == null)
			return null;
		return parent.getItem().getParentName();
	}

	boolean isChildRow()
	{
		// Requires a hierarchical lead account. After that, depth-1 rows under a top-level or
		// alternate parent qualify, and so do root rows.
		boolean flagMain0 = item.getAccount().isHierarchical();
		if (!flagMain0)
			return false;
		flagMain0 = isFirstLevelFlagged();
		if (flagMain0)
			return true;
		flagMain0 = isFirstLevelPinned();
		if (flagMain0)
			return true;
		flagMain0 = depth == 0;
		return flagMain0;
	}

	private boolean isCounted(DataRow row)
	{
		// True for reversed records other than the lead. The quantity, price and time code skips
		// or separates these records.
		if (row.isReversed() && row != item)
			return true;
		return false;
	}

	Quantity computeAdjustedAmount()
	{
		// displayAmount minus the reversed quantities, unless the adjusted-quantity setting is on.
		// In that case the order found by itemId decides: no order gives zero, an invalid filled
		// fraction gives this difference, and otherwise its filled quantity is used.
		final Quantity total = displayAmount.subtract(adjustedAmount);
		ClientContext context = getClientContext();
		if (!context.getSettings().isAdjustedQuantity())
			return total;
		Order modify = context.getOrders().find(
				itemId);
		if (Order.isEmpty(modify))
			return Quantity.ZERO;
		final Fraction filled = modify.getFilledFraction();
		if (!Fraction.isValid(filled))
			return total;
		return filled.toQuantity();
	}

	void startExpansion()
	{
		// Each call restarts the 1000 ms timer, so repeated expansions within that time lead to
		// one ExpandQueueTask run.
		EdtTask task = expandTask;
		if (task == null)
		{
			task = EdtTask.create(1000, new ExpandQueueTask(this));
			expandTask = task;
		}
		logger.info("queue expanding");
		task.restart();
	}

	private void refreshExpansion()
	{
		// Expanded rows rebuild their children by removing and re-adding them through the model
		// before the change event. Needs a non-null model.
		if (isExpanded())
		{
			model.removeChildren(this, false);
			model.addChildren(this, false);
		}
		model.fireChanged();
	}

	public boolean hasFlagSet()
	{
		for (DataRow row : items)
		{
			if (row.getAccount().hasFlag())
			{
				return true;
			}
		}
		return false;
	}

	public String getTransferDescription()
	{
		DataRow giveOut = null;
		DataRow giveIn = null;
		// The last reversed transfer record is the giving side and the last other transfer record
		// the receiving side. Both must exist, otherwise the result is null.
		for (DataRow row : items)
		{
			if (row.isTransfer())
			{
				if (row.isReversed())
					giveOut = row;
				else
					giveIn = row;
			}
		}
		if (giveIn == null || giveOut == null)
		{
			logger.info("Error: we don't have both sides of transfer");
			return null;
		}
		return Language.get("Model_rebal_order_ref", new String[]
		{ giveIn.getAccount().getDisplayName(), giveOut.getAccount().getDisplayName() });

	}

	private static boolean hasOpenPosition(DataRow row)
	{
		return row.getDerivativeActivity() != null;
	}

	private static boolean hasCostFlag(DataRow row)
	{
		return StringUtils.isNotEmpty(row.getCostKey());
	}

	/**
	 * Static accessors that let code in the package reach the row's lead, model and expansion
	 * refresh.
	 */
	static DataRow getItemOf(PortfolioRow row)
	{
		return row.item;
	}

	static ExecTableModel2 getModelOf(PortfolioRow row)
	{
		return row.model;
	}

	static void refreshOf(PortfolioRow row)
	{
		row.refreshExpansion();
	}

}
