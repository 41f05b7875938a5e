package feature.slbrates.navigation;

/**
 * A tag of a session's results: the time of a result and the text shown at it.
 */
final class ResultTag {
    final long time;
    final String text;

    ResultTag(long time, String text) {
        this.time = time;
        this.text = text;
    }
}
