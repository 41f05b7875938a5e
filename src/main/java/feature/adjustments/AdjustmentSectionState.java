package feature.adjustments;

import feature.mt.shared.history.AdjustmentType;
import feature.mt.shared.history.AdjustmentType.Field;
import feature.mt.shared.history.ConidRef;
import feature.mt.shared.history.HistoryChain;

import java.util.EnumMap;
import java.util.Map;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parser state for an adjustment section: every line is one adjustment of the section's type,
 * its comma-separated values in the order of the type's fields, date and value first.
 */
class AdjustmentSectionState implements ParserState {

	private static final Logger LOGGER = LogManager.getLogger(AdjustmentSectionState.class);

	private static final int NO_CONID = Integer.parseInt(HistoryChain.NO_CONID);

	private final AdjustmentResponseHandler handler;
	private final AdjustmentType type;

	AdjustmentSectionState(AdjustmentResponseHandler handler, AdjustmentType type) {
		this.handler = handler;
		this.type = type;
	}

	@Override
	public void handleResponse(String response) {
		if (StringUtils.isNull(response)) {
			return;
		}
		String[] values = response.split("[,]", -1);
		if (!type.validParamCounts().contains(values.length)) {
			LOGGER.warn("unexpected number of parameters for {} in [{}], length [{}]", type, response, values.length);
			return;
		}
		// The values are matched to the type's fields in order; the fields left out stay empty.
		Map<Field, String> byField = new EnumMap<>(Field.class);
		Field[] fields = Field.values();
		for (int i = 0; i < values.length && i < fields.length; i++) {
			byField.put(fields[i], values[i].trim());
		}
		ConidRef adjustment = new ConidRef(NO_CONID,
				byField.get(Field.DATE),
				byField.get(Field.ANNOUNCE_DATE),
				byField.get(Field.PAY_DATE),
				byField.get(Field.EX_DATE),
				byField.get(Field.VALUE),
				byField.get(Field.CURRENCY),
				type.command(),
				byField.get(Field.DIVIDEND_DISTRIBUTION_TYPE));
		AdjustmentResponseHandler.historyOf(handler).add(type, adjustment);
	}
}
