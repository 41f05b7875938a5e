/*
 * Builds the activity monitor tab content from a desktop XML node and tags it with the content
 * type given at construction. When the enclosing desktop element asks for a dedicated layout and
 * the context's injection status is usable, the desktop's name becomes the layout name. Only when
 * a new config was injected are the node's column ids then written into the matching layout
 * through applyColumns.
 */
package feature.tabs;

import feature.activitymonitor.ActivityMonitorContent;
import feature.activitymonitor.ActivityMonitorContentType;

import feature.configure.plugins.custom.section.LayoutNode;

import java.util.Arrays;

import jcolumn.Layout;

import belvalio.AbstractContent;

import mivalia.parser.DomNodeWrapper;

import trader.common.tag.Tag;

class ActivityMonitorTabBuilder extends TabBuilder {
    /**
     * Fixed per builder; it sets the content type on each tab and, in applyColumns, picks both the
     * source layout tag and which column list is replaced.
     */
    private final ActivityMonitorContentType contentType;
    
    public ActivityMonitorTabBuilder(final ActivityMonitorContentType contentType) {
        super(null);
        this.contentType = contentType;
    }
    
    @Override
    public TabContent<AbstractContent> build(final DomNodeWrapper node, final TabContext context) {
        final ActivityMonitorContent activityMonitorContent = new ActivityMonitorContent();
        activityMonitorContent.setContentType(this.contentType);
        final DomNodeWrapper desktopElement = TabUtils.findDesktopElement(node);
        if (desktopElement != null) {
            // The attribute matches case-insensitively, so "TRUE" turns it on, while "yes", an
            // empty value or a missing attribute leaves it off.
            final boolean dedicatedLayout = "true".equalsIgnoreCase(desktopElement.getAttribute("dedicatedActivityMonitorLayout"));
            // A null context counts as unusable, which also ensures the second status lookup below
            // is never given null.
            final boolean injectionUsable = context != null && TabContext.getInjectionStatus(context) != PredefinedDesktopTabsLoader$ActivityMonitorConfigInjectionStatus.ERROR_DURING_INJECTION;
            if (dedicatedLayout && injectionUsable) {
                final String desktopName = desktopElement.getAttribute("name");
                activityMonitorContent.setDedicatedLayoutName(desktopName);
                TabUtils.getLogger().info(String.format("ActivityMonitorRestorator: setting dedicatedActivityMonitorLayout: desktopName=%s, type=%s", desktopName, this.contentType));
                if (TabContext.getInjectionStatus(context) == PredefinedDesktopTabsLoader$ActivityMonitorConfigInjectionStatus.NEW_CONFIG_INJECTED) {
                    final int[] columnIds = TabUtils.parseColumnIds(node);
                    // A single id or none is ignored, so the layout keeps its current columns
                    // unless at least two ids were parsed.
                    if (columnIds != null && columnIds.length > 1) {
                        this.applyColumns(desktopName, columnIds);
                    }
                }
            }
        }
        else {
            // Content is still returned in this case, carrying only its content type.
            TabUtils.getLogger().error("ActivityMonitorRestorator: could not obtain desktopElement");
        }
        return TabUtils.toTabContent(activityMonitorContent);
    }
    
    /**
     * Does nothing without a source layout tag, and logs and leaves alone a layout it cannot find;
     * otherwise it clears the columns before adding, so the layout ends up with exactly the given
     * ids.
     */
    private void applyColumns(final String str, final int[] array) {
        final Tag sourceLayoutTag = this.contentType.getSourceLayoutTag();
        if (sourceLayoutTag != null) {
            final String layoutName = LayoutNode.buildLayoutName(str, sourceLayoutTag);
            final Layout layout = TabUtils.getClient().getLayoutManager().findLayout(layoutName);
            if (layout == null) {
                TabUtils.getLogger().error("ActivityMonitorRestorator: expected layout not found; name=" + layoutName);
                return;
            }
            TabUtils.getLogger().info("ActivityMonitorRestorator: replacing columns in layout; name=" + layoutName + ", type=" + this.contentType + ", columns=" + Arrays.toString(array));
            if (this.contentType == ActivityMonitorContentType.ORDERS) {
                layout.getOrderColumns().removeAllElements();
                layout.getOrderColumns().addColumns(array, true);
            }
            else {
                layout.getColumns().removeAllElements();
                layout.getColumns().addColumns(array, true);
            }
        }
    }
}
