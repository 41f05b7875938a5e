package feature.exercise.feed;

/**
 * Told the in-the-money state of an option asked for with a tick type, for instance once for an
 * exercise decision.
 */
public interface InTheMoneyInfoListener {

    void onInfo(InTheMoneyInfo info);
}
