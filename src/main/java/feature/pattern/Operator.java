package feature.pattern;

import java.util.Locale;

/**
 * The operators of [code:value] expressions. Each turns the evaluated parts of its value into
 * one result; getByCode gives null for an unknown code, whose text the parser keeps as it is.
 */
enum Operator {
	/** The value in upper case. */
	UPPER("upper") {
		@Override
		Object apply(Object[] parts) {
			return join(parts).toUpperCase(Locale.ROOT);
		}
	},
	/** The value in lower case. */
	LOWER("lower") {
		@Override
		Object apply(Object[] parts) {
			return join(parts).toLowerCase(Locale.ROOT);
		}
	},
	/** The value without leading and trailing blanks. */
	TRIM("trim") {
		@Override
		Object apply(Object[] parts) {
			return join(parts).trim();
		}
	},
	/**
	 * The value only when every placeholder in it has a non-empty value, else nothing; e.g.
	 * "[opt: ({exchange})]" adds the exchange in parentheses only when there is one.
	 */
	OPTIONAL("opt") {
		@Override
		Object apply(Object[] parts) {
			for (Object part : parts) {
				if (part == null || part.toString().isEmpty()) {
					return "";
				}
			}
			return join(parts);
		}
	};

	private final String code;

	Operator(String code) {
		this.code = code;
	}

	String getCode() {
		return code;
	}

	/** Combines the evaluated parts of the operator's value. */
	abstract Object apply(Object[] parts);

	/** The operator of the code, ignoring case and blanks; null when there is none. */
	static Operator getByCode(String code) {
		if (code == null) {
			return null;
		}
		String key = code.trim();
		for (Operator op : values()) {
			if (op.code.equalsIgnoreCase(key)) {
				return op;
			}
		}
		return null;
	}

	private static String join(Object[] parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
