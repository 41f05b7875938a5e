/*
 * A Swing tooltip that hosts a content panel (by default an ESGTooltipModel with a text pane) and
 * can be held open. While it is blocked, its target components are unregistered from the shared
 * ToolTipManager, marked with the "Blocked" client property and given a press listener, so they
 * stop showing their own tips. Two delayed tasks drive opening and closing: the show task waits
 * 300 ms and the hide task 500 ms. The blocked and timerStarted flags change only under the
 * instance lock, and active is atomic. dispose clears active, and restoreTargets then re-registers
 * the targets and cancels both timers.
 */
package feature.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkListener;

import feature.search.recorder.SearchRecorder;
import veldaren.plaf.JtsToolTipUI;
import jutils.StringUtils;
import twslaunch.jutils.thread.DelayedTask;

public class ESGDisplayConfig extends JToolTip implements SearchRecorder {
    /**
     * The table cell the tooltip belongs to; the constructor sets both indexes to -1 until a
     * caller chooses a cell.
     */
    private int rowIndex;
    private int columnIndex;
    /**
     * Starts true and is cleared by dispose; unblockComponents notifies ActivationTracker only
     * while it is set.
     */
    private final AtomicBoolean active;
    /**
     * The components whose own tooltips are suppressed while blocked; it is assigned only in the
     * constructor, and only when flags are set.
     */
    private JComponent[] targets;
    public static final String TIP_TEXT_PROPERTY = "tiptext";
    private Point anchorPoint;
    private final TooltipPanel content;
    private final DelayedTask showDelayTimer;
    private final DelayedTask hideDelayTimer;
    private final MouseAdapter componentMouseListener;
    /**
     * Set once blockComponents has processed every target; cleared by unblockComponents.
     */
    private boolean blocked;
    /**
     * Fixed at construction; isPinned reports it.
     */
    private final boolean keepOpen;
    private final MouseAdapter anchorMouseListener;
    private final HyperlinkListener hyperlinkListener;
    /**
     * A single DefaultTooltipPolicy instance; the four aliases below refer to the same object.
     */
    public static final TooltipPolicy DEFAULT_POLICY;
    /** The shared default policy, under the names the tooltip subclasses use. */
    public static final TooltipPolicy DEFAULT;
    public static final TooltipPolicy DEFAULT_MODE;
    public static final TooltipPolicy DEFAULT_STYLE;
    public static final TooltipPolicy DEFAULT_OPTIONS;
    /**
     * Set whenever either delayed task starts and cleared when blockComponents finishes, so a
     * repeated block call skips its work only when no timer is pending.
     */
    private boolean timerStarted;
    
    public static ESGDisplayConfig create(final JComponent anchor, final JComponent... targets) {
        // Always uses the shared default policy, and keepOpen is false.
        return new DefaultESGDisplayConfig(anchor, ESGDisplayConfig.DEFAULT_POLICY, false, targets);
    }

    /** Same as {@link #create}: the tooltip a component returns from its createToolTip. */
    public static ESGDisplayConfig createToolTip(final JComponent anchor, final JComponent... targets) {
        return create(anchor, targets);
    }
    
    public int getRowIndex() {
        return this.rowIndex;
    }
    
    public int getColumnIndex() {
        return this.columnIndex;
    }
    
    @Override
    public void setBorder(final Border border) {
        // Any border passed in is dropped, so the tooltip always keeps a null border, including
        // during the constructor's own setBorder call.
        super.setBorder(null);
    }
    
    public void setColumnIndex(final int columnIndex) {
        this.columnIndex = columnIndex;
    }
    
    public boolean isActive() {
        return this.active.get();
    }
    
    public JTextPane getTextPane() {
        // The content is cast, so this throws ClassCastException if createContent returned a panel
        // of another type.
        return ESGTooltipModel.textPaneOf((ESGTooltipModel)this.content);
    }
    
    public Point getAnchorPoint() {
        return this.anchorPoint;
    }
    
    public void setRowIndex(final int rowIndex) {
        this.rowIndex = rowIndex;
    }
    
    public TooltipPanel getContent() {
        return this.content;
    }
    
    public void setActive(final boolean active) {
        this.active.set(active);
    }
    
    public void setAnchorPoint(final Point anchorPoint) {
        this.anchorPoint = anchorPoint;
    }
    
    public ESGDisplayConfig(final JComponent anchor, final TooltipPolicy tooltipPolicy, final JComponent... array) {
        this(anchor, tooltipPolicy, false, array);
    }
    
    /**
     * Called once from the constructor, after the timers and listeners exist but before the
     * subclass constructor runs, so an override cannot rely on its own fields.
     */
    protected TooltipPanel createContent(final TooltipPolicy tooltipPolicy) {
        return new ESGTooltipModel(tooltipPolicy);
    }
    
    /**
     * Reverses the registration done by blockComponents: each target is registered with
     * ToolTipManager again and its press listener is removed. With flags set, it also detaches the
     * hover listener from the anchor and cancels both timers. Neither the "Blocked" property nor
     * the blocked flag is cleared here.
     */
    public void restoreTargets() {
        final StringUtils[] flags = DividerComponent.getFlags();
        if (flags != null) {
            if (this.getComponent() != null) {
                this.getComponent().removeMouseListener(this.anchorMouseListener);
            }
            this.hideDelayTimer.cancel();
            this.showDelayTimer.cancel();
        }
        for (final JComponent component : this.targets) {
            ToolTipManager.sharedInstance().registerComponent(component);
            component.removeMouseListener(this.componentMouseListener);
            if (flags == null) {
                break;
            }
        }
    }
    
    /**
     * Synchronized together with the timer starters and unblockComponents, so blocked and
     * timerStarted always change together. Removing the press listener before adding it leaves a
     * single copy on each target when blocking is repeated.
     */
    synchronized void blockComponents() {
        final StringUtils[] flags = DividerComponent.getFlags();
        if (flags != null) {
            // already blocked and no timer pending: nothing to do
            if (this.blocked && !this.timerStarted) {
                return;
            }
            this.hideDelayTimer.cancel();
            this.showDelayTimer.cancel();
        }
        for (final JComponent component : this.targets) {
            ToolTipManager.sharedInstance().unregisterComponent(component);
            component.removeMouseListener(this.componentMouseListener);
            component.addMouseListener(this.componentMouseListener);
            component.putClientProperty("Blocked", Boolean.TRUE);
            if (flags == null) {
                this.timerStarted = false;
                return;
            }
        }
        // Reached only after every target has been processed with flags set.
        this.blocked = true;
        this.timerStarted = false;
    }
    
    synchronized void startShowTimer() {
        this.showDelayTimer.start();
        // Marks a pending timer, so a later blockComponents call still cancels it instead of
        // returning early.
        this.timerStarted = true;
    }
    
    synchronized void startHideTimer() {
        this.hideDelayTimer.start();
        this.timerStarted = true;
    }
    
    /**
     * Flags are read outside the lock; inside it, the block is undone only if it is in place, so a
     * second call does nothing. Unlike restoreTargets, this keeps the anchor's hover listener and
     * leaves the timers running.
     */
    void unblockComponents() {
        final StringUtils[] flags = DividerComponent.getFlags();
        synchronized (this) {
            if (flags != null && this.blocked) {
                for (final JComponent component : this.targets) {
                    ToolTipManager.sharedInstance().registerComponent(component);
                    component.removeMouseListener(this.componentMouseListener);
                    component.putClientProperty("Blocked", null);
                }
                if (this.active.get()) {
                    ActivationTracker.notifyActivated();
                }
                this.blocked = false;
            }
        }
    }
    
    /**
     * Order matters here: the timers and listeners exist before createContent runs, and the
     * content must exist before the hyperlink listener attaches to its text pane. With flags set,
     * the anchor is marked Blocked and gets the hover listener. The tooltip also listens for
     * tiptext changes through a ModelBindingListener built with the policy, and tracks hierarchy
     * changes.
     */
    public ESGDisplayConfig(final JComponent component, final TooltipPolicy tooltipPolicy, final boolean keepOpen, final JComponent... targets) {
        // -1 means no row or column has been chosen yet.
        this.rowIndex = -1;
        this.columnIndex = -1;
        this.active = new AtomicBoolean(true);
        // Each delay is counted from its start call: 300 ms before showing and 500 ms before
        // hiding.
        this.showDelayTimer = DelayedTask.create(300, new ShowTimerTask(this));
        this.hideDelayTimer = DelayedTask.create(500, new HideTimerTask(this));
        this.componentMouseListener = new TooltipPressListener(this);
        this.anchorMouseListener = new TooltipHoverListener(this);
        this.hyperlinkListener = new LinkListener(this);
        final StringUtils[] flags = DividerComponent.getFlags();
        this.keepOpen = keepOpen;
        this.setLayout(new BorderLayout());
        this.setBorder(null);
        this.setComponent(component);
        this.content = this.createContent(tooltipPolicy);
        if (flags != null) {
            if (this.content instanceof ESGTooltipModel) {
                ESGTooltipModel.textPaneOf((ESGTooltipModel)this.content).addHyperlinkListener(this.hyperlinkListener);
            }
            this.targets = targets;
            this.add(this.content);
            component.putClientProperty("Blocked", Boolean.TRUE);
            // This literal has the same value as TIP_TEXT_PROPERTY.
            this.addPropertyChangeListener("tiptext", new ModelBindingListener(this, tooltipPolicy));
            this.addHierarchyListener(new HierarchyVisibilityListener(this));
            component.addMouseListener(this.anchorMouseListener);
        }
        this.content.addMouseListener(new TooltipMouseListener(this));
        // When StringUtils.checkState() holds, the shared flags are replaced with a new array of
        // four null entries.
        if (StringUtils.checkState()) {
            DividerComponent.setFlags(new StringUtils[4]);
        }
    }
    
    @Override
    public final Dimension getPreferredSize() {
        final StringUtils[] flags = DividerComponent.getFlags();
        JtsToolTipUI.applyTo(this);
        if (flags != null && this.getComponentCount() > 0) {
            final Dimension preferredSize = this.getComponent(0).getPreferredSize();
            final Insets insets = this.getInsets();
            return new Dimension(preferredSize.width + insets.left + insets.right, preferredSize.height + insets.top + insets.bottom);
        }
        return super.getPreferredSize();
    }
    
    @Override
    public void paintComponent(final Graphics graphics) {
        if (DividerComponent.getFlags() != null) {
            if (this.getComponentCount() <= 0) {
                return;
            }
            graphics.setColor(this.getBackground());
            graphics.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            graphics.setColor(this.getComponent(0).getBackground());
        }
        graphics.fillRect(1, 1, this.getWidth() - 2, this.getHeight() - 2);
    }
    
    /**
     * Re-fires an event from another source as this tooltip's own property change, so listeners
     * registered on the tooltip receive it.
     */
    public void relayPropertyChange(final PropertyChangeEvent propertyChangeEvent) {
        this.firePropertyChange(propertyChangeEvent.getPropertyName(), propertyChangeEvent.getOldValue(), propertyChangeEvent.getNewValue());
    }
    
    /** Keeps the tooltip open: its targets stop showing their own tips. */
    static void block(ESGDisplayConfig tooltip) {
        tooltip.blockComponents();
    }

    /** Lets the tooltip close after the hide delay. */
    static void dismiss(ESGDisplayConfig tooltip) {
        tooltip.startHideTimer();
    }

    /** Starts the hide delay again from now. */
    static void restartTimer(ESGDisplayConfig tooltip) {
        tooltip.hideDelayTimer.cancel();
        tooltip.startHideTimer();
    }

    /** A tooltip that stays open until the user closes it. */
    static boolean isPinned(ESGDisplayConfig tooltip) {
        return tooltip.keepOpen;
    }

    static TooltipPanel contentOf(ESGDisplayConfig tooltip) {
        return tooltip.content;
    }

    /** The pane that shows the tooltip's text and links. */
    public JTextPane getEditorPane() {
        return getTextPane();
    }

    /** Gives the targets back their own tips and stops the timers. */
    public void dispose() {
        // Active is cleared before targets are restored, so a later unblockComponents no longer
        // notifies ActivationTracker.
        active.set(false);
        restoreTargets();
    }

    /** Releases the tooltip when its owner goes away; the same as dispose. */
    public void destroy() {
        dispose();
    }

    static {
        DEFAULT_POLICY = new DefaultTooltipPolicy();
        DEFAULT = DEFAULT_POLICY;
        DEFAULT_MODE = DEFAULT_POLICY;
        DEFAULT_STYLE = DEFAULT_POLICY;
        DEFAULT_OPTIONS = DEFAULT_POLICY;
    }
}
