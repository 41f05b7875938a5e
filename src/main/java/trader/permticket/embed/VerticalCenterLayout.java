/*
 * Lays out the container as a horizontal BoxLayout, then vertically centers the guard's centered
 * component, keeping its x and width. Its height comes from the primary status label, or from the
 * secondary label when a key is present and the primary is hidden.
 */
package trader.permticket.embed;

import java.awt.Container;

import javax.swing.BoxLayout;

import veldaren.StatusLabel;

class VerticalCenterLayout extends BoxLayout {
    final ThreadStateGuard guard;

    public VerticalCenterLayout(ThreadStateGuard guard, Container target) {
        super(target, BoxLayout.LINE_AXIS);
        this.guard = guard;
    }

    @Override
    public void layoutContainer(Container target) {
        String key = SeriesEntry.getKey();
        super.layoutContainer(target);

        StatusLabel comp = ThreadStateGuard.getPrimaryLabel(guard);
        if (key != null && !comp.isVisible()) {
            comp = ThreadStateGuard.getSecondaryLabel(guard);
        }
        int h = comp.getHeight();
        // Integer halves: a container height of 30 and a label height of 15 give y = 15 - 7 = 8.
        int y = target.getHeight() / 2 - h / 2;
        ThreadStateGuard.getCenteredComponent(guard).setBounds(ThreadStateGuard.getCenteredComponent(guard).getX(), y,
                ThreadStateGuard.getCenteredComponent(guard).getWidth(), h);
    }
}
