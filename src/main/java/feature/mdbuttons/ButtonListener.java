package feature.mdbuttons;

/**
 * A market data button's access listener: a record handle told when the access level of its
 * record changes, so the owner can enable its buttons or apply the record's contract. It is an
 * {@link AccessObserver} and can be registered wherever one is expected.
 *
 * @param <R> the kind of record event the listener gets
 */
public interface ButtonListener<R> extends AccessObserver<R> {
}
