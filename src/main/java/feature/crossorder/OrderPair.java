/*
 * Immutable holder of the two orders of a cross pair. It also holds a static flags array shared by
 * the cross order classes, whose null or non-null state selects their code paths.
 */
package feature.crossorder;

import jclient.Order;

import jutils.StringUtils;

public class OrderPair {
    private final Order first;
    private final Order second;
    private static StringUtils[] flags;
    
    static {
        StringUtils[] flags = getFlags();
        if(flags == null) {
            setFlags(new StringUtils[3]);
        }
    }
    
    public Order getFirst() {
        return first;
    }
    
    public Order getSecond() {
        return second;
    }
    
    public OrderPair(Order first, Order second) {
        this.first = first;
        this.second = second;
    }
    
    public static void setFlags(StringUtils[] flags) {
        OrderPair.flags = flags;
    }

    public static StringUtils[] getFlags() {
        return flags;
    }
}
