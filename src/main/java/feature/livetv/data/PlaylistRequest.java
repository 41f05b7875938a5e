package feature.livetv.data;

import java.util.Objects;

/**
 * What a live TV panel asks to play: the channel and the URL of its master playlist. Two requests
 * are equal when both name the same channel and URL, so a panel given an equal request keeps its
 * player.
 */
public final class PlaylistRequest {
    private final String channel;
    private final String url;

    public PlaylistRequest(String channel, String url) {
        this.channel = channel;
        this.url = url;
    }

    public String getChannel() {
        return channel;
    }

    /** The URL of the channel's master playlist. */
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlaylistRequest)) {
            return false;
        }
        PlaylistRequest other = (PlaylistRequest) o;
        return Objects.equals(channel, other.channel) && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channel, url);
    }

    @Override
    public String toString() {
        return "PlaylistRequest[" + channel + " " + url + "]";
    }
}
