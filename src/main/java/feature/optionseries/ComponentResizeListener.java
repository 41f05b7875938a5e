package feature.optionseries;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the option series panel out again when it is resized, then runs the follow-up if one is given. */
class ComponentResizeListener extends ComponentAdapter {

    private final OptionSeriesTabablePanel panel;
    private final Runnable followUp;

    ComponentResizeListener(OptionSeriesTabablePanel panel, Runnable followUp) {
        this.panel = panel;
        this.followUp = followUp;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        panel.refreshPanel();
        if (followUp != null) {
            followUp.run();
        }
    }
}
