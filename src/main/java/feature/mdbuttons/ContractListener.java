package feature.mdbuttons;

/**
 * An access listener on one contract's data; see {@link AccessListener}.
 */
public interface ContractListener<R> extends AccessListener<R> {
}
