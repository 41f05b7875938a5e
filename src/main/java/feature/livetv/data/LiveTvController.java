/*
 * Provides the process-wide live TV controller, which holds the settings, a listener collection
 * read as snapshots, and an EdtTask that runs playlist loads. getInstance either builds a local
 * singleton or returns the controller that LicenseCheck supplies, depending on whether the license
 * check is active.
 */
package feature.livetv.data;

import feature.livetv.LiveTvSettings;

import iserver.LicenseCheck;

import java.util.ArrayList;
import java.util.Collection;

import jutils.StringUtils;
import jutils.async.Callback;

public class LiveTvController {
    private static LiveTvController instance;
    private final Collection<PlaylistRequest> listeners = new ArrayList<>();

    private final EdtTask loader = new EdtTask();
    private final LiveTvSettings settings = new LiveTvSettings();

    public static LiveTvController getInstance() {
        StringUtils[] markers = LiveTvUriManager.getMarkers();

        if ((markers == null) && (!LicenseCheck.getInstance().isActive())) {
            // Checked again inside the lock so that two threads racing past the outer check create
            // only one controller.
            if (instance == null) synchronized (LiveTvController.class) {
                if (instance == null) {
                    instance = new LiveTvController();
                }
            }

            return instance;
        }
        return LicenseCheck.getInstance().getLiveTvController();
    }

    public LiveTvSettings getSettings() {
        return this.settings;
    }

    public PlaylistRequest[] getListeners() {
        PlaylistRequest[] arrayOfPlaylistRequest;
        synchronized (this.listeners) {
            // Copies under the listeners lock so callers can iterate the array while other threads
            // change the collection.
            arrayOfPlaylistRequest = this.listeners.toArray(new PlaylistRequest[this.listeners.size()]);
        }

        return arrayOfPlaylistRequest;
    }

    public void load(PlaylistRequest request, Callback<FinancialValue> callback) {
        // Loading is handed to the EdtTask, and results are reported through the callback.
        this.loader.load(request, callback);
    }
}
