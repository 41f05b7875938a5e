package jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Work run under FocusGuard (as the selector menu runs its deferred work) must not move the
 * keyboard focus: afterwards the component that had focus gets it back.
 */
class FocusRestoreTaskTest {

    private final KeyboardFocusManager saved = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    private final AtomicInteger refocused = new AtomicInteger();
    private final JTextField typing = new JTextField() {
        @Override
        public void requestFocus() {
            refocused.incrementAndGet();
        }
    };
    private KeyboardFocusManager focusOnTyping;

    @BeforeEach
    void focusIsInTheTypingField() {
        focusOnTyping = new DefaultKeyboardFocusManager() {
            @Override
            public Component getFocusOwner() {
                return typing;
            }
        };
        KeyboardFocusManager.setCurrentKeyboardFocusManager(focusOnTyping);
    }

    @AfterEach
    void restoreFocusManager() {
        KeyboardFocusManager.setCurrentKeyboardFocusManager(saved);
    }

    private void runGuarded(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(() -> FocusGuard.runSafely(action));
        // The refocus is queued behind the action's own events.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void theFocusedFieldGetsFocusBackOnceAfterTheWork() throws Exception {
        AtomicReference<KeyboardFocusManager> during = new AtomicReference<>();
        runGuarded(() -> during.set(KeyboardFocusManager.getCurrentKeyboardFocusManager()));

        assertNotSame(focusOnTyping, during.get(), "focus changes are blocked while the work runs");
        assertSame(focusOnTyping, KeyboardFocusManager.getCurrentKeyboardFocusManager());
        assertEquals(1, refocused.get());
    }

    @Test
    void focusComesBackEvenWhenTheWorkFailsOrNestsAnotherGuard() throws Exception {
        runGuarded(() -> {
            throw new IllegalStateException("work failed");
        });
        assertSame(focusOnTyping, KeyboardFocusManager.getCurrentKeyboardFocusManager());
        assertEquals(1, refocused.get());

        runGuarded(() -> FocusGuard.runSafely(() -> { }));
        assertSame(focusOnTyping, KeyboardFocusManager.getCurrentKeyboardFocusManager());
        assertEquals(2, refocused.get(), "a nested guard refocuses only once");
    }
}
