/*
 * Subclasses ConfigContainerPanel as Page, which logs validate and commit calls into a list and
 * can be told to reject. The tests check three things. A tracked page notices edits to a text
 * field nested in a child panel. applyChanges validates the whole page tree before committing any
 * of it. onReset hides child pages that have no changes.
 */
package feature.configure.panels.generic;

import static org.junit.jupiter.api.Assertions.*;

import feature.configure.ConfigurationException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** Generic settings pages: change tracking, validate-then-commit down the page tree, and hiding unchanged parts. */
class ConfigContainerPanelTest {

    private static final class Page extends ConfigContainerPanel {
        /**
         * One list can be shared by several pages, so the order of calls across parent and child
         * shows.
         */
        final List<String> log;
        final String name;
        boolean reject;
        /**
         * tracked goes to the superclass; true makes the page notice unsaved edits in the
         * components added to it.
         */
        Page(String name, List<String> log, boolean tracked) { super(tracked); this.name = name; this.log = log; }
        @Override protected void onValidate(boolean external) throws ConfigurationException {
            log.add("validate " + name);
            // Throwing here, with the page as source, is how a page refuses an apply.
            if (reject) throw new ConfigurationException(this, null, "bad");
        }
        @Override protected void onCommit() { log.add("commit " + name); }
    }

    @Test
    void trackedPageSeesEditsInNestedFieldsUntilCommitted() throws Exception {
        Page page = new Page("p", new ArrayList<>(), true);
        JTextField field = new JTextField("10");
        JPanel inner = new JPanel();
        inner.add(field);
        page.addComponent(inner);
        // The first apply records the field's value as the baseline, so there are no unsaved
        // changes right after it.
        page.applyChanges(false);
        assertFalse(page.hasUnsavedChanges());
        field.setText("11");
        assertTrue(page.hasUnsavedChanges());
        // Typing back the committed value counts as no change, so the next apply skips validation
        // and only commits.
        field.setText("10");
        page.log.clear();
        page.applyChanges(false);
        assertEquals(List.of("commit p"), page.log, "an unchanged page is not validated again");
    }

    @Test
    void applyValidatesEveryPageBeforeCommittingParentThenChildren() throws Exception {
        List<String> log = new ArrayList<>();
        Page parent = new Page("parent", log, false), child = new Page("child", log, false);
        parent.add(child);
        parent.applyChanges(false);
        // Both pages validate before either commits, and commits go parent first, then child.
        assertEquals(List.of("validate parent", "validate child", "commit parent", "commit child"), log);
        log.clear();
        child.reject = true;
        // With the child rejecting, apply throws after both validations and neither page is
        // committed.
        assertThrows(ConfigurationException.class, () -> parent.applyChanges(false));
        assertEquals(List.of("validate parent", "validate child"), log, "a rejected child stops the commit");
    }

    @Test
    void resetHidesChildPagesWithoutChangesAndThenItself() {
        // quiet reports no changes, while parent keeps the default hasChanges; after onReset
        // neither is visible.
        ConfigContainerPanel parent = new ConfigContainerPanel(), quiet = new ConfigContainerPanel() {
            @Override public boolean hasChanges() { return false; }
        };
        parent.add(quiet);
        parent.onReset();
        assertFalse(quiet.isVisible() || parent.isVisible());
    }
}
