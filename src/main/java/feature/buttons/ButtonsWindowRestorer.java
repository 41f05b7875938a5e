/*
 * Restores a saved buttons window by creating a SwingFrame titled "Buttons Window" and handing it,
 * with the saved configuration, to the application's window registry for the given screen.
 */
package feature.buttons;

import jclient.SwingFrame;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestorer;

/**
 * 按钮组Tab页面恢复
 */
class ButtonsWindowRestorer implements WindowRestorer
{

    final ButtonsWindowManager owner;

    ButtonsWindowRestorer(ButtonsWindowManager owner)
    {
        this.owner = owner;
    }

    /** Called when a window is to be restored */
    @Override
    public void restore(int screenId, WindowConfiguration config, DesktopConfig desktopConfig)
    {
        int[] ev = ButtonGroupSettings.getGuard();
        if (ev == null)
        {
            // A configuration that should not be restored is logged and skipped. With the guard
            // set, this check is skipped, the window is restored anyway, and "Not restoring" is
            // logged afterwards.
            if (!config.shouldRestore())
            {
                ButtonsWindowManager.LOG.info("Not restoring {}", "Buttons Window");
                return;
            }
            ButtonsWindowManager.LOG.info("Restore {}", "Buttons Window");
        }

        // The frame is built from the AbstractFrame instance and the given desktop configuration.
        final SwingFrame frame = new SwingFrame(AbstractFrame.getInstance(), desktopConfig, "Buttons Window");
        AbstractFrame.getInstance().getWindowRegistry().restoreWindow(screenId, frame, config);

        if (ev != null)
        {
            ButtonsWindowManager.LOG.info("Not restoring {}", "Buttons Window");
        }
    }
}
