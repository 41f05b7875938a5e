package feature.desktop;

import java.util.List;

/**
 * Collects the frames of a desktop pane into a list, in component order.
 */
final class FrameCollector implements FrameAction {
    final DesktopPane pane;
    final List<DesktopFrame> frames;

    @SuppressWarnings({"unchecked", "rawtypes"})
    FrameCollector(DesktopPane pane, List frames) {
        this.pane = pane;
        this.frames = frames;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frames.add(frame);
    }
}
