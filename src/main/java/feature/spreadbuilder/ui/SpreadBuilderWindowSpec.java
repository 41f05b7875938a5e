package feature.spreadbuilder.ui;

import jclient.SwingFrame;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;

/**
 * The frame a saved Spread Builder window is restored into; it remembers the launcher that
 * restores it, and is saved under the launcher's window title.
 */
class SpreadBuilderWindowSpec extends SwingFrame {

    private final SpreadBuilderLauncher launcher;

    SpreadBuilderWindowSpec(WindowRestorer restorer, AbstractFrame frames, DesktopConfig config, String title) {
        super(frames, config, title);
        this.launcher = restorer.owner;
    }

    /** The launcher that opens Spread Builder windows. */
    SpreadBuilderLauncher getLauncher() {
        return launcher;
    }

    @Override
    public String windowTag() {
        return SpreadBuilderLauncher.WINDOW_TITLE;
    }
}
