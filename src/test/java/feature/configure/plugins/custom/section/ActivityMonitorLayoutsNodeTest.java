package feature.configure.plugins.custom.section;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;
import jutils.StringUtils;
import trader.common.tag.Tags;

import org.junit.jupiter.api.Test;

/** Finding a desktop's dedicated layout among the activity monitor layouts. */
class ActivityMonitorLayoutsNodeTest {

    @Test
    void aLayoutIsFoundByItsLayoutNameAndAFolderOfThatNameIsPassedOver() {
        StringUtils.setFlag(false);
        ConfigTreeNode.setLegacyMode(false);
        ActivityMonitorLayoutsNode layouts = new ActivityMonitorLayoutsNode(new ConfigTreeNode(null, "Configuration", ApplicationMode.FINANCIAL_DATA));
        String name = LayoutNode.buildLayoutName("Desk 1", Tags.ACTIVITY_MONITOR);
        layouts.setFilter(new FolderNode(layouts, name));
        LayoutNode desk = new LayoutNode(layouts, "Desk 1", Tags.ACTIVITY_MONITOR);
        layouts.addLayoutNode(desk);

        assertSame(desk, layouts.findLayoutNode(name));
        assertNull(layouts.findLayoutNode("Desk 2." + Tags.ACTIVITY_MONITOR.getKey()));
    }
}
