package veldaren.wintab.window;

import trader.tab.ActivatableContainer;

/**
 * A launcher's window queued until the session is ready; when run it clears the pending mark and
 * shows the window.
 */
class PromoAction implements Runnable {

    private final AbstractWindowLauncher<?> launcher;
    private final ActivatableContainer window;

    PromoAction(AbstractWindowLauncher<?> launcher, ActivatableContainer window) {
        this.launcher = launcher;
        this.window = window;
    }

    public ActivatableContainer getWindow() {
        return window;
    }

    @Override
    public void run() {
        window.setPendingShow(false);
        window.setVisible(true);
        AbstractWindowLauncher.getLogger().debug("Showed pending window of {}", AbstractWindowLauncher.getNameOf(launcher));
    }
}
