package jclient.record;

import java.util.Objects;

/**
 * The latest social media reading on a contract: the net sentiment score and the activity, the
 * amount of talk about it. A part the server has not sent reads as Integer.MAX_VALUE.
 */
public final class SocialSentiment {

    private final int sentiment;
    private final int activity;

    public SocialSentiment( int sentiment, int activity) {
        this.sentiment = sentiment;
        this.activity = activity;
    }

    /** The net sentiment score, Integer.MAX_VALUE when not known. */
    public int getSentiment() {
        return sentiment;
    }

    /** The activity score, Integer.MAX_VALUE when not known. */
    public int getActivity() {
        return activity;
    }

    public boolean hasSentiment() {
        return sentiment != Integer.MAX_VALUE;
    }

    public boolean hasActivity() {
        return activity != Integer.MAX_VALUE;
    }

    /** A reading with the sentiment replaced, the activity kept. */
    public SocialSentiment withSentiment( int value) {
        return new SocialSentiment( value, activity);
    }

    /** A reading with the activity replaced, the sentiment kept. */
    public SocialSentiment withActivity( int value) {
        return new SocialSentiment( sentiment, value);
    }

    public static boolean isEmpty( SocialSentiment s) {
        return s == null || (!s.hasSentiment() && !s.hasActivity());
    }

    @Override
    public boolean equals( Object o) {
        if ( this == o) {
            return true;
        }
        if ( !(o instanceof SocialSentiment)) {
            return false;
        }
        SocialSentiment other = (SocialSentiment) o;
        return sentiment == other.sentiment && activity == other.activity;
    }

    @Override
    public int hashCode() {
        return Objects.hash( sentiment, activity);
    }

    @Override
    public String toString() {
        return "sentiment=" + (hasSentiment() ? String.valueOf( sentiment) : "-") + " activity=" + (hasActivity() ? String.valueOf( activity) : "-");
    }
}
