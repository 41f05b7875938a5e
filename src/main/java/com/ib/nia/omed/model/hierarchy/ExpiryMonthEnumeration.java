package com.ib.nia.omed.model.hierarchy;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Enumerates the expiries of one expiry month, in the order the month holds them.
 */
class ExpiryMonthEnumeration implements Enumeration<ExpiryNode> {
    final ExpiryMonthNode month;
    private final Iterator<ExpiryNode> items;

    ExpiryMonthEnumeration(ExpiryMonthNode month, Iterator<ExpiryNode> items) {
        this.month = month;
        this.items = items;
    }

    @Override
    public boolean hasMoreElements() {
        return items.hasNext();
    }

    @Override
    public ExpiryNode nextElement() {
        return items.next();
    }
}
