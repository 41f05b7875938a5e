/*
 * Holds the integrated ticket's display switches and font size as one serializable config object,
 * with a change notifier created on first use and a static int array shared by every instance. The
 * setters only store values: nothing here notifies anyone, so a view sees a change only after the
 * notifier from getChangeSupport is fired. Because the notifier is transient, it is rebuilt after
 * deserialization and starts with no listeners.
 */
package feature.integratedticket.config;

import java.io.Serializable;

import feature.search.local.locator.WindowId;
import feature.ui.ContentListener;

import trader.configuration.data.TraderConfig;

/**
 * Display settings of the integrated ticket: which quote fields and panels it shows and its font
 * size. Editors write the values, then call getChangeSupport().fireChanged() so views refresh.
 */
public class IntegratedTicketConfig extends TraderConfig implements Serializable {

    /**
     * Part of the serialized form: changing it makes streams written with the old value fail to
     * read back.
     */
    private static final long serialVersionUID = 1L;

    public IntegratedTicketConfig() {
        // Passes the integrated ticket's window id up to TraderConfig, so every instance is tied
        // to that one window kind.
        super(WindowId.INTEGRATED_TICKET);
    }

    /**
     * Static, so it is shared by all instances and is not written when a config is serialized; it
     * stays null until setFlags is called.
     */
    private static int[] flags;

    /**
     * These initial values apply to newly constructed configs; Java deserialization does not run
     * field initializers, so a stream lacking one of these fields leaves it false.
     */
    private boolean firstBaseOption = true;
    private boolean secondBaseOption = false;
    private boolean showVolume = true;
    private boolean showChange = true;
    private boolean showHigh = true;
    private boolean showLow = true;
    private boolean showOpen = true;
    private boolean showClose = true;
    private boolean showTurnover = false;
    private boolean showCaption = true;
    private boolean showNegative = true;
    private boolean showPositive = true;
    private boolean showAlerts = true;
    private boolean legendShown = true;
    private boolean quotePanelShown = true;
    /** Font size in points; -1 uses the default size. */
    private int fontSize = -1;

    /**
     * Transient: after deserialization it is null, and getChangeSupport makes a fresh one without
     * the listeners registered before.
     */
    private transient ContentListener changeSupport;

    public boolean isFirstBaseOption() {
        return firstBaseOption;
    }

    public void setFirstBaseOption(boolean value) {
        firstBaseOption = value;
    }

    public boolean isSecondBaseOption() {
        return secondBaseOption;
    }

    public void setSecondBaseOption(boolean value) {
        secondBaseOption = value;
    }

    public boolean isShowVolume() {
        return showVolume;
    }

    public void setShowVolume(boolean value) {
        showVolume = value;
    }

    public boolean isShowChange() {
        return showChange;
    }

    public void setShowChange(boolean value) {
        showChange = value;
    }

    public boolean isShowHigh() {
        return showHigh;
    }

    public void setShowHigh(boolean value) {
        showHigh = value;
    }

    public boolean isShowLow() {
        return showLow;
    }

    public void setShowLow(boolean value) {
        showLow = value;
    }

    public boolean isShowOpen() {
        return showOpen;
    }

    public void setShowOpen(boolean value) {
        showOpen = value;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean value) {
        showClose = value;
    }

    public boolean isShowTurnover() {
        return showTurnover;
    }

    public void setShowTurnover(boolean value) {
        showTurnover = value;
    }

    public boolean isShowCaption() {
        return showCaption;
    }

    public void setShowCaption(boolean value) {
        showCaption = value;
    }

    public boolean isShowNegative() {
        return showNegative;
    }

    public void setShowNegative(boolean value) {
        showNegative = value;
    }

    public boolean isShowPositive() {
        return showPositive;
    }

    public void setShowPositive(boolean value) {
        showPositive = value;
    }

    public boolean isShowAlerts() {
        return showAlerts;
    }

    public void setShowAlerts(boolean value) {
        showAlerts = value;
    }

    public boolean isLegendShown() {
        return legendShown;
    }

    public void setLegendShown(boolean value) {
        legendShown = value;
    }

    public boolean isQuotePanelShown() {
        return quotePanelShown;
    }

    public void setQuotePanelShown(boolean value) {
        quotePanelShown = value;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Any value is stored as given; -1 means the default size, as noted on the field.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /** Notifies the views showing this config after a change; made on first use. */
    public synchronized ContentListener getChangeSupport() {
        // The method is synchronized, so two threads asking at once get the same instance rather
        // than two notifiers that each hold half the listeners.
        if (changeSupport == null) {
            changeSupport = new ContentListener();
        }
        return changeSupport;
    }

    public static int[] getFlags() {
        return flags;
    }

    /**
     * Keeps the caller's array itself, so later writes to that array show through getFlags for
     * every instance.
     */
    public static void setFlags(int[] value) {
        flags = value;
    }
}
