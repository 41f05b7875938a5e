package veldaren;

import java.awt.Dimension;

/**
 * A segment of a segmented bar whose size the bar decides.
 */
public interface SizedSegment {

    void setSegmentSize(Dimension size);
}
