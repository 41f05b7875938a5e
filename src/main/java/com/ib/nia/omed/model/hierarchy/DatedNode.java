package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.omed.Messages;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.TimeZone;

import org.w3c.dom.Node;

/**
 * Dated node - common for expirations and option chains.
 *
 * @param <P> the parent type
 * @param <C> the child type
 */
public abstract class DatedNode<
		P extends CurrencyNode<?, ?>,
		C extends XmlNode<?, ?>
	>
	extends XmlNode<P, C> {

	/** The compact expiration date format */
	protected static final DateFormat COMPACT_DATE_FORMAT = Messages.getInstance().getFormats().createDateFormat("yyyyMMdd");

	/** Long dates with human readable dashes */
	public static final DateFormat DASHED_DATE_FORMAT = Messages.getInstance().getFormats().createDateFormat("yyyy-MM-dd");
	/** The format dates of the hierarchy are shown in. */
	public static final DateFormat dateFormat = DASHED_DATE_FORMAT;

	protected Expiry expiry;

	/** The expiration date string */
	protected String expiryText;

	/**
	 * Instantiates a new dated node.
	 *
	 * @param xmlNode the xml expiration node
	 * @param childClass the child class
	 * @param childLabel the child label
	 */
	public DatedNode(Node xmlNode, Class<C> childClass, String childLabel) {
		super(xmlNode, childClass, childLabel);
			
		// An epoch time plus time zone takes precedence over the plain expiry text.
		String expiryTime = getAttribute(xmlNode, "expiryTime");
		if (expiryTime != null) {
			String timeZone = getAttribute(xmlNode, "timeZone");
			// the epoch time fixes the instant; Expiry keeps its own zone, so timeZone only names it
			expiry = new Expiry(Long.parseLong(expiryTime), true);
		}
		// This local shadows the field, so the field is written through this.expiry below.
		String expiry = getAttribute(xmlNode, "expiry");
		// fall back to the plain expiry text when no expiry time was given
		if (this.expiry == null) {
			try {
				this.expiry = new Expiry(expiry);
			} catch (IllegalArgumentException e) {
				// A parse failure is only logged, and expiry stays null, so getLabel then returns
				// null.
				LogWriter.Error(this, e);
			}
		}

		// The raw attribute text is kept even when the expiry came from expiryTime.
		expiryText = expiry;
	}

	public Expiry getExpiry() {
		return expiry;
	}

	/**
	 * Gets the expiration date string.
	 *
	 * @return the expiration date string
	 */
	public String getExpiryText() {
		return expiryText;
	}


	@Override
	public Object getLabel() {
		return expiry;
	}
}
