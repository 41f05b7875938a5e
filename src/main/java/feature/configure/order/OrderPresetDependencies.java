/*
 * Keeps a set of field dependencies that decide whether preset order-entry fields are enabled.
 * Each dependency pairs a static field binding (a numeric id and a default value) with a type, OLD
 * or NEW, and a predicate over order types. The attach and register methods add these dependencies
 * in one of two ways: bound to a live panel, whose order types are re-read each time a predicate
 * runs, or unbound, with order types captured at registration. Callers then query by id through
 * checkRule and its wrappers, which can reset a field whose rule fails, or push values from a
 * RuleContext into fields with applyToEach. Several registration methods, and the reset in
 * checkRule, do nothing in a read-only ClientContext session.
 */
package feature.configure.order;

import java.util.HashSet;

import jclient.ClientContext;

import pelbetec.AutoStop;

import syvivio.OrderType;

import belvalio.AttachedOrderData2;
import belvalio.OdPrimaryOrder;
import belvalio.PriceTypeQuantityUnit;

import jutils.StringUtils;

import jutils.pattern.functor.Transformer2;

import trader.order.Unit;

import twslaunch.jutils.CollectionUtils;

public class OrderPresetDependencies {
	
	/**
	 * These static bindings are shared by every instance, and each pairs a numeric field id with
	 * that field's default value. Attach methods register either the binding itself or the result
	 * of calling bind on a panel.
	 */
	private static final FieldBinding tickSizeField = new FieldBinding(4021, Float.valueOf(0.01F));
	
	/**
	 * The ids of these eight bindings match the entries of limitIdsArray, so attachOrderRules
	 * reaches the dependencies registered from them.
	 */
	private final static FieldBinding limitPriceField = new FieldBinding(4058, OdPrimaryOrder.LIMIT_DEFAULT);
	private final static FieldBinding stopPriceField = new FieldBinding(4059, OdPrimaryOrder.STOP_DEFAULT);
	private final static FieldBinding stopLimitPriceField = new FieldBinding(4060, OdPrimaryOrder.STOP_LIMIT_DEFAULT);
	private final static FieldBinding relLimitPriceField = new FieldBinding(4061, OdPrimaryOrder.REL_LIMIT_DEFAULT);
	private final static FieldBinding touchedTriggerField = new FieldBinding(4062, OdPrimaryOrder.TOUCHED_TRIGGER_DEFAULT);
	private final static FieldBinding unitPriceField = new FieldBinding(4016, Float.valueOf(1.0F));
	private final static FieldBinding unitField39 = new FieldBinding(4039, Unit.DEFAULT);
	
	private final static FieldBinding flagField108 = new FieldBinding(4108, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding securityField56 = new FieldBinding(4056, OrderType.NONE);
	private final static FieldBinding adjTriggerField = new FieldBinding(4063, OdPrimaryOrder.ADJ_TRIGGER_DEFAULT);
	private final static FieldBinding adjStopField = new FieldBinding(4064, OdPrimaryOrder.ADJ_STOP_DEFAULT);
	private final static FieldBinding adjStopLimitField = new FieldBinding(4065, OdPrimaryOrder.ADJ_STOP_LIMIT_DEFAULT);
	
	private final static FieldBinding flagField57 = new FieldBinding(4057, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding flagField51 = new FieldBinding(4051, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding flagField52 = new FieldBinding(4052, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding flagField53 = new FieldBinding(4053, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding flagField54 = new FieldBinding(4054, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding falseFlagField = new FieldBinding(4055, Boolean.valueOf(false));
		
	private final static FieldBinding tickSizeField19 = new FieldBinding(4019, Float.valueOf(0.01F));
	private final static FieldBinding tickSizeField18 = new FieldBinding(4018, Float.valueOf(0.01F));
	private final static FieldBinding limitDefaultField77 = new FieldBinding(4077, AttachedOrderData2.LIMIT_DEFAULT);
	
	/**
	 * Every read-only check goes through this singleton's session and reads it again on each call.
	 */
	protected final static ClientContext defaultConfig() { return ClientContext.getInstance(); }
	private final static FieldBinding zeroPriceField = new FieldBinding(4066, Double.valueOf(0.0));
	private final static FieldBinding flagField67 = new FieldBinding(4067, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding flagField68 = new FieldBinding(4068, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding flagField69 = new FieldBinding(4069, StringUtils.DEFAULT_VALUE);
	
	private final static FieldBinding tickSizeField17 = new FieldBinding(4017, Float.valueOf(0.01F));
	private final static FieldBinding unitField99 = new FieldBinding(4099, Unit.DEFAULT);
	private final static FieldBinding tickSizeField98 = new FieldBinding(4098, Float.valueOf(0.01F));
	
	/**
	 * These bindings carry the ids listed in adjustIdsArray. The order of that array, not the
	 * numeric order of the ids, decides the order of updates in applyToEach.
	 */
	private final static FieldBinding stopDefaultField78 = new FieldBinding(4078, AttachedOrderData2.STOP_DEFAULT);
	private final static FieldBinding stopLimitDefaultField79 = new FieldBinding(4079, AttachedOrderData2.STOP_LIMIT_DEFAULT);
	private final static FieldBinding flagField70 = new FieldBinding(4070, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding unitField71 = new FieldBinding(4071, Unit.DEFAULT);
	private final static FieldBinding flagField72 = new FieldBinding(4072, StringUtils.DEFAULT_VALUE);
	private final static FieldBinding unitField73 = new FieldBinding(4073, Unit.DEFAULT);
	private final static FieldBinding adjTriggerDefaultField80 = new FieldBinding(4080, AttachedOrderData2.ADJ_TRIGGER_DEFAULT);
	private final static FieldBinding adjStopDefaultField81 = new FieldBinding(4081, AttachedOrderData2.ADJ_STOP_DEFAULT);
	private final static FieldBinding adjStopLimitDefaultField82 = new FieldBinding(4082, AttachedOrderData2.ADJ_STOP_LIMIT_DEFAULT);
	
	// ids of order rules
	private final static int[] limitIdsArray = {4058, 4059, 4060, 4061, 4062, 4063, 4064, 4065};
	private final static int[] adjustIdsArray = {4078, 4079, 4070, 4071, 4072, 4073, 4080, 4081, 4082};
	
	/**
	 * Holds one entry per registered dependency. A HashSet has no defined iteration order, so if
	 * two entries share an id, the lookups below may return either one. For example,
	 * limitPriceField can be registered bound by attachOrderTypeRules and unbound by
	 * attachSecurityPair.
	 */
	private HashSet<FieldDependency> dependencies = new HashSet<FieldDependency>();

	/**
	 * Registers rules for the order, scaled and handler panels in this order. None of these steps
	 * checks for a read-only session.
	 */
	public void attachAllRules(OrderEntryPanel order, ScaledOrderPanel scaledOrderPanel, AttachedOrderPanel adjustPanel, HandlerState handler) {
		attachOrderTypeRules(order);
		attachRuleSource(scaledOrderPanel);
		clearItemRules(adjustPanel);
		attachHandlerRules(handler);
	}
	
	/**
	 * For each id, finds a dependency whose matchesValue accepts that id and writes the context's
	 * value for the id into its field. Ids with no match are skipped silently, and at most one
	 * dependency is updated per id even if several match.
	 */
	public void applyToEach(RuleContext context, int[] idArr) {
		for(final int id: idArr) {
			dependencies.stream().filter((FieldDependency dep)->dep.matchesValue(id)).findFirst().ifPresent((FieldDependency dep)->{
				dep.getField().update(context.getValue(id));
			});
		}
	}
	
	/**
	 * Pushes the order panel's current values for the eight price and adjustment ids into their
	 * fields.
	 */
	public void attachOrderRules(OrderEntryPanel order) {
		applyToEach(order, limitIdsArray);
	}
	
	/**
	 * Pushes the attached-order panel's values for the nine ids in adjustIdsArray.
	 */
	public void attachItemRules(AttachedOrderPanel adjustPanel) {
		applyToEach(adjustPanel, adjustIdsArray);
	}

	public void attachSecurityRules(OrderType securityFields) {
		if (defaultConfig().getSession().isReadOnly()) return;
	}

	/**
	 * One predicate is shared by all three tick and unit fields. It reads the handler's order type
	 * each time it is evaluated, so a change to the handler's type changes the answer without
	 * registering again.
	 */
	public void attachHandlerRules(HandlerState order) {
		Transformer2<Void, Boolean> rule = (Void signal) -> checkHandlerRelative(order, signal);
		dependencies.add(new FieldDependency(this, tickSizeField17.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
		dependencies.add(new FieldDependency(this, unitField99.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
		dependencies.add(new FieldDependency(this, tickSizeField98.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
	}

	private static Boolean checkHandlerRelative(HandlerState order, Void signal) {
		return order.getOrderType().supportsRelative();
	}
	
	/**
	 * Covers the same three fields as attachHandlerRules, but unbound, with the order type fixed
	 * at registration. Nothing is added in a read-only session.
	 */
	public void attachSecurityTypeRules(OrderType securityFields) {
		if (defaultConfig().getSession().isReadOnly()) return;
		Transformer2<Void, Boolean> rule = (Void signal) -> checkSecurityRelative(securityFields, signal);
		dependencies.add(new FieldDependency(this, tickSizeField17, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
		dependencies.add(new FieldDependency(this, unitField99, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
		dependencies.add(new FieldDependency(this, tickSizeField98, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
	}

	private static Boolean checkSecurityRelative(OrderType securityFields, Void signal) {
		return securityFields.supportsRelative();
	}
	
	/**
	 * Each field gets a predicate that reads the panel's primary or secondary type at evaluation
	 * time. The five plain price fields are OLD rules, while the flag and adjustment fields are
	 * NEW. That type decides which checkRule type filter can reach each rule.
	 */
	public void attachOrderTypeRules(OrderEntryPanel order) {
		dependencies.add(new FieldDependency(this, limitPriceField.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkOrderLimit(order, signal)));
		dependencies.add(new FieldDependency(this, stopPriceField.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkOrderStop(order, signal)));
		dependencies.add(new FieldDependency(this, stopLimitPriceField.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkOrderStopLimit(order, signal)));
		dependencies.add(new FieldDependency(this, relLimitPriceField.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkOrderRelLimit(order, signal)));
		dependencies.add(new FieldDependency(this, touchedTriggerField.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkOrderTouched(order, signal)));
		dependencies.add(new FieldDependency(this, flagField108.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, (Void signal)->checkOrderFlag(order, signal)));
		// The adjusted trigger and adjusted stop share this pair predicate, while the adjusted
		// stop-limit depends on the secondary type alone.
		Transformer2<Void, Boolean> rule = (Void signal) -> checkOrderPair(order, signal);
		dependencies.add(new FieldDependency(this, adjTriggerField.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
		dependencies.add(new FieldDependency(this, adjStopField.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
		dependencies.add(new FieldDependency(this, adjStopLimitField.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, (Void signal)->checkOrderPrimary(order, signal)));
	}
	
	/**
	 * Returns true only when a secondary type is set, is not NONE, and supports both stop and
	 * limit. A null secondary yields false instead of failing.
	 */
	private Boolean checkOrderPrimary(OrderEntryPanel order, Void signal) {
		return order.getSecondaryOrderType() != null? isSecurityFlagged(order.getSecondaryOrderType()) && order.getSecondaryOrderType().supportsStop() && order.getSecondaryOrderType().supportsLimit(): false;
	}

	/**
	 * Needs a stop-capable primary type and a secondary type other than NONE.
	 */
	private Boolean checkOrderPair(OrderEntryPanel order, Void signal) {
		return isSecurityFlagged(order.getPrimaryOrderType()) && order.getPrimaryOrderType().supportsStop() && isSecurityFlagged(order.getSecondaryOrderType());
	}

	private Boolean checkOrderFlag(OrderEntryPanel order, Void signal) {
		return isSecurityFlagged(order.getPrimaryOrderType()) && order.getPrimaryOrderType().supportsFlag();
	}

	private Boolean checkOrderTouched(OrderEntryPanel order, Void signal) {
		return isSecurityFlagged(order.getPrimaryOrderType()) && order.getPrimaryOrderType().supportsTrigger();
	}

	private Boolean checkOrderRelLimit(OrderEntryPanel order, Void signal) {
		return isSecurityFlagged(order.getPrimaryOrderType()) && order.getPrimaryOrderType().supportsRelative() && order.getPrimaryOrderType().supportsLimit();
	}

	private Boolean checkOrderStopLimit(OrderEntryPanel order, Void signal) {
		return isSecurityFlagged(order.getPrimaryOrderType()) && order.getPrimaryOrderType().supportsStop() && order.getPrimaryOrderType().supportsLimit();
	}

	private Boolean checkOrderStop(OrderEntryPanel order, Void signal) {
		return isSecurityFlagged(order.getPrimaryOrderType()) && order.getPrimaryOrderType().supportsStop();
	}

	/**
	 * A limit-capable type that hides its limit price still disables the field. For example, a
	 * primary type that supports limit and has hidesLimitPrice true gives false.
	 */
	private Boolean checkOrderLimit(OrderEntryPanel order, Void signal) {
		return isSecurityFlagged(order.getPrimaryOrderType()) && order.getPrimaryOrderType().supportsLimit() && !order.getPrimaryOrderType().hidesLimitPrice();
	}

	/**
	 * Index 0 is the type used by the single-type checks, and index 1 feeds the pair and
	 * stop-limit checks. The array needs at least four entries, which registerAll guarantees by
	 * padding.
	 */
	public void attachSecurityPair(OrderType[] securityFields, boolean primaryItemPresent) {
		OrderType priceType = securityFields[0];
		OrderType primaryOrderType = securityFields[1];
		OrderType aoType = securityFields[2];
		OrderType soType = securityFields[3];
		
		boolean isDead = defaultConfig().getSession().isReadOnly();
		if (isDead) {
			return;
		}
		// These predicates capture the OrderType values themselves, so later changes to any panel
		// do not affect them. The field bindings are registered unbound.
		dependencies.add(new FieldDependency(this, limitPriceField, PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkSecurityLimit(priceType, signal)));
		dependencies.add(new FieldDependency(this, stopPriceField, PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkSecurityStop(priceType, signal)));
		dependencies.add(new FieldDependency(this, stopLimitPriceField, PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkSecurityStopLimit(priceType, signal)));
		dependencies.add(new FieldDependency(this, relLimitPriceField, PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkSecurityBoth(priceType, signal)));
		dependencies.add(new FieldDependency(this, touchedTriggerField, PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD, (Void signal)->checkSecurityValue(priceType, signal)));
		dependencies.add(new FieldDependency(this, flagField108, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, (Void signal)->checkSecurityCheck(priceType, signal)));
		Transformer2<Void, Boolean> rule = (Void signal) -> checkSecurityPairRule(priceType, primaryOrderType, signal);
		dependencies.add(new FieldDependency(this, adjTriggerField, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
		dependencies.add(new FieldDependency(this, adjStopField, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, rule));
		dependencies.add(new FieldDependency(this, adjStopLimitField, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, (Void signal)->checkSecurityDefault(primaryOrderType, signal)));
	}

	/**
	 * Runs the same test as checkOrderPrimary but on a captured type; a null type gives false.
	 */
	private Boolean checkSecurityDefault(OrderType primaryOrderType, Void signal) {
		return primaryOrderType != null? isSecurityFlagged(primaryOrderType) && primaryOrderType.supportsStop() && primaryOrderType.supportsLimit(): false;
	}

	private Boolean checkSecurityPairRule(OrderType priceType, OrderType primaryOrderType, Void signal) {
		return isSecurityFlagged(priceType) && priceType.supportsStop() && isSecurityFlagged(primaryOrderType);
	}

	private Boolean checkSecurityCheck(OrderType priceType, Void signal) {
		return isSecurityFlagged(priceType) && priceType.supportsFlag();
	}

	private Boolean checkSecurityValue(OrderType priceType, Void signal) {
		return isSecurityFlagged(priceType) && priceType.supportsTrigger();
	}

	private Boolean checkSecurityBoth(OrderType priceType, Void signal) {
		return isSecurityFlagged(priceType) && priceType.supportsRelative() && priceType.supportsLimit();
	}

	private Boolean checkSecurityStopLimit(OrderType priceType, Void signal) {
		return isSecurityFlagged(priceType) && priceType.supportsStop() && priceType.supportsLimit();
	}

	private Boolean checkSecurityStop(OrderType priceType, Void signal) {
		return isSecurityFlagged(priceType) && priceType.supportsStop();
	}

	private Boolean checkSecurityLimit(OrderType priceType, Void signal) {
		return isSecurityFlagged(priceType) && priceType.supportsLimit() && !priceType.hidesLimitPrice();
	}

	/**
	 * NONE counts as unset. Every price predicate starts with this test, so a type equal to NONE
	 * disables all of its fields.
	 */
	private boolean isSecurityFlagged(OrderType order) {
		return !CollectionUtils.areEqual(OrderType.NONE, order);
	}

	/**
	 * The scaled panel's zero-price field is enabled whenever the panel's selected type, read at
	 * evaluation time, is not STANDARD.
	 */
	public void attachRuleSource(ScaledOrderPanel order) {
		dependencies.add(new FieldDependency(this, zeroPriceField.bind(order), PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, (Void signal)->isRuleSourceFlagged(order, signal)));
	}
	
	private static Boolean isRuleSourceFlagged(ScaledOrderPanel order, Void signal) {
		return !CollectionUtils.areEqual(OrderType.STANDARD, order.getSelectedType());
	}

	/**
	 * This unbound rule compares against STANDARD's base type instead of STANDARD itself, and it
	 * is skipped in a read-only session.
	 */
	public void attachNewSecurityRule(OrderType orderType) {
		boolean isDead = defaultConfig().getSession().isReadOnly();
		if (!isDead) {
			dependencies.add(new FieldDependency(this, zeroPriceField, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW, (Void signal)->isShortable(orderType, signal)));
		}
	}

	private static Boolean isShortable(OrderType orderType, Void signal) {
		return !CollectionUtils.areEqual(OrderType.STANDARD.getBaseType(), orderType);
	}
	
	public void clearItemRules(AttachedOrderPanel item) {
	}

	public void attachAutoStop(AutoStop order) {
		if (defaultConfig().getSession().isReadOnly()) return;
	}

	/**
	 * When order is a PriceTypeQuantityUnit, copies price type, quantity and unit into it from the
	 * value held by the dependency with unitRuleId. Any other object is left untouched. When order
	 * qualifies, the stored value must also be a PriceTypeQuantityUnit, or the cast throws
	 * ClassCastException.
	 */
	public void copyUnitFields(Object order, final int unitRuleId) {
		FieldDependency unitRuleInstance = dependencies.stream().filter((FieldDependency dep)->CollectionUtils.areEqual(Integer.valueOf(unitRuleId), dep.getId())).findAny().orElse(null);
		// Returns early because no dependency has that id, so there is nothing to copy from.
		if (unitRuleInstance == null) return;
		if (defaultConfig().getSession().isReadOnly()) {
			return;
		}
		Object configCommon = unitRuleInstance.getField().getValue();
		Object unitRule = order;
		if(unitRule instanceof PriceTypeQuantityUnit) {
			((PriceTypeQuantityUnit)unitRule).setPriceType(((PriceTypeQuantityUnit)configCommon).getPriceType());
			((PriceTypeQuantityUnit)unitRule).setQuantity(((PriceTypeQuantityUnit)configCommon).getQuantity());
			((PriceTypeQuantityUnit)unitRule).setUnit(((PriceTypeQuantityUnit)configCommon).getUnit());
		}
	}
	
	/**
	 * Queries with the NEW type and no reset. An OLD rule for the id is reported as enabled,
	 * because checkRule treats a type mismatch as if no rule existed.
	 */
	public boolean isRuleEnabled(int id) {
		return checkRule(id, false, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW);
	}
	
	public boolean isRuleEnabledByType(int id, PresetFieldDependencyManager$DEPENDENCY_TYPE type) {
		return checkRule(id, false, type);
	}
	
	/**
	 * Runs the same NEW query, but when updateField is true a failing rule also resets its field
	 * outside read-only sessions.
	 */
	public boolean isRuleEnabledWithFlag(int id, boolean updateField) {
		return checkRule(id, updateField, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW);
	}

	/**
	 * OLD rules are handled specially only when the field's price type is none. Then the OLD
	 * predicate decides, and if the price type selector is disabled while the rule passes, the
	 * field is reset without any read-only check. Otherwise the NEW query runs. For example, an
	 * OLD rule whose field has a price type set falls through to NEW, mismatches, and returns
	 * true.
	 */
	public boolean updateRuleState(int id, PriceTypeFieldGroup field) {
		// findRule searches the whole set on every call, so this condition may walk it up to three
		// times.
		if (findRule(id) != null && findRule(id).getDependencyType() == PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD && field.isPriceTypeNone()) {
			boolean enabled = checkRule(id, false, PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD);
			if (!field.getPriceTypeSelector().isEnabled() && enabled) {
				findRule(id).resetField();
			}
			return enabled;
		}
		return checkRule(id, false, PresetFieldDependencyManager$DEPENDENCY_TYPE.NEW);
	}
	
	/**
	 * Returns true when no dependency has the id, or when its type differs from the requested one
	 * and ANY was not requested. Otherwise it returns the rule's isSatisfied result. For example,
	 * id 4058 registered as OLD and queried with NEW returns true without evaluating the
	 * predicate.
	 */
	public boolean checkRule(int id, boolean updateField, PresetFieldDependencyManager$DEPENDENCY_TYPE type) {
		final FieldDependency rule = dependencies.stream().filter((FieldDependency dep)->CollectionUtils.areEqual(Integer.valueOf(id), dep.getId())).findAny().orElse(null);
		if (rule == null || (rule.getDependencyType() != type && type != PresetFieldDependencyManager$DEPENDENCY_TYPE.ANY)) {
			return true;
		}
		boolean satisfied = rule.isSatisfied();
		// The field is reset only when the rule fails, the caller asked for it, and the session is
		// not read-only.
		if (!defaultConfig().getSession().isReadOnly() && updateField && !satisfied) {
			rule.resetField();
		}
		return satisfied;
	}

	/**
	 * Behaves like checkRule, with the same lookup, the same type filter and the same conditional
	 * reset.
	 */
	public boolean checkRuleOther(int id, boolean updateField, PresetFieldDependencyManager$DEPENDENCY_TYPE type) {
		final FieldDependency rule = dependencies.stream().filter((FieldDependency dep)->CollectionUtils.areEqual(Integer.valueOf(id), dep.getId())).findAny().orElse(null);
		if (rule == null || (rule.getDependencyType() != type && type != PresetFieldDependencyManager$DEPENDENCY_TYPE.ANY)) {
			return true;
		}
		boolean satisfied = rule.isSatisfied();
		if (!defaultConfig().getSession().isReadOnly() && updateField && !satisfied) {
			rule.resetField();
		}
		return satisfied;
	}
	
	/**
	 * Returns null when no dependency has the id; when several share it, any one of them may be
	 * returned.
	 */
	public FieldDependency findRule(int id) {
		return dependencies.stream().filter((FieldDependency dep)->CollectionUtils.areEqual(Integer.valueOf(id), dep.getId())).findAny().orElse(null);
	}
	
	/**
	 * Returns null for an unknown id, which lets callers tell "no rule" apart from a rule of a
	 * given type.
	 */
	public PresetFieldDependencyManager$DEPENDENCY_TYPE findRuleType(int id) {
		FieldDependency rule = dependencies.stream().filter((FieldDependency dep)->CollectionUtils.areEqual(Integer.valueOf(id), dep.getId())).findAny().orElse(null);
		return rule == null? null: rule.getDependencyType();
	}

	/** The tick and unit rules of a preset whose own setting is the attribute's type. */
	public void registerPrimary(syvivio.OrderAttribute primary) {
		// Registration happens through attachSecurityTypeRules, which adds nothing in a read-only
		// session.
		attachSecurityTypeRules(syvivio.OrderAttribute.typeOf(primary));
	}

	/**
	 * The price and adjustment rules of a preset: the attributes are its type, the primary
	 * order's type, the secondary and the attached types; a raw value marks a primary item.
	 */
	public void registerAll(syvivio.OrderAttribute[] attributes, String rawValue) {
		// Pads the array to at least four entries with NONE, so attachSecurityPair can read
		// indices 0 to 3. For example, two attributes give [t0, t1, NONE, NONE], and the padded
		// slots fail isSecurityFlagged.
		OrderType[] types = new OrderType[Math.max(4, attributes.length)];
		for (int i = 0; i < types.length; i++) {
			types[i] = i < attributes.length ? syvivio.OrderAttribute.typeOf(attributes[i]) : OrderType.NONE;
		}
		// A non-empty raw value is passed on as the primary item flag.
		attachSecurityPair(types, StringUtils.isNotEmpty(rawValue));
	}

	/** The scaled-price rule of a preset with the attribute's type. */
	public void registerConditions(syvivio.OrderAttribute primary) {
		// Adds the unbound zero-price rule for the attribute's type, outside read-only sessions.
		attachNewSecurityRule(syvivio.OrderAttribute.typeOf(primary));
	}

	public void registerAutoStop(AutoStop autoStop) {
		attachAutoStop(autoStop);
	}

	public void registerSecondary(syvivio.OrderAttribute attribute) {
		attachSecurityRules(syvivio.OrderAttribute.typeOf(attribute));
	}

	/**
	 * Empties every registered rule. Afterwards checkRule returns true for all ids until rules are
	 * attached again.
	 */
	public void clearRules() {
		dependencies.clear();
	}

}
