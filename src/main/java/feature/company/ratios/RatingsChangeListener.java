package feature.company.ratios;

/** Told when ratios of a company changed. */
public interface RatingsChangeListener {

    void onRatingsChanged(RatingsSource source);
}
