/*
 * Walks the keys of an EnumMap in enum order: the constructor skips the first `start` keys, then
 * keys are handed out until the count returned reaches `end` or the map runs out.
 */
package feature.blotter.trades;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

class SummaryFieldIterator implements Iterator<BlotterTradesSummary$TotalFields> {
    final Iterator<BlotterTradesSummary$TotalFields> keys;
    final int start;
    final int end;
    int index;
    final EnumMap map;
    final TradesSummary owner;

    SummaryFieldIterator(TradesSummary owner, EnumMap map, int start, int end) {
        this.owner = owner;
        this.map = map;
        this.start = start;
        this.end = end;
        this.keys = this.map.keySet().iterator();
        index = 0;
        // If start exceeds the key count, the skip stops early and hasNext is false from the first
        // call.
        for (int i = 0; i < this.start && this.keys.hasNext(); i++) this.keys.next();
    }

    @Override
    public boolean hasNext() {
        // index counts keys returned since the skip, not positions in the map.
        return (index != end && keys.hasNext());
    }

    @Override
    public BlotterTradesSummary$TotalFields next() {
        if (!hasNext()) throw new NoSuchElementException();
        BlotterTradesSummary$TotalFields next = keys.next();
        index++;
        return next;
    }
}
