/*
 * Boolean flag numbered 8086 that reports enabled for an order only when the order is not
 * simulated, its account spec is a model, the flag itself is set, and IdGenerator recognizes the
 * account id as a temporary model id.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import jalrotor.def.AccountSpec;

import norrivio.BooleanAttribute;

import jclient.Order;

import syvivio.SessionKind;

import portfolio.IdGenerator;

import trader.common.tag.Tags;

public class BypassCreditCheckForTempModels extends BooleanAttribute
{
	public static final BypassCreditCheckForTempModels INSTANCE = new BypassCreditCheckForTempModels();

	public BypassCreditCheckForTempModels()
	{
		super(8086,  SessionKind.ALL,  SelectorCategory.GENERAL,  -1, "", Tags.CREDIT_CHECK);
	}

	@Override
	public boolean isEnabled(Order order)
	{
		// The checks run left to right and stop at the first false, so a simulated order never
		// reaches getAccountSpec().
		return !Order.isSimulated(order) && 
				order.getAccountSpec().isModel() &&
				getBooleanValue() &&
				IdGenerator.isTempModelId(order.getAccountSpec().getAccountId());
	}
}
