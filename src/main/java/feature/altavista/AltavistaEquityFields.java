package feature.altavista;

import jcolumn.altavista.AltavistaData;
import jcolumn.altavista.AltavistaDataType;

import jutils.StringUtils;

/**
 * Altavista fields of an equity ETF: besides the fields of the base class, the tick carries the
 * ETF's aggregated score under "ALTAR".
 */
public class AltavistaEquityFields extends AltavistaFields {
	private static final String SCORE_KEY = "ALTAR";

	private AltavistaData scoreData;

	AltavistaEquityFields() {
		super();
	}

	/** The aggregated score of the ETF; null when the tick carried none. */
	public AltavistaData getScoreData() {
		return scoreData;
	}

	@Override
	protected void populate(String key, String value) {
		if (StringUtils.matchesKey(key, SCORE_KEY)) {
			scoreData = new AltavistaData(value, AltavistaDataType.NUMBER);
			return;
		}
		super.populate(key, value);
	}
}
