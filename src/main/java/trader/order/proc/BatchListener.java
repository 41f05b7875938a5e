package trader.order.proc;

/**
 * Asks the user the questions raised while a batch of orders is transmitted; each question is put
 * through submit, as for a single order.
 */
public interface BatchListener extends holidaysKey {
}
