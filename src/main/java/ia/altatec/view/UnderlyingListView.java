package ia.altatec.view;

import java.util.Collection;

import jclient.Contract2;

/**
 * A view content that lists the underlyings a view resolved, e.g. the futures of a bundle.
 */
public interface UnderlyingListView {

    /** Takes the underlyings, in place of those listed before. */
    void setUnderlyings(Collection<Contract2> underlyings);

    /** The underlyings listed. */
    Collection<Contract2> getUnderlyings();
}
