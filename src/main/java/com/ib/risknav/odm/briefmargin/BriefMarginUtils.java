package com.ib.risknav.odm.briefmargin;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;
import com.ib.risknav.odm.briefmargin.impl.BriefMarginParser;
import com.ib.risknav.odm.briefmargin.impl.XmlElementParser;
import com.ib.risknav.var.ServerErrorException;

import java.text.ParseException;
import java.util.Map;

import bravania.OdmTransporterObserverITF;

import calvarel.Directory;

/**
 * Utils class for obtaining/parsing the brief margin XML responses
 */
@DontObfuscate
public class BriefMarginUtils {

	public static final String TAG_MARGIN_STUDY = "MarginStudySnapshot";

	public static BriefMarginReport getMarginBriefReport (String xmlMarginResponse) throws ServerErrorException {
		// Parses with no custom element parsers.
		return getMarginBriefReport (xmlMarginResponse, null);
	}

	/**
	 * Utility method for constructing the {@link BriefMarginReport} object from the specified xml response
	 *
	 * @param xmlMarginResponse - the xml margin response
	 * @param elementParserMap - optional (can be null) map of custom element parsers
	 * @return - the parsed {@link BriefMarginReport} object or null if the response is null or can't be parsed
	 * @throws ServerErrorException - if the response indicates an error on the server side
	 */
	public static BriefMarginReport getMarginBriefReport (String xmlMarginResponse, Map<String, XmlElementParser<?>> elementParserMap) throws ServerErrorException {
		try {
			// A null response yields null without parsing. Parse failures are logged and become
			// null, but ServerErrorException reaches the caller.
			return (xmlMarginResponse != null ? parseBriefMargin (xmlMarginResponse, elementParserMap) : null);
		} catch (ParseException e) {
			LogWriter.Error (BriefMarginUtils.class, e);
			return null;
		}
	}

	/**
	 * Determines whether transferable margin response is supported.
	 *
	 * @return true if it is, false otherwise
	 */
	static boolean isTransferableResponseSupported () {
		// Asks the adapter on every call; the answer is not cached here.
		return Directory.getInstance ().getRiskNavAdapter ().isFeatureSupported ("TransferableMarginResponse");
	}

	/**
	 * Creates an {@link OdmTransporterObserverITF} object which notifies the given callback about the brief margin result
	 *
	 * @param callbackIf a valid {@link BriefMarginCallbackIf} object which will be provided notifications, depending on the result
	 * @return the created {@link OdmTransporterObserverITF} object
	 */
	public static OdmTransporterObserverITF createBriefMarginObserver (BriefMarginCallbackIf callbackIf) {
		// The session id is taken now, so the observer stays bound to the session current at
		// creation.
		int sessionId = Directory.getInstance ().getSessionId ();
		return new BriefMarginObserver (sessionId, callbackIf);
	}

	private static void onInvalidBriefMargin (BriefMarginCallbackIf callbackIf) {
		// The invalid-result text goes to the callback's error path.
		callbackIf.onBriefMarginError (MarginResponse.getDisplayText ("RiskNav.Odm_Invalid_Margin_Result"));
	}

	/** Reports a response that could not be used as the generic invalid-result error. */
	static void reportGenericError (BriefMarginCallbackIf callbackIf) {
		onInvalidBriefMargin (callbackIf);
	}

	static BriefMarginReport parseBriefMargin (String xmlToParse) throws ParseException, ServerErrorException {
		return parseBriefMargin (xmlToParse, null);
	}

	private static BriefMarginReport parseBriefMargin (String xmlToParse, Map<String, XmlElementParser<?>> elementParserMap) throws ParseException, ServerErrorException {
		try {
			// A null input and a null parser result both surface as ParseException, so callers
			// handle one failure type.
			if (xmlToParse == null) throw new ParseException ("Invalid input!", 0);
			BriefMarginReport report = BriefMarginParser.parse (xmlToParse, elementParserMap);
			if (report == null) throw new ParseException ("Invalid input!", 0);
			return report;
		} catch (ParseException e) {
			throw (e);
		}
	}
}
