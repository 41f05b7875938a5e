package feature.company.ratios;

import jclient.TopView;

/**
 * Follows the ratios of a contract for a view that shows them: told when the ratios change, and
 * asked which market view it shows and whether it has data, so the source knows what to load.
 */
public interface RatiosListener extends RatingsChangeListener {

    /** The ratios of the source changed. */
    void ratiosChanged(RatingsSource source);

    /** The market view whose ratios are shown; TopView.NONE when none is. */
    TopView getTopView();

    /** Whether the view already shows ratios. */
    boolean hasData();

    /** Whether the view can show ratios now. */
    boolean isAvailable();

    @Override
    default void onRatingsChanged(RatingsSource source) {
        ratiosChanged(source);
    }
}
