/*
 * Shows how old an instrument's data is, as a label on a progress background. The label holds the
 * time of the state's timestamp, followed by whole minutes or by seconds in steps of five.
 * Subclasses supply the contract, the instrument state and the container to repaint. The
 * constructor lays out the label and calls refreshAge, which formats the age; for a snapshot
 * contract it also starts a 30-second progress and schedules a repaint of the container, and
 * destroy cancels that repaint. Most branches take their usual path only while QuoteDetailsOwner's
 * static state is null.
 */
package trader.quotedetails;

import feature.font.FontType;
import feature.quotedetails.graphical.ui.tile.field.TileFieldContainer;

import java.awt.Container;
import java.awt.FlowLayout;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;

import veldaren.ProgressPanel;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

public abstract class AgeHeaderPanel extends ProgressPanel {
    /**
     * Thirty seconds in milliseconds: both how long the snapshot progress runs and the delay
     * before the container is repainted.
     */
    private static final int REFRESH_PERIOD = 30000;

    public static ClientContext clientContext() {
        return ClientContext.instance();
    }
    
    /**
     * Checked in refreshAge to decide whether the snapshot progress and repaint are started.
     */
    public abstract Contract2 getContract();

    public abstract Container getContainer();

    /**
     * Source of the timestamp; refreshAge reads it directly rather than through
     * getInstrumentState.
     */
    public abstract InstrumentState getColumn();

    /** The state whose age is shown; the column's state unless a subclass names another. */
    public InstrumentState getInstrumentState() {
        return getColumn();
    }

    public FontType getFontType() {
        return FontType.QUOTE_DETAILS;
    }
    
    private final JLabel label;
    /**
     * Set only when a snapshot refresh is scheduled, so destroy must allow for null.
     */
    private DelayedTask refreshTask;
    
    public AgeHeaderPanel() {
        super(UIManager.getColor(".snapshotMDPopup.progressBg"),
                UIManager.getColor(".snapshotMDPopup.headerBg"));
        label = new JLabel();

        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);
        label.setForeground(UIManager.getColor(".snapshotMDPopup.headerFg"));
        add(label);
        ComponentUtils.applyFont(ComponentUtils.deriveFont(getFontType().font(), -2), this);

        // Runs during construction, so subclass overrides of getColumn and getContract are called
        // before the subclass constructor body has set its fields.
        refreshAge();
    }
    
    @Override
    public void setVisible(boolean aFlag) {
        // While the static state is set the call is ignored entirely; hiding first blanks the
        // label so a stale age is not shown when the panel reappears.
        if (QuoteDetailsOwner.getStaticState() == null) {
            if (!aFlag) {
                clearLabel();
            }
            super.setVisible(aFlag);
        }
    }
    
    public JLabel getLabel() {
        return label;
    }
    
    private void clearLabel() {
        // A single space rather than empty text keeps the label's text height, so the header does
        // not collapse.
        label.setText(" ");
        label.setIcon(null);
    }

    public void refreshAge() {
        StringUtils[] flags = QuoteDetailsOwner.getStaticState();
        final long ts;
        if (flags == null) {
            if (InstrumentState.isEmpty(getColumn())) {
                ts = 0;
            } else {
                ts = getColumn().getTimestamp();
            }
        } else{
            ts = getColumn().getTimestamp();

        }
        // With no timestamp (an empty state gives 0) the label and background are left as they
        // are.
        if (flags == null) {
            if (ts <= 0) {
                return;
            }
        }

        final String text;

        text = formatAge(ts);
        if (flags == null) {
            getLabel().setText(text);
            // For a snapshot the progress runs for 30 seconds from the timestamp and a repaint
            // follows it; returning here skips the header background reset below.
            if (clientContext().isSnapshot(getContract())) {
                startProgress(REFRESH_PERIOD, ts);
    
                refreshTask = DelayedTask.create(REFRESH_PERIOD, this::repaintLabel);
                refreshTask.start();
                return;
            }
        }
        setBackground(UIManager.getColor(".snapshotMDPopup.headerBg"));
    }

    /**
     * The cast applies to millis before dividing. Example: 73,000 ms gives 14 steps and 1 minute,
     * so the text ends with the minutes tag for 1; 23,000 ms gives 4 steps and 0 minutes, so it
     * ends with the seconds tag for 20; under 5,000 ms the fresh format is used and nothing is
     * added. With the static state set, the seconds suffix appears only after a full minute, e.g.
     * 70 at 73,000 ms.
     */
    public static String formatAge(final long ts) {
        StringUtils[] flags = QuoteDetailsOwner.getStaticState();
        final long millis = CalendarDate.now().getTimeInMillis() - ts;

        // counted in steps of five seconds
        int seconds = (int) millis / 5000;
        
        int minutes = (int) millis / 60000;
        
        DateFormat timeFormat;
        if (seconds > 0) {
            timeFormat = TileFieldContainer.AGED_FORMAT;
        } else {
            timeFormat = TileFieldContainer.FRESH_FORMAT;
        }
        
        String text = Tags.AGE_TIME.format(new String[]{timeFormat.format(ts)});
        int count = minutes;
        if (flags == null) {
            if (count > 0) {
                return text + " " + Tags.AGE_MINUTES.format(new String[]{minutes + ""});
            }
            count = seconds;
        }
        
        if (count > 0) {
            text = text + " " + Tags.AGE_SECONDS.format(new String[]{(seconds * 5) + ""});
        }
        return text;
    }
    
    @Override
    public void destroy() {
        StringUtils[] flags = QuoteDetailsOwner.getStaticState();
        if (flags == null) {
            if (refreshTask != null) {
                refreshTask.cancel();
            }
        }
        super.destroy();
    }
    
    /**
     * Invalidates before repainting so the container lays out again for the new label text.
     */
    private void repaintLabel() {
        final Container container = getContainer();
        container.invalidate();
        container.repaint();
    }
}
