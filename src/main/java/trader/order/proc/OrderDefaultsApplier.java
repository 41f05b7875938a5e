/*
 * Applies order-default presets to orders and tracks conflicts between presets and order fields.
 * resolveOrderId decides whether a conflict handler is registered with the timer scheduler.
 * applyDefaults copies unresolved conflict-aware presets onto the order and can fill an unset
 * order type and TIF. removeConflicts and mergeAttributes clear or carry over conflict attributes.
 */
package trader.order.proc;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.attribs.holder.ExchangeHolder;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.holder.TIFHolder;
import norrivio.attribs.orderdef.ConflictAwareAttribute;
import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute;
import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;
import norrivio.attribs.orderdef.PresetsConflictIndicator;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import jfix.FieldFormatter;

import belvalio.OrderDefault;

import jutils.StringUtils;

import feature.destination.Destination;
import syvivio.OrderType;
import twslaunch.trader.common.Disposable;

public class OrderDefaultsApplier implements Disposable {
	
	public OrderDefaultsApplier(TimerScheduler timers) {
		this.timers = timers;
	}
	
	private final TimerScheduler timers;	
	private ClientContext settings;
	
	/**
	 * Fetches ClientContext.instance() on first use and caches it. After destroy clears the field,
	 * the next call fetches it again.
	 */
	private ClientContext getSettings() {
		ClientContext cf = this.settings;
		if(cf == null) {
			settings = cf = ClientContext.instance();
		}
		return cf;
	}

	@Override
	public void destroy() {
		this.settings = null;
	}

	/**
	 * Returns the id under which a ConflictEventHandler was registered, or the given id unchanged
	 * when no handler is needed. No handler is needed when preset checks are suppressed or
	 * disabled, when the contract does not support presets, when the creator has any listed
	 * special feature, or when presets were already applied. A -1 id is replaced only on the
	 * registering path, so callers can still get -1 back.
	 */
	public int resolveOrderId(Contract2 contract, OrderCreator creator, int orderId) {
		if(getSettings().isPresetCheckSuppressed()
		   || !getSettings().getConfig().isPresetCheckEnabled()
		   || !contract.getDetails().supportsPresets()
		   || (creator != null
				   && (creator.isCombo()
					|| OrderCreator.isConditional(creator)
					|| creator.isAttached()
					|| creator.isHedge()
					|| creator.getParams().isAdjusted()
					|| creator.getParams().hasStartTime()
					|| creator.getParams().hasEndTime()
					|| StringUtils.isSet(creator.getParams().getAlgoStrategy())
					|| creator.isTrailing()
					|| creator.getOrderType() == OrderType.EXEMPT)
				)
		){
			// no conflict handler registered
		}else if(contract.hasPresetsApplied()) {
			// no conflict handler registered
		}else {
			if(orderId == -1) {
				orderId = timers.nextId();
			}
			timers.register(orderId, new ConflictEventHandler(this, null));
		}
		return orderId;
	}
	

	public void applyDefaults(int orderId, Order orderSrc, Order order, boolean checkRouteRule) {
		OrderDefault defaults = order.getOrderDefault();
		if(defaults != null) {
			// Only conflict-aware attributes that are not yet resolved are collected. If none are
			// found, applyPresets is not called at all.
			Attributes presets = new Attributes();
			for(Attribute attribute : defaults.getAttributes().values()) {
				if((attribute instanceof ConflictAwareAttribute)
				   && !attribute.isResolved()) {
					presets.add(attribute);
				}
			}
			if(!presets.isEmpty()) {
				// A fresh OrderDefault under the order's default key holds just this subset, so
				// applyPresets sees the unresolved presets rather than every default.
				OrderDefault orderDefault = new OrderDefault(order.getDefaultKey());
				orderDefault.getAttributes().putAll(presets);
				Attributes.applyPresets(orderId, getSettings().getAccounts().current(), order, null, orderDefault, order.getOrigin());
			}
			if(checkRouteRule) {
				// The default order type is used only when the order has none and the type is
				// allowed for the contract.
				if(order.getOrderType() == OrderType.UNSET) {
					boolean assign = OrderType.allowedFor(order.getContract()).contains(defaults.getOrderType());
					if(assign) {
						order.getAttributes().discard(OrderTypeHolder.INSTANCE);
						order.setOrderType(defaults.getOrderType());
					}
				}
				// Likewise, the default TIF replaces the current one only when the current TIF
				// converts to 63 and the settings' TIF rules allow the default for this order.
				if(FieldFormatter.toTif(order.getTif()) == 63) {
					boolean assign = getSettings().getTifRules().allowedTifs(order, order.getDetails()).contains(defaults.getTif());
					if(assign) {
						order.getAttributes().discard(TIFHolder.INSTANCE);
						order.setTif(FieldFormatter.toTif(defaults.getTif()));
					}
				}
			}
		}else {
			StringUtils.logError("Unable to identify order default for:"+order);
		}
	}

	/**
	 * Returns true if anything was discarded. The first pass drops each applicable conflict-aware
	 * attribute except the conflict indicator and attributes of severity BLOCKING_REPAIR_REQUIRED.
	 * The second pass drops each given preset holder only when the order's current field allows a
	 * default or, for the exchange, when routing resolves to a destination other than the default.
	 */
	public boolean removeConflicts(Order order, Attribute<?> ...defaults) {
		boolean result = false;
		Attributes attributes = order.getAttributes();
		// Walks an array copy of the values, so discarding inside the loop does not alter the
		// collection being iterated.
		for(Attribute<?> attribute : StringUtils.nullSafe(java.util.Arrays.asList(attributes.values().toArray(new Attribute<?>[0])))) {
			// The check compares the exact class, so only a plain PresetsConflictIndicator is
			// skipped here.
			if(attribute.getClass() == PresetsConflictIndicator.class) {
				// the indicator itself is kept
			}else if(attribute.appliesTo(order)
					 && (attribute instanceof ConflictAwareAttribute)
					 && ((ConflictAwareAttribute)attribute).getSeverity() != IPresetsConflictAwareAttribute.ConflictSeverity.BLOCKING_REPAIR_REQUIRED) {
				result |= attributes.discard(attribute);
			}
		}
		for(Attribute<?> preset : defaults) {
			if(preset.getClass() == OrderTypeHolder.class
			   && OrderType.allowsDefault(order.getOrderType())) {
				result |= attributes.discard(preset);
			}else if(preset.getClass() == TIFHolder.class
			         && FieldFormatter.allowsDefault(FieldFormatter.toTif(order.getTif()))) {
				result |= attributes.discard(preset);
			}else if(preset.getClass() == ExchangeHolder.class
					 && Destination.DEFAULT != getSettings().getRouting().getRules().destinationFor(order)) {
				result |= attributes.discard(preset);
			}
		}
		return result;
	}

	/**
	 * Does nothing if either order is undefined or if o1 has no conflict of any severity.
	 * Otherwise o2 receives o1's attributes, and then the conflict indicator is discarded from o2,
	 * whether it came from o1 or was already there.
	 */
	public void mergeAttributes(Order o1, Order o2) {
		if(Order.isUndefined(o1) || Order.isUndefined(o2)) {
			return;
		}
		if(o1.hasConflict(IPresetsConflictAwareAttribute.ConflictSeverity.ANY)) {
			Attributes op = o2.getAttributes();
			op.putAll(o1.getAttributes());
			op.discard(PresetsConflictIndicator.INSTANCE);
		}
	}
}
