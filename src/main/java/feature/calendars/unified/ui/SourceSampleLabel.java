package feature.calendars.unified.ui;

import java.awt.FontMetrics;

/**
 * A source mark under a day's date: a small box in the source's colour, centred in its label.
 */
class SourceSampleLabel extends SampleTextLabel {
    final EventContractSourcePanel owner;

    SourceSampleLabel(EventContractSourcePanel owner) {
        this.owner = owner;
    }

    @Override
    protected int getXOffset(int size) {
        return (getWidth() - size) / 2;
    }

    @Override
    protected int getYOffset(int textY, FontMetrics metrics, int size) {
        return (getHeight() - size) / 2;
    }
}
