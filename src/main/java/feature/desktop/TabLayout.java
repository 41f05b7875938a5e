package feature.desktop;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The tab headers of a desktop pane: one label per frame, in frame order, that brings its frame
 * to the front when clicked. refresh() rebuilds them after frames come or go.
 */
public class TabLayout {

    private final DesktopPane pane;
    private final Map<DesktopFrame, JComponent> headers = new LinkedHashMap<>();
    private boolean disposed;

    public TabLayout(DesktopPane pane) {
        this.pane = pane;
    }

    /** The headers of the frames currently in the pane. */
    public List<JComponent> getTabComponents() {
        if (headers.isEmpty() && !disposed) {
            refresh();
        }
        return new ArrayList<>(headers.values());
    }

    /** Drops the headers of frames that left the pane, adds the new ones and updates titles. */
    public void refresh() {
        if (disposed) {
            return;
        }
        List<DesktopFrame> frames = pane.getFrames();
        headers.keySet().retainAll(frames);
        Map<DesktopFrame, JComponent> ordered = new LinkedHashMap<>();
        for (DesktopFrame frame : frames) {
            JComponent header = headers.get(frame);
            if (header == null) {
                header = createHeader(frame);
            }
            ((JLabel) header).setText(frame.getTitle());
            ordered.put(frame, header);
        }
        headers.clear();
        headers.putAll(ordered);
    }

    public void dispose() {
        disposed = true;
        headers.clear();
    }

    private JComponent createHeader(DesktopFrame frame) {
        JLabel label = new JLabel(frame.getTitle());
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pane.activateFrame(frame);
            }
        });
        return label;
    }
}
