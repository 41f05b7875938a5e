package jalrotor.def;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** Sections of an account defaults page kept exclusive, aligned and validated by their group. */
class ComponentGroupTest {

    /** A section of labels that notes what its group asks of it. */
    private static final class Section extends SectionPanel {
        final List<String> calls = new ArrayList<>();
        final JLabel[] labels;

        Section(ButtonGroup buttons, ComponentGroup<PromoAction> group, String... texts) {
            super(Tags.DEFAULT_ACCOUNT, buttons, group);
            labels = new JLabel[texts.length];
            for (int i = 0; i < texts.length; i++) {
                labels[i] = new JLabel(texts[i]);
            }
            buildContent();
        }

        @Override
        protected void buildContent() {
            for (JLabel label : labels) {
                addComponent(label);
            }
        }

        @Override
        public void reset() {
            calls.add("reset");
        }

        @Override
        public boolean computeActive() {
            calls.add("check");
            return true;
        }

        @Override
        public void refreshState() {
            calls.add("refresh");
        }

        @Override
        public void applyState() {
            calls.add("apply");
        }
    }

    private final ComponentGroup<PromoAction> group = new ComponentGroup<>();
    private final ButtonGroup buttons = new ButtonGroup();

    @Test
    void choosingASectionEnablesOnlyItsContentAndLeavesTheOthersSelectable() {
        Section first = new Section(buttons, group, "a", "b");
        Section second = new Section(buttons, group, "c", "d");
        first.getToggleButton().setSelected(true);
        group.refreshAll();
        assertTrue(second.getToggleButton().isEnabled());
        assertTrue(first.labels[0].isEnabled());
        assertFalse(second.labels[0].isEnabled());

        second.getToggleButton().doClick();
        assertTrue(second.isToggleSelected());
        assertTrue(second.labels[1].isEnabled());
        assertFalse(first.labels[1].isEnabled());
        assertEquals(List.of("apply"), first.calls, "the other sections apply their state");
        assertTrue(second.calls.isEmpty());

        first.getToggleButton().doClick();
        assertTrue(first.isToggleSelected(), "a deselected section can be chosen again");
        assertTrue(first.labels[0].isEnabled());
        assertFalse(second.labels[0].isEnabled());
    }

    @Test
    void contentIsLaidOutInRowsOfThreeWithColumnsAlignedAcrossSections() {
        Section first = new Section(buttons, group, "x", "a much longer label", "y", "z");
        Section second = new Section(buttons, group, "a long label", "w");
        assertSame(first.labels[0].getParent(), first.labels[2].getParent());
        assertNotSame(first.labels[0].getParent(), first.labels[3].getParent(), "the fourth starts row two");
        second.labels[1].putClientProperty("JTS_COMPONENT_FONT_PROTECTED", Boolean.TRUE);
        Dimension ownSize = second.labels[1].getPreferredSize();

        group.computeMaxSizes();
        int column0 = new JLabel("a long label").getPreferredSize().width;
        assertEquals(column0, first.labels[0].getPreferredSize().width);
        assertEquals(column0, first.labels[3].getPreferredSize().width);
        assertEquals(column0, second.labels[0].getPreferredSize().width);
        int column1 = new JLabel("a much longer label").getPreferredSize().width;
        assertEquals(column1, first.labels[1].getPreferredSize().width);
        assertEquals(ownSize, second.labels[1].getPreferredSize(), "a protected component keeps its size");
    }

    @Test
    void onlyTheChosenSectionIsValidatedAndAllAreResetAndRefreshed() throws Exception {
        Section first = new Section(buttons, group, "a");
        Section second = new Section(buttons, group, "b");
        second.setSelectedState(true);
        group.applySelection(true);
        group.resetAll();
        group.relayout();
        assertEquals(List.of("reset", "refresh"), first.calls);
        assertEquals(List.of("check", "reset", "refresh"), second.calls);
    }
}
