package feature.livetv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button of a warning panel whose broadcast is on air: starts the player and closes the
 * warning.
 */
final class RendererTooltipGenerator implements ActionListener {

    private final LiveTVWarningPanel panel;

    RendererTooltipGenerator(LiveTVWarningPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LiveTvService.getInstance().getController().activate();
        panel.destroy();
        Runnable callback = LiveTVWarningPanel.getOnDestroyCallback(panel);
        if (callback != null) {
            callback.run();
        }
    }
}
