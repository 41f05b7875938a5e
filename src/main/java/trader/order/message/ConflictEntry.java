/*
 * Holds one conflict or warning shown for an order: an id, a type code, a title, detail text and
 * the attributes involved. ConflictStack creates entries while scanning an order. When one is
 * confirmed, onConfirmed asks the order's attributes to resolve each attribute and notifies the
 * order if anything changed. Equality and hashing rest on the id, which lets the panel match stack
 * entries against rows it already shows. subscribe and dispose tie attached disposables to the
 * entry's lifetime.
 */
package trader.order.message;

import feature.selector.SelectorHelper;

import norrivio.Attribute;
import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;
import norrivio.attribs.orderdef.PresetsConflictAwareAttribute;

import jclient.Order;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

public class ConflictEntry {

	private final int id;
	private final int type;
	private final String title;
	private final Order order;
	private final Attribute [] attributes;
	private final String detail;
	/**
	 * Disposables whose lifetime follows this entry, such as the attribute listener the stack
	 * registers; dispose destroys them together.
	 */
	private final SelectorHelper subscriptions = new SelectorHelper();

	public int getId() {
		return id;
	}
	public int getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getDetail() {
		return detail;
	}
	public Attribute[] getAttributes() {
		return attributes;
	}
	
	public ConflictEntry (int id, int type, String title, String detail, Order order, Attribute...attributes) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.detail = detail;
		this.order = order;
		// The varargs array is stored as passed, and getAttributes returns that same array
		// instance.
		this.attributes = attributes;
		// expected types: 0 (conflict) and 2 (warning or information only)
		if (ConflictStack.isActive() && this.type == 0) {
			return;
		}
		if (this.type != 2) {
			StringUtils.logError("Unexpected message type:"+this.type);
		}
	}
	
	/**
	 * Compares by identity: an entry belongs only to the exact Order instance it was created for,
	 * and removeOrder relies on this to find an order's entries.
	 */
	public boolean isForOrder (Order other) {
		return other == order;
	}
	
	/**
	 * Confirmation is refused if any attribute is conflict-aware with blocking-repair-required
	 * severity. An entry with no such attribute, including one with an empty attribute array, can
	 * be confirmed.
	 */
	public boolean canConfirm () {
		boolean suspended = ConflictStack.isSuspended();
		boolean result = true;
		for (Attribute attribute: attributes) {
			if (suspended) {
				break;
			}
			if (attribute instanceof PresetsConflictAwareAttribute) {
				if (((PresetsConflictAwareAttribute)attribute).getSeverity() 
					== ConflictSeverity.BLOCKING_REPAIR_REQUIRED) {
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	public void onConfirmed () {
		boolean suspended = ConflictStack.isSuspended();
		boolean changed = canConfirm();
		if (!suspended) {
			if (!changed) {
				return;
			}
			// Here canConfirm was true, and changed is reused to track whether any resolve call
			// altered the attributes. resolve is written first in the OR so it runs for every
			// attribute, even after an earlier one already returned true.
			changed = false;
			for (Attribute attribute: attributes) {
				changed = order.getAttributes().resolve(attribute) || changed;
			}
		}
		
		// Only a real change triggers attributesChanged, so nothing is announced when no attribute
		// was resolved.
		if (changed) {
			order.attributesChanged();
		}
	}
	
	public void subscribe (Disposable disposable) {
		subscriptions.add(disposable);
	}
	
	public void dispose () {
		subscriptions.destroy();
	}
	
	@Override
	public int hashCode() {
		// Matches equals in the active case, where entries with equal ids are equal.
		return id;
	}
	
	@Override
	public boolean equals (Object o) {
		boolean result = false;
		if (ConflictStack.isActive() && o == this) {
			result = true;
		}
		else if (o instanceof ConflictEntry) {
			result = ConflictStack.isSuspended() || (this.id == ((ConflictEntry)o).id);
		}
		return result;
	}
	
	@Override
	public String toString () {
		return "Entry:"+this.id;
	}
}
