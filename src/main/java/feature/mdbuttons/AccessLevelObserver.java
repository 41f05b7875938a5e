package feature.mdbuttons;

/**
 * An access listener under the name the quote zone uses; see {@link AccessListener}.
 */
public interface AccessLevelObserver<R> extends AccessListener<R> {
}
