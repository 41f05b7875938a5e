package jfix;

/** The option exercise suggestions of an account, as the server is asked for them. */
public final class FixOptionExerciseSuggestionRequest {

    /** Whether the request starts or stops the stream of suggestions (tag 6036=1 on subscribe). */
    public enum RequestType {
        SUBSCRIBE,
        UNSUBSCRIBE;

        public boolean isSubscribe() {
            return this == SUBSCRIBE;
        }
    }

    private FixOptionExerciseSuggestionRequest() {
    }
}
