package jfix;

import java.util.Collection;

/**
 * Base of account-data requests (summaries, subscriptions) sent to the server.
 */
public abstract class FixRequestBase extends FixComponent {

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmpty(Object[] items) {
        return items == null || items.length == 0;
    }
}
