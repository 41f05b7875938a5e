package jfix;

/**
 * A value that goes into a FIX field as a code: order attributes kept as enums write their
 * value's code.
 */
public interface FixEnum {

    /** The code the value is written as in its FIX field. */
    String fixValue();
}
