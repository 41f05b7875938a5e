/*
 * Order node that wraps one attribute and its feature group and is matched by an optional Rule,
 * with a list of OrderConditions as a fallback. bindContext applies the order's attributes to the
 * wrapped attribute, evaluates the rule, falls back to the conditions, and records the flags read
 * by isMatched, hasValue and isHoldingPosition. With no context, it instead restores the attribute
 * from a snapshot taken at construction. attachContext writes the attribute back through
 * updateAttribute, and the factories differ only in how the group is derived and whether the node
 * is inverted.
 */
package feature.details.order;

import feature.details.common.AttributeDetail;
import feature.details.common.AttributeHelper;
import feature.details.common.FeatureGroup;
import feature.details.common.OrderAttributeManager;
import feature.details.common.rule.Rule;

import norrivio.Attribute;

import jutils.StringUtils;

import trader.common.ValidationException;

public class RuleCondition extends AttributeDetail implements OrderNode {
	private Rule rule;
	/**
	 * Optional fallback that is consulted only when the rule fails; when it is null, the fallback
	 * is skipped.
	 */
	private OrderCondition[] conditions;
	private final boolean inverted;

	/**
	 * Snapshot made by AttributeHelper.copyAttribute when the fields are initialised, after the
	 * superclass constructor has run; bindContext restores the attribute from it through copyFrom.
	 */
	private final Attribute<?> attribute3 = AttributeHelper.copyAttribute(getAttribute());
	private boolean matched;
	private boolean hasValue;
	private boolean passed;

	// setters
	public void setRule(final Rule rule) {
		this.rule = rule;
	}

	public void setConditions(final OrderCondition[] conditions) {
		this.conditions = conditions;
	}

	public RuleCondition(final Attribute<?> attribute, final FeatureGroup group, final boolean inverted) {
		super(attribute, group);
		this.inverted = inverted;
	}

	/**
	 * Factory methods
	 */
	public static RuleCondition create(final Attribute<?> attribute) {
		return new RuleCondition(attribute, FeatureGroup.fromAttribute(attribute), false);
	}

	public static RuleCondition createNamed(final String name,
			final Attribute<?> attribute) {
		return new RuleCondition(attribute, FeatureGroup.fromNamedAttribute(attribute, name), false);
	}

	public static RuleCondition createInverted(final String name, final Attribute<?> attribute) {
		return new RuleCondition(attribute, FeatureGroup.fromNamedAttribute(attribute, name), true);
	}

	@Override
	public void bindContext(final OrderAttributeManager context) {
		String[] cache = OrderAction.getCache();
		// While OrderAction's cache is null the full binding runs; otherwise only passed is
		// cleared, and matched and hasValue keep their old values.
		if (cache == null) {
			if (context != null) {
				context.applyAttribute(getAttribute());
				matched = evaluate(context);
				if (cache == null) {
					if (!matched) {
						if (cache == null) {
							if (conditions != null) {
								// A failed rule can still be rescued by any extra condition; for
								// example, the rule failing while SMART_ROUTING matches leaves the
								// node matched.
								this.matched = anyConditionMatches(context);
							}
							// hasValue records isDefaultAttribute for the attribute in both the
							// matched and unmatched cases.
							this.hasValue = context.isDefaultAttribute(getAttribute());
						}
					} else
						this.hasValue = context.isDefaultAttribute(getAttribute());
				}
				// passed, reported by isHoldingPosition, records whether the attribute's group is
				// enabled for this order.
				passed = context.isAttributeEnabled(getAttribute(), getGroup());
				if (cache != null) {
					getAttribute().copyFrom(attribute3);
					matched = false;
					passed = false;
				}
			} else {
				// Without a context, the attribute is restored from the snapshot and both flags
				// are cleared; hasValue keeps its previous value.
				getAttribute().copyFrom(attribute3);
				matched = false;
				passed = false;
			}
		} else
			passed = false;
		if (StringUtils.isFlagSet())
			OrderAction.setCache(new String[1]);
	}

	@Override
	public void attachContext(final OrderAttributeManager context) {
		String[] cache = OrderAction.getCache();
		// Whichever path runs, updateAttribute is called exactly once with this node's attribute,
		// and inverted does not change what is written.
		if (cache == null) {
			if (inverted)
				context.updateAttribute(getAttribute());
			else
				context.updateAttribute(getAttribute());
		}
		if (cache == null)
			return;
		context.updateAttribute(getAttribute());
	}

	@Override
	public void validateContext(final OrderAttributeManager context) throws ValidationException {
	}

	public boolean evaluate(final OrderAttributeManager context) {
		String[] cache = OrderAction.getCache();
		// An inactive attribute never matches, whatever the rule; an active attribute with a rule
		// gives rule.matches(context).
		boolean active = context.isAttributeActive(getAttribute());
		if (active) {
			// without a rule an active attribute counts as a match
			if (cache != null || rule != null)
				active = rule.matches(context);
		}
		return active;
	}

	@Override
	public boolean isMatched() {
		return matched;
	}

	@Override
	public boolean isHoldingPosition() {
		return passed;
	}

	@Override
	public boolean hasValue() {
		return hasValue;
	}

	@Override
	public boolean isOrderless() {
		// The inverted flag from construction is returned as the orderless answer, and of the
		// factories only createInverted sets it to true.
		return inverted;
	}

	@Override
	public OrderCondition[] getRules() {
		return conditions;
	}

	private boolean anyConditionMatches(final OrderAttributeManager context) {
		final String[] cache = OrderAction.getCache();
		int i = 0;
		boolean eqls;
		do {
			// Linear scan that returns true at the first matching condition and false once all
			// have failed, so an empty array yields false; callers must pass a non-null conditions
			// array, as bindContext ensures.
			if (i >= conditions.length)
				return false;
			eqls = conditions[i].matches(context);
			if (cache != null)
				break;
			if (eqls)
				return true;
			i++;
		} while (cache == null);
		return eqls;
	}
}
