/*
 * Detail that wraps an algo attribute under a feature group named from c_4() through
 * StringUtils.a; loading and storing go through the manager's a and b overloads instead of the
 * base class's applyAttribute and updateAttribute.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.algo.AlgoAttribute;

import jutils.StringUtils;

import trader.common.ValidationException;

public class SeriesEntry extends AttributeDetail {
	public AlgoAttribute getAlgoAttribute() {
		return (AlgoAttribute) f();
	}

	/** The key of the algo attribute. */
	public String getKey() {
		return getAlgoAttribute().getKey();
	}

	public SeriesEntry(AlgoAttribute a) {
		super(a, new FeatureGroup(StringUtils.a(a.c_4())));
	}

	@Override
	public void a(OrderAttributeManager target) {
		target.a((Attribute) getAlgoAttribute());
	}

	@Override
	public void b(OrderAttributeManager target) {
		target.b(getAlgoAttribute());
	}

	@Override
	public void c(OrderAttributeManager target) throws ValidationException {
	}

	/**
	 * Always shown and, by d(), always configurable, whatever the attribute's own flags say.
	 */
	@Override
	public boolean b() {
		return true;
	}

	@Override
	public boolean c() {
		// This replaces the base unset check: a null e_3() value, or z() returning true, counts as
		// no value.
		if ((getAlgoAttribute().e_3() == null) || (getAlgoAttribute().z()))
			return false;
		return true;
	}

	@Override
	public boolean d() {
		return true;
	}

	@Override
	public String e() {
		return getAlgoAttribute().P();
	}
}
