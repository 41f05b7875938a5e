/*
 * Checks DefaultTooltipPolicy's hidden flag: one property change event for a real change and none
 * for a repeat, check boxes from its model created selected while shown and unselected while
 * hidden, and an ESGTooltipModel check box that writes each click back to the policy.
 */
package feature.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The shown/hidden state tooltips share: listeners hear real changes, new check boxes show it. */
class DefaultTooltipPolicyTest {

    @Test
    void hidingIsAnnouncedOnceAndShownByNewCheckBoxes() {
        DefaultTooltipPolicy policy = new DefaultTooltipPolicy();
        List<PropertyChangeEvent> heard = new ArrayList<>();
        policy.addPropertyChangeListener(heard::add);
        assertTrue(policy.getModel().createCheckBox().isSelected(), "the extra part starts shown");

        // Set twice to the same value; only the first is a change.
        policy.setHidden(true);
        policy.setHidden(true);

        assertEquals(1, heard.size());
        assertEquals(DefaultTooltipPolicy.HIDDEN_PROPERTY, heard.get(0).getPropertyName());
        assertEquals(Boolean.TRUE, heard.get(0).getNewValue());
        // A check box created after hiding starts unchecked.
        assertFalse(policy.getModel().createCheckBox().isSelected());
    }

    @Test
    void theTooltipsCheckBoxWritesTheChoiceBack() {
        DefaultTooltipPolicy policy = new DefaultTooltipPolicy();
        ESGTooltipModel tooltip = new ESGTooltipModel(policy);

        // The check box starts checked, so the first click unchecks it and hides the tooltips.
        ESGTooltipModel.checkBoxOf(tooltip).doClick();

        assertTrue(policy.isHidden(), "unchecked means hidden");
        ESGTooltipModel.checkBoxOf(tooltip).doClick();
        assertFalse(policy.isHidden());
    }
}
