/*
 * Receives the transport callbacks for a brief-margin request and turns each one into a success or
 * error call on the stored callback. Every callback first compares the session captured at
 * construction with the directory's current session. If they differ, it reports a session-changed
 * error and ignores the payload. Text responses are parsed by the utilities and byte responses by
 * a file-aware parser. Both paths then apply the same acceptance rule and the same server-error
 * handling.
 */
package com.ib.risknav.odm.briefmargin;

import com.ib.risknav.odm.briefmargin.impl.BriefMarginParser;
import com.ib.risknav.var.MessageLookup;
import com.ib.risknav.var.ServerErrorException;

import java.util.List;
import java.util.Map;

import bravania.OdmTransporterObserverITF;

import calvarel.Directory;

final class BriefMarginObserver implements OdmTransporterObserverITF {

	/**
	 * Session id at request time, checked on every response so that replies arriving after a
	 * session change are never delivered as results.
	 */
	final int sessionId;
	final BriefMarginCallbackIf callback;

	BriefMarginObserver(int sessId, BriefMarginCallbackIf cb) {
		sessionId = sessId;
		callback = cb;
	}

	@Override
	public void onResponseReady(long id, String rowData) {
		if (sessionId != Directory.getInstance().getSessionId()) {
			callback.onBriefMarginError(MessageLookup.getMessage("RiskNav.OdmError.SessionChanged"));
			return;
		}
		try {
			BriefMarginReport bmr = BriefMarginUtils.getMarginBriefReport(rowData);
			if (bmr == null) {
				BriefMarginUtils.reportGenericError(callback);
				return;
			}
			// A report is accepted when it is valid, or when it is transferable and the utilities
			// say transferable responses are supported. Any other report is sent as an error
			// carrying its response's display text.
			if (bmr.isValid()
					|| (bmr.isTransferable() && BriefMarginUtils.isTransferableResponseSupported())) {
				callback.onBriefMarginSuccess(bmr);
				return;
			}
			callback.onBriefMarginError(bmr.getResponse().getErrorDisplayText());
		} catch (ServerErrorException sex) {
			String msg = sex.getLocalizedMessage();
			// For a message such as "code=5 reason=Account locked", ind points at "reason=" and
			// ind + 7 skips those seven characters, giving "Account locked". Without the marker, a
			// generic error is sent instead.
			int ind = msg.indexOf("reason=");
			if (ind > -1) {
				// text after "reason="
				callback.onBriefMarginError(msg.substring(ind + 7));
			} else {
				BriefMarginUtils.reportGenericError(callback);
			}
		}
	}

	@Override
	public void onResponseReady(long id, Map<String, List<String>> headers, byte[] rowData) {
		if (sessionId != Directory.getInstance().getSessionId()) {
			callback.onBriefMarginError(MessageLookup.getMessage("RiskNav.OdmError.SessionChanged"));
			return;
		}
		try {
			// The parser is filled by parse() first, and createReport then builds the report from
			// it. A null report is reported as a generic error.
			BriefMarginResponseParserWithFiles bmrParser = new BriefMarginResponseParserWithFiles(rowData);
			bmrParser.parse();

			BriefMarginReport bmr = BriefMarginParser.createReport(bmrParser);
			if (bmr == null) {
				BriefMarginUtils.reportGenericError(callback);
				return;
			}
			if (bmr.isValid()
					|| (bmr.isTransferable() && BriefMarginUtils.isTransferableResponseSupported())) {
				callback.onBriefMarginSuccess(bmr);
				return;
			}
			callback.onBriefMarginError(bmr.getResponse().getErrorDisplayText());
		} catch (ServerErrorException sex) {
			String msg = sex.getLocalizedMessage();
			int ind = msg.indexOf("reason=");
			if (ind > -1) {
				// text after "reason="
				callback.onBriefMarginError(msg.substring(ind + 7));
			} else {
				BriefMarginUtils.reportGenericError(callback);
			}
		}
	}

	@Override
	public void onRequestRejected(long id, String reason) {
		if (sessionId != Directory.getInstance().getSessionId()) {
			callback.onBriefMarginError(MessageLookup.getMessage("RiskNav.OdmError.SessionChanged"));
			return;
		}
		// The rejection reason is treated as a message key, so the user sees its localized lookup
		// rather than the raw reason.
		callback.onBriefMarginError(MessageLookup.getMessage(reason));
	}
}
