/*
 * Shows a tooltip popup over registered components after a delay. Each component is mapped to a
 * consumer that fills the shared JToolTip, and one mouse listener instance is attached to every
 * registered component. schedulePopup queues a ToolTipShowTask on a delayed executor. That task
 * reads the consumers map, fills the tooltip, and stores the popup back here for hidePopup to
 * close.
 */
package feature.quotedetails.graphical.ui;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

public class QuoteToolTipManager implements Disposable {

    /**
     * Default delay in milliseconds used by the one-argument constructor.
     */
    private static final int showDelayMs = 2000;
    PopupFactory popupFactory;

    Popup popup;
    final JToolTip toolTip;

    ToolTipShowTask pendingShow;
    private jutils.async.DelayedExecutor executor;
    final Map<JComponent, Consumer<JToolTip>> tooltipConsumers;

    private final int showDelay;

    private MouseListener mouseListener;

   public QuoteToolTipManager(JToolTip toolTip) {
      this(toolTip, showDelayMs);
   }

    public QuoteToolTipManager(JToolTip toolTip, int showDelay) {
      this.popupFactory = PopupFactory.getSharedInstance();
      this.executor = new jutils.async.DelayedExecutor("UI tooltip", false);
      this.tooltipConsumers = new HashMap<>();
      this.mouseListener = new ToolTipMouseListener(this);
      this.toolTip = toolTip;
      this.showDelay = showDelay;
   }

    @Override
    public void destroy() {
        // The executor is shut down first, then the popup is hidden. The keys are copied into a
        // HashSet because unregister removes map entries, and removing them while iterating the
        // map's own key set would throw ConcurrentModificationException.
        this.executor.shutdown();
        this.hidePopup();
        new HashSet<>(this.tooltipConsumers.keySet()).forEach(this::unregister);

    }

    public void register(JComponent component, Consumer<JToolTip> toolTipConsumer) {
        this.tooltipConsumers.put(component, toolTipConsumer);
        component.addMouseListener(this.mouseListener);
    }

    /**
     * put replaces any consumer already registered for the component, so calling this again
     * changes the text.
     */
    public void registerText(JComponent component, String text) {
        this.tooltipConsumers.put(component, toolTip -> setTipText(text, toolTip));
        component.addMouseListener(this.mouseListener);
    }

    public void unregister(JComponent component) {
        this.tooltipConsumers.remove(component);
        component.removeMouseListener(this.mouseListener);
    }

    void schedulePopup(int x, int y, Component component) {
        // Keeps the task in pendingShow so hidePopup can cancel it before the delay ends.
        this.pendingShow = new ToolTipShowTask(this, x, y, component);
        this.executor.schedule(this.pendingShow, this.showDelay);
    }

    void hidePopup() {
        StringUtils[] arr = QuoteDetailsSupport.getSharedState();

        if(arr != null) {
            if (this.pendingShow != null) {
                this.pendingShow.cancel();
            }

        }
        if(arr != null) {
            if (this.popup != null) {
                this.popup.hide();
            }

            this.popup = null;
        }

        // Clearing pendingShow here means the next schedulePopup starts from no pending task.
        this.pendingShow = null;
    }

    private static void setTipText(String text, JToolTip toolTip) {
        toolTip.setTipText(text);
    }
}
