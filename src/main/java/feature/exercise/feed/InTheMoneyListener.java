package feature.exercise.feed;

/**
 * Told every time the in-the-money state of a subscribed option changes.
 */
public interface InTheMoneyListener {

    void onUpdate(InTheMoneyInfo info);
}
