package talrenex.history;

/**
 * What a ticket view asks of the order history it shows. A view that asks nothing of it, such as
 * the read-only ticket history, has none.
 */
public interface HistoryRequirements {
}
