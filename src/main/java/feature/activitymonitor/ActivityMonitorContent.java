package feature.activitymonitor;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * The content of an activity monitor tab: which activity it shows and, for a predefined desktop,
 * the layout kept for that desktop alone.
 */
public class ActivityMonitorContent extends AbstractContent {

    private ActivityMonitorContentType contentType = ActivityMonitorContentType.ORDERS;
    private String dedicatedLayoutName;

    public ActivityMonitorContent() {
    }

    /** A content showing the given activity. */
    public static ActivityMonitorContent forType(ActivityMonitorContentType type) {
        ActivityMonitorContent content = new ActivityMonitorContent();
        content.setContentType(type);
        return content;
    }

    /** The activity shown. */
    public ActivityMonitorContentType getMode() {
        return contentType;
    }

    public ActivityMonitorContentType getContentType() {
        return contentType;
    }

    public void setContentType(ActivityMonitorContentType contentType) {
        this.contentType = contentType != null ? contentType : ActivityMonitorContentType.ORDERS;
    }

    /** The desktop whose own layout the monitor uses; null for the shared one. */
    public String getDedicatedLayoutName() {
        return dedicatedLayoutName;
    }

    public void setDedicatedLayoutName(String dedicatedLayoutName) {
        this.dedicatedLayoutName = dedicatedLayoutName;
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.create(this, true);
    }
}
