/*
 * Builds order preset requests whose fields depend on the message type: LIST and GET carry a
 * preset variant id, GET and GET_DEFINITIONS add a selector, and ADD adds a selector, attributes
 * and a raw body. Each constructor draws a new "OPR." key, which serves as both the request id and
 * the PendingRequest key. The request time is set separately after construction and appears only
 * in toString. getTag links every type but GET and LIST to the order preset defaults subscription
 * tag.
 */
package jfix;

import jclient.readonly.TagProvider;

import belvalio.OrderDefault;

import trader.common.tag.Tag;
import trader.common.tag.TagDefinitions;

import twslaunch.jutils.CollectionUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OrderPresetRequest extends FixComponent implements TagProvider, PendingRequest {
	
	/**
	 * Both bounds name the same variant, so getPresetVariantId returns a single id rather than a
	 * range.
	 */
	public static final FixOrderPresetRequest.PresetVariant PRESET_FROM = FixOrderPresetRequest.PresetVariant.ORDER_PRESET_SEC_TYPE_LEVEL;
	public static final FixOrderPresetRequest.PresetVariant PRESET_TO = FixOrderPresetRequest.PresetVariant.ORDER_PRESET_SEC_TYPE_LEVEL;

	private static final Logger logger = LogManager.getLogger(OrderPresetRequest.class);

	private final String requestKey;
    private final FixOrderPresetRequest.PresetMessageType messageType;
    private final String selector;
    /**
     * Not final: the selector-only constructor leaves attribs and body null.
     */
    private String attribs;
    private String body;
    private long requestTime;
    
    public FixOrderPresetRequest.PresetMessageType getMessageType() {
		return messageType;
	}

	public String getSelector() {
		return selector;
	}
    
	public String getRequestId() {
		return requestKey;
	}
    
	public long getRequestTime() {
		return requestTime;
	}

	@Override
	public String getRequestKey() {
		return getRequestId();
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

    /**
     * Used for types that need no attributes or body; locked stays false.
     */
    public OrderPresetRequest(FixOrderPresetRequest.PresetMessageType messageType, String selector) {
        this.messageType = messageType;
        this.selector = selector;
        requestKey = "OPR." + nextRequestNumber();
    }
    
    public OrderPresetRequest(FixOrderPresetRequest.PresetMessageType messageType, String orderDefinition, String attributesString, String body) {
        this.messageType = messageType;
        this.selector = orderDefinition;
        this.attribs = attributesString;
        this.body = body;
        requestKey = "OPR." + nextRequestNumber();
    }

    /**
     * The only constructor that sets locked, copying it from the given OrderDefault.
     */
    public OrderPresetRequest(FixOrderPresetRequest.PresetMessageType messageType, OrderDefault orderDefault) {
        this.messageType = messageType;
        this.selector = orderDefault.getSelector();
        this.attribs = orderDefault.getAttributesText();
        this.body = orderDefault.getBody();
        this.locked = orderDefault.isLocked();
        requestKey = "OPR." + nextRequestNumber();
    }

    /**
     * Declared after the constructors but has no initializer, so the value set in the constructor
     * stands.
     */
    private boolean locked;

    /** True when the preset sent is locked: the user may not change it. */
    public boolean isLocked() {
        return locked;
    }

	@Override
	public void appendTo(StringBuffer buffer) {
		// The request key is written before tag 6040 here, the reverse of the order used by the
		// other request classes.
		appendTag(buffer, 6556, requestKey);
		appendTag(buffer, 6040, 193);
		appendTag(buffer, 8166, messageType.fixTag());
		if(messageType == FixOrderPresetRequest.PresetMessageType.LIST || messageType == FixOrderPresetRequest.PresetMessageType.GET) {
			appendTag(buffer, 8176, getPresetVariantId());
		}
		// LIST stops after the variant id. GET and GET_DEFINITIONS add the selector, or log a
		// warning and send without it when it is empty. ADD with an empty selector logs a warning
		// and sends neither attributes nor body. Other types write only the three leading tags.
		switch(messageType) {
			case LIST:
				return;
			case GET:
			case GET_DEFINITIONS:
			{
				if(CollectionUtils.isEmpty(selector)) {
					logger.warn("Tried to send empty selector for " + this);
					break;
				}
				appendTag(buffer, 8168, selector);
				break;
			}
			case ADD:
			{
				if(CollectionUtils.isEmpty(selector)) {
					logger.warn("Tried to send msg with missing properties " + this);
					break;
				}
				appendTag(buffer, 8168, selector);
				appendTag(buffer, 8169, attribs);
				// The body is appended as it stands, not wrapped in a tag, so it must already hold
				// tagged field text.
				buffer.append(body);
				break;
			}
			default:
				return;
		}
	}

	/**
	 * Equal ids give just that id, such as "3"; different ids would give a range such as "3..5".
	 */
	private static final String getPresetVariantId() {
		if(PRESET_FROM.id() == PRESET_TO.id()) {
			return "" + PRESET_FROM.id();
		} else {
			return PRESET_FROM.id() + ".." + PRESET_TO.id();
		}
	}

	@Override
	public void appendTo(StringBuilder buffer) {
		// Delegates to the base class unchanged, so StringBuilder output follows whatever
		// FixComponent does with it.
		super.appendTo(buffer);
	}

    @Override
    public String toString() {
        return "FixOrderPresetRequest [m_requestID=" + requestKey
                + ", m_type=" + messageType
                + ", m_selector=" + selector
                + ", m_attribs=" + attribs
                + ", m_body=" + body
                + ", m_requestTime=" + requestTime
                + "]";
    }
    
	@Override
	public Tag getTag() {
		// GET and LIST return null, so only ADD, GET_DEFINITIONS and other types are tied to the
		// subscription tag.
		return messageType == FixOrderPresetRequest.PresetMessageType.GET || messageType == FixOrderPresetRequest.PresetMessageType.LIST
				? null : TagDefinitions.ORDER_PRESET_DEFAULTS_SUBSCRIPTION;
	}

	static Logger getLogger() {
		return logger;
	}

}
