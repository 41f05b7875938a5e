package scanner.filter.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;
import trader.common.tag.Tags;
import veldaren.TipComponent;

/** The note under a scanner filter: its tip text plus the access message, and which marker it shows. */
class MessagePanelTest {

    @Test
    void theTipLosesItsMarkupAndIsFollowedByTheAccessMessage() {
        MessagePanel panel = new MessagePanel("<html>Top<br>Bottom</html>", ScannerAccessPermissions.parse("", false, null));

        assertEquals("Top\nBottom\n\n" + Tags.FILTER_ENABLED_MESSAGE.format(new String[] {""}), MessagePanel.displayTextOf(panel));
        assertEquals(1, panel.getComponentCount());
        assertTrue(panel.getComponent(0) instanceof TipComponent);

        MessagePanel bare = new MessagePanel(null, ScannerAccessPermissions.parse("", false, null));
        assertEquals(Tags.FILTER_ENABLED_MESSAGE.format(new String[] {""}), MessagePanel.displayTextOf(bare));
        assertEquals(0, bare.getComponentCount());
    }

    @Test
    void aRequestThatNeedsSubscriptionsSwapsInTheDecoration() {
        MessagePanel panel = new MessagePanel("Tip", ScannerAccessPermissions.parse("allowed", true, null));
        TipComponent tip = (TipComponent) panel.getComponent(0);
        ScanRequest request = new ScanRequest("TOP_PERC_GAIN", "Top % Gainers", "US stocks", Set.of("EU"));

        panel.refresh(request);
        assertSame(request, MessagePanel.currentPermissionOf(panel));
        assertEquals(1, panel.getComponentCount());
        assertNotSame(tip, panel.getComponent(0));
        assertEquals("Tip\n" + Tags.FILTER_DISABLED_MESSAGE.format(new String[] {"TOP_PERC_GAIN"}), MessagePanel.displayTextOf(panel));

        panel.refresh(new ScanRequest("TOP_PERC_GAIN", "Top % Gainers", "US stocks", Set.of()));
        assertSame(tip, panel.getComponent(0));
    }
}
