package trader.order.entry;

import trader.common.ValidationException;

/** Checks a quantity typed into a size spinner and remembers the last one that passed. */
interface QtyProvider {

    /** Throws when the spinner's current quantity may not be used. */
    void validate() throws ValidationException;

    /** The last quantity that passed validation, restored after a failed one. */
    Object getLastValidValue();
}
