/*
 * Decodes a reply to an order preset request. Tag 8166 selects the message type, tag 6556 gives
 * the label and tag 58 is kept as presetName, which the error checks also read. A LIST reply
 * carries a count followed by name, display name and quantity triples; each name is resolved to an
 * existing OrderDefault, and names with no match go to missingNames. The other types parse the
 * body as a single OrderDefault, and for CREATE_OR_UPDATE and DELETE a non-empty tag 58 is
 * reported through reportStatus, which logs the text and may show an error dialog. Both
 * collections stay null until their first entry.
 */
package jfix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;
import belvalio.OrderDefaultSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

import jutils.StringUtils;

public class OrderPresetResponse extends FixMessageBase
{
	private static final Logger logger = LogManager.getLogger(OrderPresetResponse.class);
	private static final String NOT_FOUND = "Not found";

	private FixOrderPresetRequest.PresetMessageType messageType;
	private String presetName;
	private String label;
	private List<OrderDefault> orderDefaults;

	private Set<String> missingNames;
	private final ProxyMessage request;

	public List<OrderDefault> getOrderDefaults()
	{
		return orderDefaults;
	}

	public Set<String> getMissingNames()
	{
		return missingNames;
	}

	/**
	 * Callers must first make sure an order default was added; otherwise the list is null and this
	 * call throws.
	 */
	public OrderDefault getFirstOrderDefault()
	{
		return orderDefaults.get(0);
	}

	public FixOrderPresetRequest.PresetMessageType getMessageType()
	{
		return messageType;
	}

	public String getLabel()
	{
		return label;
	}

	public String getPresetName()
	{
		return presetName;
	}

	public ProxyMessage getRequest()
	{
		return request;
	}

	private static final ClientContext getSettings()
	{
		return ClientContext.getInstance();
	}

	
	public OrderPresetResponse(final ProxyMessage proxyMsg)
	{
		final FixFieldReader reader = proxyMsg.getReader();
		// valueOf throws IllegalArgumentException when tag 8166 holds a name the enum does not
		// define, so construction fails for unknown types.
		messageType = FixOrderPresetRequest.PresetMessageType.valueOf(reader.getValue(8166));
		label = reader.getString(6556);
		presetName = reader.getString(58);
	
		int n;
		request = proxyMsg;
		String value = proxyMsg.getBody();
		switch (messageType)
		{
		// Any other message type ends construction with no order defaults.
		default: return;
		case LIST:
			n = 0;
			FieldIterator it = new FieldIterator(proxyMsg.getBody());
			int listLen = 0;
			// The scan stops just after count tag 8167, leaving the iterator on the first entry
			// field; without that tag n stays 0 and no entries are read.
			while (it.hasNext())
			{
				final FixField field = it.next();
				if (field.getTag() == 8167)
				{
					n = field.getInt();
					break;
				}
			}
			
			for (int i = 0; i < n; ++i)
			{
				
				// Each entry takes three consecutive fields, so a count of 2 consumes the six
				// fields after the count.
				final String preSetName = it.next().getValue();
				final String displayName = it.next().getValue();
				// The quantity text goes through Replacer before parsing; a non-numeric result
				// makes parseLong throw.
				final long qty = Long.parseLong(jfix.replacement.Replacer.apply(it.next().getValue()));
				listLen += 1;

				// A matching default gets the display name and quantity from the reply before it
				// is kept.
				OrderDefault orderDefault = OrderDefault.findByName(preSetName);
				if (orderDefault != null)
				{
					orderDefault.setDisplayName(displayName);
					orderDefault.setQuantity(qty);
					addOrderDefault(orderDefault);
				}
				else
				{
					addMissingName(preSetName);
				}
			}
			if (listLen != n)
			{
				logger.warn(new StringBuilder().append("Nr. discrepancy in received LIST msg ").append(proxyMsg.getBody()).append(" ").append(listLen).append(" vs ").append(n).toString());
			}
			return;

		case CREATE_OR_UPDATE:
		case DELETE:
			if (CollectionUtils.isNotEmpty(value))
			{
				// Encoded spaces ("%20") are turned back into spaces before the body is parsed.
				OrderDefault orderDefault = OrderDefault.fromString(value.replaceAll("%20", " "));
				// A non-empty tag 58 means the request failed, so the strictly matching link in
				// the user's set is looked up and, for a default not marked dirty, the link is
				// flagged dirty and the failure is reported.
				if (orderDefault != null && CollectionUtils.isNotEmpty(presetName))
				{
					final OrderDefaultLink updateLink = getSettings().getUserSettings().getOrderDefaultSet().findLink(orderDefault, OrderDefaultSet.LookupStrategy.STRICT);
					if (!orderDefault.isDirty())
					{
						updateLink.setDirty(true);
						reportStatus(orderDefault, true);
					}
				}
				else
				{
					if (orderDefault != null)
					{
						// With no error text, the parsed default counts as agreeing with the
						// server.
						orderDefault.setState(OrderDefault.State.SYNCED);
					}
				}
				addOrderDefault(orderDefault);
			}
			// the GET handling below does not apply
			return;

		case GET:
			if (!CollectionUtils.isNotEmpty(value))
			{
				return;
			}
			OrderDefault orderDefault = OrderDefault.fromString(value.replaceAll("%20", " "));
			if (orderDefault != null)
			{
				orderDefault.setState(OrderDefault.State.SYNCED);
			}
			addOrderDefault(orderDefault);
		}
	}

	public void reportStatus(final OrderDefault orderDefault, boolean error)
	{		
		if (!CollectionUtils.isNotEmpty(presetName))
		{
			return;
		}
		// CREATE_OR_UPDATE maps to the save-failed text and GET to the load-failed text; DELETE
		// and LIST fall back to the generic request-failed text.
		Tag tag = messageType == FixOrderPresetRequest.PresetMessageType.CREATE_OR_UPDATE ? Tags.PRESET_SAVE_FAILED :
			messageType == FixOrderPresetRequest.PresetMessageType.GET ? Tags.PRESET_LOAD_FAILED : Tags.PRESET_REQUEST_FAILED;
		String msg = tag.format(new String[]{orderDefault.getName(), presetName});
		// A dialog appears only when an error is flagged and the GUI is active; the message is
		// always logged at error level.
		error = error && getSettings().isGuiActive();
		if (error)
		{
			StringUtils.showError(getSettings().getMainWindow(), msg);
		}		
		logger.error(msg);
	}
	
	public boolean isNotFound()
	{
		return StringUtils.areEqual(presetName, NOT_FOUND);
	}


	/** The failure text of the reply (tag 58, as reportStatus reads it); null or empty when the request went through. */
	public String getError()
	{
		return presetName;
	}

	/** A failed request may be sent again unless the server did not find the preset. */
	public boolean isRetryable()
	{
		// "Not found" gives false, any other non-empty text gives true, and null or empty gives
		// false.
		return CollectionUtils.isNotEmpty(presetName) && !isNotFound();
	}

	public void resend()
	{
		// Reports the first order default as an error through reportStatus and needs at least one
		// default to have been added.
		reportStatus(getFirstOrderDefault(), true);
	}

	private void addOrderDefault(final OrderDefault orderDefault)
	{
		// Null results from parsing are dropped, so orderDefaults never holds null.
		if (orderDefault != null)
		{
			if (orderDefaults == null)
			{
				orderDefaults = new ArrayList<>();
			}
			orderDefaults.add(orderDefault);
		}
	}

	private void addMissingName(final String missingName)
	{
		if (missingNames == null)
		{
			missingNames = new HashSet<>();
		}
		// Being a set, a name listed twice is recorded only once.
		missingNames.add(missingName);
	}
}
