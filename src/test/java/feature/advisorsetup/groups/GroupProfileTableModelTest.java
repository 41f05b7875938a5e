package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;
import jclient.AdvisorSettings;
import jclient.ClientContext;
import jfa.groups.Group;
import trader.common.tag.Tags;

/** The advisor's allocations table: groups then profiles, with more columns in the extended view. */
class GroupProfileTableModelTest {

    private final AdvisorSettings settings = ClientContext.instance().getAdvisorSettings();
    private final boolean extended = settings.isExtendedView();

    @AfterEach void restore() { settings.setExtendedView(extended); }

    private static Group group(String name, String method) {
        return new Group(name, method);
    }

    private static AllocationProfile profile(String name, int type) {
        return new AllocationProfile(name, new ListOfAllocations(), type);
    }

    @Test
    void groupsAreListedBeforeProfilesInAtLeastFiveRows() {
        settings.setExtendedView(false);
        Group tech = group("Tech", "NetLiq");
        AllocationProfile core = profile("Core", 2);
        GroupProfileTableModel model = new GroupProfileTableModel(List.of(tech), List.of(core));

        assertEquals(2, model.getColumnCount());
        assertEquals(5, model.getRowCount(), "filler rows below the entries");
        assertEquals(tech.getName(), model.getValueAt(0, 0));
        assertEquals(tech.getDescription(), model.getValueAt(0, 1));
        assertEquals("Core", model.getValueAt(1, 0));
        assertEquals(Tags.PROFILE_DESCRIPTION.format(new String[] {"2"}), model.getValueAt(1, 1));
        assertNull(model.getValueAt(2, 0));
        assertNull(model.getRow(2));
        assertNull(model.getValueAt(0, 2), "no third column in the plain view");

        AtomicInteger changes = new AtomicInteger();
        model.addTableModelListener(e -> changes.incrementAndGet());
        model.setData(List.of(), List.of(core, profile("Growth", AllocationProfile.TYPE_PERCENT)));
        assertEquals(1, changes.get());
        assertEquals("Growth", model.getValueAt(1, 0));
        assertEquals(ji18n.Language.get("Allocation_Profile_Pct_Error"), model.getValueAt(1, 1),
                "percentages not adding up to 100");
        assertEquals(5, model.getRowCount());
    }

    @Test
    void theExtendedViewAddsValueCountAndPercentChangeColumns() {
        Group tech = group("Tech", "NetLiq");
        AllocationProfile core = profile("Core", 2);
        core.setDescription("Core accounts");
        GroupProfileTableModel model = new GroupProfileTableModel(List.of(tech), List.of(core));

        settings.setExtendedView(true); // read on every call, no event needed
        assertEquals(5, model.getColumnCount());
        assertEquals(Tags.VALUE.getText().toUpperCase(), model.getColumnName(2));
        assertEquals(Integer.class, model.getColumnClass(3));
        assertEquals(Object.class, model.getColumnClass(5));
        assertEquals("Core accounts", model.getValueAt(1, 2));
        assertEquals(0, model.getValueAt(1, 3));
        assertEquals("2", model.getToolTip(1, 2, null), "the value column tells the profile's code");
        assertEquals("NetLiq", model.getToolTip(0, 2, null));
        assertNull(model.getToolTip(0, 1, null));

        settings.setExtendedView(false);
        assertEquals(2, model.getColumnCount());
        assertNull(model.getColumnName(2));
    }

    @Test
    void onlyTheTypeCellOfAPercentChangeGroupIsHighlighted() {
        Group pct = group("Pct", "PctChange");
        pct.setDescription("PctChange");
        GroupProfileTableModel model = new GroupProfileTableModel(List.of(pct, group("Tech", "NetLiq")), List.of());
        settings.setExtendedView(true);
        assertTrue(model.isHighlighted(0, 1));
        assertTrue(model.isEmphasized(0, 1));
        assertFalse(model.isHighlighted(0, 0));
        assertFalse(model.isHighlighted(1, 1));
        assertFalse(model.isHighlighted(3, 1), "a filler row");
        assertEquals(model.getToolTip(0, 1, null), ji18n.Language.get("Pct_Change_Method_ToolTip_New"));
    }
}
