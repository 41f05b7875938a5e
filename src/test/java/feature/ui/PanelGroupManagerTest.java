/*
 * Builds three DividerComponent panels, a and c expanded and b collapsed, into one
 * PanelGroupManager and drives maximize and restore. Expanding one panel through the group
 * collapses the others and marks it selected with the restore icon; collapseAll brings back the
 * states from before the first maximize. Unfolding a panel by hand ends the maximize without
 * collapsing anything, and the action from createAction toggles between maximize and restore. The
 * two icons come from the UIManager, put there in the constructor and removed after each test.
 */
package feature.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import trader.action.ActionBase;
import veldaren.EmptyIcon;

/** A group of folding panels: maximizing one collapses the others, and restoring brings back their states. */
class PanelGroupManagerTest {

    /**
     * Two icons of distinct sizes, so assertSame tells which one a button shows.
     */
    private final EmptyIcon maximize = new EmptyIcon(10, 10);
    private final EmptyIcon restore = new EmptyIcon(12, 12);
    private final PanelGroupManager group = new PanelGroupManager();
    /**
     * Field initializers run in order, so the group exists before the panels join it.
     */
    private final DividerComponent a = panel("a", true);
    private final DividerComponent b = panel("b", false);
    private final DividerComponent c = panel("c", true);

    /**
     * The constructor body runs after the field initializers, so the icons are put in the
     * UIManager after the panels are built.
     */
    PanelGroupManagerTest() {
        UIManager.put("icon.smallMaximize", maximize);
        UIManager.put("icon.smallRestore", restore);
    }

    private DividerComponent panel(String key, boolean expanded) {
        DividerComponent p = new DividerComponent(key, key, null, new JLabel(key));
        p.setExpanded(expanded);
        group.addPanel(p);
        return p;
    }

    @AfterEach
    void dropIcons() {
        UIManager.put("icon.smallMaximize", null);
        UIManager.put("icon.smallRestore", null);
    }

    @Test
    void maximizingOnePanelCollapsesTheOthersAndRestoreBringsBackTheirStates() {
        group.expandPanel(b);
        assertTrue(b.isExpanded());
        assertFalse(a.isExpanded());
        assertFalse(c.isExpanded());
        assertTrue(group.isSelected(b));
        assertSame(restore, b.toggleButton().getIcon());

        // Maximizing c while b is maximized moves the maximize: b collapses and its button returns
        // to the maximize icon.
        group.expandPanel(c);
        assertTrue(c.isExpanded());
        assertFalse(b.isExpanded(), "the panel maximized before collapses");
        assertSame(maximize, b.toggleButton().getIcon());
        assertTrue(group.isSelected(c));

        // Restore uses the states saved at the first maximize, not at the second: a and c
        // expanded, b collapsed.
        group.collapseAll();
        assertTrue(a.isExpanded());
        assertFalse(b.isExpanded());
        assertTrue(c.isExpanded(), "states from before the first maximize come back");
        assertFalse(group.isSelected(c));
        assertSame(maximize, c.toggleButton().getIcon());
    }

    @Test
    void unfoldingAnotherPanelByHandDropsTheMaximize() {
        group.expandPanel(b);
        // A hand expand of c ends b's maximize but leaves b expanded.
        c.expand();
        assertFalse(group.isSelected(b));
        assertSame(maximize, b.toggleButton().getIcon());
        assertTrue(b.isExpanded());
        assertTrue(c.isExpanded());

        // The action is made for panel a; its first use maximizes a.
        ActionBase toggle = PanelGroupManager.createAction(a);
        toggle.actionPerformed(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, "toggle"));
        assertTrue(group.isSelected(a));
        assertFalse(b.isExpanded());
        // A second toggle on the now maximized a restores, so b comes back expanded as it was
        // after the hand unfold.
        toggle.actionPerformed(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, "toggle"));
        assertFalse(group.isSelected(a));
        assertTrue(b.isExpanded(), "the toggle on the maximized panel restores the group");
    }
}
