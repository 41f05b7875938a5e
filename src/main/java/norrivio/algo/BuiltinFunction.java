package norrivio.algo;

import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Names an algo rule may use for values of the order being entered rather than of an attribute,
 * e.g. "EndPrice < Bid".
 */
public enum BuiltinFunction {
	SYMBOL("Symbol", Tags.SYMBOL) {
		@Override
		Object value(Context2 context) {
			return context.getSymbol();
		}
	},
	EXCHANGE("Exchange", Tags.EXCHANGE) {
		@Override
		Object value(Context2 context) {
			return context.getExchange();
		}
	},
	CURRENCY("Currency", Tags.CURRENCY) {
		@Override
		Object value(Context2 context) {
			return context.getCurrency();
		}
	},
	SIDE("Side", Tags.SIDE) {
		@Override
		Object value(Context2 context) {
			return context.isBuy() ? "BUY" : "SELL";
		}
	},
	MIN_TICK("MinTick", new Tag("Min_Tick")) {
		@Override
		Object value(Context2 context) throws ValidationException {
			return Double.valueOf(context.getMinTick().toDouble());
		}
	},
	BID("Bid", Tags.BID) {
		@Override
		Object value(Context2 context) throws ValidationException {
			return Double.valueOf(context.getBidPrice());
		}
	},
	ASK("Ask", Tags.ASK) {
		@Override
		Object value(Context2 context) throws ValidationException {
			return Double.valueOf(context.getAskPrice());
		}
	},
	LAST("Last", Tags.LAST) {
		@Override
		Object value(Context2 context) throws ValidationException {
			return Double.valueOf(context.getLastPrice());
		}
	},
	LIMIT_PRICE("LimitPrice", Tags.LIMIT_PRICE) {
		@Override
		Object value(Context2 context) throws ValidationException {
			return Double.valueOf(context.getLimitPrice());
		}
	};

	private final String name;
	private final Tag label;

	BuiltinFunction(String name, Tag label) {
		this.name = name;
		this.label = label;
	}

	abstract Object value(Context2 context) throws ValidationException;

	/** The function of the name, case ignored, or null where the name is none. */
	public static BuiltinFunction lookup(String name) {
		if (name == null)
			return null;
		String key = name.trim();
		for (BuiltinFunction function : values()) {
			if (function.name.equalsIgnoreCase(key) || function.name().equalsIgnoreCase(key))
				return function;
		}
		return null;
	}

	public String getName() {
		return name;
	}

	/** The label the value is shown under in messages. */
	public Tag getLabel() {
		return label;
	}

	/** The function's value for the context; throws where the context cannot give it yet. */
	public Object compute(Context2 context) throws ValidationException {
		if (context == null)
			throw new ValidationException(name);
		Object value = value(context);
		if (value == null)
			throw new ValidationException(name);
		return value;
	}
}
