/*
 * Routes each incoming response line to a parser state. A line that resolves to an adjustment
 * type, or matches one of three chain keywords, starts a new section state. Every other line goes
 * to the current state, which is built with this handler so it can fill the shared Adjustments
 * object. Lines that arrive before any section marker are logged and dropped.
 */
package feature.adjustments;

import feature.mt.shared.history.Adjustments;
import feature.mt.shared.history.AdjustmentType;
import feature.mt.shared.history.ChainElement.ChainElementType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.ResponseHandler;

/**
 * Parses the adjustment responses and builds the history object 
 * that contains the adjustment data.
 */
public class AdjustmentResponseHandler implements ResponseHandler {

	private static final Logger LOGGER = LogManager.getLogger(AdjustmentResponseHandler.class);
	
	private final String concKey = "conc";
	private final String consymKey = "consym";
	private final String conexchKey = "conexch";

	private final Adjustments history = new Adjustments();
	
	/**
	 * Current state of the parser
	 */
	private ParserState state;
	
	public Adjustments getHistory() {
		return history;
	}
	
	@Override
	public void handleResponse(String response) {
		// The adjustment type is checked first, so a line that resolves to a type never reaches
		// the keyword checks below.
		AdjustmentType parsedType = AdjustmentType.resolve(response);
		if (!StringUtils.isNull(parsedType)){
			state = new AdjustmentSectionState(this, parsedType);
		} else if (concKey.equals(response)) {
			state = new ChainSectionState(this, ChainElementType.CONC);
		} else if (consymKey.equals(response)){
			state = new ChainSectionState(this, ChainElementType.CONSYM);
		} else if (conexchKey.equals(response)){
			state = new ChainSectionState(this, ChainElementType.CONEXCH);
		} else if (StringUtils.isNull(state)){
			LOGGER.error("Invalid response recieved, state not set :" + response);
		} else {
			state.handleResponse(response);
		}
	}

	/**
	 * Returns the live history field itself, so callers see later updates made by the states.
	 */
	static Adjustments historyOf(AdjustmentResponseHandler handler) {
		return handler.history;
	}
}
