/*
 * Represents one derivative contract as a table row. Each instance holds a DerivativeSpec of
 * descriptive fields, a price, a theoretical price that PriceCalculator.computePrice derives from
 * the kind, market rules and price, and an optional cache-entry definition tracked by
 * contentStatus. Instances are built from a cache entry, from a prepared spec plus price, or from
 * a prototype with a new expiry and kind (withExpiry). update refills an existing instance from a
 * cache entry. Ordering, equality and a hash cached at build time all rest on the spec fields and
 * price. Column, sort, filter and range lookups all go through getColumnValue.
 */
package feature.derivatives;

import java.util.HashMap;
import java.util.Map;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.ExpiryPair.ExpiryType;
import jfix.FixUtils;
import jfix.InstrumentKey;
import jfix.OptionRight;

import talnozo.MarketRules;

import jsecdef.ColumnIdEnum;
import jsecdef.DerivativeCacheEntry;
import jsecdef.ChainContract;
import jsecdef.OrderBatch;

import jutils.StringUtils;

import optionmodel.Expiry;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;

public class DerivativeContract implements Comparable<DerivativeContract>, ChainContract {
	/**
	 * Rank of each kind, filled once by the static block from buildTypeRanks. Each build or update
	 * stores it as the spec's quantity, and compareTo uses it as the second sort key. Kinds not in
	 * the map, such as FORWARD, get a null rank.
	 */
	private final static Map<ColumnFilter, Integer> typeRanks;
	/**
	 * price is the contract's own price, held apart from the spec's price that getStrike returns.
	 * theoreticalPrice is always recomputed from kind, rules and price whenever price is set.
	 */
	private double price, theoreticalPrice;
	private DerivativeCacheEntry definition;
	/**
	 * SET, HAS, UNKNOWN or DOES_NOT_HAVE. It is null only for instances made by the no-argument
	 * constructor.
	 */
	private Parameters$DefinitionContentStatus contentStatus;
	private final DerivativeSpec data;
	/**
	 * Computed at the end of every constructor except the no-argument one, and again in update.
	 * hashCode returns it without recomputing.
	 */
	private int cachedHash;

	@Override
	public int compareTo(final DerivativeContract other) {
		// Sort order is exchange, then kind rank, then expiry, price, right, series, comment,
		// underlying and strike. For example, on one exchange an INDEX (rank 0) sorts before an
		// OPTION (rank 5), because 0 - 5 = -5.
		int result = data.getExchange().compareTo(other.data.getExchange());
		if (result == 0) {
			// When either rank is null, the ranks are skipped and the kinds themselves are
			// compared instead.
			if (data.getQuantity() != other.data.getQuantity() && data.getQuantity() != null && other.data.getQuantity() != null) {
				result = data.getQuantity().intValue() - other.data.getQuantity().intValue();
			} else if (data.getKind() != other.data.getKind()) {
				result = data.getKind().compareTo(other.data.getKind());
			}
		}
		if (result == 0) {
			result = StringUtils.compareNullable(data.getExpiry(), other.data.getExpiry());
		}
		if (result == 0) {
			// Double.compare places a price of Double.MAX_VALUE, set when no price was given,
			// after every ordinary price.
			result = Double.compare(price, other.price);
		}
		if (result == 0) {
			result = data.getRight().compareTo(other.data.getRight());
		}
		if (result == 0) {
			result = data.getSeries().compareTo(other.data.getSeries());
		}
		if (result == 0) {
			result = data.getComment().compareTo(other.data.getComment());
		}
		if (result == 0) {
			result = data.getUnderlying().compareTo(other.data.getUnderlying());
		}
		if (result == 0) {
			// Strikes are compared as doubles, so strikes less than 1 apart still order; 101.5
			// sorts after 101.0.
			result = Double.compare(data.getPrice(), other.data.getPrice());
		}
		return result;
	}

	/**
	 * Hashes exactly the fields that equals compares, so objects that are equal produce the same
	 * hash.
	 */
	private int computeHash() {
		return StringUtils.hash(data.getSeries(), data.getExpiry(), data.getRight(), 
				data.getCurrency(), data.getKind(), price, data.getExchange(), data.getUnderlying(), data.getLotSize(), data.getComment());
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final DerivativeContract other = (DerivativeContract) obj;
		// Kind and right are compared by identity and lot size as an int. The text fields use
		// StringUtils.equalText, and expiry and price use StringUtils.equal.
		return data.getKind() == other.data.getKind() &&
				data.getLotSize() == other.data.getLotSize() &&
				data.getRight() == other.data.getRight() &&
				StringUtils.equalText(data.getSeries(), other.data.getSeries()) &&
				StringUtils.equal(data.getExpiry(), other.data.getExpiry()) &&
				StringUtils.equalText(data.getCurrency(), other.data.getCurrency()) &&
				StringUtils.equal(price, other.price) &&
				StringUtils.equalText(data.getExchange(), other.data.getExchange()) &&
				StringUtils.equalText(data.getUnderlying(), other.data.getUnderlying()) &&
				StringUtils.equalText(data.getComment(), other.data.getComment());
	}

	/**
	 * Storing a definition always marks the status SET, even if a null definition is passed.
	 */
	void setDefinition(final DerivativeCacheEntry definitionx) {
		definition = definitionx;
		contentStatus = Parameters$DefinitionContentStatus.SET;
	}

	/**
	 * Only a contract with no definition held is marked DOES_NOT_HAVE, so a contract that already
	 * has a definition keeps its status.
	 */
	void markAbsent() {
		if (definition == null) {
			contentStatus = Parameters$DefinitionContentStatus.DOES_NOT_HAVE;
		}
	}

	/**
	 * Adds the definition to the batch only when the status is SET and a definition is actually
	 * held.
	 */
	public void collectDefinition(final OrderBatch batch) {
		if (contentStatus == Parameters$DefinitionContentStatus.SET) {
			if (definition != null) {
				batch.add(definition);
			}
		}
	}

	/**
	 * Returns a new contract built by the private prototype constructor; this contract is left
	 * unchanged.
	 */
	DerivativeContract withExpiry(final Expiry expiryX, final double impliedPrice, final ColumnFilter kindx) {
		return new DerivativeContract(this, expiryX, impliedPrice, kindx);
	}

	/** As withExpiry with a kind, the kind given as the instrument type of its security type code. */
	DerivativeContract withExpiry(final Expiry expiryX, final double impliedPrice, final jfix.InstrumentType typeX) {
		// Converts the instrument type to a kind through its code, then delegates.
		return withExpiry(expiryX, impliedPrice, ColumnFilter.forKey(typeX.getCode()));
	}

	/** The instrument type of the contract's kind, by its security type code. */
	public jfix.InstrumentType getInstrumentType() {
		// A null kind passes a null code to InstrumentType.fromCode.
		return jfix.InstrumentType.fromCode(data.getKind() == null ? null : data.getKind().getCode());
	}

	/** The symbol requests for the contract go by: its underlying, else its code. */
	public String getDisplayName() {
		return StringUtils.isNotEmpty(data.getUnderlying()) ? data.getUnderlying() : data.getCode();
	}

	/** The contract id of the definition held; 0 while there is none. */
	public int getConId() {
		return definition != null ? definition.getConid() : 0;
	}

	/**
	 * Lower ranks sort first within an exchange: index, cash, stock, future, future option, then
	 * option.
	 */
	private static Map<ColumnFilter, Integer> buildTypeRanks() {
		final Map<ColumnFilter, Integer> target = new HashMap<>();
		target.put(ColumnFilter.INDEX, 0);
		target.put(ColumnFilter.CASH, 1);
		target.put(ColumnFilter.STOCK, 2);
		target.put(ColumnFilter.FUTURE, 3);
		target.put(ColumnFilter.FUTURE_OPTION, 4);
		target.put(ColumnFilter.OPTION, 5);
		return target;
	}

	@Override
	public Comparable<?> getColumnValue(final ColumnIdEnum column, final boolean name) {
		switch (column) {
		case execution_time:
		case execution_amount:
			return null;
		case access_price:
			return this.price;
		case underlying:
			return data.getUnderlying();
		case maturity_days:
			// Gives the display expiry when a name is requested, otherwise the code. Returns null
			// when there is no expiry.
			return data.getExpiry() != null ? (name ? data.getExpiry().toDisplayString() : data.getCode()) : null;
		case right:
			// Any right other than NONE or CALL is shown as "Put".
			return data.getRight() == OptionRight.NONE ? "???" : data.getRight() == OptionRight.CALL ? "Call" : "Put";
		case kind:
			return data.getKind();
		case trading_class:
			return data.getTradingClass();
		case comment:
			return data.getComment();
		case description_ext:
			return data.getDescription();
		case enabled:
			// The enabled flag is shown as the YES or NO tag text.
			return data.getEnabled() ? Tags.YES.text() : Tags.NO.text();
		case exchange:
			return data.getExchange();
		case currency:
			return data.getCurrency();
		case theoretical_price:
			return theoreticalPrice;
		case time_of_expiry:
			return data.getCode();
		case expiry_type:
			return data.getExpiryType();
		case series:
			return data.getSeries();
		case expiry_leg:
			// Built fresh on every call, including the spec's code parsed again as an Expiry.
			return new ExpiryLeg(data.getExpiry(), 
					Expiry.parse(data.getCode()), 
					data.getMaturityDays(),
					data.getLotSize(),
					data.getUnderlying(), 
					data.getExpiryType());
		default:
			// Columns not listed here log a warning and yield null rather than throwing.
			StringUtils.warn("Value for unsupported column Id (%s) requested", column.titleTag());
			return null;
		}
	}

	@Override
	public Comparable<?> getSortValue(final ColumnIdEnum column, final boolean name) {
		// Sorting uses the same values as display.
		return getColumnValue(column, name);
	}

	public DerivativeCacheEntry getDefinition() {
		return definition;
	}

	public OptionRight getOptionRight() {
		return data.getRight();
	}

	@Override
	public Expiry getExpiry() {
		return data.getExpiry();
	}

	public ExpiryType getExpiryType() {
		return data.getExpiryType();
	}

	public Parameters$DefinitionContentStatus getContentStatus() {
		return contentStatus;
	}

	public double getYearsToExpiry() {
		// The value comes from parsing the spec's currency text with PriceCalculator.parseValue.
		return PriceCalculator.parseValue(data.getCurrency());
	}

	public double getTheoreticalPrice() {
		return theoreticalPrice;
	}

	@Override public boolean refreshFilterMatch() {
		// The computed match is stored back into the spec. A null match reads as false.
		data.setFilterMatch(DerivativeCacheEntry.matchesFilter(data.getFilterMatch(), data.getLotSize(), getKind(), getUnderlying(), getExchange(), getCurrency(),
				getNonZeroYearsToExpiry()));
		return data.getFilterMatch() == null ? false : data.getFilterMatch();
	}

	public boolean evaluateFilter(final jclient.Contract2 filter) {
		// Evaluates against the given filter and stores the outcome in the spec, so later reads of
		// the spec's match see this result.
		data.setFilterMatch(matchesFilter(data.getLotSize(), getKind(), getUnderlying(), getExchange(),
				getCurrency(), getNonZeroYearsToExpiry(), filter));
		return data.getFilterMatch() == null ? false : data.getFilterMatch();
	}

	// A match needs a supported kind, non-empty names and a filter period of 1 or equal to the given one
	public static boolean matchesFilter(final int contractSize, final ColumnFilter kind, final String displayName, 
			final String exchange, final String currency, final int days, final jclient.Contract2 filter) {
		// Beyond the existing rule, the display name must also match the exchange by equalText,
		// and an unset filter always fails. Example: a period of 1 matches any days value, while a
		// period of 30 matches only days equal to 30.
		if (!kind.isSupported()) {
			return false;
		} else {
			if (!StringUtils.isEmpty(displayName) && !StringUtils.isEmpty(currency)) {
				if (!StringUtils.equalText(displayName, exchange) || Contract2.isUnset(filter)) {
					return false;
				}
				final int period = filter.getPeriod();
				return period == 1 || period == days;
			} else {
				return false;
			}
		}
	}

	@Override
	public int getWholeYearsToExpiry() {
		// The cast truncates toward zero, so 2.9 becomes 2 and -0.5 becomes 0.
		return (int) getYearsToExpiry();
	}

	@Override
	public int getNonZeroYearsToExpiry() {
		// Zero is replaced by 1, so 0.4 years gives 0 from the cast and then 1. Filter matching
		// therefore never receives 0.
		final int maturityDays = getWholeYearsToExpiry();
		return maturityDays == 0 ? 1 : maturityDays;
	}

	@Override
	public Comparable<?> getFilterValue(final ColumnIdEnum columnId, final boolean titleLabels, final boolean forFilter) {
		if (!forFilter) {
			// Only logs; the column value is returned whatever forFilter is.
			StringUtils.logError("Parameters are used only got filtering; only full objects are used to display the content of a table");
		}
		return getColumnValue(columnId, titleLabels);
	}

	@Override
	public String toString() {
		// Builds one line per kind, tagged S, F, FWD, O, P, CSH or IND. The future, forward,
		// option and future-option branches call toDisplayString on the expiry, so those kinds
		// need a non-null expiry.
		if (data.getKind() == ColumnFilter.STOCK) {
			return getDescription() + " S " + data.getTradingClass() + ' ' + data
					.getSeries() + ' ' + data.getMaturityDays();
		} else if (data.getKind() == ColumnFilter.FUTURE) {
			return getDescription() + " F " + data.getExpiry().toDisplayString() + ' ' + data.getTradingClass() + ' ' + data
					.getSeries();
		} else if (data.getKind() == ColumnFilter.FORWARD) {
			return getDescription() + " FWD " + data.getExpiry().toDisplayString() + ' ' + data.getTradingClass() + ' ' + data
					.getSeries();
		} else if (data.getKind() == ColumnFilter.OPTION) {
			return getDescription() + " O " + data.getExpiry().toDisplayString() + ' ' + PriceCalculator.format(data.getKind(), theoreticalPrice) + ' ' + getOptionRight()
					.name() + ' ' + data.getTradingClass() + ' ' + data.getSeries() + " (" + data.getCurrency() + ") " + data
					.getUnderlying() + ' ' + StringUtils.nullToEmpty(data.getComment());
		} else if (data.getKind() == ColumnFilter.FUTURE_OPTION) {
			return getDescription() + " P " + data.getExpiry().toDisplayString() + ' ' + PriceCalculator.format(data.getKind(), theoreticalPrice) + ' ' + getOptionRight()
					.name() + ' ' + data.getTradingClass() + ' ' + data.getSeries() + "   (" + data.getCurrency() + ')';
		} else if (data.getKind() == ColumnFilter.CASH) {
			return getDescription() + " CSH " + data.getTradingClass() + ' ' + data.getSeries();
		} else if (data.getKind() == ColumnFilter.INDEX) {
			return getDescription() + " IND " + data.getTradingClass() + ' ' + data.getSeries();
		}
		// Any other kind prints just the kind.
		return data.getKind().toString();
	}

	@Override
	public String getExpiryText() {
		// An empty string stands for no expiry, never null.
		return data.getExpiry() == null ? "" : data.getExpiry().toDisplayString();
	}

	/** The expiry as the server writes it ("yyyyMMdd" or "yyyyMM"); empty without an expiry. */
	public String getExpiryCode() {
		return data.getExpiry() == null ? "" : data.getExpiry().toExpiryString();
	}

	@Override
	public String getCode() {
		return data.getCode();
	}

	@Override
	public String getUnderlying() {
		return data.getUnderlying();
	}

	@Override
	public String getSeries() {
		return data.getSeries();
	}

	@Override
	public String getCurrency() {
		return data.getCurrency();
	}

	public double getStrike() {
		return data.getPrice();
	}

	@Override
	public double getPrice() {
		return price;
	}

	@Override
	public String getTradingClass() {
		return data.getTradingClass();
	}

	@Override
	public int getMaturityDays() {
		return data.getMaturityDays();
	}

	@Override public ColumnFilter getKind() {
		return data.getKind();
	}

	/** The exchange type of this contract, which is its kind. */
	public ColumnFilter getType() {
		return getKind();
	}

	@Override
	public int getLotSize() {
		return data.getLotSize();
	}

	@Override
	public char getPutOrCall() {
		return data.getRight().putOrCall();
	}

	@Override
	public String getDescription() {
		return data.getDescription();
	}

	public String getSymbol() {
		return data.getComment();
	}

	@Override
	public double adjustPrice(final double prase, final boolean expiring) {
		// Returns the input unchanged whatever the value of expiring.
		return prase;
	}

	@Override
	public boolean hasNoDefinition() {
		// True only after markAbsent. The UNKNOWN, HAS and SET statuses all give false.
		return contentStatus == Parameters$DefinitionContentStatus.DOES_NOT_HAVE;
	}

	@Override
	public boolean isCustom() {
		return false;
	}

	@Override
	public double getAdjustedPrice() {
		return theoreticalPrice;
	}

	public String getExchange() {
		return data.getExchange();
	}

	@Override
	public int hashCode() {
		// Instances made by the no-argument constructor return 0, because they never compute a
		// hash.
		return cachedHash;
	}

	/**
	 * Fills a new spec from a contract source, key and optional cache entry without creating a
	 * contract. The spec's price and enabled flag are not taken from the inputs: the price is left
	 * unset and the flag is false.
	 */
	static DerivativeSpec buildSpec(final ContractSource contract, final InstrumentKey key,
			final DerivativeCacheEntry cacheEntry, final Expiry expiry, final ExpiryType expiryType,
			final OptionRight right, final String tradingClass,
			final MarketRules marketRules, final ColumnFilter kindx) {
		final DerivativeSpec data = new DerivativeSpec();
		data.setCode(key.getCode());
		data.setExpiry(expiry);
		// The code comes from the cache entry when one is given, otherwise it is derived from the
		// expiry.
		data.setCode(cacheEntry != null ? cacheEntry.getCode() : Expiry.toCode(data.getExpiry()));
		data.setExpiryType(expiryType);
		data.setDescription(contract.getSymbol());
		data.setExchange(contract.getSymbol());
		// An empty trading class is logged as a warning and set to "USD".
		if(StringUtils.isEmpty(tradingClass)){
			StringUtils.warn("No currency received for options for %s", contract.getSymbol());
			data.setTradingClass("USD");
		}else {
			data.setTradingClass(tradingClass);
		}
		data.setUnderlying(StringUtils.nullToEmpty(key.getUnderlying()));
		data.setComment(StringUtils.nullToEmpty(key.getComment()));
		// A blank series becomes "SMART".
		data.setSeries(FixUtils.isBlank(key.getSeries()) ? "SMART" : key.getSeries());
		data.setCurrency(key.getCurrency());
		// A sequence of -1 means no market rules. The prototype constructor reads -1 the same way
		// and skips the registry lookup.
		data.setSequence(marketRules == null ? -1 : marketRules.getId());
		data.setLotSize(key.getLotSize());
		data.setKind(kindx);
		data.setRight(right);
		// Kinds missing from the rank map give a null quantity, which compareTo treats as
		// unranked.
		data.setQuantity(typeRanks.get(data.getKind()));
		data.setEnabled(false);
		data.setMaturityDays(0);
		return data;
	}

	/**
	 * Refills every spec field and the price from the cache entry, mirroring the public
	 * constructor. It leaves the held definition as it is, but resets the status to UNKNOWN.
	 * Because the hash is recomputed at the end, a contract already stored in a hash-based
	 * collection should be removed before update and added again afterwards.
	 */
	void update(final DerivativeCacheEntry cacheEntry, final ExpiryType expiryType, final String section) {
		data.setLotSize(cacheEntry.getLotSize());
		data.setMaturityDays(cacheEntry.getMaturityDays());
		data.setExpiry(Expiry.parse(cacheEntry.getExpiryText()));
		data.setCode(cacheEntry.getCode());
		data.setExpiryType(expiryType);
		data.setTradingClass(cacheEntry.getTradingClass());
		data.setUnderlying(StringUtils.nullToEmpty(cacheEntry.getUnderlying()));
		data.setComment(StringUtils.nullToEmpty(cacheEntry.getComment()));
		// The description is used as the exchange when it is non-empty; otherwise the entry's
		// exchange is used.
		data.setExchange(StringUtils.isNotEmpty(cacheEntry.getDescription()) ? cacheEntry.getDescription()
				: cacheEntry.getExchange());
		data.setCurrency(cacheEntry.getCurrency());
		// The spec's price, which getStrike returns, is parsed from the currency text.
		data.setPrice(PriceCalculator.parseValue(data.getCurrency()));
		data.setSequence(cacheEntry.getSequence());
		final MarketRules marketRules = cacheEntry.getMarketRules();
		price = cacheEntry.getPrice();
		data.setSeries(FixUtils.isBlank(section) ? "SMART" : section);
		data.setKind(cacheEntry.getKind());
		// Must follow setKind and the price assignment, because computePrice reads both.
		theoreticalPrice = PriceCalculator.computePrice(data.getKind(), marketRules, price);
		data.setRight(OptionRight.resolve(cacheEntry.getPutOrCall()));
		data.setQuantity(typeRanks.get(data.getKind()));
		data.setDescription(cacheEntry.getDescription());
		data.setEnabled(cacheEntry.isEnabled());
		contentStatus = Parameters$DefinitionContentStatus.UNKNOWN;
		cachedHash = computeHash();
	}

	/**
	 * With withDefinition true, the cache entry itself becomes the held definition and the status
	 * is SET. Otherwise the status is HAS and no definition is held.
	 */
	public DerivativeContract(final DerivativeCacheEntry cacheEntry, final ExpiryType expiryType, final String section,
			final boolean withDefinition) {
		data = new DerivativeSpec();
		data.setLotSize(cacheEntry.getLotSize());
		data.setMaturityDays(cacheEntry.getMaturityDays());
		data.setExpiry(Expiry.parse(cacheEntry.getExpiryText()));
		data.setCode(cacheEntry.getCode());
		data.setExpiryType(expiryType);
		data.setTradingClass(cacheEntry.getTradingClass());
		data.setUnderlying(StringUtils.nullToEmpty(cacheEntry.getUnderlying()));
		data.setComment(StringUtils.nullToEmpty(cacheEntry.getComment()));
		data.setExchange(StringUtils.isNotEmpty(cacheEntry.getDescription()) ? cacheEntry.getDescription()
				: cacheEntry.getExchange());
		data.setCurrency(cacheEntry.getCurrency());
		data.setPrice(PriceCalculator.parseValue(data.getCurrency()));
		data.setSequence(cacheEntry.getSequence());
		final MarketRules marketRules = cacheEntry.getMarketRules();
		price = cacheEntry.getPrice();
		data.setSeries(FixUtils.isBlank(section) ? "SMART" : section);
		data.setKind(cacheEntry.getKind());
		// Depends on the kind and price set just above.
		theoreticalPrice = PriceCalculator.computePrice(data.getKind(), marketRules, price);
		data.setRight(OptionRight.resolve(cacheEntry.getPutOrCall()));
		data.setQuantity(typeRanks.get(data.getKind()));
		data.setDescription(cacheEntry.getDescription());
		data.setEnabled(cacheEntry.isEnabled());
		contentStatus = withDefinition ? Parameters$DefinitionContentStatus.SET : Parameters$DefinitionContentStatus.HAS;
		if (withDefinition) {
			definition = cacheEntry;
		}
		cachedHash = computeHash();
	}

	/**
	 * Keeps the given spec object as its own rather than copying it, so later changes to that spec
	 * show through this contract.
	 */
	DerivativeContract(final DerivativeSpec data, final Double price, final MarketRules marketRules) {
		this.data = data;
		// A null price becomes Double.MAX_VALUE, which places the contract after priced ones in
		// compareTo.
		this.price = price == null ? Double.MAX_VALUE : price;
		theoreticalPrice = PriceCalculator.computePrice(data.getKind(), marketRules, this.price);
		contentStatus = Parameters$DefinitionContentStatus.UNKNOWN;
		cachedHash = computeHash();
	}

	/**
	 * Leaves the price at 0, the status null and the hash 0.
	 */
	DerivativeContract(){
		data = new DerivativeSpec();
	}

	/**
	 * Copies lot size, description, exchange, currency, sequence, trading class, maturity days and
	 * the enabled flag from the prototype. It then clears underlying, series and comment, sets the
	 * strike to 0 and the right to NONE, and uses a regular expiry type.
	 */
	private DerivativeContract(final DerivativeContract prototype, final Expiry expiryX, final double impliedPrice, final ColumnFilter kindx) {
		data = new DerivativeSpec();
		data.setLotSize(prototype.getLotSize());
		data.setDescription(prototype.getDescription());
		data.setExpiry(expiryX);
		data.setCode(Expiry.toCode(data.getExpiry()));
		data.setExpiryType(ExpiryType.REGULAR);
		data.setExchange(prototype.getExchange());
		data.setUnderlying(StringUtils.EMPTY);
		data.setSeries(StringUtils.EMPTY);		
		data.setCurrency(prototype.getCurrency());
		data.setPrice(0);
		data.setComment(StringUtils.EMPTY);
		data.setSequence(prototype.data.getSequence());
		price = impliedPrice;
		data.setKind(kindx);
		data.setRight(OptionRight.NONE);
		// Market rules are looked up in the client's registry by sequence, unless the sequence is
		// -1.
		MarketRules rules = data.getSequence() == -1 ? null : ClientContext.instance().getMarketRulesRegistry().get(data.getSequence());
		theoreticalPrice = PriceCalculator.computePrice(data.getKind(), rules, price);
		data.setQuantity(typeRanks.get(data.getKind()));
		// The status is copied but the definition is not. A copy of a SET contract therefore holds
		// no definition, and collectDefinition adds nothing for it.
		contentStatus = prototype.getContentStatus();
		data.setTradingClass(prototype.getTradingClass());
		data.setMaturityDays(prototype.getMaturityDays());
		data.setEnabled(prototype.data.getEnabled());
		cachedHash = computeHash();
	}

	static {
		// Runs once at class load, before any instance can use typeRanks.
		typeRanks = buildTypeRanks();
	}

	/** Check value the derivative requests consult; set, so the parameter-query and filter branches run. */
	private static final String[] sharedStrings = new String[0];

	/**
	 * Returns the same zero-length array on every call.
	 */
	public static String[] getSharedStrings() {
		return sharedStrings;
	}

  /** The column's value, comparable so that range filters can test it. */
  @Override
  public Comparable<?> getValue(final ColumnIdEnum column, final boolean name) {
    return getColumnValue(column, name);
  }

  /** The value the contract is placed in a range by, as {@link #getValue()}. */
  public double getRangeValue() {
    // Returns the value given by the no-argument getValue.
    return getValue();
  }

  /** The value alternate ranges test in place of the strike: the contract's price. */
  public double getAlternateValue() {
    return price;
  }

  /** Whether the contract is left out of the lists: a contract not enabled is excluded. */
  public boolean isExcluded() {
    // The result is the inverse of the spec's enabled flag.
    return !data.getEnabled();
  }
}
