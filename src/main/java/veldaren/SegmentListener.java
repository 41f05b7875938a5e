package veldaren;

import javax.swing.JComponent;

/**
 * Told when a segmented bar adds or removes a segment as it is rebuilt.
 */
public interface SegmentListener {

    void segmentAdded(BarSegment segment, String name);

    void segmentRemoved(JComponent segment);
}
