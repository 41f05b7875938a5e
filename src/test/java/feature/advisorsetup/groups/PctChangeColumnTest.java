package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;
import jclient.AdvisorSettings;
import jclient.ClientContext;
import jfa.groups.Group;
import trader.common.tag.Tags;

/** The extended allocations table's last column: a group's method, with "PctChange" shown in the user's words. */
class PctChangeColumnTest {

    private final AdvisorSettings settings = ClientContext.instance().getAdvisorSettings();
    private final boolean extended = settings.isExtendedView();

    @AfterEach void restore() { settings.setExtendedView(extended); }

    private static Group group(String name, String description) {
        Group g = new Group(name, "NetLiq");
        g.setDescription(description);
        return g;
    }

    @Test
    void aPercentChangeGroupShowsTheTranslatedTextAndOthersTheirOwnDescription() {
        AllocationProfile core = new AllocationProfile("Core", new ListOfAllocations(), 2);
        GroupProfileTableModel model = new GroupProfileTableModel(
                List.of(group("Pct", "PctChange"), group("Tech", "Net liquidation"), group("Lower", "pctchange")),
                List.of(core));
        settings.setExtendedView(true);
        assertEquals(Tags.PCT_CHANGE.getText().toUpperCase(), model.getColumnName(4));
        assertNotEquals("PctChange", Tags.PCT_CHANGE.getText());
        assertEquals(Tags.PCT_CHANGE.getText(), model.getValueAt(0, 4));
        assertEquals("Net liquidation", model.getValueAt(1, 4));
        assertEquals("pctchange", model.getValueAt(2, 4), "only the exact method name is replaced");
        assertEquals(Tags.PROFILE_DESCRIPTION.format(new String[] {"2"}), model.getValueAt(3, 4));
    }
}
