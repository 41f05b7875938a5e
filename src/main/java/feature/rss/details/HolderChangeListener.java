package feature.rss.details;

/**
 * Told when a news content holder changes: another page is shown, or its pages or display
 * options were replaced.
 */
public interface HolderChangeListener {

    void holderChanged(NewsreadContentHolder holder);
}
