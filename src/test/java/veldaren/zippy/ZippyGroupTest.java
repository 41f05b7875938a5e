/*
 * Checks that toggling a collapsed section of a group opens it and closes the section that was
 * open.
 */
package veldaren.zippy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** A group of sections keeps one section open at a time. */
class ZippyGroupTest {

    @Test
    void openingASectionByItsHeaderClosesTheOpenOne() {
        ZippyGroup group = new ZippyGroup();
        ZippySection<JLabel> first = new ZippySection<>(group, "1", new JLabel(), Zippy.ZippyState.EXPANDED);
        ZippySection<JLabel> second = new ZippySection<>(group, "2", new JLabel(), Zippy.ZippyState.COLLAPSED);
        group.addSection(first);
        group.addSection(second);

        // second starts collapsed while first is expanded, so this toggle must open second and
        // close first.
        second.toggle();

        assertTrue(second.isOpen());
        assertFalse(first.isOpen());
    }
}
