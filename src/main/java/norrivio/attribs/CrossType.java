/*
 * Defines the attribute for an order's cross type, plus static checks that decide whether crossing
 * applies to a contract. The session's cross rules, read through ClientContext, gate the
 * attribute: hasAnyCrossRule scans the facilitation column filters for FACIL or SOLIC tags, and
 * anyCrossInSet scans the cross column filters for a CROSS tag. Most contract checks go through
 * hasTagForWith, which finds a tag on each combo leg, on an exchange of an ISE or direct-routed
 * contract, or in the supplied types. applyCross uses these checks to fill a CrossTypeSelector
 * with the allowed choices. setCrossType picks one of three shared CrossStrategy instances from
 * the order's cross type and applies it.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.AttributeLoadException;
import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.EnumAttribute;
import norrivio.attribs.blotter.OmsCrossType;
import norrivio.attribs.cross.CrossOrderBase;
import norrivio.attribs.cross.CrossOrderReset;
import norrivio.attribs.cross.CrossOrderOther;
import norrivio.attribs.cross.CrossStrategy;
import norrivio.attribs.holder.AttributeValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jfix.FixCrossType;
import jfix.TwsEnum;
import jfix.JournalHeader;
import jfix.IndicativeDataColumn;
import jfix.ContractInfoSimple;
import jfix.ColumnFilter;
import jfix.FixFieldReader;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.MarketRules;
import jutils.StringUtils;
import jutils.async.AsyncCallback;
import trader.order.cross.CrossTypeSelector;
import trader.common.tag.Tags;

public class CrossType extends EnumAttribute {

	public static final CrossType INSTANCE = new CrossType();

	/** The cross setting of the session: crossing is on while the session has cross rules. */
	public static final CrossType SETTING = INSTANCE;

	/**
	 * Cross-related attributes grouped in one array, with this attribute first, so callers can
	 * handle the cross fields as a set.
	 */
	public static final Attribute[] CROSS_ATTRIBUTES = new Attribute[] {
			CrossType.INSTANCE, CrossOpenClose.INSTANCE,
			CrossOptionAccount.INSTANCE,
			CrossSettlingFirm.INSTANCE,
			CrossSettlingAccount.INSTANCE,
			FacilitationPct.INSTANCE,
			CrossQuantity.INSTANCE };

	/**
	 * The strategies are stateless from this class's view and are shared by every order that
	 * strategyFor routes to them.
	 */
	private static final CrossStrategy defaultStrategy = new CrossOrderReset();
	private static final CrossStrategy alternateStrategy = new CrossOrderBase();
	private static final CrossStrategy otherStrategy = new CrossOrderOther();

	public CrossType() {
		super(FixCrossType.ALL, FixCrossType.DEFAULT, 6390, SessionKind.ANY, SelectorCategory.CROSS, 3800, "", Tags.JL);
	}

	@Override
	public boolean isCrossAttribute() {
		return true;
	}

	/**
	 * FACILITATION maps to CrossOrderOther and SOLICITATION to CrossOrderBase; any other value,
	 * including the default, falls back to CrossOrderReset.
	 */
	private static CrossStrategy strategyFor(final FixCrossType fixCrossType) {
		if (fixCrossType == FixCrossType.FACILITATION)
			return otherStrategy;
		else if (fixCrossType == FixCrossType.SOLICITATION)
			return alternateStrategy;
		return defaultStrategy;
	}

	/** The session whose cross rules apply. */
	private static ClientContext app() {
		return ClientContext.instance();
	}

	/**
	 * True only when the contract's exchange is exactly "ISE".
	 */
	public static boolean matchesOrder(final Contract2 contract) {
		return isIse(contract.exchange());
	}

	@Override
	public String formatValue(final MarketRules marketRules, final Order order) {
		// An order with no explicit cross type shows an empty cell rather than the default value's
		// text.
		if (!isValueSet(order)) {
			return "";
		}
		return super.formatValue(marketRules, order);
	}

	public static void applyCross(final Contract2 contract, final CrossTypeSelector combo, final Order order, final IbTypes contractTypes) {
		applyCross(contract, combo, order, contractTypes, null);
	}

	public static void applyCross(final Contract2 contract, final CrossTypeSelector combo, final Order order, final IbTypes contractTypes, final Attributes attributes) {
		// The combo is unbound while its items are checked and replaced, and is bound to the
		// contract only as the last step.
		combo.setBond((Contract2) null);
		// With no contract types there is nothing to detect, so the default choices are always
		// reloaded.
		if (IbTypes.isNullOrEmpty(contractTypes)) {
			combo.removeAllItems();
			TwsEnum.fillCombo(FixCrossType.DEFAULT_CHOICES, combo);
			return;
		}
		FixCrossType[] sel = FixCrossType.DEFAULT_CHOICES;

		// Both flags come from the order's own contract, while the ISE test below uses the
		// exchange of the contract argument and the attributes.
		boolean solicited = isSolicitedWith(order.contract(), contractTypes, attributes);
		boolean faciliated = isFacilitatedWith(order.contract(), contractTypes, attributes);

		if (solicited && faciliated) {
			// When both tags apply, ISE with session permission gets the facilitation choices and
			// anything else gets the generic cross choices; for example, a non-ISE contract tagged
			// both SOLIC and FACIL gets CROSS_CHOICES.
			sel = (isIse(AttributeValues.exchange(contract, attributes)) && app().allowsIseFacilitation())
				? FixCrossType.FACILITATION_CHOICES : FixCrossType.CROSS_CHOICES;
		} else if (faciliated) {
			sel = FixCrossType.FACILITATION_CHOICES;
		} else if (solicited) {
			sel = FixCrossType.SOLICITATION_CHOICES;
		}
		// Items are compared by count and then by identity at each position; for example, three
		// items matching three choices in order leave the combo as it is, and the combo is
		// refilled only when something differs.
		boolean changed = combo.getItemCount() != sel.length;
		if (!changed) {
			for (int idxSel = 0; idxSel < sel.length; idxSel++) {
				if (combo.getItemAt(idxSel) != sel[idxSel]) {
					changed = true;
					break;
				}
			}
		}
		if (changed) {
			combo.removeAllItems();
			TwsEnum.fillCombo(sel, combo);
		}
		combo.setBond(contract);
	}

	@Override
	public void appendValue(final Order order, final StringBuffer journalValue) {
		if (!needsCross(order)) // do not output the attribute unless the cross check passes
			return;

		// Writes the journal key with the display text of selectedValue(), not a value read from
		// the order.
		JournalHeader.append(journalValue, journalKey(), selectedValue().displayText());
	}

	/**
	 * Because || binds tighter than ?:, this reads: true unless the contract is set and the type
	 * is FACILITATION. In that case a contract that needs a percentage passes only with a non-zero
	 * percentage other than Integer.MAX_VALUE, so 25 gives true while 0 or MAX_VALUE give false.
	 */
	public static boolean needsCross(final Order order) {
		return order.contract() == null ||
			order.orderData().crossType() != FixCrossType.FACILITATION ? true : order.contract().requiresFacilitationPct()
			? order.orderData().facilitationPct() == Integer.MAX_VALUE ? false : order.orderData().facilitationPct() != 0 : true;
	}

	public void setCrossType(final Order order) {
		// The default is stored only when no value was set explicitly and the order holds
		// something else, so an explicit choice is never overridden.
		if (!isValueSet(order) && order.orderData().crossType() != defaultValue()) { // Do not override
			order.orderData().setCrossType((FixCrossType) defaultValue());
		}

		// The type is read back after defaulting, so the strategy always matches what the order
		// now stores.
		final FixCrossType crossType = order.orderData().crossType();
		strategyFor(crossType).apply(order);
	}

	@Override
	public boolean isApplicable() {
		// Either kind of session rule makes the attribute applicable: a FACIL or SOLIC rule, or a
		// CROSS rule.
		return hasAnyCrossRule() || anyCrossInSet();
	}

	@Override
	public boolean isValid(final Order order, final Attributes attrs, final IbTypes types) {
		// Checked left to right, so the contract tag lookups run only when the session has cross
		// rules.
		return isApplicable() && isCrossEligible(order.contract(), types) && hasCrossFlag(order, attrs);
	}

	public static boolean hasCrossFlag(final Order order, final Attributes attrs) {
		return AttributeValues.orderType(order, attrs) == OrderType.CROSS_ORDER
			? (AttributeValues.originCode(order, attrs) == '0' ? true : ((char) 0 & 0x1) != 0)
			: ((char) 0 & 0x1) != 0;
	}

	/**
	 * A null tag set from the rules counts as having neither tag.
	 */
	private static boolean hasFacilOrSolicTag(ColumnFilter filter) {
		final Set<String> tags = app().crossRules().crossTypesFor(filter);

		return tags != null && (tags.contains("FACIL") || tags.contains("SOLIC"));
	}

	private static boolean hasCrossTag(ColumnFilter filter) {
		final Set<String> tags = app().crossRules().crossTypesFor(filter);

		return tags != null ? tags.contains("CROSS") : false;
	}

	/**
	 * Stops at the first facilitation filter that carries FACIL or SOLIC; an empty filter list
	 * gives false.
	 */
	public static boolean hasAnyCrossRule() {
		boolean rc = false;
		for (ColumnFilter trader : ColumnFilter.FACILITATION_TYPES) {
			rc = hasFacilOrSolicTag(trader);
			if (rc)
				break;
		}

		return rc;
	}

	/**
	 * Same scan as hasAnyCrossRule but over the cross filters, looking only for CROSS.
	 */
	static boolean anyCrossInSet() {
		boolean rc = false;
		for (ColumnFilter curr : ColumnFilter.CROSS_TYPES) {
			if ((rc = hasCrossTag(curr)))
				break;
		}
		return rc;
	}

	/** Whether crossing is on: the session has a cross rule of any cross or facilitation type. */
	public static boolean isCrossEnabled() {
		return anyCrossInSet() || hasAnyCrossRule();
	}

	/**
	 * The lookup result reaches the caller's callback through a CrossContractsCallback that also
	 * carries the underlying id.
	 */
	public static void requestCrosses(final String underlyingConId, final AsyncCallback<ContractInfoSimple[]> callback) {
		app().contractLookup().request(underlyingConId, new CrossContractsCallback(underlyingConId, callback));
	}

	/**
	 * An empty underlying id returns null, while a valid id with no matches returns an empty
	 * array.
	 */
	public static ContractInfoSimple[] filterByTag(final String underlyingConId, final IndicativeDataColumn result) {
		if (StringUtils.isEmpty(underlyingConId)) {
			return null;
		}

		final List<ContractInfoSimple> filteredData = new ArrayList<ContractInfoSimple>();
		// Only options grouped under the matching underlying are examined; others are skipped
		// entirely.
		for (final ContractInfoSimple optionAggregate : result.contracts()) {
			if (underlyingConId.equals(optionAggregate.underlyingConId())) {
				for (final ContractInfoSimple contract : optionAggregate.options().contracts()) {
					// Tags are split on ';'; null tags become a single empty entry, which matches
					// only if the configuration lists an empty trader tag.
					final List<String> contractTagsList = Arrays.asList(StringUtils.nullToEmpty(contract.tags()).split(";"));

					boolean tradersMatch = false;
					final List<String> configTraders = app().crossConfig().traderTags();
					for (final String curTrader : contractTagsList) {
						if (configTraders.contains(curTrader)) {
							tradersMatch = true;
							break;
						}
					}

					// A contract is kept when at least one of its tags is a configured trader tag.
					if (tradersMatch) {
						filteredData.add(contract);
					}
				}
			}
		}
		return filteredData.toArray(new ContractInfoSimple[0]);
	}

	/**
	 * Eligible with either tag: SOLIC or FACIL, found without ticket attributes.
	 */
	public static boolean isCrossEligible(final Contract2 contract, final IbTypes contractTypes) {
		return isFacilitatingSolicitationFor(contract, contractTypes)
			|| isFacilitated(contract, contractTypes);
	}

	/**
	 * Despite the "Or" in the name, both the SOLIC and FACIL leg checks must pass.
	 */
	public static boolean isSolicitedOrFacil(final Contract2 contract) {
		return hasTag(contract, "SOLIC")
			&& hasTag(contract, "FACIL");
	}

	public static boolean isCrossing(final Contract2 contract) {
		// A null contract is checked against IbTypes.EMPTY instead of its own types.
		return isSolicitedCross(contract, contract == null ? IbTypes.EMPTY : contract.types());
	}

	public static boolean isSolicitedCross(final Contract2 contract, final IbTypes comboTypes) {
		return isCrossTagged(contract, comboTypes, (Attributes) null);
	}

	public static boolean isCrossSolicitedAttrs(final Contract2 contract, final Attributes attrs) {
		return isCrossTagged(contract, contract == null ? IbTypes.EMPTY : contract.types(), attrs);
	}

	private static boolean isSolicitedWith(final Contract2 contract, final IbTypes types, final Attributes attrs) {
		return hasTagForWith(contract, types, "SOLIC", attrs);
	}

	public static boolean isCrossTagged(final Contract2 contract, final IbTypes comboTypes, final Attributes attrs) {
		// With neither a contract nor attributes there is no exchange to inspect, so the result is
		// false.
		if (contract == null && attrs == null) {
			return false;
		}
		// Requires the ISE exchange and both FACIL and SOLIC tags together.
		return isIse(AttributeValues.exchange(contract, attrs)) && isFacilitatedWith(contract, comboTypes, attrs) && isSolicitedWith(contract, comboTypes, attrs);
	}

	public static boolean isSolicitedCrossing(final Contract2 contract) {
		return hasTagFor(contract, contract == null ? IbTypes.EMPTY : contract.types(), "SOLIC");
	}

	public static boolean isFacilitating(final Contract2 contract) {
		return hasTagFor(contract, contract == null ? IbTypes.EMPTY : contract.types(), "FACIL");
	}

	public static boolean isFacilitated(final Contract2 contract, final IbTypes comboTypes) {
		return hasTagForWith(contract, comboTypes, "FACIL", null);
	}

	public static boolean isFacilitatedWith(final Contract2 contract, final IbTypes comboTypes, final Attributes attrs) {
		return hasTagForWith(contract, comboTypes, "FACIL", attrs);
	}

	public static boolean isFacilitatingSolicitationFor(final Contract2 contract, final IbTypes comboTypes) {
		return isSolicitedWith(contract, comboTypes, null);
	}

	/** A facilitation cross is offered for the contract and types. */
	public static boolean isFacilitatingFor(final jclient.Contract contract, final IbTypes comboTypes) {
		// Plain jclient.Contract instances that are not Contract2 are never treated as
		// facilitating.
		return contract instanceof Contract2 && isFacilitated((Contract2) contract, comboTypes);
	}

	/** The contract is eligible for crossing with the ticket's attributes. */
	public static boolean isCrossable(final Contract2 contract, final Attributes attrs) {
		// A null contract is rejected before its types are read.
		return contract != null && (isSolicitedWith(contract, contract.types(), attrs)
			|| isFacilitatedWith(contract, contract.types(), attrs));
	}

	static boolean supportsCrossTag(final Contract2 contract, final IbTypes comboTypes) {
		// A cross-blocked contract fails before any tag lookup.
		if (Contract2.isCrossBlocked(contract)) {
			return false;
		}
		return hasTagForWith(contract, comboTypes, "CROSS", null);
	}

	private static boolean hasTagFor(final Contract2 contract, final IbTypes comboTypes, final String tag) {
		return hasTagForWith(contract, comboTypes, tag, null);
	}

	private static boolean hasTagForWith(final Contract2 contract, final IbTypes comboTypes, final String tag, final Attributes attrs) {
		boolean rc = false;

		// A combo's result comes only from its legs; the supplied comboTypes are not consulted on
		// this path.
		if (contract != null && contract.isCombo()) {
			// Every option leg has to support the tag on at least one of its exchanges
			rc = true;
			final ComboDefinition combo = contract.comboDefinition();
			final ClientContext gw = ClientContext.instance();
			// Legs that are not options are skipped, so a combo with no option legs passes; one
			// option leg without the tag on any exchange fails the whole combo.
			for (int ii = 0; ii < combo.legCount(); ii++) {
				final ComboLeg leg = combo.leg(ii);
				if (leg.secType().isOption()) {
					boolean legMatch = false;
					final List<String> legExchanges = leg.exchanges();
					if (legExchanges != null) {
						for (final String legExch : legExchanges) {
							if (gw.legTypes().typesFor(leg.conid(), legExch, leg.secType()).hasType(tag)) {
								legMatch = true;
								break;
							}
						}
					}
					if (!legMatch) {
						rc = false;
						break;
					}
				}
			}
			return rc;
		}

		// ISE or direct-routed contracts may get the tag from one of their exchanges
		if (contract != null && (isIse(AttributeValues.exchange(contract, attrs)) || contract.isDirectRouted()) && !comboTypes.hasType(tag)) {
			final List<String> exchanges = contract.exchanges();
			final ClientContext gw = ClientContext.instance();

			for (final String exchange : exchanges) {
				rc = gw.typesFor(contract.symbol(), exchange, contract.currency(), contract.secType(), contract.conid(), null).hasType(tag);
				if (rc)
					break;
			}
		}

		// The supplied types can grant the tag on their own, which also covers a null contract.
		return rc || comboTypes.hasType(tag);
	}

	public static boolean hasTag(final Contract2 contract, final String tag) {
		// Non-combo contracts never have the tag here.
		if (!contract.isCombo()) {
			return false;
		}
		boolean rc = true;

		final ComboDefinition combo = contract.comboDefinition();
		final ClientContext _riskInfo = ClientContext.instance();
		// When the security type has no FACIL or SOLIC rule, the legs are not checked and the
		// result stays true.
		if (hasFacilOrSolicTag(contract.secType())) {
			for (int ii = 0; ii < combo.legCount(); ii++) {
				final ComboLeg leg = combo.leg(ii);
				if (leg.secType().isOption()) {
					boolean legMatch = false; // every option leg needs a matching exchange
					final List<String> legExchanges = app().crossConfig().exchangesFor(leg.secType());
					if (legExchanges != null) {
						for (final String curr : legExchanges) {
							// A leg matches on a configured exchange it trades on; a direct-routed
							// combo accepts that exchange without checking the tag.
							if (leg.hasExchange(curr)
								&& (contract.isDirectRouted() || _riskInfo.legTypes().typesFor(leg.conid(), curr, leg.secType()).hasType(tag))) {
								legMatch = true;
								break;
							}
						}
					}
					if (!legMatch) {
						rc = false;
						break;
					}
				}
			}
		}
		return rc;
	}

	public static boolean isIse(final String typeTag) {
		return "ISE".equals(typeTag);
	}

	@Override
	public void addAttribute(final FixFieldReader ffr, final Attributes attrs, final String exchange) throws AttributeLoadException {
		super.addAttribute(ffr, attrs, exchange);
		// The blotter cross type is loaded from the same reader right after this attribute, so
		// both carry the same field.
		OmsCrossType.INSTANCE.addAttribute(ffr, attrs, exchange);
	}

	public static boolean isCrossSet(final Contract2 contract) {
		boolean cross = false;
		// Excluded contracts, or sessions without a FACIL or SOLIC rule, never count as cross-set.
		if (hasAnyCrossRule() && !Contract2.isCrossExcluded(contract)) {
			for (final String curr : app().crossConfig().exchangesFor(contract.secType())) {
				// The loop ends at the first configured exchange for the security type that the
				// contract trades on.
				cross = contract.hasExchange(curr) ? true : false;
				if (cross)
					break;
			}
		}
		return cross;
	}

	/**
	 * Returns the first configured exchange that the contract lists, or an empty string when there
	 * is none or when no rule applies.
	 */
	public static String getCrossTag(final Contract2 contract) {
		String rc = "";

		if (hasAnyCrossRule()) {
			for (String curr : app().crossConfig().exchangesFor(contract.secType())) {
				if (contract.hasExchange(curr)) {
					rc = curr;
					break;
				}
			}
		}
		return rc;

	}

	public static boolean needsCrossCheck(final Contract2 contract) {
		// Any one of these ends the check: no enabled cross config, an excluded contract, a
		// contract that needs a facilitation percentage, or no configured exchange.
		if (!hasCrossConfig() || (Contract2.isCrossExcluded(contract))
			|| contract.requiresFacilitationPct()
			|| !(isCrossSet(contract))) {
			return false;
		}

		// A single direct-routed contract always needs the check once the gates above pass.
		if (contract.isDirectRouted() && !contract.isCombo()) {
			return true;
		}
		if (contract.isCombo() && isSolicitedOrFacil(contract)) {
			return true;
		}
		// The remaining contracts need both FACIL and SOLIC, taken from their own types or
		// exchanges.
		return isFacilitating(contract)
			&& isSolicitedCrossing(contract);
	}



	@Override
	public boolean isEnabled() {
		// Stricter than isApplicable: a CROSS-only rule makes the attribute applicable but not
		// enabled.
		return hasCrossConfig();
	}

	public static boolean hasCrossConfig() {
		// Requires the session's cross rules to be enabled and at least one FACIL or SOLIC rule.
		return app().crossRules().isEnabled() && hasAnyCrossRule();


	}
}
