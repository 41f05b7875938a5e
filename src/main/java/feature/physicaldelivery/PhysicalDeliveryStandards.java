/*
 * Wraps the list of physical delivery contracts sent to the web page, together with a flag saying
 * whether orders may be placed. The flag starts false and is changed only through setAllowOrders.
 */
package feature.physicaldelivery;

import feature.json.JsonField;

import java.util.ArrayList;
import java.util.List;

public class PhysicalDeliveryStandards {

    public PhysicalDeliveryStandards() {
        this.standards = new ArrayList<>();
        this.allowOrders = false;
    }

    /**
     * The given list is stored as is, not copied, so later changes to it show through; null
     * becomes an empty list.
     */
    public PhysicalDeliveryStandards(List<PhysicalDeliveryContract> standards) {
        this.allowOrders = false;
        this.standards = standards != null
            ? standards
            : new ArrayList<>();
    }

    /**
     * Returns the value it was given, so it can be used inline.
     */
    static boolean setAllowOrders(PhysicalDeliveryStandards standards, boolean allowOrders) {
        standards.allowOrders = allowOrders;
        return allowOrders;
    }

    @JsonField(name = "standards", elementType = PhysicalDeliveryContract.class) private final List<PhysicalDeliveryContract> standards;
    @JsonField(name = "allow_orders") private boolean allowOrders;

}
