/*
 * Gathers, over the orders passed to applyFlags, which contract categories were seen and which of
 * them came from ineligible orders, and turns those flags into two display strings. applyFlags
 * only ever sets flags, so calling it for several orders ORs their results together. describeFlags
 * and buildLabel read the flags without changing them. The flags start false and nothing in this
 * class resets them, so each set of orders needs a new instance.
 */
package tordenex;

import java.util.Objects;
import jclient.Order;
import belvalio.OrderDefault;
import trader.common.tag.Tags;

public class DefaultOrderFlags {

    /**
     * Set when an order's category equals the date tag text; hasTimeField and hasSettleField
     * follow the same rule for their tags.
     */
    private boolean hasDateField;

    private boolean hasTimeField;

    private boolean hasSettleField;

    /**
     * Set when an order in the date category is also not eligible; hasTimeOnly and hasSettleOnly
     * follow the same rule for their categories.
     */
    private boolean hasDateOnly;

    private boolean hasTimeOnly;

    private boolean hasSettleOnly;

    /**
     * With the state flag zero, each order's category is compared in turn with the date, time and
     * settle tag texts. A match sets that field flag, and an ineligible order also sets the
     * matching only flag. Example: an ineligible order in the time category sets hasTimeField and
     * hasTimeOnly.
     */
    public void applyFlags(Order order) {
        int flag = BasketPathSwitches.stateFlag();
        String category = OrderDefault.getCategory(order.getContract());
        String current = category;
        String expected = Tags.DATE_FIELD.text();
        if (flag == 0) {
            if (Objects.equals(current, expected)) {
                this.hasDateField = true;
                if (!order.isEligible()) {
                    this.hasDateOnly = true;
                }
            }
            current = category;
            expected = Tags.TIME_FIELD.text();
        }
        if (flag == 0) {
            if (Objects.equals(current, expected)) {
                this.hasTimeField = true;
                if (!order.isEligible()) {
                    this.hasTimeOnly = true;
                }
            }
            current = category;
            expected = Tags.SETTLE_FIELD.text();
        }
        if (Objects.equals(current, expected)) {
            if (flag == 0) {
                this.hasSettleField = true;
                if (order.isEligible()) {
                    return;
                }
            }
            this.hasSettleOnly = true;
        }
    }

    /**
     * With the mode flag nonzero, tracing the branches gives DATE_ONLY when hasDateOnly is the
     * only one of the three only flags set, and SETTLE_ONLY when hasSettleOnly is the only one
     * set. Every other combination, including none set, gives MIXED_FIELDS.
     */
    public String describeFlags() {
        int flag = BasketPathSwitches.modeFlag();
        boolean dateFlag = this.hasDateOnly;
        if (flag != 0) {
            if (dateFlag) {
                dateFlag = this.hasTimeOnly;
                if (flag != 0) {
                    if (!dateFlag) {
                        dateFlag = this.hasSettleOnly;
                        if (flag != 0) {
                            if (!dateFlag) {
                                return Tags.DATE_ONLY.text();
                            }
                            dateFlag = this.hasDateOnly;
                        }
                    } else {
                        dateFlag = this.hasDateOnly;
                    }
                }
            } else {
                dateFlag = this.hasDateOnly;
            }
        }
        if (flag != 0) {
            if (!dateFlag) {
                dateFlag = this.hasTimeOnly;
                if (flag != 0) {
                    if (dateFlag) {
                        dateFlag = this.hasSettleOnly;
                        if (flag != 0) {
                            if (!dateFlag) {
                                return Tags.MIXED_FIELDS.text();
                            }
                            dateFlag = this.hasDateOnly;
                        }
                    } else {
                        dateFlag = this.hasDateOnly;
                    }
                }
            } else {
                dateFlag = this.hasDateOnly;
            }
        }
        if (flag != 0) {
            if (dateFlag) {
                return Tags.MIXED_FIELDS.text();
            }
            dateFlag = this.hasTimeOnly;
        }
        if (flag != 0) {
            if (dateFlag) {
                return Tags.MIXED_FIELDS.text();
            }
            dateFlag = this.hasSettleOnly;
        }
        if (dateFlag) {
            return Tags.SETTLE_ONLY.text();
        }
        return Tags.MIXED_FIELDS.text();
    }

    /**
     * With the mode flag nonzero, the tag texts of the set field flags are joined with "/" in
     * date, time, settle order. For example, hasDateField and hasSettleField give the date text,
     * then "/", then the settle text.
     */
    public String buildLabel() {
        int flag = BasketPathSwitches.modeFlag();
        StringBuilder sb = new StringBuilder();
        int current = this.hasDateField ? 1 : 0;
        if (flag != 0) {
            if (current != 0) {
                sb.append(Tags.DATE_FIELD.text());
            }
            current = this.hasTimeField ? 1 : 0;
        }
        if (flag != 0) {
            if (current != 0) {
                if (sb.length() > 0) {
                    sb.append("/");
                }
                sb.append(Tags.TIME_FIELD.text());
            }
            current = this.hasSettleField ? 1 : 0;
        }
        if (flag != 0) {
            if (current != 0) {
                if (sb.length() > 0) {
                    sb.append("/");
                }
                sb.append(Tags.SETTLE_FIELD.text());
            }
            // current now holds the builder length, so zero means no label was appended.
            current = sb.length();
        }
        // Falls back to the date label when no flag is set.
        if (current == 0) {
            sb.append(Tags.DATE_FIELD.text());
        }
        return sb.toString();
    }
}
