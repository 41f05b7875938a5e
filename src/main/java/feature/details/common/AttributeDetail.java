package feature.details.common;

import norrivio.Attribute;

import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public abstract class AttributeDetail implements AttributeHolder {
	private final Attribute attribute;
	private final FeatureGroup group;

	@Override
	public Attribute f() {
		return this.attribute;
	}

	@Override
	public FeatureGroup a() {
		return this.group;
	}

	public AttributeDetail(Attribute a, FeatureGroup g) {
		this.attribute = AttributeHelper.copyAttribute(a);
		this.group = g;
	}

	@Override
	public void c(OrderAttributeManager target) throws ValidationException {
	}

	/** Loads the attribute's value from the manager's order. */
	public void a(OrderAttributeManager target) {
		target.applyAttribute(f());
	}

	/** Writes the attribute's value into the manager's order. */
	public void b(OrderAttributeManager target) {
		target.updateAttribute(f());
	}

	/** Whether the detail is shown. */
	public boolean b() {
		return f().isVisible();
	}

	/** Whether the attribute holds a value. */
	public boolean c() {
		return !f().isUnset();
	}

	/** Whether the user may configure the detail. */
	public boolean d() {
		return f().isConfigurable();
	}

	@Override
	public String e() {
		Tag tag = f().r();
		if ((tag == null) || (tag == Tags.a))
			return "";
		return tag.d();
	}
}
