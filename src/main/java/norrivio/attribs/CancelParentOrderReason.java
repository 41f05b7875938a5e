/*
 * Internal string attribute with no number that applies to every order. When the order carries a
 * cancel reason, appendTo writes this attribute's string value to FIX tag 58 of the outgoing
 * message, unless the message already holds that tag. The *_KEY constants are short reason codes
 * for use elsewhere, and none of them is read here.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.StringAttribute;

import jclient.Order;

import jfix.JournalHeader;
import jfix.FixMessageBase;

import syvivio.IbTypes;
import syvivio.SessionKind;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

public class CancelParentOrderReason extends StringAttribute {

	/**
	 * Logs under the Order class's logger name rather than this class's.
	 */
	private static final Logger LOGGER = LogManager.getLogger(Order.class);
	
	public static final CancelParentOrderReason INSTANCE = new CancelParentOrderReason();
	
	public static final String ALGO_KEY = "ALGO";
	public static final String CHAM_KEY = "CHAM";
	public static final String TIF_KEY = "TIF";
	public static final String RTH_KEY = "RTH";
	public static final String DEST_KEY = "DEST";
	public static final String ORDER_TYPE_KEY = "OTYPE";
	public static final String POST_TO_ATS_KEY = "POSTTOATS";

	public CancelParentOrderReason() {
		super(-1, SessionKind.ALL, SelectorCategory.GENERAL, -1, "", Tags.NONE);
	}
	
	@Override
	public boolean isApplicable(Order order, Attributes lastRemove,
			IbTypes dataType) {
		return true;
	}

	@Override
	public boolean isInternal()
    {
		return true;
    }

	@Override
	public void appendTo(Order order, StringBuffer tmp) {
		
    	String reason = order.getAttributes().getCancelReason();
    	
		// An empty or missing cancel reason on the order writes nothing at all.
		if (StringUtils.isEmpty(reason)) {
			return;
		}
		
		// tag 58 may be written only once per message
		String msg = tmp.toString();
		if (!msg.contains(FixMessageBase.FIELD_SEPARATOR + 58 + "=")) {
			JournalHeader.appendTag(tmp, 58, getStringValue());
		} else {
			// In this case the message is left exactly as it was.
			LOGGER.warn("Could not send cxReplaceReason in t58, as the tag is already listed -> {}" + msg);
		}
	}

	
}
