package jfix;

import java.util.Objects;

/**
 * A message to the server whose type is fixed by its class: the type (tag 6040) is always written
 * ahead of the fields the subclass encodes.
 */
public abstract class TypedFixMessage extends FixMessage {

    protected TypedFixMessage( FixMessageType type) {
        super( Objects.requireNonNull( type, "type"));
    }

    /** The message is of the given type. */
    public boolean isOfType( FixMessageType type) {
        return getType() == type;
    }

    /** The code written as the message type. */
    public int getTypeCode() {
        return getType().getCode();
    }
}
