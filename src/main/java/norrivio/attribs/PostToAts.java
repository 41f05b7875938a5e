package norrivio.attribs;

import feature.algotrader.TimeUnit;
import feature.destination.Destination;
import feature.selector.SelectorCategory;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.IntegerAttribute;

import java.awt.Component;

import norrivio.attribs.holder.AttributeValues;

import tordenex.ActionContext;
import tordenex.BasketException;
import tordenex.BasketHandler;

import jclient.ClientContext;
import jclient.Order;

import jcolumn.composite.duration.DurationConverter;
import jcolumn.composite.duration.DurationValue;

import jfix.ColumnFilter;
import jfix.FixUtils;

import syvivio.IbTypes;
import syvivio.OrderType;

import talnozo.MarketRules;

import belvalio.OrderDefault;

import jutils.FieldValue;
import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class PostToAts extends IntegerAttribute {

	public static final PostToAts instance = new PostToAts();

	/** The instance under the names callers look the attribute up by. */
	public static final PostToAts INSTANCE = instance;
	public static final PostToAts ATTRIBUTE = instance;
	
	public static final int defaultValue = 0;
	
	public static final int maxSeconds = 2 * (int) TimeUnit.HOURS.durationInSeconds();

	public static final int minValue = 0;

	/**
	 * Integer division of the seconds limit by the length of a minute.
	 */
	public static final int maxMinutes = maxSeconds / (int) TimeUnit.MINUTES.durationInSeconds(); 
	
	private static final String rerouteName = "RerouteToSMARTAfter";
	
	public PostToAts() {
		super(8405, "POSTATS", SelectorCategory.POST_TO_ATS, 6378, true, "", Tags.POST_TO_ATS);
	}

	/**
	 * The E_SMALL filter never supports this attribute.
	 */
	@Override
	public boolean isSupported(ColumnFilter filter) {
		if (ColumnFilter.E_SMALL == filter) {
			return false;
		}
		return super.isSupported(filter);
	}
	
	@Override
	public void appendTo(Order order, StringBuffer b) {
		// Only a finite value is written out
		if (!isFinite(getValue())) {
			return;
		}
		super.appendTo(order, b);
	}
	
	@Override
	public String getName() {
		// Also used as the item id in basket errors.
		return rerouteName;
	}
	
	@Override
	public boolean isEnabled() {
		return ClientContext.isAtsSupported() 
			   && getClient().getFeatures() != null 
			   && getClient().getFeatures().isEnabled("POSTATS");
	}
	
	@Override
	public final void applyAttribute(Attribute<Integer> attrib, MarketRules marketRules, Order order) {
		// Attributes of any other type are ignored and leave this one unchanged.
		if (!(attrib instanceof PostToAts)) {
			return;
		}
		// Read before super.applyAttribute so the sign check below compares the new value with the
		// old one.
		final int previousValue = getValue();
		super.applyAttribute(attrib, marketRules, order);
		
		// Child orders are left as they are
		if (Order.isChild(order)) {
			return;
		}
		
		// A change of sign on a smart-routed order drops the POSTTOATS attribute
		if (order.isSmartRouted() && differInSign(getValue(), previousValue)) {
			order.removeAttribute("POSTTOATS");
		}
		
		if (!order.isReadOnly()) {
			// The active flag follows whether the new value is positive, and it is only set on
			// orders that can be written.
			order.getAttributes().setPostToAtsActive(StringUtils.isPositive(getValue()));
		}
	}
	
	/**
	 * Checks the order against its own attributes.
	 */
	public static boolean isAllowed(Order order) {
		return checkAttributes(order, order.getAttributes());
	}

	/**
	 * True if the attributes qualify for POSTTOATS or the order is smart routable.
	 */
	public static boolean checkAttributes(Order order, Attributes attributes) {
		return instance.isQualified(order, attributes, order.getOrderTypes())
			   || isSmartRoutable(order);
	}
	
	public static boolean shouldReroute(Order order) {
		return isAllowed(order)
			   && (StringUtils.isActive(order.getAttributes().getPostToAts()) 
			   || !order.isSmartRouted());
	}

	/** Whether the post-to-ATS time applies to the order with the attributes: enabled and permitted. */
	public static boolean isApplicable(Order order, Attributes attributes) {
		return order != null && ATTRIBUTE.isEnabled() && isPermitted(order, attributes);
	}

	/** Whether the post-to-ATS time of the order can still be changed. */
	public static boolean isEditable(Order order, Attributes attributes) {
		return isApplicable(order, attributes) && !order.isPostToAtsLocked();
	}

	public static boolean isPermitted(Order order, Attributes attributes) {
		// Qualification uses the given attributes, but the active check still reads the order's
		// own attributes.
		return checkAttributes(order, attributes)
			   && (StringUtils.isActive(order.getAttributes().getPostToAts()) 
			   || !order.isSmartRouted());
	}
	
	/**
	 * The passed order types are ignored; the SMART order types are used instead.
	 */
	@Override
	public boolean isQualified(Order order, Attributes attributes, IbTypes ibTypes) {

		// The ibTypes argument is replaced by the SMART types, which are also passed to
		// checkRouteHolder.
		final IbTypes smartIbTypes = getClient().getOrderManager().getTypeRegistry().getTypes(order, "SMART");
		// Any LIMIT or MARKET order fails here: hasRouteMode accepts it, but checkRouteHolder then
		// requires RELATIVE that the SMART types support. The min trade quantity must equal
		// Integer.MAX_VALUE, which this class treats as not finite.
		final boolean answer = super.isQualified(order, attributes, smartIbTypes)
				&& isEnabled()
				&& !order.isCombo()
				&& order.getAttributes().getInt(MinTradeQtyAttribute.class) == Integer.MAX_VALUE
				&& !hasRthFlag(attributes)
				&& hasIbkratsTag(order)
				&& (isFakeRoute(order, attributes)
					|| isSmartRoutable(order)
					|| FixUtils.isRestricted(order.getListingExchange()))
				&& (!hasRouteMode(order, attributes) 
					|| checkRouteHolder(order, attributes, smartIbTypes))
				&& getRules().allows(order, attributes, getKey());
		
		return answer;
	}
	
	/**
	 * Checks whether this order can be routed SMART: it is smart routed, has a finite value
	 * and neither of its exchanges is restricted.
	 */
	public static boolean isSmartRoutable(Order order) {
		return order.isSmartRouted() 
				&& isFinite(order.getAttributes().getPostToAts()) 
				&& !FixUtils.isRestricted(order.getExchange()) 
				&& !FixUtils.isRestricted(order.getListingExchange());
	}

	private boolean hasRouteMode(Order order, Attributes attributes) {
		OrderType orderType = AttributeValues.getOrderType(order, attributes);
		return (orderType == OrderType.LIMIT) 
				|| (orderType == OrderType.RELATIVE)
				|| (orderType == OrderType.MARKET);
	}
	
	private boolean checkRouteHolder(Order order, Attributes attributes, IbTypes ibTypes) {
		OrderType orderType = AttributeValues.getOrderType(order, attributes);
		return (orderType == OrderType.RELATIVE)
				&& ibTypes.supports(OrderType.RELATIVE.getCode());
	}

	private boolean hasIbkratsTag(Order order) {
		return order.getTags().contains("IBKRATS");
	}
	
	private static boolean hasRthFlag(Attributes attributes) {
		return (attributes.has(AllowPreOpenForRth.class)
				|| attributes.has(IgnoreOpeningAuctionForRth.class)
				|| attributes.has(OutsideRth.class));
	}

	private static boolean isFakeRoute(Order order, Attributes attributes) {
		final String contractCcy = AttributeValues.getCurrency(order, attributes);
		final Destination destination = AttributeValues.getDestination(attributes);
		return (FixUtils.isSynthetic(contractCcy)
					|| ((destination != null) 
							&& destination.getExchange().isFake() 
							&& FixUtils.isSynthetic(destination.getRoute()))
				);
	}
	
	/**
	 * A submitted parent order needs a finite value; the order must also be able to go to an ATS.
	 */
	@Override
	public boolean isEligible(Order order, Attributes attributes, IbTypes ibTypes) {
		final boolean eligible;
		
		// Child orders and unsubmitted orders skip this check.
		if (!Order.isChild(order)
				&& order.isSubmitted()
				&& !isFinite(order.getAttributes().getPostToAts())) {
			return false;
		}
		eligible = super.isEligible(order, attributes, ibTypes)
				|| isSmartRoutable(order);
		// However the earlier checks turn out, the order must be ATS capable.
		return eligible
				&& order.isAtsCapable();
	}
	
	@Override
	public void validateValue(int value, Order order, OrderType ot) throws ValidationException {
		validateRoute(value, order.getAttributes().getPostToAts(), ot);
	}
	
	public static void validateRoute(int value, int size, OrderType ot) throws ValidationException {
		validateRouteWith(value, size, ot, null);
	}
	
	public static void validateRouteWith(int value, int size, OrderType ot, Component source) throws ValidationException {
		// Integer.MAX_VALUE and Integer.MIN_VALUE also fail the range check below, so this test
		// only selects the message when the size is finite.
		if (isFinite(size) && !isFinite(value)) {
			throw new ValidationException(Tags.INVALID_VALUE.getText(), source);
		}
		if (!(isWithinMaxSeconds(value))) {
			throw new ValidationException(getErrorMessage(), source);
		}
	}
	
	public static void validateRouteFor(Order order, Attributes attributes, int size, Component source) throws ValidationException {
		validateRouteWith(size, order.getAttributes().getPostToAts(), AttributeValues.getOrderType(order, attributes), source);
	}

	public static boolean matchesRoute(Order order) {
		return (order.getPrevious() != null)
				&& differInSign(order.getAttributes().getPostToAts(), order.getPrevious().getPostToAts());
	}
	
	public static boolean matchesRouteValue(Order order, int strat) {
		return (order.getPrevious() != null) 
				&& differInSign(strat, order.getPrevious().getPostToAts());
	}
	
	/**
	 * Test whether one sign is positive and the other is negative, or exactly one value is zero.
	 */
    public static boolean differInSign(int x, int y) {
        // True when exactly one value is zero, or when StringUtils.isPositive gives different
        // answers for the two values. For example, (0, 5) gives true, and (0, 0) gives false.
        return  (((x == 0) ? 1: 0) ^ ((y == 0) ? 1 : 0)) != 0 ||
        		StringUtils.isPositive(x) ^ StringUtils.isPositive(y);
    }
	
	public static String getErrorMessage()  {
		return Tags.POST_TO_ATS.getText() + " " + Tags.RANGE.format(new String[] {
				String.valueOf(0), 
				(String.valueOf(maxMinutes) + " " + Tags.MINUTES.getText())
		});
	}
	
	/**
	 * @return true if value is neither an extreme nor zero
	 */
	/** The message shown when the reroute time is out of range, as getErrorMessage. */
	public static String getInvalidMessage() {
		return getErrorMessage();
	}

	/** The message shown when a duration is beyond the limits, as getErrorMessage. */
	public static String getLimitsMessage() {
		return getErrorMessage();
	}

	/** True when a reroute time is set: a finite number of seconds other than zero. */
	public static boolean isSet(int seconds) {
		return isValidQuantity(seconds);
	}

	/** True when the reroute is on: a positive, finite number of seconds. */
	public static boolean isEnabled(int seconds) {
		return isFinite(seconds) && seconds > 0;
	}

	/** True for a finite reroute time in seconds within the limits. */
	public static boolean isValid(int seconds) {
		return isFinite(seconds) && isWithinLimits(seconds);
	}

	/** True for a duration in seconds from zero to maxSeconds. */
	public static boolean isWithinLimits(int seconds) {
		return isWithinMaxSeconds(seconds);
	}

	public static boolean isValidQuantity(int value) {
		// Zero is rejected here as well as the two non-finite extremes.
		return !(value == Integer.MAX_VALUE
				|| value == Integer.MIN_VALUE
				|| value == 0);
	}
	
	public static boolean isValidForOrder(Order order) {
        return isValidQuantity(order.getAttributes().getPostToAts());
	}
	
	public static boolean isFinite(int value) {
		return !(value == Integer.MAX_VALUE
				|| value == Integer.MIN_VALUE);
	}
	
	public static boolean hasFiniteSize(Order order) {
		return isFinite(order.getAttributes().getPostToAts());
	}
	
	public static boolean isWithinMaxSeconds(int seconds) {
		// Both bounds are inclusive, so zero and exactly maxSeconds pass.
		return ((seconds >= 0)
				&& (seconds <= maxSeconds));
	}
	
	public static boolean isWithinMaxMinutes(int minutes) {
		return ((minutes >= 0)
				&& (minutes <= maxMinutes));
	}
	
	/**
	 * Override default behavior to convert duration to minutes
	 */
	@Override
	public String formatValue(Order order) {
		// The value is stored in seconds and shown in minutes, matching applyDuration.
		return Integer.toString(new DurationValue(TimeUnit.SECONDS, order.getAttributes().getPostToAts(), DurationConverter.DEFAULT).toMinutes());
	}

	/**
	 * Override default behavior to convert duration from minutes to seconds
	 */
	@Override
	public void applyDuration(FieldValue value, ActionContext context, BasketHandler basketHandler) throws BasketException {
		final int minutes = value.getInt();
		try {
			DurationValue dv = new DurationValue(TimeUnit.MINUTES, minutes, DurationConverter.DEFAULT);
			// No size is known here, so Integer.MAX_VALUE is passed
			validateRoute(dv.toSeconds(), Integer.MAX_VALUE, basketHandler.getOrderType()); 
			basketHandler.getAttributes().setPostToAts(dv.toSeconds());
		} catch (ValidationException wx) {
			final String itemId = getName();
			// The error reports the minutes as entered, not the converted seconds.
			throw new BasketException(itemId, String.valueOf(minutes));
		}
	}

	/**
	 * Schedules an update of the order's route.
	 */
	public static void scheduleUpdate(Order order) {
	    // Update and reset run the same task, which decides for itself whether to remove or
	    // default the value.
	    scheduleTask(order);
	}
	
	/** Brings the order's post-to-ATS value in step with the order after a change, as scheduleUpdate. */
	public static void update(Order order) {
	    scheduleUpdate(order);
	}

	/**
	 * Schedules a reset of the order's route.
	 */
	public static void scheduleReset(Order order) {
        scheduleTask(order);
	}

    private static void scheduleTask(Order order) {
        // The order is read when the task runs, not when it is scheduled.
        CollectionUtils.runLater(() ->  updateOrderRoute(order));
    }

    @Override
    public boolean isTriggered(Order order) {
        // Read-only orders are never triggered.
        return order.isReadOnly() ? false : isApplicable(order);
    }

	@Override
	public void apply(Order order, Attributes attributes) {
		applyValue(order, attributes, instance);
	}
	
	/**
	 * Removes the attribute if it no longer applies; otherwise loads the default value
	 * when the current one is not finite.
	 */
	private static void updateOrderRoute(Order order) {
        // An order that no longer applies loses the attribute instead of receiving a default.
        if (!instance.isApplicable(order)) {
            order.getAttributes().remove(instance);
            return;
        }
        // A finite value is kept, and a read-only order is never changed.
        if (isFinite(order.getAttributes().getPostToAts())
                || order.isReadOnly()) {
            return;
        }
        // Once the defaults are ready they are loaded, and the default value is copied onto the
        // order.
        getClient().getOrderManager().getDefaults().whenReady((v) -> applyReroute(order, v));
	}

	private static void applyReroute(Order order, Void v) {
	    getClient().getOrderManager().getDefaults().load(order, false, (def) -> applyDefault(order, def));
	}

	private static void applyDefault(Order order, OrderDefault def) {
        order.setPostToAts(def.getAttributes().getPostToAts());
	}
	
}
