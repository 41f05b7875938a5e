/*
 * Tests LiveTvController.load on master playlists given as file URIs in a temporary folder. The
 * load helper turns the callback into a future that fails if either answer arrives off the Swing
 * event thread, and failureOf unwraps the error. A parsed master is kept and handed back for a
 * later request of the same file even with a different query. An unsupported scheme, a missing
 * file and a file without the header each come back through onFailure. The class timeout of 10
 * seconds makes a callback that never arrives fail the test instead of hanging it.
 */
package feature.livetv.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import feature.livetv.LiveMediaException;
import feature.livetv.data.m3u8.M3u8Exception;
import jutils.async.Callback;
import trader.common.tag.MessageTag;

/** A live TV panel asks the controller for its channel's master playlist and hears back on the event thread. */
@Timeout(10)
class PlaylistLoadTest {

    @TempDir
    Path dir;

    /** What the controller's load answers: the loaded media, or the failure. */
    private static CompletableFuture<FinancialValue> load(PlaylistRequest request) {
        CompletableFuture<FinancialValue> answer = new CompletableFuture<>();
        // The controller is a singleton, so whatever it has loaded outlives a single test.
        LiveTvController.getInstance().load(request, new Callback<FinancialValue>() {
            @Override
            public void onSuccess(FinancialValue media) {
                // A success on any other thread fails the future with an AssertionError, which get
                // then throws inside an ExecutionException.
                if (SwingUtilities.isEventDispatchThread()) {
                    answer.complete(media);
                } else {
                    answer.completeExceptionally(new AssertionError("answered off the event thread"));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Off the event thread the real error is swapped for an AssertionError, so the
                // failure test's type checks fail.
                answer.completeExceptionally(SwingUtilities.isEventDispatchThread() ? error
                        : new AssertionError("failure reported off the event thread"));
            }
        });
        return answer;
    }

    /**
     * The cause of the ExecutionException is the Throwable passed to onFailure; a load that
     * succeeds fails the test instead.
     */
    private static Throwable failureOf(PlaylistRequest request) throws InterruptedException {
        try {
            load(request).get();
        } catch (ExecutionException e) {
            return e.getCause();
        }
        throw new AssertionError("the load succeeded");
    }

    /**
     * Writes the text as UTF-8 under dir and returns the file's URI string, the form
     * PlaylistRequest takes.
     */
    private String file(String name, String text) throws IOException {
        return Files.writeString(dir.resolve(name), text, StandardCharsets.UTF_8).toUri().toString();
    }

    @Test
    void theMasterPlaylistIsParsedAndALaterRequestForItIsAnsweredFromTheCache() throws Exception {
        // One variant stream with bandwidth 64000 and a URL relative to the master.
        String url = file("master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000\naudio.m3u8\n");
        PlaylistRequest request = new PlaylistRequest("news", url);

        FinancialValue media = load(request).get();
        // The answer carries back the very request object that was passed in.
        assertSame(request, media.getRequest());
        assertEquals(1, media.getMaster().getStreams().size());
        assertEquals(64000, media.getMaster().getStreams().get(0).getBandwidth());
        // The relative audio.m3u8 is resolved against the master's location, so the result ends in
        // /audio.m3u8.
        assertTrue(media.getMaster().getStreams().get(0).getUrl().endsWith("/audio.m3u8"));

        // With the file gone, the second load can succeed only from the kept master; the ?token=2
        // suffix still finds it.
        Files.delete(dir.resolve("master.m3u8"));
        FinancialValue again = load(new PlaylistRequest("news", url + "?token=2")).get();
        assertSame(media.getMaster(), again.getMaster(), "a signed URL of the same file is not loaded again");
    }

    @Test
    void unreadableAddressesAndBadPlaylistsAreReportedAsFailures() throws Exception {
        // ftp is refused with a LiveMediaException whose message is the NOT_ACCESSIBLE text.
        Throwable refused = failureOf(new PlaylistRequest("news", "ftp://localhost/master.m3u8"));
        assertInstanceOf(LiveMediaException.class, refused);
        assertEquals(MessageTag.NOT_ACCESSIBLE.getText(), refused.getMessage());

        assertInstanceOf(IOException.class, failureOf(new PlaylistRequest("news", dir.resolve("missing.m3u8").toUri().toString())));
        // A file whose first line is not the #EXTM3U header fails as an M3u8Exception.
        assertInstanceOf(M3u8Exception.class, failureOf(new PlaylistRequest("news", file("bad.m3u8", "audio.m3u8\n"))));
    }
}
