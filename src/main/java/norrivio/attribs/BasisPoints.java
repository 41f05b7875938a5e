/*
 * Basis-points attribute for EFP orders. It reads the value from an order's attributes, formats it
 * in the display type FinancialsPeriod picks, parses and range-checks typed text against the
 * order's MarketRules, and stores it back, after which FinancialsPeriod recalculates. When the
 * order holds no basis points, formatValue derives them from the order's target value through the
 * contract's market-data converter. appendTo writes a rate display code under tag 6375 ahead of
 * the base fields, so the computation type goes out with the value.
 */
package norrivio.attribs;

import feature.market.efp.FinancialsPeriod;
import feature.market.efp.MarketDataSource;
import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.DoubleAttribute;
import norrivio.attribs.holder.AttributeHolder;

import jclient.Order;

import jfix.JournalHeader;
import jfix.FixCharUtil;

import ji18n.Language;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.MarketRules;

import belvalio.DisplayType;

import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.ValidationException;
import trader.common.tag.Tags;

public class BasisPoints extends DoubleAttribute implements AttributeHolder
{
	public static final BasisPoints INSTANCE = new BasisPoints();

	public BasisPoints()
	{
		super(6295,  SessionKind.ALL, SelectorCategory.EFP, 3270,  "",  Tags.BASIS_POINTS);

	}

	@Override
	public boolean isApplicable(Order order, Attributes lastRemove, IbTypes dataType)
	{
		return super.isApplicable(order,lastRemove,dataType) && order.isEfp();
	}

	public boolean isDisplayTypeChanged(Order order)
	{
		// Compares the display type the order now calls for with the one saved in the user's
		// basis-points preference.
		final DisplayType newOne = FinancialsPeriod.getDisplayType(order.getAttributes());
		final DisplayType oldOne = getPreferences().getBasisPointsPreferences().getDisplayType();
		// A rate type must match the preference exactly. A non-rate type counts as changed when
		// the preference is unset or is a rate type. For example, the same rate type on both sides
		// gives false, and a non-rate order type against a rate preference gives true.
		if(newOne.isRateType())
		{
			return newOne != oldOne;
		}
		if(oldOne == null)
		{
			return true;
		}

		return oldOne.isRateType();
	}

	@Override
	public String getDisplayValue(MarketRules mi, Order order)
	{
		return formatValue(order, order.getAttributes());
	}

	/** Basis points as the order shows them: in its display type; empty when unset. */
	public String toDisplayValue(double basisPoints, Order order)
	{
		return FinancialsPeriod.format(order, basisPoints, FinancialsPeriod.getDisplayType(order.getAttributes()));
	}

	public String formatValue(Order order, Attributes attrs)
	{
		final DisplayType newType;
		double target;

		// Double.MAX_VALUE marks "unset" here, both for the stored basis points and for the target
		// value.
		double value = attrs.getBasisPoints();

		if(order.usesBasisPoints())
		{
			newType = FinancialsPeriod.getDisplayType(attrs);

			if(value != Double.MAX_VALUE)
			{
				return FinancialsPeriod.format(order, value, newType);
			}

			// When no basis points are stored, they are converted from the target value, but only
			// if the contract has a market data source and the order has a price type. Otherwise
			// value stays MAX_VALUE and is formatted as it stands.
			if((target = order.getTargetValue()) != Double.MAX_VALUE)
			{
				MarketDataSource src = order.getContract().getMarketDataSource();
				if(src != null && !FixCharUtil.isUnset(order.getPriceType()))
				{
					value = src.getConverter(order).toBasisPoints(target);
				}
			}
		}
		else
		{
			// Orders that don't use basis points are formatted with a null display type.
			newType = null;
		}

		return FinancialsPeriod.format(order, value, newType);
	}



	@Override
	public String getShortDisplayValue(MarketRules mi, Order order)
	{
		return formatValueWithoutPercent(order, order.getAttributes());
	}

	public String formatValueWithoutPercent(Order order, Attributes attrs)
	{
	      String valueStr = formatValue(order, attrs);
	      if (StringUtils.isEmpty(valueStr)) {
	         return valueStr;
	      }
	      // Cuts at the first '%', so everything from the sign onward is dropped. For example,
	      // "12.5%" becomes "12.5".
	      int idx = valueStr.indexOf("%");
	      if (idx != -1) {
	         valueStr = valueStr.substring(0, idx);
	      }
	      return valueStr;
	}

	@Override
	public void appendTo(Order order, StringBuffer tmp)
	{
		// Tag 6375 is the same number BasisPointsComputationType uses. It is written only for a
		// rate display type, so a non-rate preference leaves the tag out.
		DisplayType curType = this.getPreferences().getBasisPointsPreferences().getDisplayType();
		if(curType.isRateType())
		{
			JournalHeader.appendIntTag(tmp, 6375, curType.getCode());
		}
		super.appendTo(order, tmp);
	}

	@Override
	protected double parseValue(final String value, Order order) throws ValidationException
	{
		try
		{
			final MarketRules mi = order.getMarketRules();
			// The text is first normalized by FinancialsPeriod, then read by the shared price
			// parser for the order's contract.
			final double basisPoints = PriceCalculator.parse(mi, FinancialsPeriod.normalize(value), null, order.getContract(), true);
			// A null MarketRules skips the variation check, just as it does in applyValue.
			if (mi != null && !mi.isValidBasisPointsVariation(basisPoints))
			{
				final String msg = Language.getText("InvalidBasisPointsVariation", new String[] { value });
				throw new ValidationException(msg);
			}
			return basisPoints;
		}
		catch(ValidationException e) {
			throw e;
		}
		catch(Exception e)
		{
			final String msg = Language.getText("InvalidBasisPoints", new String[] { value });
			throw new ValidationException(msg);
		}
	}

	@Override
	public void applyValue(final double basisPoints, Order order, OrderType type) throws ValidationException
	{
		final MarketRules mi = order.getMarketRules();
		// Only validates and does not store the value. With no MarketRules, any value passes.
		if (mi == null || mi.isValidBasisPointsVariation(basisPoints))
			return;
        throw new ValidationException(Language.getText("InvalidBasisPointsVariation", new String[] { "" + basisPoints }));
	}

	@Override
	public String getDescription(Order order) {
		return null;
	}


	@Override
	public void readFrom(Order order)
	{
		final double value = order.getAttributes().getBasisPoints();
		this.setValue(value);
	}

	@Override
	public void writeTo(Order order)
	{
		order.putAttribute(BasisPoints.class, this.getValue());
		// Runs after putAttribute so that FinancialsPeriod.recalculate sees the new basis points.
		FinancialsPeriod.recalculate(order);
	}
}
