/*
 * Immutable set of submit permissions and OCO scope for one order, plus an optional status logger
 * and advanced options. The shorter constructors chain into the full one, defaulting the logger to
 * null and the advanced options to AdvancedOrderOptions.defaults().
 */
package trader.order.proc;

import jclient.Order;
import jclient.order.OcoScope;

public class OrderSubmitOptions {

	public Order getOrder() {
		return order;
	}
	public boolean isAllowModify() {
		return allowModify;
	}
	public boolean isAllowCancel() {
		return allowCancel;
	}
	public boolean isAllowReplace() {
		return allowReplace;
	}
	public boolean isAllowRoute() {
		return allowRoute;
	}
	public OcoScope getOcoScope() {
		return ocoScope;
	}
	public AdvancedOrderOptions getAdvanced() {
		return advanced;
	}
	
	private final Order order;
	private final boolean allowModify;
	private final boolean allowCancel;
	private final boolean allowReplace;
	private final boolean allowRoute;
	private final OcoScope ocoScope;
	/**
	 * Reached only through logMessage, since no getter exposes it. A null logger makes logMessage
	 * do nothing, which is the default from the shortest constructor.
	 */
	private final jclient.order.StatusLogger confirmHandler;
	private final AdvancedOrderOptions advanced;
	
	public OrderSubmitOptions(Order order, boolean allowModify, boolean allowCancel, boolean allowReplace, boolean allowRoute, OcoScope scope) {
		this(order, allowModify, allowCancel, allowReplace, allowRoute, scope, (jclient.order.StatusLogger)null);
	}
	public OrderSubmitOptions(Order order, boolean allowModify, boolean allowCancel, boolean allowReplace, boolean allowRoute, OcoScope scope, jclient.order.StatusLogger confirmReason) {
		this(order, allowModify, allowCancel, allowReplace, allowRoute, scope, confirmReason, AdvancedOrderOptions.defaults());
	}
	public OrderSubmitOptions(Order order, boolean allowModify, boolean allowCancel, boolean allowReplace, boolean allowRoute, OcoScope scope, jclient.order.StatusLogger confirmReason, AdvancedOrderOptions advancedOptions) {
		this.order = order;
		this.allowModify = allowModify;
		this.allowCancel = allowCancel;
		this.allowReplace = allowReplace;
		this.allowRoute = allowRoute;
		this.ocoScope = scope;
		this.confirmHandler = confirmReason;
		this.advanced = advancedOptions;
	}
	/**
	 * Builds a new instance with every other setting copied, so the same permissions can be reused
	 * for a different order while this instance stays bound to its own.
	 */
	public OrderSubmitOptions withOrder(Order orderOverride) {
		return new OrderSubmitOptions(orderOverride, allowModify, allowCancel, allowReplace, allowRoute, ocoScope, confirmHandler, advanced);
	}
	public void logMessage(String message) {
		if(confirmHandler != null) {
			confirmHandler.log(message);
		}
	}
	

}
