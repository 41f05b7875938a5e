package jalrorio.order;

import java.io.Serializable;

/**
 * Fields an order keeps beside its attributes: the restriction code it is sent with ('0' for
 * none).
 */
public class OrderFields implements Serializable {
    private static final long serialVersionUID = 1L;

    private volatile char restriction = '0';

    public char getRestriction() {
        return restriction;
    }

    public void setRestriction(char restriction) {
        this.restriction = restriction;
    }

    /** True when a restriction other than none is set. */
    public boolean isRestricted() {
        return restriction != '0' && restriction != 0;
    }
}
