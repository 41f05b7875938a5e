package talrenex;

/**
 * Listens to order rows: a row runs it each time its fields change (see DataRow.addListener).
 */
public interface OrderListener extends Runnable {
}
