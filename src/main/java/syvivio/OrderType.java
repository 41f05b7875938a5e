package syvivio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Order types and the marker values used with them. A real order type carries its API code
 * (for example "STP LMT"), the supported-type name that a contract must list for it to be offered
 * ("STPLMT"), and the prices it uses: LIM a limit price, AUX an auxiliary (stop, trigger or
 * offset) price, TRL a trailing amount, PEG and REL pegged or relative pricing, ALG an algo,
 * MKT a market order, CLS and OPN a closing or opening auction, CMB a combo.
 */
public enum OrderType implements OrderAttribute {
	MARKET("MKT", "MKT", "MKT"),
	MKT("MKT", "MKT", "MKT"),
	LIMIT("LMT", "LMT", "LIM"),
	LMT("LMT", "LMT", "LIM"),
	STOP("STP", "STP", "AUX MKT"),
	STOP_LIMIT("STP LMT", "STPLMT", "LIM AUX"),
	STOP_PROTECT("STP PRT", "STPPRT", "AUX MKT"),
	TRAIL("TRAIL", "TRAIL", "TRL AUX MKT"),
	TRAILING("TRAIL", "TRAIL", "TRL AUX MKT"),
	TRAILING_STOP("TRAIL", "TRAIL", "TRL AUX MKT"),
	TRAIL_LIMIT("TRAIL LIMIT", "TRAILLMT", "TRL AUX LIM"),
	TRAIL_STOP_LIMIT("TRAIL LIMIT", "TRAILLMT", "TRL AUX LIM"),
	RELATIVE("REL", "REL", "REL AUX"),
	REL("REL", "REL", "REL AUX"),
	PASSIVE_RELATIVE("PASSV REL", "PASSVREL", "REL AUX"),
	MARKET_IF_TOUCHED("MIT", "MIT", "AUX MKT"),
	LIMIT_IF_TOUCHED("LIT", "LIT", "LIM AUX"),
	MARKET_ON_CLOSE("MOC", "MOC", "MKT CLS"),
	LIMIT_ON_CLOSE("LOC", "LOC", "LIM CLS"),
	LIMIT_ON_OPEN("LOO", "LOO", "LIM OPN"),
	MIDPRICE("MIDPRICE", "MIDPRICE", "LIM"),
	PEGGED("PEG MKT", "PEGMKT", "PEG AUX"),
	PEG_MARKET("PEG MKT", "PEGMKT", "PEG AUX"),
	PEGGED_TO_MARKET("PEG MKT", "PEGMKT", "PEG AUX"),
	PEG_MIDPOINT("PEG MID", "PEGMID", "PEG AUX LIM"),
	PEGGED_TO_MIDPOINT("PEG MID", "PEGMID", "PEG AUX LIM"),
	PEG_PRIMARY("PEG PRIM", "PEGPRIM", "PEG AUX LIM"),
	PEGGED_TO_PRIMARY("PEG PRIM", "PEGPRIM", "PEG AUX LIM"),
	PEG_BENCHMARK("PEG BENCH", "PEGBENCH", "PEG AUX LIM"),
	PEG_TO_BENCH("PEG BENCH", "PEGBENCH", "PEG AUX LIM"),
	VOLATILITY("VOL", "VOLAT", "LIM"),
	AUCTION("AUC", "AUC", "LIM OPN"),
	BOX_TYPE("BOX TOP", "", "MKT"),
	BOX_REPLACED_TYPE("MTL", "MTL", "MKT"),
	TWAP("TWAP", "TWAP", "ALG LIM"),
	VWAP("VWAP", "VWAP", "ALG LIM"),
	ALGO("ALGO", "ALGO", "ALG LIM"),
	CROSS("CROSS", "CROSS", "LIM"),
	CROSS_ORDER("CROSS", "CROSS", "LIM"),
	RFQ("RFQ", "RFQ", "LIM"),
	PTA("PTA", "PTA", "LIM"),
	COMBO("BAG", "", "LIM CMB"),
	HEDGE("HEDGE", "", "MKT"),
	A("A", null, ""),
	ADJUSTABLE("ADJUSTABLE", null, ""),
	ATTACHED("ATTACHED", null, ""),
	B("B", null, ""),
	BADGED("BADGED", null, ""),
	BUY_DEFAULT("BUY_DEFAULT", null, ""),
	C("C", null, ""),
	CASCADE_ENTRY("CASCADE_ENTRY", null, ""),
	COUNTERPART_TYPE("COUNTERPART_TYPE", null, ""),
	CUSTOM("CUSTOM", null, ""),
	D("D", null, ""),
	DEFAULT("DEFAULT", null, ""),
	DEFAULT_ORDER_TYPE("DEFAULT_ORDER_TYPE", null, ""),
	DEFAULT_TYPE("DEFAULT_TYPE", null, ""),
	ENTRY("ENTRY", null, ""),
	EXEMPT("EXEMPT", null, ""),
	F("F", null, ""),
	FALLBACK("FALLBACK", null, ""),
	FILTER_EXCLUDED("FILTER_EXCLUDED", null, ""),
	FILTER_EXCLUDED_ALT("FILTER_EXCLUDED_ALT", null, ""),
	FIRST("FIRST", null, ""),
	G_2("G_2", null, ""),
	H("H", null, ""),
	I("I", null, ""),
	ICON_TYPE("ICON_TYPE", null, ""),
	J("J", null, ""),
	L("L", null, ""),
	LINKED("LINKED", null, ""),
	MARKET_SELECTABLE("MARKET_SELECTABLE", null, ""),
	M_2("M_2", null, ""),
	NONE("NONE", null, ""),
	NO_AUX_PRICE("NO_AUX_PRICE", null, ""),
	NO_ORDER("NO_ORDER", null, ""),
	N_2("N_2", null, ""),
	O("O", null, ""),
	P("P", null, ""),
	PARENT_PRICED("PARENT_PRICED", null, ""),
	PRESET("PRESET", null, ""),
	PRIMARY("PRIMARY", null, ""),
	Q("Q", null, ""),
	R("R", null, ""),
	REDUCED_POINTS("REDUCED_POINTS", null, ""),
	S("S", null, ""),
	SECOND("SECOND", null, ""),
	SECONDARY("SECONDARY", null, ""),
	SHORT("SHORT", null, ""),
	SKIPPED_TYPE("SKIPPED_TYPE", null, ""),
	STANDARD("STANDARD", null, ""),
	T("T", null, ""),
	TICKET("TICKET", null, ""),
	TICKET_EXCLUDED("TICKET_EXCLUDED", null, ""),
	TRACKED("TRACKED", null, ""),
	U("U", null, ""),
	UNCHECKED("UNCHECKED", null, ""),
	UNSET("UNSET", null, ""),
	UNSPECIFIED("UNSPECIFIED", null, ""),
	UNSUPPORTED_STRATEGY("UNSUPPORTED_STRATEGY", null, ""),
	W("W", null, ""),
	X("X", null, ""),
	Y("Y", null, ""),
	Z("Z", null, ""),
	aa("aa", null, ""),
	h_2("h_2", null, ""),
	k("k", null, ""),
	l("l", null, ""),
	m("m", null, ""),
	n("n", null, ""),
	o("o", null, ""),
	p("p", null, ""),
	q("q", null, ""),
	r("r", null, ""),
	t("t", null, ""),
	u("u", null, ""),
	v_2("v_2", null, ""),
	w("w", null, ""),
	x("x", null, ""),
	y("y", null, "");

	/** Every real order type, in declaration order. */
	public static final List<OrderType> ALL;
	/** Types a user may pick; IbTypes offers those the contract lists. */
	public static final OrderType[] USER_ACCESSIBLE;
	public static final Set<OrderType> SUPPORTED_TYPES;
	/** Types that may be routed to another destination. */
	public static final Set<OrderType> ROUTABLE;
	/** Types that execute at an auction (open or close). */
	public static final List<OrderType> CLOSE_VALUES;
	/** Types usable for an attached (secondary) order. */
	public static final List<OrderType> SECONDARY_VALUES;
	public static final List<OrderType> SECOND_VALUES;

	static {
		List<OrderType> all = new ArrayList<>();
		List<OrderType> close = new ArrayList<>();
		List<OrderType> secondary = new ArrayList<>();
		Set<OrderType> routable = EnumSet.noneOf(OrderType.class);
		for (OrderType t : values()) {
			if (!t.isRealType()) continue;
			all.add(t);
			if (t.has("CLS") || t.has("OPN")) close.add(t);
			if (!t.has("ALG") && !t.has("CMB") && !t.has("PEG")) secondary.add(t);
			if (!t.has("ALG") && t != BOX_TYPE) routable.add(t);
		}
		ALL = Collections.unmodifiableList(all);
		USER_ACCESSIBLE = all.toArray(new OrderType[0]);
		SUPPORTED_TYPES = Collections.unmodifiableSet(EnumSet.copyOf(all));
		ROUTABLE = Collections.unmodifiableSet(routable);
		CLOSE_VALUES = Collections.unmodifiableList(close);
		SECONDARY_VALUES = Collections.unmodifiableList(secondary);
		SECOND_VALUES = SECONDARY_VALUES;
	}

	/** Control flags of the two code paths in IbTypes and its helpers; the first is on, the second off. */
	private static final int PRIMARY_GUARD = 1;
	private static final int SECONDARY_GUARD = 0;

	private final String code;
	private final String ibType;
	private final Set<String> traits;

	OrderType(String code, String ibType, String traits) {
		this.code = code;
		this.ibType = ibType;
		this.traits = traits.isEmpty() ? Collections.emptySet() : Set.copyOf(Arrays.asList(traits.split(" ")));
	}

	private boolean has(String trait) {
		return traits.contains(trait);
	}

	public static int primaryGuard() {
		return PRIMARY_GUARD;
	}

	public static int secondaryGuard() {
		return SECONDARY_GUARD;
	}

	/** True for actual order types, false for the marker values. */
	public boolean isRealType() { return !traits.isEmpty(); }

	public String code() { return code; }
	public String getCode() { return code; }
	public String getApiName() { return code; }
	public String getKey() { return code; }
	public String getStrategy() { return code; }
	/** The supported-type name a contract lists when it supports this type; empty when none is needed. */
	public String getIbType() { return ibType; }

	/** Readable name: "STOP_LIMIT" becomes "Stop Limit". */
	public String getDisplayName() {
		StringBuilder buf = new StringBuilder();
		for (String word : name().split("_")) {
			if (word.isEmpty()) continue;
			if (buf.length() > 0) buf.append(' ');
			buf.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
		}
		return buf.toString();
	}
	public String displayName() { return getDisplayName(); }
	public String getName() { return getDisplayName(); }
	/** "Stop Limit (STP LMT)" for real types, empty for markers. */
	public String getDescription() { return isRealType() ? getDisplayName() + " (" + code + ")" : ""; }
	public String description() { return getDescription(); }
	/** Sorts algos after the classic types, then by name. */
	public String getSortKey() { return (isAlgoVariant() ? "1" : "0") + getDisplayName(); }

	public boolean isMarket() { return has("MKT"); }
	public boolean isMarketType() { return isMarket(); }
	/** Same as hasStopPrice: offsets of the type are stop offsets. */
	public boolean q() { return hasStopPrice(); }
	/** Whether scale attributes apply to the type: scaled orders step a limit price. */
	public boolean I() { return hasLimitPrice(); }
	/** Orders filled by awarding them to a quote or auction: RFQ and auction orders. */
	public boolean isAwardType() { return this == RFQ || this == AUCTION; }
	/** Orders settled between the two sides: crosses and post-trade allocations. */
	public boolean isSettleType() { return usesSettlement(); }
	/** Orders that wait for a stop or trigger price before they work. */
	public boolean isPendingType() { return hasStopPrice() || hasTriggerPrice(); }
	/** Orders that work as soon as they are placed. */
	public boolean isActiveType() { return isRealType() && !isPendingType(); }
	/** Market orders, whose price field holds a price cap rather than a limit. */
	public boolean isPriceCapType() { return isMarket() && !hasAuxPrice(); }
	public boolean isLimit() { return this == LIMIT || this == LMT; }
	/** Whether an order of this type needs a price chosen for the order: the type takes a limit price. */
	public boolean applies(jclient.Order order) { return order != null && hasLimitPrice(); }
	public boolean isMidPrice() { return this == MIDPRICE; }
	public boolean isTrailing() { return has("TRL"); }
	public boolean isAlgoVariant() { return has("ALG"); }
	public boolean isAdvanced() { return has("ALG") || has("PEG") || this == VOLATILITY; }
	public boolean isOco() { return this == CASCADE_ENTRY || this == LINKED; }
	public boolean isMarked() { return this == BADGED || this == TRACKED; }
	public boolean isSessionFree() { return !has("CLS") && !has("OPN"); }
	public boolean isComboCompatible() { return has("CMB") || this == LIMIT || this == LMT || this == MARKET || this == MKT || this == RELATIVE || this == REL; }

	public boolean hasLimitPrice() { return has("LIM"); }
	public boolean hasAuxPrice() { return has("AUX"); }
	public boolean hasStopPrice() { return has("AUX") && !has("PEG") && !has("REL") && !hasTriggerPrice(); }

	/** The prices a value of this type can be relative to: stop variants for stops, limit variants for limits, else those of attached orders. */
	public jclient.PriceType[] getPriceTypes() {
		if (isStop()) {
			return has("LIM") ? jclient.PriceType.STOPLIMIT_VARIANTS : jclient.PriceType.STOP_VARIANTS;
		}
		return isLimit() ? jclient.PriceType.LIMIT_VARIANTS_WITH_NOT_SPECIFIED : jclient.PriceType.ATTACHED_ORDER_GENERAL_VARIANTS;
	}
	public boolean hasTriggerPrice() { return this == MARKET_IF_TOUCHED || this == LIMIT_IF_TOUCHED; }
	public boolean hasPrice() { return hasLimitPrice() || hasAuxPrice(); }
	/** Prices a combo by the net price of its legs. */
	public boolean isNetPriced() { return has("CMB"); }
	public boolean hasPrimaryPrice() { return hasLimitPrice(); }
	public boolean hasSecondaryPrice() { return hasAuxPrice(); }
	/** A third price: the limit offset of a trailing limit, or the peg range of pegged types. */
	public boolean hasTertiaryPrice() { return (has("TRL") && has("LIM")) || has("PEG"); }
	public boolean isAuxPriceType() { return has("AUX") && !has("LIM"); }
	public boolean skipsTriggerPrice() { return !hasTriggerPrice() && !hasStopPrice(); }
	public boolean hidesLimitPrice() { return isMidPrice() || has("ALG"); }

	/** A type names itself as a preset setting. */
	@Override
	public OrderType orderType() { return this; }

	public boolean supportsStop() { return hasStopPrice(); }
	public boolean supportsLimit() { return hasLimitPrice(); }
	public boolean supportsTrigger() { return hasTriggerPrice() || hasStopPrice(); }
	public boolean supportsRelative() { return has("REL") || has("PEG"); }
	public boolean supportsFlag() { return isRealType() && !isMarket(); }
	/** The type takes a limit or an aux price. */
	public boolean supportsPrice() { return hasPrice(); }
	/** A price must be given: the type has a limit price. */
	public boolean requiresPrice() { return hasLimitPrice(); }
	public boolean supportsPriceOffset() { return has("REL") || has("PEG") || (has("TRL") && has("LIM")); }
	public boolean supportsDiscretionary() { return isLimit(); }
	public boolean supportsModify() { return !has("CLS") || this == LIMIT_ON_CLOSE; }
	public boolean supportsLth() { return isSessionFree() && !isMarket(); }
	public boolean requiresRth() { return isMarket() || has("CLS") || has("OPN"); }

	public boolean needsOffset() { return supportsPriceOffset(); }
	/** A stop with a limit: stop limit and trailing stop limit. */
	public boolean isStopLimitType() { return hasStopPrice() && hasLimitPrice(); }
	/** The limit price may be kept as an offset from the stop price: the stop limit types. */
	public boolean supportsLimitOffset() { return isStopLimitType(); }
	/** The order's aux price is the price that triggers it: stops, trailing stops and touched orders. */
	public boolean usesTriggerPrice() { return hasStopPrice() || hasTriggerPrice(); }
	/** Moving the stop moves the limit with it: stop limits whose limit is set apart by an offset. */
	public boolean limitFollowsStop() { return isStopLimitType() && !isTrailing(); }
	public boolean needsTrailAmount() { return has("TRL"); }
	public boolean needsTriggerPrice() { return hasTriggerPrice(); }
	public boolean needsStopPrice() { return hasStopPrice() && !has("TRL"); }
	/** Whether the order must carry a limit price; the order itself does not change the answer. */
	public boolean needsLimitPrice(Object order) { return hasLimitPrice() && !hidesLimitPrice(); }
	public boolean requiresLimitPrice(Object order) { return needsLimitPrice(order); }
	public boolean usesReferencePrice() { return supportsRelative(); }
	public boolean usesExpiry() { return isRealType() && !has("CLS") && !has("OPN"); }
	public boolean usesSettlement() { return this == CROSS || this == CROSS_ORDER || this == PTA; }
	public boolean usesAlternateLabel() { return hasTriggerPrice() || has("TRL"); }
	// fields an order of this type shows in the order entry settings
	public boolean usesLimitPrice() { return hasLimitPrice(); }

	/**
	 * The price an order of this type is estimated at: its limit price when the type has one,
	 * else the market price the strategy allows (live data, or also delayed or frozen data), else,
	 * with fallback, the contract's last price. PriceEstimate.EMPTY when there is none.
	 */
	public trader.common.PriceEstimate estimatePrice(PriceEstimateProvider provider, trader.common.PriceUtilities.PriceFetchStrategy strategy, boolean fallback) {
		jclient.Contract2 contract = provider == null ? null : provider.getContract();
		if (contract == null || jclient.Contract2.isEmpty(contract)) {
			return trader.common.PriceEstimate.EMPTY;
		}
		double limit = provider.getLimitPrice();
		if (hasLimitPrice() && isPrice(limit)) {
			return trader.common.PriceEstimate.create(contract, limit, trader.common.AmountPrice.Source.MARK_PRICE);
		}
		jclient.InstrumentState state = contract.getMarketData();
		boolean live = state != null && state.hasQuote();
		if (live || strategy != trader.common.PriceUtilities.PriceFetchStrategy.USE_REALTIME_DATA_ONLY) {
			double market = state == null ? Double.MAX_VALUE
					: strategy == trader.common.PriceUtilities.PriceFetchStrategy.AGGRESSIVE_STRATEGY && state.hasAsk() ? state.getAsk()
					: state.hasBid() && state.hasAsk() ? (state.getBid() + state.getAsk()) / 2 : state.getLast();
			if (isPrice(market)) {
				return trader.common.PriceEstimate.create(contract, market, trader.common.AmountPrice.Source.MARKET_PRICE);
			}
		}
		double last = fallback ? contract.getPrice() : Double.MAX_VALUE;
		return isPrice(last) ? trader.common.PriceEstimate.create(contract, last, trader.common.AmountPrice.Source.MARK_PRICE) : trader.common.PriceEstimate.EMPTY;
	}

	private static boolean isPrice(double price) {
		return !Double.isNaN(price) && price != Double.MAX_VALUE && !Double.isInfinite(price);
	}
	public boolean usesStopPrice() { return hasStopPrice(); }
	public boolean usesStopTrigger() { return hasStopPrice(); }
	public boolean usesTrail() { return has("TRL"); }
	public boolean usesDay() { return usesExpiry(); }
	public boolean usesGtd() { return usesExpiry(); }
	/** Market and limit orders have an at-the-close variant. */
	public boolean usesAtClose() { return isMarket() || isLimit(); }
	/** A size given in cash needs a price to become shares; types without a limit price have none yet. */
	public boolean warnsForUnit() { return isRealType() && !hasLimitPrice(); }

	/** The plain type behind a variant: STOP_LIMIT for TRAIL_LIMIT, LIMIT for algos, itself otherwise. */
	public OrderType baseType() {
		if (has("TRL")) return has("LIM") ? STOP_LIMIT : STOP;
		if (has("ALG") || has("PEG") || isMidPrice()) return LIMIT;
		if (this == MKT) return MARKET;
		if (this == LMT) return LIMIT;
		return this;
	}
	public OrderType getBaseType() { return baseType(); }
	/** The classic type an algo variant stands for; null for types that are classic already. */
	public OrderType getClassicType() { return has("ALG") ? LIMIT : null; }
	/** The type with the opposite side of the book for discretionary pricing. */
	public OrderType getCounterpart() { return isLimit() ? COUNTERPART_TYPE : NONE; }
	public String getAlgoName() { return has("ALG") ? code : ""; }
	public String getAlgoCode() { return getAlgoName(); }
	public String getCategory() { return has("ALG") ? "ALGO" : (has("PEG") ? "PEG" : (isRealType() ? "BASIC" : "")); }

	/** Looks up a type by API code, supported-type name or constant name; unknown text gives NONE. */
	public static OrderType fromName(String name) {
		if (name == null) return NONE;
		String key = name.trim();
		for (OrderType t : values()) {
			if (t.isRealType() && (t.code.equalsIgnoreCase(key) || key.equalsIgnoreCase(t.ibType))) return t;
		}
		for (OrderType t : values()) {
			if (t.name().equalsIgnoreCase(key)) return t;
		}
		return NONE;
	}
	public static OrderType fromString(String text) { return fromName(text); }

	/** Takes an OrderType or an order type name. */
	private static OrderType of(Object o) {
		if (o instanceof OrderType) return (OrderType) o;
		return o == null ? null : fromName(o.toString());
	}

	/** The types an order of the contract may take in the editor: the contract's real types the editor offers. */
	public static List<OrderType> getAllowedTypes(jclient.Order order, jclient.Contract2 contract, trader.order.EditorType editorType) {
		jclient.Contract2 c = contract != null ? contract : order == null ? null : order.getContract();
		List<OrderType> allowed = new ArrayList<>();
		if (c == null || c.getIbTypes() == null) {
			return allowed;
		}
		for (OrderType type : c.getIbTypes().getOrderTypes()) {
			if (type.isRealType() && (editorType == null || !type.isMarket() || editorType.supportsMarket())) {
				allowed.add(type);
			}
		}
		return allowed;
	}

	/**
	 * The types the order may change to in the editor: its contract's types the editor offers;
	 * algo types only while the attributes carry an algo or the order is one.
	 */
	public static List<OrderType> allowedTypes(jclient.Order order, norrivio.Attributes attributes, trader.order.EditorType editorType) {
		List<OrderType> allowed = getAllowedTypes(order, null, editorType);
		boolean algo = (attributes != null && attributes.hasAlgo()) || (order != null && isAlgo(order.getOrderType()));
		if (!algo) {
			allowed.removeIf(type -> type.has("ALG"));
		}
		return allowed;
	}

	public static boolean isValid(Object o) { OrderType t = of(o); return t != null && t.isRealType(); }
	public static boolean isAlgo(Object o) { OrderType t = of(o); return t != null && t.has("ALG"); }
	/** Whether this type is run by an algo. */
	public boolean isAlgo() { return has("ALG"); }
	/** The type as applied to the order: a combo takes a limit order where this type does not suit combos. */
	public OrderType forOrder(OrderTypeMatch match) { return match.isCombo() && !isComboCompatible() ? LIMIT : this; }
	/** Orders of this type are confirmed when their price is checked: market types and types without a price. */
	public boolean needsConfirmation() { return isMarket() || !hasPrice(); }
	public static boolean isAlgoType(Object o) { return isAlgo(o); }
	public static boolean isAlgoNative(Object o) { OrderType t = of(o); return t == TWAP || t == VWAP; }
	public static boolean isBasicType(Object o) { OrderType t = of(o); return t != null && t.isRealType() && !t.isAdvanced(); }
	public static boolean isTrailing(Object o) { OrderType t = of(o); return t != null && t.isTrailing(); }
	public static boolean isRelative(Object o) { OrderType t = of(o); return t != null && t.has("REL"); }
	public static boolean isRouted(Object o) { OrderType t = of(o); return t != null && ROUTABLE.contains(t); }
	/** True when the type belongs to this group: the group itself, or for a restricting group any restricted type. */
	public boolean contains(OrderType type) { return type == this || type != null && isRestricted(this) && isRestricted(type); }
	public static boolean isRestricted(Object o) { OrderType t = of(o); return t == UNSUPPORTED_STRATEGY || t == FILTER_EXCLUDED || t == TICKET_EXCLUDED; }
	public static boolean isHedged(Object o) { OrderType t = of(o); return t == HEDGE; }
	public static boolean isGroup(Object o) { OrderType t = of(o); return t == ALGO || t == PEGGED; }
	public static boolean isCollapsed(Object o) { OrderType t = of(o); return t != null && !t.isRealType(); }
	public static boolean hasDetails(Object o) { OrderType t = of(o); return t != null && t.isAdvanced(); }
	public static boolean hasQuaternaryPrice(Object o) { OrderType t = of(o); return t != null && t.has("PEG") && t.has("LIM"); }
	public static boolean opensCascade(Object o) { OrderType t = of(o); return t == CASCADE_ENTRY; }
	public static boolean enablesAllFields(Object o) { OrderType t = of(o); return t == null || t == NONE || t == CUSTOM; }
	public static boolean allowsDefault(Object o) { OrderType t = of(o); return t != null && t.isRealType() && !t.has("CMB"); }
	public static boolean usesStopLimitTrigger(Object o) { OrderType t = of(o); return t == STOP_LIMIT || t == TRAIL_LIMIT || t == TRAIL_STOP_LIMIT; }
	public static boolean supportsVolatility(Object o) { OrderType t = of(o); return t == VOLATILITY; }
	public static boolean usesOptionModel(Object o) { return supportsVolatility(o); }
	/** Whether orders on the combo may carry a volatility per leg: the combo offers the volatility type. */
	public static boolean supportsLegVolatility(jclient.Contract2 combo) { return combo != null && combo.getIbTypes() != null && combo.getIbTypes().getOrderTypes().contains(VOLATILITY); }

	/** Stop types: triggered by a stop price. */
	public boolean isStop() { return hasStopPrice(); }
	/** Offered for orders: a real type the order screens accept. */
	public boolean isSupported() { return isRealType() && SUPPORTED_TYPES.contains(this); }
	/** Whether order types can be checked for the contract: a real contract whose order types are known. */
	public static boolean isSupported(jclient.Contract2 contract) { return contract != null && !jclient.Contract2.isEmpty(contract) && contract.getIbTypes() != null; }
	public boolean hasTrailPrice() { return has("TRL"); }
	/** The trail of a trailing type given as an amount; the default for trailing types. */
	public boolean isTrailAmount() { return has("TRL") && !has("PCT"); }
	/** The trail of a trailing type given as a percentage of the price. */
	public boolean isTrailPercent() { return has("TRL") && has("PCT"); }
	/** A trailing type that also carries its trail in the aux price. */
	public boolean isAuxTrail() { return has("TRL") && has("AUX"); }

	/** The type of the given code; see fromString. */
	public static OrderType fromCode(Object code) { return fromString(code == null ? null : String.valueOf(code)); }

	/** Whether an order of the type can be made active as it is: a real order of a combo-compatible type. */
	public boolean canActivate(jclient.Order order) { return order != null && !jclient.Order.isEmpty(order) && isActiveType() && isComboCompatible(); }

	/** The multi-unit variants, which order type selectors map back from an order's type. */
	public boolean ab() { return this == Q || this == R || this == S || this == T || this == U; }

	/** Types whose orders rest on the book and so add liquidity: passive relative and pegged to primary or midpoint. */
	public boolean M() { return this == PASSIVE_RELATIVE || this == PEG_PRIMARY || this == PEGGED_TO_PRIMARY || this == PEG_MIDPOINT || this == PEGGED_TO_MIDPOINT; }

	/** Whether the type works at a set time of the session: at the open or the close. */
	public boolean isTimed() { return has("CLS") || has("OPN"); }

	/** The code the type is kept under in filters and settings. */
	public String key() { return code; }
	/** The type a user typed or picked by name or code; see fromName. */
	public static OrderType fromText(String text) { return fromName(text); }
	/** The types the editor offers the order; see getAllowedTypes. */
	public static List<OrderType> getAvailableTypes(jclient.Order order, jclient.Contract2 contract, trader.order.EditorType editorType) { return getAllowedTypes(order, contract, editorType); }
	/** The types the user may pick for the order; algo types only with withAlgos, or while the order is an algo one. */
	public static List<OrderType> getSelectableTypes(jclient.Order order, jclient.Contract2 contract, trader.order.EditorType editorType, boolean withAlgos) {
		List<OrderType> types = getAllowedTypes(order, contract, editorType);
		if (!withAlgos && !(order != null && isAlgo(order.getOrderType()))) {
			types.removeIf(type -> type.has("ALG"));
		}
		return types;
	}
	/** Whether the order's prices carry over to the type: the same type, or one with the same limit and aux prices. */
	public static boolean isCompatible(jclient.Order order, OrderType type) {
		OrderType current = order == null ? null : order.getOrderType();
		return current == type || (current != null && type != null
				&& current.hasLimitPrice() == type.hasLimitPrice() && current.hasAuxPrice() == type.hasAuxPrice());
	}
	/** Whether an order of the type may be changed once placed. */
	public boolean isModifiable() { return supportsModify(); }
	/** Whether the price offset of the type can be edited: relative, pegged and trailing limit types. */
	public boolean isOffsetEditable() { return supportsPriceOffset(); }
	/** Whether orders of the type need a volatility. */
	public boolean requiresVolatility() { return supportsVolatility(this); }
	/** Whether the type is shown with the algo icon. */
	public boolean showsIcon() { return has("ALG"); }
	/** Whether the option model can price orders on the contract: it offers the volatility type. */
	public static boolean supportsOptionModel(jclient.Contract2 contract) { return supportsLegVolatility(contract); }
	/** Types with no other price: no trailing amount, relative offset or touched trigger. */
	public boolean excludesOtherPrice() { return !isTrailing() && !supportsRelative() && !hasTriggerPrice(); }
	/** Whether the other price is in the contract's price unit: an offset or a trigger price. */
	public boolean hasPriceUnit() { return supportsRelative() || hasTriggerPrice(); }
	/** Whether the other price takes the default unit: a trailing amount. */
	public boolean hasDefaultUnit() { return isTrailAmount(); }
	/** Types whose stop price is no additional parameter of their orders: types without a stop price. */
	public boolean excludesAdditionalParameters() { return !hasStopPrice(); }
	/** Types whose auxiliary price is an other price rather than a stop: the touched types' trigger price. */
	public boolean isOtherPriceType() { return hasTriggerPrice(); }
	/** Types whose auxiliary price is a trailing amount, a variant of the other price. */
	public boolean isOtherPriceVariant() { return isTrailing(); }
	/**
	 * The language key of the name the type gives its other price: the trailing amount, the
	 * relative offset or the trigger price; empty for types without an other price.
	 */
	public String getOtherPriceLabel() {
		if (isTrailing()) {
			return "Trailing_Amount";
		}
		if (supportsRelative()) {
			return "Offset_amount_for_REL_orders";
		}
		return hasTriggerPrice() ? "Trigger_Price" : "";
	}

	/** The order types orders of the contract may take: the contract's real types. */
	public static List<OrderType> allowedFor(jclient.Contract2 contract) {
		return getAllowedTypes(null, contract, null);
	}
}
