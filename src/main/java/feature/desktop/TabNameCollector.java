package feature.desktop;

import java.util.Map;

/**
 * Collects the names of a pane's frames keyed by stacking position (0 is the top), so that they
 * come out front to back. Frames not stacked yet are keyed after all others.
 */
final class TabNameCollector implements FrameAction {
    final DesktopPane pane;
    final Map<Integer, String> names;
    final int componentCount;

    @SuppressWarnings({"unchecked", "rawtypes"})
    TabNameCollector(DesktopPane pane, Map names, int componentCount) {
        this.pane = pane;
        this.names = names;
        this.componentCount = componentCount;
    }

    /** The name a frame is saved under in the stacking order: its name, else its title. */
    static String nameOf(DesktopFrame frame) {
        String name = frame.getName();
        return name != null && !name.isEmpty() ? name : frame.getTitle();
    }

    @Override
    public void configure(DesktopFrame frame) {
        int z = pane.getComponentZOrder(frame);
        int key = z >= 0 ? z : componentCount + names.size();
        names.put(key, nameOf(frame));
    }
}
