/*
 * An immutable conflict stack event that carries its source and the kind of change.
 */
package trader.order.message;

import java.util.EventObject;

/** A change of a conflict stack. */
class StackEvent extends EventObject {
	private final PresetsConflictStackEvent.Type type;

	/**
	 * A null source throws IllegalArgumentException from EventObject.
	 */
	StackEvent(Object source, PresetsConflictStackEvent.Type type) {
		super(source);
		this.type = type;
	}

	PresetsConflictStackEvent.Type getType() {
		return type;
	}
}
