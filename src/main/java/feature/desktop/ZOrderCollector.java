package feature.desktop;

import java.util.List;

/**
 * Collects the frames whose stacking order is to be restored.
 */
final class ZOrderCollector implements FrameAction {
    final DesktopPane pane;
    final List<DesktopFrame> frames;

    @SuppressWarnings({"unchecked", "rawtypes"})
    ZOrderCollector(DesktopPane pane, List frames) {
        this.pane = pane;
        this.frames = frames;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frames.add(frame);
    }
}
