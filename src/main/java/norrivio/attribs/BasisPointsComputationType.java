/*
 * Lets an EFP order choose how basis points are computed. It offers the annualized and compound
 * rate display types and stores the choice as an integer code under tag 6375. getSelected and
 * setSelected map between code and type, and fall back to the user's basis-points display
 * preference for any code or type outside those two choices.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.ChoiceAttribute;
import norrivio.IntegerAttribute;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.SessionKind;

import talnozo.MarketRules;

import belvalio.DisplayType;

import trader.common.tag.Tags;

public class BasisPointsComputationType extends IntegerAttribute implements ChoiceAttribute<DisplayType>
{
	public static final BasisPointsComputationType INSTANCE = new BasisPointsComputationType();
	static
	{
		// getChoices hands out this same array on every call, so all callers share one instance.
		SELECTABLE_TYPES = new DisplayType[]{ DisplayType.ANNUALIZED_RATE, DisplayType.COMPOUND_RATE };
	}

	private static final DisplayType[] SELECTABLE_TYPES;

	public BasisPointsComputationType()
	{
		super( 6375,  SessionKind.ALL,  SelectorCategory.EFP, -1, false, "",  Tags.BASIS_POINTS_COMPUTATION_TYPE);
	}

	@Override
	public boolean isApplicable(Order order, Attributes lastRemove, IbTypes dataType)
	{
		return super.isApplicable(order,lastRemove,dataType) && order.isEfp();
	}


	@Override
	public DisplayType[] getChoices(Order order, Attributes lastRemove, IbTypes dataType)
	{
		return SELECTABLE_TYPES;
	}

	@Override
	public DisplayType getSelected()
	{
		final int currVal = this.getIntValue();

		// Starts from the preference and overrides it only when the stored code matches one of the
		// two selectable types. A code matching neither type therefore yields the preference.
		DisplayType defaultDisplayType = getPreferences().getBasisPointsPreferences().getDisplayType();
				if(currVal == DisplayType.ANNUALIZED_RATE.getCode()) defaultDisplayType = DisplayType.ANNUALIZED_RATE;
				else if(currVal == DisplayType.COMPOUND_RATE.getCode()) defaultDisplayType = DisplayType.COMPOUND_RATE;
		return defaultDisplayType;
	}


	@Override
	public void setSelected(DisplayType type)
	{
		// A null or unlisted type stores the preference's own code. So setSelected(null) followed
		// by getSelected() returns the preference, as long as the preference hasn't changed in
		// between.
		int code = getPreferences().getBasisPointsPreferences().getDisplayType().getCode();
		if(type == DisplayType.ANNUALIZED_RATE)
		{
			code = DisplayType.ANNUALIZED_RATE.getCode();
		}
		else if(type == DisplayType.COMPOUND_RATE)
		{
			code = DisplayType.COMPOUND_RATE.getCode();
		}
		this.setIntValue(code);
	}

	@Override
	public String toDisplayString(final DisplayType value)
	{
		return value.getDisplayName();
	}

	@Override
	public boolean isDefaultChoice(final DisplayType value)
	{
		// Null and NORMAL count as the default, even though NORMAL is not among the selectable
		// types.
		if(value == null)
		{
			return true;
		}
		else if(value == DisplayType.NORMAL)
		{
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public String getDescription(Order order) {
		return null;
	}

	@Override
	public Class<DisplayType> getChoiceClass() {
		return DisplayType.class;
	}

	@Override
	public String getDisplayValue(MarketRules mi, Order order) {
		// Returns null when unset. Otherwise it returns the selected type's display name, which
		// may come from the preference fallback.
		return this.hasNoValue() ? null : this.toDisplayString(this.getSelected());
	}
}
