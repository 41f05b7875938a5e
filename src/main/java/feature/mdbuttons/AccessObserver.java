package feature.mdbuttons;

/**
 * An access listener under the name the quote panels use; see {@link AccessListener}.
 */
public interface AccessObserver<R> extends AccessListener<R> {
}
