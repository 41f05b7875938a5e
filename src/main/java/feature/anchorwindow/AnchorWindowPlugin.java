/*
 * Message feature for the anchor option: it creates the AnchorOptionsDialog, applies the stored
 * choice to a window and gives a title for that choice. The choice is kept in the message state as
 * 0 off, 1 on or 2 mixed, and stateValue reads it. A static flag, also read by the dialog, title
 * and frame classes, chooses between these choice-driven branches and fallback branches.
 */
package feature.anchorwindow;

import feature.messages.Message2;
import feature.messages.TitledFeature;
import feature.messages.TransparentPanelFactory;

import java.awt.Window;

import jclient.ApplicationMode;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class AnchorWindowPlugin extends Message2 implements TitledFeature {

    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    private static final int STATE_MIXED = 2;

    private final Tag fullTag;
    private final Tag compactTag;

    /**
     * Global anchor flag read by all the anchor classes; the static block below sets it to true
     * when this class loads.
     */
    private static boolean enabled;

    static {
        if (!isAnchorEnabled())
            setAnchorEnabled(true);
    }

    public AnchorWindowPlugin(int id, Tag weightMin, Tag fullTitle, Tag compactTitle) {
        super(id, 3, weightMin, ApplicationMode.FINANCIAL_DATA);

        this.fullTag = fullTitle;
        this.compactTag = compactTitle;

        setSelectable(false);
    }

    /**
     * While enabled, a suppressed message defers to the base apply; otherwise the stored choice
     * picks applyOff, applyOn or applyMixed, and any other value does nothing. While disabled, an
     * unsuppressed message always gets the mixed state and a suppressed one gets nothing.
     */
    public void configure(final AnchorableDialog window) {
        boolean active = isAnchorEnabled();
        // state is reused: first it is 1 for suppressed and 0 otherwise, and only in the enabled,
        // unsuppressed case is it replaced by the stored choice.
        int state = isSuppressed() ? 1 : 0;
        if (active) {
            if (state != 0) {
                super.apply(window);
                return;
            }
            state = stateValue();
            if (state == STATE_OFF) {
                window.applyOff(true);
                return;
            }
            if (state == STATE_ON) {
                window.applyOn();
                return;
            }
            if (state == STATE_MIXED) {
                window.applyMixed();
            }
            return;
        }
        if (state == 0) {
            window.applyMixed();
        }
    }

    @Override
    protected TransparentPanelFactory createDialog(final Window window, final Message2 desktop, final String title, final boolean positionUnderDialog) {
        return new AnchorOptionsDialog(this, window, desktop, title, positionUnderDialog);
    }

    /**
     * While enabled, a suppressed message gets an empty title, and otherwise the stored choice
     * picks the label. While disabled, state stays the suppression value, so an unsuppressed
     * message shows the full tag and a suppressed one the compact tag.
     */
    @Override
    public String getTitle() {
        boolean active = isAnchorEnabled();
        int state = isSuppressed() ? 1 : 0;
        if (active) {
            if (state != 0) {
                return "";
            }
            state = stateValue();
        }
        switch (state) {
            case STATE_OFF:
                return fullTag.getText();
            case STATE_ON:
                return compactTag.getText();
            case STATE_MIXED:
                return Tags.ANCHOR_EXTRA_OPTION.getText();
            default:
                return "";
        }
    }

    public static void setAnchorEnabled(boolean v) {
        enabled = v;
    }

    public static boolean isAnchorEnabled() {
        return enabled;
    }

    public static boolean isAnchorDisabled() {
        return !isAnchorEnabled();
    }

    /** The chosen option kept in the message state; OFF while none is kept. */
    private int stateValue() {
        Object s = getState();
        // Any state that is not an Integer, null included, counts as OFF.
        return s instanceof Integer ? (Integer) s : STATE_OFF;
    }

    /**
     * Static accessors that AnchorOptionsDialog uses for its two option labels.
     */
    static Tag getFullTag(AnchorWindowPlugin plugin) {
        return plugin.fullTag;
    }

    static Tag getCompactTag(AnchorWindowPlugin plugin) {
        return plugin.compactTag;
    }

}
