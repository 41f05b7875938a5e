package talrenex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jfix.FixCharUtil;

/**
 * One execution of a combo order: its side and size in combo units, and the price each leg was
 * filled at, by the leg's contract id.
 */
public class Execution {
    private final String execId;
    private final FixCharUtil side;
    private final int quantity;
    private final Map<Integer, Double> legPrices = new HashMap<>();

    public Execution(String execId, FixCharUtil side, int quantity) {
        this.execId = execId;
        this.side = side;
        this.quantity = quantity;
    }

    public String getExecId() {
        return execId;
    }

    public FixCharUtil getSide() {
        return side;
    }

    /** Combo units executed. */
    public int getQuantity() {
        return quantity;
    }

    /** Records the price the leg was filled at. */
    public void setLegPrice(int conid, double price) {
        legPrices.put(conid, price);
    }

    /** Fill prices by leg contract id. */
    public Map<Integer, Double> getLegPrices() {
        return Collections.unmodifiableMap(legPrices);
    }

    @Override
    public String toString() {
        return execId + " " + side + " " + quantity + " " + legPrices;
    }
}
