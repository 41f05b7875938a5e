/*
 * Plain enum checks with no windows involved. For every SidecarSideLocation, taking the opposite
 * twice must return the same side, and a side and its opposite must share orientation. Two fixed
 * pairs are also checked. For SidecarDisplayMode, it checks the pointer, fade and transparency
 * flags of the shaped and opaque modes.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The sides a sidecar may sit on beside its owner, and how shaped and opaque sidecar windows behave. */
class SidecarSideLocationTest {

    @Test
    void eachSideHasItsOppositeAndOnlyLeftAndRightAreHorizontal() {
        for (SidecarSideLocation side : SidecarSideLocation.values()) {
            // For example, TOP goes to BOTTOM and back to TOP, so this holds for every value.
            assertEquals(side, side.oppositeLocation().oppositeLocation());
            assertEquals(side.isHorizontal(), side.oppositeLocation().isHorizontal());
        }
        assertEquals(SidecarSideLocation.BOTTOM, SidecarSideLocation.TOP.oppositeLocation());
        assertEquals(SidecarSideLocation.LEFT, SidecarSideLocation.RIGHT.oppositeLocation());
        assertTrue(SidecarSideLocation.LEFT.isHorizontal());
        assertFalse(SidecarSideLocation.BOTTOM.isHorizontal());
    }

    @Test
    void shapedWindowsDrawAPointerAndOpaqueOnesFade() {
        // The shaped mode draws a pointer but does not fade, while the opaque mode fades and does
        // not make the window transparent.
        assertTrue(SidecarDisplayMode.CUSTOM_WINDOW_SHAPE.displaySidecarPointer());
        assertFalse(SidecarDisplayMode.CUSTOM_WINDOW_SHAPE.supportsFadeAnimation());
        assertTrue(SidecarDisplayMode.OPAQUE_WINDOW.supportsFadeAnimation());
        assertFalse(SidecarDisplayMode.OPAQUE_WINDOW.makesWindowTransparent());
    }
}
