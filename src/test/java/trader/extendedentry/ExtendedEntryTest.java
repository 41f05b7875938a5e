/*
 * Checks that an extended entry follows its editor's events and turns a burst of order or quote
 * changes into a single resize request. It also checks that the entry stops following once
 * destroyed, and that it clears its panel when the editor's order has no inline parameters. Events
 * are recorded by a second listener on the same editor, and counts are read only after a fixed
 * pause, so a request raised after a delay is included.
 */
package trader.extendedentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import feature.font.FontType;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JLabel;
import jclient.Contract2;
import jclient.Order;
import org.junit.jupiter.api.Test;
import veldaren.wintab.WintabEventListener;

/** The order row's extended entry: it follows its editor's order and asks for one resize per burst of changes. */
class ExtendedEntryTest {
    private final ExtendedOrderEditor editor = new ExtendedOrderEditor(new Order(new Contract2(934_001, "EXT", null, "SMART", "USD")));
    /**
     * A concurrent list, since the recording listener writes to it and the test reads it after the
     * pause.
     */
    private final List<ExtendedOrderEditorEvent$Type> heard = new CopyOnWriteArrayList<>();

    private ExtendedEntry entry() {
        ExtendedEntry e = new ExtendedEntry(editor, FontType.GLOBAL);
        // The recording listener is added after the entry is built, so it hears both the events
        // the test fires and any resize requests the entry raises.
        editor.addListener(WintabEventListener.of(ev -> heard.add(((ExtendedEditorEvent) ev).getType())));
        return e;
    }

    private long resizes() throws InterruptedException {
        // Waits 300 ms before counting; a request that comes later than this wait is not counted.
        Thread.sleep(300);
        return heard.stream().filter(t -> t == ExtendedOrderEditorEvent$Type.RESIZE_REQUEST).count();
    }

    @Test
    void burstOfOrderOrQuoteChangesAsksForOneResize() throws InterruptedException {
        entry();
        editor.fireEvent(ExtendedOrderEditorEvent$Type.SORT_CHANGED);
        editor.fireEvent(ExtendedOrderEditorEvent$Type.LAYOUT_CHANGED);
        // Sort and layout changes produce no resize request.
        assertEquals(0, resizes(), "other events ask for none");
        // Three modification and quote events in quick succession are expected to yield exactly
        // one request.
        editor.fireEvent(ExtendedOrderEditorEvent$Type.ORDER_MODIFIED);
        editor.fireEvent(ExtendedOrderEditorEvent$Type.QUOTE_DATA_CHANGED);
        editor.fireEvent(ExtendedOrderEditorEvent$Type.ORDER_MODIFIED);
        assertEquals(1, resizes());
    }

    @Test
    void destroyedEntryStopsFollowingItsEditor() throws InterruptedException {
        // The entry is destroyed at once, so a later order change must produce no request.
        entry().destroy();
        editor.fireEvent(ExtendedOrderEditorEvent$Type.ORDER_MODIFIED);
        assertEquals(0, resizes());
    }

    @Test
    void orderWithoutInlineParametersGetsNoEditor() throws InterruptedException {
        ExtendedEntry e = entry();
        // A stale component is added first so that clearing the panel can be observed.
        e.getPanel().add(new JLabel("stale"));
        // The new order is expected to have no inline parameters, so refreshVisibility should drop
        // the inline editor and empty the panel.
        editor.setOrder(new Order(new Contract2(934_002, "EXT2", null, "SMART", "USD")));
        ExtendedEntry.refreshVisibility(e);
        assertNull(e.getInlineEditor());
        assertEquals(0, e.getPanel().getComponentCount(), "the panel is cleared");
    }
}
