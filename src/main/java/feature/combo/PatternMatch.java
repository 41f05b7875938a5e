package feature.combo;

/**
 * A callback standing in for a subscriber while a request is answered; the answer is passed on
 * to the subscriber.
 */
interface PatternMatch extends RequestCallback {

    /** The callback the answer is meant for. */
    RequestCallback getSubscriber();
}
