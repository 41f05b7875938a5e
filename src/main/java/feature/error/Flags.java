package feature.error;

import java.io.File;

/**
 * Deletes a declined report file once the delay kept for debugging has passed.
 */
final class Flags implements Runnable {

    final DontSendAction action;

    Flags(DontSendAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        File file = action.callback;
        if (file != null && file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }
}
