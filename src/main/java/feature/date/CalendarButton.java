/*
 * Button that shows a calendar icon scaled to its current font and, when a guard is present, fixes
 * its size to that icon. The constructor wires mouse and action listeners to the DateField2, and
 * requestRefresh queues the click-dispatch runnable on the Swing event thread. Every setFont call
 * reruns the sizing.
 */
package feature.date;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import trader.common.Icons;

final class CalendarButton extends JButton implements trader.common.document.FontUpdateListener,
        feature.configure.panels.generic.FontScalable {
    private final veldaren.ScalableIcon iconFactory;
    private final Runnable refreshAction;
    final DateField2 context;

    private CalendarButton(final DateField2 context) {
        this.refreshAction = new ClickDispatchRunnable(this);
        this.context = context;
        this.iconFactory = new veldaren.ScalableIcon(Icons.CALENDAR);
        this.addMouseListener(new MouseClickAdapter(this, context));
        this.addActionListener(new ToggleActionListener(this, context));
        // Sizes the button once the icon factory exists; earlier calls made while the superclass
        // constructor runs return early.
        this.onFontUpdate();
    }

    private void scheduleRefresh() {
        // invokeLater defers the refresh until the current event has finished.
        SwingUtilities.invokeLater(this.refreshAction);
    }

    @Override
    public void onFontUpdate() {
        final String[] guard = DateField2.getGuard();
        if (guard != null) {
            // the icon is not there yet while the JButton constructor sets the font
            if (this.iconFactory == null) {
                return;
            }
            // Minimum and maximum are set to the icon's size, so layouts cannot stretch or shrink
            // the button.
            this.setIcon(this.iconFactory.forFont(this.getFont()));
            this.setSize(this.getIcon().getIconWidth(), this.getIcon().getIconHeight());
            this.setMinimumSize(this.getSize());
            this.setMaximumSize(this.getSize());
        }
        // The preferred size follows the current size on every path, with or without a guard.
        this.setPreferredSize(this.getSize());
    }

    @Override
    public void setFont(final Font font) {
        super.setFont(font);
        this.onFontUpdate();
    }

    CalendarButton(final DateField2 context, final PackageAccessMarker marker) {
        this(context);
    }

    static void requestRefresh(final CalendarButton button) {
        button.scheduleRefresh();
    }
}
