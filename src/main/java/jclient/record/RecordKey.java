package jclient.record;

import jclient.TopView;

/** What a contract's data for a row is kept under: the view the row shows. */
public interface RecordKey {

    TopView getTopView();

    /** The other key, or view, names the same view. */
    default boolean sameAs( Object other) {
        if ( other instanceof RecordKey) {
            return getTopView() == ((RecordKey) other).getTopView();
        }
        return other instanceof TopView && getTopView() == other;
    }

    /** The key of a view. */
    static RecordKey of( TopView view) {
        TopView v = view != null ? view : TopView.REGULAR;
        return () -> v;
    }
}
