package jalrorio.order;

/** The combo part of an order: the ids of the legs the order was placed with, in leg order. */
public class ComboOrderData {

    private String[] legIds;

    /** The ids of the legs; null when the order holds none. */
    public String[] getLegIds() {
        return legIds;
    }

    public void setLegIds(String[] legIds) {
        this.legIds = legIds;
    }
}
