package feature.company.ratios;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A ratio shown in descriptions and scanner filters: its server key, labels, kind, and whether
 * the user enabled it. The dividend ratios are fixed here; the fundamentals ratios come from
 * RatioField.
 */
public final class Ratio {

	private static final Map<String, Ratio> BY_KEY = new LinkedHashMap<>();

	public static final Ratio DIVIDEND_TTM = new Ratio("DIVIDEND_TTM", "Div TTM", "Dividends (TTM)", RatioKind.AMOUNT);
	public static final Ratio TRAILING_YIELD = new Ratio("TRAILING_YIELD", "Yield TTM", "Dividend Yield (TTM)", RatioKind.PERCENT);

	static {
		for (RatioField f : RatioField.values()) {
			new Ratio(f.fieldKey(), f.shortName(), f.displayName(), RatioKind.NONE);
		}
	}

	/** Whether the user shows a ratio. */
	public static final class Settings {
		private volatile boolean enabled = true;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	private final String key;
	private final String shortLabel;
	private final String label;
	private final RatioKind kind;
	private final Settings settings = new Settings();

	private Ratio(String key, String shortLabel, String label, RatioKind kind) {
		this.key = key;
		this.shortLabel = shortLabel;
		this.label = label;
		this.kind = kind;
		BY_KEY.putIfAbsent(key, this);
	}

	/** The ratio with this abbreviation (its key), or null. */
	public static Ratio forAbbreviation(String abbrev) {
		return abbrev == null ? null : BY_KEY.get(abbrev.trim().toUpperCase());
	}

	public String key() {
		return key;
	}

	public String shortLabel() {
		return shortLabel;
	}

	public String label() {
		return label;
	}

	public String getName() {
		return label;
	}

	public RatioKind kind() {
		return kind;
	}

	public Settings settings() {
		return settings;
	}

	@Override
	public String toString() {
		return key;
	}
}
