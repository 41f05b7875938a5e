/*
 * Event that carries an AllocationParams from the component that raised it. A clone and its
 * original share one params object, and equality compares the params through StringUtils.equals.
 */
package feature.spreadbuilder;

import feature.event.RendererShapeSelector;

import java.awt.Component;

import fa.allocations.AllocationParams;

import jutils.StringUtils;

public class AllocationEvent extends RendererShapeSelector {
	
	private final AllocationParams params;
	
	public AllocationParams getParams() {
		return params;
	}
	
	public AllocationEvent(Component source, AllocationParams params) {
		super(source);
		this.params = params;
	}
	
	@Override
	public AllocationEvent clone() {
		// The clone passes on the same params reference, so changes made through either event's
		// params show in both.
		return new AllocationEvent(getComponent(), params);
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj == this || obj instanceof AllocationEvent && StringUtils.equals(((AllocationEvent) obj).params, params);
	}
	
	@Override
	public int hashCode() {
		// The hash comes from the identity of the params object, not its content.
		return System.identityHashCode(params);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("OrderEntryAllocation:");
		builder.append(params);
		return builder.toString();
	}
}
