package jalrorio.order;

import java.util.List;

import jclient.Contract2;
import jclient.Order;

/** How far the legs of a combo order are known: complete once every leg has its contract details. */
public class ComboStatus {
    private final int legs;
    private final int resolved;

    public ComboStatus(Order order) {
        List<Contract2> contracts = order.getLegs();
        int known = 0;
        for (Contract2 leg : contracts) {
            if (!Contract2.isEmpty(leg) && leg.getConid() > 0)
                known++;
        }
        legs = contracts.size();
        resolved = known;
    }

    public int getLegCount() {
        return legs;
    }

    public int getResolvedCount() {
        return resolved;
    }

    /** Every leg is known, and there is at least one. */
    public boolean isComplete() {
        return legs > 0 && resolved == legs;
    }
}
