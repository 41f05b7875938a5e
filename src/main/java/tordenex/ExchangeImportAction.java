/*
 * Handles the Exchange field of an imported basket. The plain execute entry always logs and
 * throws. executeWithConfig splits the value on '/' into an exchange and an optional primary
 * exchange and stores them on the handler. For a placeholder exchange it chooses whether to
 * convert to SMART once per parsing-config set and records that choice in the set, so later calls
 * with the same set reuse it.
 */
package tordenex;

import java.util.Set;
import java.util.StringTokenizer;

import feature.messages.Messages;
import jfix.FixUtils;
import jutils.FieldValue;

final class ExchangeImportAction extends BasketAction 
{

	@Override
	public void execute(FieldValue comp, ActionContext context, BasketHandler handler)
			throws BasketException {
		AccountDirectory.logger().error("Unsupported operation called while importing a basket.");
		throw new BasketException("Exchange", comp.getRawValue());
		
	}

	ExchangeImportAction(String s) {
		super(s);
	}

	@Override
	protected void executeWithConfig(FieldValue component, ActionContext context, BasketHandler handler,
			Set<Basket$ParsingConfig> parsingconfig) throws BasketException 
	{
		// the value has the form EXCHANGE[/PRIMARY]
		StringTokenizer st = new StringTokenizer(component.getValue(), "/");
		boolean flag = ControlFlags.secondary() != 0;
		String s = st.nextToken();
		boolean placeholder = FixUtils.isPlaceholderExchange(s);
		// With the secondary flag clear, only the primary exchange is set, and only for a
		// placeholder exchange; the exchange itself is left unset.
		if(!flag)
		{
			if(placeholder && st.hasMoreTokens())
				handler.setPrimaryExchange(st.nextToken());
			return;
		}
		// LiteUser configs skip the SMART decision and keep the placeholder as the exchange.
		if(placeholder && !parsingconfig.contains(Basket$ParsingConfig.LiteUser))
		{
			boolean flag2 = parsingconfig.contains(Basket$ParsingConfig.ConvertZeroToSmart);
			if(!flag2)
			{
				boolean flag3 = parsingconfig.contains(Basket$ParsingConfig.DontConvertZeroToSmart);
				if(!flag3)
				{
					boolean flag4 = Messages.ZERO_TO_SMART.isEnabled();
					parsingconfig.add(flag4 ? Basket$ParsingConfig.ConvertZeroToSmart : Basket$ParsingConfig.DontConvertZeroToSmart);
				}
			}
			flag2 = parsingconfig.contains(Basket$ParsingConfig.ConvertZeroToSmart);
			if(flag2)
				s = "SMART";
			else
				handler.setExchangePending(true);
		}
		handler.setExchange(s);
		if(st.hasMoreTokens())
			handler.setPrimaryExchange(st.nextToken());
	}
}
