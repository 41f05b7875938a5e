package feature.blotter;

/** A blotter whose tickets can open in a tile window of their own. */
public interface TicketsBlotterContext extends BlotterContext {
}
