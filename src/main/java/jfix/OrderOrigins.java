package jfix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The origins an order can be sent with (FIX tag 204): who the order is for. An origin value is
 * its position in ORIGINS, so "Customer" is 0 and "Firm" 1.
 */
public final class OrderOrigins {

    /** The origin names, by value. */
    public static final List<String> ORIGINS = Collections.unmodifiableList(Arrays.asList("Customer", "Firm"));

    /** The origin of orders for the account holder itself. */
    public static final int CUSTOMER = 0;
    public static final int FIRM = 1;

    private OrderOrigins() {
    }

    /** The names offered: every origin, or only the customer origin. */
    public static List<String> names(boolean all) {
        return all ? ORIGINS : new ArrayList<>(ORIGINS.subList(0, 1));
    }

    /** The position of the name among the origins; -1 for an unknown one. */
    public static int indexOf(String name) {
        return name == null ? -1 : ORIGINS.indexOf(name.trim());
    }

    /** The name of an origin value; the customer origin for an unknown value. */
    public static String nameOf(int origin) {
        return origin >= 0 && origin < ORIGINS.size() ? ORIGINS.get(origin) : ORIGINS.get(CUSTOMER);
    }

    /** The origin value at a position; the customer origin for a position outside the list. */
    public static int originAt(int index) {
        return index >= 0 && index < ORIGINS.size() ? index : CUSTOMER;
    }
}
