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

	@Override
	public String e() {
		Tag tag = f().r();
		if ((tag == null) || (tag == Tags.a))
			return "";
		return tag.d();
	}
}
