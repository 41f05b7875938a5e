/*
 * Boolean configuration row for the frame-window UI setting. Writing it stores the flag, then
 * walks the application's AWT frames. Each frame gets a TraversePolicy built from the enabled or
 * disabled state that the new value selects.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.Frame;
import java.awt.Window;

import jclient.ApplicationMode;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.trader.common.traverse.TraversePolicy;

class FrameWindowToggle extends feature.configure.panels.generic.ConfigRow {

    FrameWindowToggle(final IntSettingsHost host, final String lbl, final ApplicationMode vis, final IntSettingsConfig inter) {
        super( lbl, vis);
    }

    @Override
    protected Object getValue() {
        return new Boolean( IntSettingsHost.contextForFrameWindowValue().getSettings().getUiSettings().isFrameWindowEnabled());
    }

    @Override
    protected void setValue(final Object value) {
        // Unboxed once, so the stored flag and the state given to every TraversePolicy come from
        // the same value.
        final boolean convert = ((Boolean) value).booleanValue();
        final boolean notDemo = ApiConfigPanel.isNotDemoMode();

        IntSettingsHost.contextForFrameWindowUpdate().getSettings().getUiSettings().setFrameWindowEnabled(convert);

        // Frame.getFrames returns every frame the application created, including frames that are
        // not showing, so hidden frames get the policy as well.
        final Frame[] frames = Frame.getFrames();
        final int max1 = frames.length;

        // apply the policy to every frame and to the windows it owns
        int i = 0;
        int bound = 0;
        while (bound < max1) {
            // Outside demo mode, i and bound advance together, so each frame is visited once. For
            // example, with three frames bound goes 1, 2, 3 and the loop ends.
            final Frame frame = frames[ i];
            TraversePolicy.of(
                (convert ? IntSettingsConfig.enabledState : IntSettingsConfig.disabledState), frame).apply();
            final Window[] ownedWindows = frame.getOwnedWindows();
            final int max2 = ownedWindows.length;
            if (!notDemo && max2 > 0) {
                bound = convert ? 1 : 0;
                continue;
            }
            // Windows owned by the frame, such as its dialogs, get the same state as their owner.
            for (int k = 0; k < max2; k++) {
                TraversePolicy.of( (convert ? IntSettingsConfig.enabledState : IntSettingsConfig.disabledState), ownedWindows[ k]).apply();
            }
            i++;
            if (!notDemo) {
                return;
            }
            bound = i;
        }
    }

    @Override
    protected Tag getTag() {
        return Tags.FRAME_WINDOW_INFO;
    }
}
