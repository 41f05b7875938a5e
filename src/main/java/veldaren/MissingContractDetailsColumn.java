package veldaren;

import java.awt.Insets;

/**
 * The margin of a dialog's transmit button: top, left, bottom and right.
 */
public class MissingContractDetailsColumn extends Insets {

    public MissingContractDetailsColumn(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }
}
