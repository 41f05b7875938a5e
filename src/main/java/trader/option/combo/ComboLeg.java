package trader.option.combo;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import jclient.Contract2;
import jclient.InstanceListener;
import jclient.ClientContext;

import jcolumn.MoveRangeDocumentListener;

import jfix.OptionRight;
import jfix.FixCharUtil;

import jsecdef.StrikeOption;
import jsecdef.DerivativeCacheEntry;

import jtable.jtsrow.RowStyleProvider;

import jutils.StringUtils;

/**
 * Combo leg.
 */
public class ComboLeg implements InstanceListener, RowStyleProvider {

	/**
	 * Shared by all legs so each leg gets a distinct row id; getAndIncrement is atomic, so legs
	 * built on different threads never receive the same id.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger();
	private static final String[] emptyArray = new String[] {};

	/** The context. */
	private final ComboContext context;

	/** The leg. */
	private LegKey leg;

	/** Enabled flag. */
	private boolean enabled;

	/** Synthetic id */
	private int id;

	/** true if temporary leg. */
	private boolean temporary;

	/** For row index. */
	private int index;

	/** Side. */
	private FixCharUtil side;

	/** Quantity or ratio. */
	private int ratio;

	/** Quote (bid and/or ask). */
	private StrikeOption quote;

	/** Option right. */
	private char right;

	/** Current native symbol. */
	private String symbol;

	/** Current native exchange. */
	private String exchange;

	/** Derivative symbols. */
	private String[] symbols;

	/** Available exchanges. */
	private String[] exchanges;

	/** Leg contract. */
	private Contract2 contract;

	/** Whether the contract's instrument is active. */
	@Override
	public boolean isInstrumentActive() {
		Contract2 c = getContract();
		return Contract2.isNull(c) ? false : c.getDetails().isActive();
	}

	/** Checks the side against the given side char. */
	public boolean matchesSide(char s) {
		// Side char '1' matches SECONDARY; any other char matches PRIMARY.
		return s == '1' ? side == FixCharUtil.SECONDARY : side == FixCharUtil.PRIMARY;
	}

	/** flips side to the opposite side */
	public void flipSide() {
		side = side == FixCharUtil.PRIMARY ? FixCharUtil.SECONDARY : FixCharUtil.PRIMARY;
	}

	/** Ratio. Default is 1 */
	public int getRatio() {
		return ratio;
	}

	/** Leg. Default is null */
	public LegKey getLeg() {
		return leg;
	}

	/** Side. */
	public FixCharUtil getSide() {
		return side;
	}

	/** Derivative contract. */
	public Contract2 getContract() {
		return contract;
	}

	public boolean isContractReady() {
		Contract2 c = getContract();

		// Ready only when a contract is set and it is not an option; a null contract is never
		// ready.
		return c == null ? false : !c.isOption();
	}

	/** Option right. */
	public char getRight() {
		return right;
	}

	/** Bid quote price. */
	public double getBid() {
		return quote.bid();
	}

	/** Ask quote price. */
	public double getAsk() {
		return quote.ask();
	}

	/** Strike exchanges. */
	public String[] getExchanges() {
		return exchanges;
	}

	/** All Strike symbols. */
	public String[] getSymbols() {
		return symbols;
	}

	/** Selectable leg. */
	public boolean isSelectable() {
		// Excluded and temporary legs are never selectable. Otherwise the leg is selectable when
		// it is enabled, its contract is undefined, or its ratio is non-zero.
		return context.isExcluded(this) ? false : (enabled || Contract2.isUndefined(getContract()) || !StringUtils.isZero(ratio)) && !temporary;
	}

	/** Simple leg row. */
	public OptionComboLegData.RowType getRowType() {
		return OptionComboLegData.RowType.LEG;
	}

	/** Whether this is an empty leg. */
	boolean isEmptyLeg() {
		//Default implementation
		return false;
	}

	/** Whether visible or not. */
	public boolean isVisible() {
		return true;
	}

	/** Temporary context. */
	public ComboContext getContext() {
		return context;
	}

	/** For row index. */
	public int getIndex() {
		return index;
	}

	boolean hasLegLabel() {
		return leg == null ? false : StringUtils.isNotEmpty(leg.toString());
	}

	boolean isQuoteValid() {
		return quote.isValid();
	}

	/** Set leg ratio. */
	public void setRatio(int r) {
		ratio = r;
	}

	/** Set enabled state. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the leg's contract can be traded in a combo; an invalid leg is painted as a warning. */
	private boolean valid = true;

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/** Set row index. */
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getRowId() {
		return id;
	}

	/** Quote. */
	public StrikeOption getQuote() {
		return quote;
	}

	public Border createBorder(JComponent co, MoveRangeDocumentListener m) {
		return BorderFactory.createEmptyBorder(0,4,2,4);
	}

	public Color getBackground(MoveRangeDocumentListener moveRangeDocumentListener) {
		return valid ? null : jutils.ColorPalette.WARNING_BACKGROUND;
	}

	private static final Contract2 lookupContract(DerivativeCacheEntry entry) {
		return ClientContext.instance().getContractCache().lookup(entry);
	}

	/**
	 * Constructs single combo leg.
	 */
	public ComboLeg(Contract2 c, int ratio, ComboContext tmpContext) {

		//Defaults
		side = FixCharUtil.PRIMARY;
		// Defaults are assigned before setContract registers this leg as a listener, so every
		// field already holds a value when the leg is handed to the contract.
		this.ratio = 1;
		quote = StrikeOption.EMPTY;
		right = '2';
		symbols = emptyArray;
		exchanges = emptyArray;
		id = idCounter.getAndIncrement();
		temporary = false;
		index = -1;

		//Derivatives
		setContract(c);

		//Quantities and side
		this.ratio = Math.abs(ratio);
		// The sign of the ratio picks the side and only the magnitude is kept. For example, -2
		// gives ratio 2 and SECONDARY, while 0 gives ratio 0 and PRIMARY.
		side = (ratio >= 0) ? FixCharUtil.PRIMARY : FixCharUtil.SECONDARY;
		context = tmpContext;

		// With a null contract, leg stays null and right keeps its default. A contract that is
		// both blank and an option ends up with the option's LegKey, because that branch runs
		// last.
		if (c == null)
			return;
		if (c.isBlank())
			this.leg = new LegKey();
		if (c.isOption()) {
			this.leg = new LegKey(c.getSecDef());
			this.right = c.getRight();
			this.quote = c.getSecDef().getStrikeOption();
			this.symbol = c.getSymbol();
			this.exchange = c.getExchange();
		}
	}

	/** Special empty leg. */
	public ComboLeg(ComboContext ctx) {
		// temporary is set after the main constructor returns, so this leg is never selectable.
		this(Contract2.EMPTY, 0, ctx);
		this.temporary = true;
	}

	/** Flips option right. */
	public void flipRight() {
		// Any right other than CALL becomes CALL, not only PUT.
		right = right == OptionRight.CALL.putOrCall() ? OptionRight.PUT.putOrCall() : OptionRight.CALL.putOrCall();
	}

	/**
	 * Updates the quote and resets symbol and exchange.
	 *
	 * @param q
	 *            The quote.
	 * @return true, if anything had changed.
	 */
	public boolean updateQuote(StrikeOption q) {
		// Change is judged on the bid alone, so a new quote that differs only in ask returns
		// false. Clearing symbol and exchange stops filterMatching from narrowing by them.
		double old = quote.bid();

		//Buffering
		quote = q;
		symbol = null;
		exchange = null;

		return (quote.bid() != old);
	}

	/**
	 * Updates combo leg.
	 *
	 * @param s
	 *            The new side.
	 * @return true. if anything had changed.
	 */
	public boolean updateSide(FixCharUtil s) {
		// A null side is ignored and reports no change.
		if (s == null)
			return false;
		boolean modified = (side != s);

		//side
		side = s;

		//Side
		return modified;
	}

	/**
	 * Updates leg.
	 *
	 * @param l
	 *            The new leg.
	 *
	 * @return true. if anything had changed.
	 */
	public boolean updateLeg(LegKey l) {
		LegKey oldLeg = leg;

		//Reset variables
		leg = l;
		symbol = null;
		exchange = null;

		//Modified
		return !StringUtils.areEqual((Object) leg, (Object) oldLeg);
	}

	/**
	 * Updates right.
	 *
	 * @param r
	 *            The new right.
	 * @return true. if anything had changed.
	 */
	public boolean updateRight(char r) {
		char old = right;

		//right
		right = r;

		return (right != old) | false;
	}

	/**
	 * Updates symbol.
	 *
	 * @param s
	 *            The new symbol.
	 * @return true. if anything had changed.
	 */
	public boolean updateSymbol(String s) {
		//Reset
		setContract(null);
		// Always reports a change, even when the symbol is the same as before. Dropping the
		// contract and exchange forces a fresh selection on the next populateFromList.
		exchange = null;
		symbol = s;

		return true;
	}

	/**
	 * Updates exchange.
	 *
	 * @param e
	 *            The new exchange.
	 * @return true. if anything had changed.
	 */
	public boolean updateExchange(String e) {
		//Reset
		setContract(null);
		symbol = null;

		//Exchange
		exchange = e;

		return true;
	}

	/** Updates quantity. */
	public boolean updateRatio(int q) {
		// Unlike the constructor, the value is stored as given, so a negative q is kept as is and
		// does not change the side.
		double old = ratio;

		//ratio
		ratio = q;

		//Quantity
		return (ratio != old);
	}

	public jalrorio.ComboLeg buildLegData() {
		// Requires a contract; a leg whose contract is null cannot build leg data.
		jalrorio.ComboLeg cl = new jalrorio.ComboLeg(getRatio(), getSide().getCode(), getContract().getSecDef());
		cl.setContract(getContract());
		return cl;
	}

	/** Populates the bag from list. */
	public void populateFromList(List<DerivativeCacheEntry> list) {
		// TreeSet sorts and removes duplicates, so ["B","A","B"] becomes ["A","B"]. An empty list
		// leaves both arrays empty and clears the contract.
		TreeSet<String> symbols = new TreeSet<>(), exchanges = new TreeSet<>();
		for (DerivativeCacheEntry entry : list) {
			symbols.add(entry.getSymbol());
			exchanges.add(entry.getExchange());
		}
		this.symbols = symbols.toArray(emptyArray);
		this.exchanges = exchanges.toArray(emptyArray);

		//Bag contract
		selectBestLeg(filterMatching(list));
	}

	/** Creates list of entries that match the right, symbol and exchange. */
	private List<DerivativeCacheEntry> filterMatching(List<DerivativeCacheEntry> list) {
		// The right must always match. Symbol and exchange filter only when set, and null accepts
		// any value.
		List<DerivativeCacheEntry> narrowed = new ArrayList<>();
		for (DerivativeCacheEntry entry : list) {
			if (!StringUtils.areEqual((Object) Character.valueOf(entry.getRight()), (Object) Character.valueOf(right)))
				continue;
			if (symbol != null && !StringUtils.areEqual(entry.getSymbol(), symbol))
				continue;
			if (exchange != null && !StringUtils.areEqual(entry.getExchange(), exchange))
				continue;
			narrowed.add(entry);
		}
		return narrowed;
	}

	/** Selects best leg. */
	private void selectBestLeg(List<DerivativeCacheEntry> narrowed) {
		//Select best exchange
		if (narrowed == null || narrowed.isEmpty() || narrowed.size() == 1) {
			// Zero entries clear the contract; a single entry is taken without ranking.
			setContract(narrowed != null && narrowed.size() == 1 ? lookupContract(narrowed.get(0)) : null);
			return;
		}
		// Preference order: first the entry whose routing exchange equals the current contract's,
		// or "SMART" when no contract is set. Next comes an entry whose primary exchange equals
		// its exchange, and last the first entry.
		String myExchange = getContract() == null ? "SMART" : getContract().getRoutingExchange();
		boolean match = false;
		for (DerivativeCacheEntry entry : narrowed) {
			if (!StringUtils.areEqual(myExchange, entry.getRoutingExchange()))
				continue;
			setContract(lookupContract(entry));
			match = StringUtils.areEqual(entry.getPrimaryExchange(), entry.getExchange());
			break;
		}
		// A routing match that is not also primary can still be replaced by a primary entry here.
		if (!match)
			for (DerivativeCacheEntry entry : narrowed) {
				if (!StringUtils.areEqual(entry.getPrimaryExchange(), entry.getExchange()))
					continue;
				setContract(lookupContract(entry));
				break;
			}
		// When neither loop matched, an already set contract is kept; the first entry is used only
		// if none is set.
		if (getContract() == null)
			setContract(lookupContract(narrowed.get(0)));
	}

	/** Set contract and attach listener. */
	private void setContract(Contract2 c) {
		if (!Contract2.isNull(contract))
			contract.removeListener(this);
		contract = c;
		// Null contracts get no listener.
		if (!Contract2.isNull(contract))
			contract.addListener(this);
	}

}
