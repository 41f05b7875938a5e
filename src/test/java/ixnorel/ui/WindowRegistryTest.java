package ixnorel.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.configure.plugins.custom.panel.AccountChangeListener;
import ixnorel.ExecutionFlags;
import ixnorel.PrimaryFlags;
import ixnorel.SecondaryFlags;
import ixnorel.SetTargetFromMaxPctButton;
import ixnorel.TertiaryFlags;
import ixnorel.wsh.WshMetaDataRequest;
import trader.common.tag.Tags;

/** Request windows: one per order, reused until closed, and titled by request class. */
class WindowRegistryTest {

    @Test
    void oneWindowPerOrderUntilClosed() throws Exception {
        AtomicReference<ManagedWindow> first = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            ManagedWindow w = WindowRegistry.getOrCreate(PrimaryFlags.class, 7001);
            first.set(w);
            assertSame(w, WindowRegistry.getOrCreate(SecondaryFlags.class, 7001), "the order's window is reused");
            assertNotSame(w, WindowRegistry.getOrCreate(PrimaryFlags.class, 7002));
            assertEquals(Tags.WINDOW_TITLE.text(), w.getTitle());
            WindowRegistry.scheduleClose(7001);
            WindowRegistry.scheduleClose(-5);
            assertSame(w, WindowRegistry.getOrCreate(PrimaryFlags.class, 7001), "the entry stays until the closer runs");
        });
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(first.get().isDisplayable(), "the closed window is disposed");
            assertFalse(WindowRegistry.getWindows().containsKey(7001));
            assertNewWindow(first.get());
            WindowRegistry.scheduleClose(7001);
            WindowRegistry.scheduleClose(7002);
        });
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void assertNewWindow(ManagedWindow closed) {
        assertNotSame(closed, WindowRegistry.getOrCreate(PrimaryFlags.class, 7001), "a closed order gets a new window");
    }

    @Test
    void titleFollowsRequestClass() {
        assertEquals(Tags.PRIMARY_TITLE.text(), WindowRegistry.titleFor(PrimaryFlags.class));
        assertEquals(Tags.SECONDARY_TITLE.text(), WindowRegistry.titleFor(SecondaryFlags.class));
        assertEquals(Tags.SET_TARGET_TITLE.text(), WindowRegistry.titleFor(SetTargetFromMaxPctButton.class));
        assertEquals(Tags.TERTIARY_TITLE.text(), WindowRegistry.titleFor(TertiaryFlags.class));
        Class<? extends ExecutionFlags> other = WshMetaDataRequest.class;
        assertEquals(Tags.DEFAULT_TITLE.text(), WindowRegistry.titleFor(other));
    }

    @Test
    void closingTheWindowTellsAccountListeners() throws Exception {
        List<String> keys = new ArrayList<>();
        AccountChangeListener listener = keys::add;
        AccountChangeListener.addListener(listener);
        try {
            SwingUtilities.invokeAndWait(() -> {
                ManagedWindow w = WindowRegistry.getOrCreate(TertiaryFlags.class, 7003);
                w.tryClose();
                WindowRegistry.scheduleClose(7003);
            });
            assertEquals(List.of(Tags.CLOSE_LABEL.key()), keys);
        } finally {
            AccountChangeListener.removeListener(listener);
        }
    }
}
