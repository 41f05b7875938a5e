package cybezo;

/**
 * Answer to a request for the contract a chart or window shows, with the same three outcomes as
 * an {@link IndicativeListener}.
 */
public interface ContractCallback extends IndicativeListener {
}
