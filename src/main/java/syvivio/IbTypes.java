/*
 * Holds the IB order-type names offered for a product. They are parsed from a comma-separated
 * string into IbTypeEntry items, and almost every boolean query answers by looking a name up
 * through hasType. The three-argument constructor also builds the set of user-accessible OrderType
 * values whose IB type is present, can swap in the box type, and reads the VOLAT and USEMID flags.
 * Conditions parsed from a second string are checked per order by matchesConditions. findEntry
 * scans the entries linearly and treats entries in state 4 as absent. SetIbTypes overrides hasType
 * to query a plain set instead.
 */
package syvivio;

import norrivio.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.function.UnaryOperator;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;
import jfix.FieldFormatter;

import jutils.StringUtils;

public class IbTypes implements TypeContext {
	/**
	 * Shared instance with no entries and no order types. isEmptyTypes compares against it by
	 * identity, so a separate instance with no entries is not treated as empty.
	 */
	public static final IbTypes EMPTY = new IbTypes();
	/**
	 * Entries are kept in input order. EMPTY holds Collections.emptyList(), which rejects
	 * additions.
	 */
	private List<IbTypeEntry> entries;
	private OrderTypeSet orderTypes;
	private List<IbTypeCondition> conditions;
	/**
	 * Set from the state of the VOLAT entry in the three-argument constructor. It is false in the
	 * other constructors.
	 */
	private boolean volatileFlag;
	private boolean useMid;
	public boolean isStop() { return hasType("STP"); }

	public boolean isMarket() { return hasType("MKT"); }

	public boolean isStopOrderCopy() { return hasType("STP"); }

	public boolean isStopLimit() { return hasType("STPLMT"); }

	public boolean isStopProtected() { return hasType("STPPROT"); }
	/**
	 * Unlike most queries here, this requires the MIT entry to be in an active state (1, 2 or 5),
	 * not merely present.
	 */
	public boolean isMarketIfTouched() { return isActiveType("MIT"); }
	public boolean isEvRule() { return hasType("EVRULE"); }
	public boolean isAdjustable() { return hasType("ADJUST"); }
	public boolean isTrailing() { return hasType("TRAIL"); }

	public boolean isOddPositionClose() { return hasType("ODDPOSCLS"); }

	public boolean isTrailingLimit() { return hasType("TRAILLMT"); }

	/**
	 * When primaryGuard is nonzero, DRFQ or GRFQ also count as RFQ. When it is zero, only RFQ
	 * itself is checked.
	 */
	public boolean isRfq() {
		int guard = OrderType.primaryGuard();
		boolean result = hasType("RFQ");
		if (guard != 0 && !result) {
			result = hasType("DRFQ") || isGeneralRfq();
		}
		return result;
	}

	public boolean isGeneralRfq() { return hasType("GRFQ"); }

	public boolean isOpeningMarket() { return (hasType("OPG") && hasType("MKT")); }

	public boolean isOpeningLimit() { return (hasType("OPG") && hasType("LMT")); }

	public boolean isDiscretionary() { return hasType("DIS"); }

	public boolean isGoodAfterTime() { return hasType("GAT"); }

	public boolean isAlert() { return hasType("ALERT"); }

	public boolean isConditional() { return hasType("COND"); }

	/**
	 * Returns true for the EMPTY instance. For any other instance, only when primaryGuard is
	 * nonzero, it checks for CONDORDER.
	 */
	public boolean isConditionalOrder() {
		int guard = OrderType.primaryGuard();
		boolean result = isEmptyTypes();
		if (guard != 0 && !result) {
			result = hasType("CONDORDER");
		}
		return result;
	}

	public boolean isOneCancelsAll() { return hasType("OCA"); }

	public boolean isBasket() { return hasType("BASKET"); }

	public boolean isMpm() { return hasType("MPM"); }

	public boolean onlyERH() { return hasType("ERHONLY"); }

	public boolean onlyELH() { return hasType("ELHONLY"); }

	public boolean onlyRTH() { return hasType("RTHONLY"); }

	public boolean onlyLTH() { return hasType("LTHONLY"); }

	public boolean isRth() { return hasType("RTH"); }

	public boolean isLth() { return hasType("LTH"); }

	public boolean isAlgoLth() { return hasType("ALGOLTH"); }

	public boolean isScale() { return hasType("SCALE"); }

	public boolean isVolatile() { return this.volatileFlag; }

	public boolean isDeactivate() { return hasType("DEACT"); }

	public boolean isSmartStaging() { return hasType("SMARTSTG"); }

	public boolean isSmartStagingAdvanced() { return hasType("SMARTSTGA"); }

	public boolean isAlgo() { return hasType("ALGO"); }

	public boolean isIbkrats() { return hasType("IBKRATS"); }

	public boolean isRelative() { return hasType("REL"); }

	public boolean isAllocation() { return hasType("ALLOC"); }

	public boolean isClearLeg() { return hasType("CLEARLEG"); }
	public boolean isDmm() { return hasType("DMM"); }
	public boolean isMarketAddLiquidity() { return hasType("MKTADDLIQ"); }
	public boolean isBoardLot() { return hasType("BOARDLOT"); }
	public boolean isAllocationLot() { return hasType("ALLOCLOT"); }
	public boolean isCloseOdd() { return hasType("CLOSEODD"); }
	public boolean isMinLot() { return hasType("MINLOT"); }
	public boolean isPreferBest() { return hasType("PREFBEST"); }
	public boolean isLegPriority() { return hasType("LEGPRIO"); }
	public boolean isLegIce() { return hasType("LEGICE"); }
	public boolean isLegTo() { return hasType("LEGTO"); }

	public boolean isLegIn1() { return hasType("LEGIN1"); }
	/**
	 * NGCOMB always qualifies. NGCOMB2 also qualifies, but only when secondaryGuard returns zero.
	 */
	public boolean isNonGuaranteedComb() {
		int guard = OrderType.secondaryGuard();
		boolean result = hasType("NGCOMB");
		if (guard == 0 && !result) {
			result = hasType("NGCOMB2");
		}
		return result;
	}
	public boolean isNonGuaranteedComb2() { return hasType("NGCOMB2"); }

	public boolean isLegCond() { return hasType("LEGCOND"); }

	public boolean isScaleOdd() { return hasType("SCALEODD"); }
	public boolean isUseStockMd() { return (hasType("USESTKMD") || hasType("USESTKMD1")); }

	public boolean isUseCashMd() { return hasType("USECSHMD"); }

	public boolean isIbLender() { return hasType("IBLENDER"); }
	public boolean isSlong() { return hasType("SLONGF"); }

	public boolean isScaleReset() { return hasType("SCALERST"); }

	public boolean isActiveTime() { return hasType("ACTIVETIM"); }
	public boolean isAvgCost() { return hasType("AVGCOST"); }
	public boolean isDisFee() { return hasType("DISFEE"); }
	public boolean isNoDark() { return hasType("NODARK"); }
	public boolean isUseMid() { return this.useMid; }
	public boolean isDarkOnly() { return hasType("DARKONLY"); }
	public boolean isVolat() { return hasType("VOLAT"); }
	public boolean isPegPrimaryVol() { return hasType("PEGPRMVOL"); }
	public boolean isPegMidVol() { return hasType("PEGMIDVOL"); }
	public boolean isPegMarketVol() { return hasType("PEGMKTVOL"); }

	public boolean isPegSurfaceVol() { return hasType("PEGSRFVOL"); }

	public boolean isBenchPx() { return hasType("BENCHPX"); }
	public boolean isNot2d() { return hasType("NOT2D"); }

	/**
	 * When primaryGuard is nonzero, both RTH and PREOPG must be present. When it is zero, the RTH
	 * check alone decides.
	 */
	public boolean isRthPreOpg() {
		int guard = OrderType.primaryGuard();
		boolean result = isRth();
		if (guard != 0) {
			if (!result)
				return false;
			result = hasType("PREOPG");
		}
		return result;
	}

	public boolean isRelDisLmt() { return hasType("RELDISLMT"); }

	/** Orders may work outside regular hours: the session flags are offered and RTH-only is not set. */
	public boolean allowsExtendedHours() { return !onlyRTH() && (isRth() || isLth()); }
	public boolean isRelZero() { return hasType("RELZERO"); }

	public boolean isSettleCross() { return hasType("SETTLCROS"); }

	public boolean isCross() { return hasType("CROSS"); }

	public boolean isRth4Mkt() { return hasType("RTH4MKT"); }

	public boolean isMidPx() { return hasType("MIDPX"); }

	public boolean hasCashQty(Contract2 contract) { return hasType("CASHQTY"); }
	/** Whether the session's order types for the security type include orders sized by a cash amount. */
	public static boolean hasCashQty(jfix.ColumnFilter secType) { return secType != null && secType.allowsCashQuantity() && fromSettings(secType).hasType("CASHQTY"); }
	/**
	 * True unless some IMB condition fails for this order. With no conditions at all, or none of
	 * type IMB, the result is true.
	 */
	public boolean passesImb(Order order, Attributes values) { return matchesConditions("IMB", order, values); }

	public boolean isTiServer() { return hasType("TISERVER"); }
	/**
	 * When required is false, the answer is true whether or not GTT is present.
	 */
	public boolean isGttAllowed(boolean required) { return (!required || hasType("GTT")); }

	/**
	 * When primaryGuard is nonzero, SOLIC also counts as facilitation.
	 */
	public boolean isFacilitation() {
		int guard = OrderType.primaryGuard();
		boolean result = hasType("FACIL");
		if (guard != 0 && !result) {
			result = hasType("SOLIC");
		}
		return result;
	}

	public boolean isPriceCheck() { return hasType("PRICECHK"); }

	public boolean isAd() { return hasType("AD"); }

	public boolean isMinTrdQty() { return hasType("MINTRDQTY"); }

	public boolean isPegMid2() { return hasType("PEGMID2"); }

	protected static ClientContext getContext() {
		return ClientContext.instance();
	}

	/**
	 * Fetches the type names for the filter from the client context's type source and wraps them
	 * in a SetIbTypes, whose hasType queries that set directly.
	 */
	public static IbTypes fromSettings(ColumnFilter filter) {
		Set set = getContext().getIbTypeSource().typesFor(filter);
		return new SetIbTypes(set);
	}

	/**
	 * The entry list is copied into a new ArrayList before the operator sees it, so the operator
	 * may edit or replace that list without touching the source. The conditions list is copied
	 * when present, and both flags are carried over.
	 */
	public IbTypes(IbTypes ibTypes, UnaryOperator<List<IbTypeEntry>> operator) {
		this.entries = operator.apply(new ArrayList<>(ibTypes.entries));
		this.orderTypes = new OrderTypeSet(ibTypes.orderTypes);
		this.conditions = (ibTypes.conditions == null) ? null : new ArrayList<>(ibTypes.conditions);
		this.volatileFlag = ibTypes.volatileFlag;
		this.useMid = ibTypes.useMid;
	}

	private IbTypes() {
		this.entries = Collections.emptyList();
		this.conditions = null;
		this.orderTypes = new OrderTypeSet(0);
		this.volatileFlag = false;
		this.useMid = false;
	}

	/**
	 * When primaryGuard is nonzero, each comma-separated name becomes an entry built from the name
	 * plus "/5", and 5 is an active state for isActiveEntry. For example, "LMT,MKT" yields entries
	 * from "LMT/5" and "MKT/5". A null string yields no entries.
	 */
	public IbTypes(String typesString) {
		int guard = OrderType.primaryGuard();
		ArrayList<IbTypeEntry> typeEntries = new ArrayList<>(5);

		StringTokenizer st = new StringTokenizer(StringUtils.nullToEmpty(typesString), ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			typeEntries.add(new IbTypeEntry(token + "/" + 5));
			if (guard == 0)
				return;
		}

		typeEntries.trimToSize();
		this.entries = typeEntries;
		this.conditions = null;
		this.orderTypes = new OrderTypeSet(0);
		this.volatileFlag = false;
		this.useMid = false;
	}

	public IbTypes(String typesString, String boxExchangeCode) {
		this(typesString, null, boxExchangeCode);
	}

	/**
	 * Type tokens are passed to IbTypeEntry as given, so each one carries its own state.
	 * Conditions come from the comma-separated conditionsString and stay null when that string is
	 * empty.
	 */
	IbTypes(String typesString, String conditionsString, String boxExchangeCode) {
		int guard = OrderType.primaryGuard();
		ArrayList<IbTypeEntry> typeEntries = new ArrayList<>(100);

		StringTokenizer st = new StringTokenizer(typesString, ",");
		while (true) {
			if (!st.hasMoreTokens()) {
				typeEntries.trimToSize();
				this.entries = typeEntries;
				break;
			}
			typeEntries.add(new IbTypeEntry(st.nextToken()));
			if (guard == 0)
				break;
		}

		// The list is created on the first condition, so a string made only of commas leaves the
		// conditions null.
		ArrayList<IbTypeCondition> conditionList = null;
		if (StringUtils.isNotEmpty(conditionsString)) {
			StringTokenizer cStr = new StringTokenizer(conditionsString, ",");
			while (cStr.hasMoreTokens()) {
				String cText = cStr.nextToken();
				if (guard == 0)
					break;

				if (conditionList == null) {
					conditionList = new ArrayList<>();
				}

				conditionList.add(new IbTypeCondition(cText));
			}

			if (guard == 0 || conditionList != null) conditionList.trimToSize();
		}

		this.conditions = conditionList;

		// When primaryGuard is nonzero, each user-accessible type except SKIPPED_TYPE is kept if
		// its IB type name is present. A type with no IB name is reported through
		// StringUtils.error unless it is BOX_TYPE, which is handled just below.
		OrderType[] accessible = OrderType.USER_ACCESSIBLE;
		this.orderTypes = new OrderTypeSet(accessible.length);

		if (guard != 0) {
			for (OrderType ot : accessible) {
				if (ot == OrderType.SKIPPED_TYPE)
					continue;
				if (StringUtils.isNotEmpty(ot.getIbType())) {
					if (hasType(ot.getIbType())) {
						this.orderTypes.add(ot);
					}
					continue;
				}
				if (ot != OrderType.BOX_TYPE)
					StringUtils.error("User-accessible order type without matching IBType:" + ot);
			}
			this.orderTypes.trimToSize();
		}

		// For the exchange code BOX, BOX_REPLACED_TYPE is swapped for BOX_TYPE.
		if ((guard != 0 || accessible.length > 0) && "BOX".equals(boxExchangeCode)) {
			replaceType(OrderType.BOX_REPLACED_TYPE, OrderType.BOX_TYPE);
		}

		// When primaryGuard is nonzero and there is no VOLAT entry, the volatile flag is false.
		// Otherwise the state maps to 1 for states 1 and 3 and to 0 for the rest. For example,
		// state 3 gives 1 and sets the flag, while state 2 gives 0 and clears it.
		IbTypeEntry entry = findEntry("VOLAT");
		if (guard != 0 && entry == null) {
			this.volatileFlag = false;
			this.useMid = hasType("USEMID");
			return;
		}

		int entryType = entry.getState();
		if (guard != 0) {
			entryType = (entryType == 1 || entry.getState() == 3) ? 1 : 0;
		}

		this.volatileFlag = (entryType & 1) != 0;
		this.useMid = hasType("USEMID");
	}

	/**
	 * Removes eliminate and, when primaryGuard is nonzero, inserts replacement at the index
	 * eliminate had, or at the end if it was absent. The index is read before removal so that the
	 * replacement can take the same slot.
	 */
	private void replaceType(OrderType eliminate, OrderType replacement) {
		int guard = OrderType.primaryGuard();
		int idx = this.orderTypes.indexOf(eliminate);
		this.orderTypes.remove(eliminate);

		if (guard != 0) {
			if (idx != -1) {
				this.orderTypes.add(idx, replacement);
			} else {
				this.orderTypes.add(replacement);
			}
		}
	}

	/**
	 * Hands callers a new OrderTypeSet built from the field rather than the field itself.
	 */
	public OrderTypeSet getOrderTypes() {
		return new OrderTypeSet(this.orderTypes);
	}

	public boolean containsOrderType(OrderType orderType) {
		return this.orderTypes.contains(orderType);
	}

	/**
	 * Maps a one-character code to its type name through FieldFormatter, then checks that name.
	 */
	public boolean hasCode(char code) { return hasType(FieldFormatter.codeToName(code)); }

	public boolean hasOrderType(OrderType orderType) { return hasType(orderType.getIbType()); }


	public boolean hasType(String type) { return (findEntry(type) != null); }
	public boolean supports(String type) { return hasType(type); }

	/**
	 * States 1, 2 and 5 count as active. findEntry already treats state 4 as absent, and state 3
	 * is present but not active.
	 */
	private static boolean isActiveEntry(IbTypeEntry entry) { return (entry.getState() == 1 || entry
			.getState() == 2 || entry.getState() == 5); }


	private boolean isActiveType(String type) {
		IbTypeEntry entry = findEntry(type);
		return (entry != null && isActiveEntry(entry));
	}

	public int entryCount() { return this.entries.size(); }

	// entries in state 4 count as absent
	private IbTypeEntry findEntry(String type) {
		// Only the first entry with the given name is considered. If it is in state 4, the lookup
		// returns null even when a later entry has the same name.
		IbTypeEntry typeEntry = null;
		for (int i = 0; i < this.entries.size(); i++) {
			IbTypeEntry entry = this.entries.get(i);
			if (entry.getName().equals(type)) {
				typeEntry = (entry.getState() == 4) ? null : entry;
				break;
			}
		}
		return typeEntry;
	}


	/**
	 * Joins entry names with commas, for example LMT,MKT. When secondaryGuard is nonzero, only the
	 * first name is written.
	 */
	public String joinNames() {
		int guard = OrderType.secondaryGuard();
		StringBuilder sb = new StringBuilder(200);
		for (int i = 0; i < this.entries.size(); i++) {
			if (i > 0) sb.append(",");
			sb.append(this.entries.get(i).getName());
			if (guard != 0)
				break;
		}
		return sb.toString();
	}

	public boolean isEmptyTypes() { return (this == EMPTY); }

	public static boolean isNullOrEmpty(IbTypes ibTypes) { return (ibTypes == null || ibTypes.isEmptyTypes()); }

	/**
	 * Every condition whose type equals the given type must match. Conditions of other types are
	 * ignored.
	 */
	private boolean matchesConditions(String type, Order order, Attributes values) {
		boolean condition = true;
		if (this.conditions != null) {
			for (int i = 0; i < this.conditions.size(); i++) {
				IbTypeCondition cond = this.conditions.get(i);
				if (cond.getType().equals(type)) {
					// Once one condition has failed, && skips calling matches on the remaining
					// conditions.
					condition = (condition && cond.matches(order, values));
				}
			}
		}
		return condition;
	}

	/**
	 * When primaryGuard is nonzero, adds the name with state 5 only if hasType does not already
	 * report it. This needs a list that accepts additions.
	 */
	public void addType(String type) {
		int guard = OrderType.primaryGuard();
		boolean present = hasType(type);
		if (guard != 0 && !present) {
			this.entries.add(new IbTypeEntry(type + "/" + 5));
		}
	}

	/**
	 * Removes the entry that findEntry returns. An entry in state 4 is not found, so it stays in
	 * the list.
	 */
	public void removeType(String type) {
		IbTypeEntry entry = findEntry(type);
		if (entry != null) {
			this.entries.remove(entry);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(200);
		sb.append("IBTypes [").append(joinNames()).append("]");
		return sb.toString();
	}

	/**
	 * Used by SetIbTypes. It sets up the same empty state as EMPTY and leaves type lookups to the
	 * subclass's set.
	 */
	IbTypes(SetIbTypes ibTypes) {
		this();
	}
}
