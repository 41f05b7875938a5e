/*
 * Plays a live playlist from an earlier point by choosing the start segment from the time elapsed
 * since a recorded start time. The constructor sets startTime, taking it from a previous
 * time-shift manager when one is passed in. createStream, which the base class calls on each
 * playlist request, turns the elapsed time into a segment index.
 */
package feature.livetv.data;

import feature.livetv.LiveTvPlayer;
import feature.livetv.data.m3u8.MediaPlaylist;
import feature.livetv.data.m3u8.MediaSegment;
import feature.livetv.data.stream.LiveMediaListResponse;

import jutils.StringUtils;

public class LiveTvTimeShiftUriManager extends LiveTvUriManager {
    private static final long intervalMillis = 10000L;
    private final long startTime;

    public LiveTvTimeShiftUriManager(String name, PlayingStream stream, LiveTvPlayer manager, LiveTvUriManager previous) {
        super(name, stream, manager);
        StringUtils[] markers = LiveTvUriManager.getMarkers();
        if (markers == null) {
            if (!(previous instanceof LiveTvTimeShiftUriManager)) {
                // A fresh time shift, or one following a manager that is not a time-shift manager,
                // counts from now.
                this.startTime = System.currentTimeMillis();
                return;
            }
            // continues from the previous manager, one interval further back
            this.startTime = ((LiveTvTimeShiftUriManager) previous).startTime - 10000L;
            return;
        }
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected LiveMediaListResponse createStream(MediaPlaylist playlist) {
        StringUtils[] markers = LiveTvUriManager.getMarkers();
        LiveMediaListResponse stream = super.createStream(playlist);

        // one segment per ten seconds elapsed since startTime
        int index = (int) ((System.currentTimeMillis() - this.startTime) / 10000L);

        MediaSegment segment = null;
        // Example: 35 s after startTime the index is 3; once the index reaches the playlist's
        // segment count the start segment is null.
        if (index < playlist.getSegmentCount()) {
            segment = playlist.getSegments().get(index);
        }
        stream.setStartSegment(segment);
        if (markers != null) StringUtils.setState(StringUtils.getState());

        return stream;
    }
}
