package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.AdvisorSettings;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;

/** The allocation groups table: short or full column set, headers in capitals, at least five rows, tooltips on the value column. */
class GroupTableModelTest {

    private static Group group(String name, String... accounts) {
        ListOfAccts accts = new ListOfAccts();
        for (String a : accounts) {
            accts.add(a);
        }
        return new Group(name, accts, "EqualQuantity");
    }

    @Test
    void tableShowsTheGroupsPaddedToFiveRowsUnderCapitalHeaders() {
        AdvisorSettings settings = GroupTableModel.client().getAdvisorSettings();
        boolean extended = settings.isExtendedView();
        List<Group> groups = new ArrayList<>(List.of(group("Growth", "U1", "U2", "U3"), group("Income", "U4")));
        GroupTableModel model = new GroupTableModel(groups);
        try {
            settings.setExtendedView(false);
            assertEquals(2, model.getColumnCount());
            assertEquals(5, model.getRowCount(), "two groups still fill five rows");
            assertEquals("Growth", model.getValueAt(0, 0));
            assertNull(model.getValueAt(2, 0), "padding rows are blank");
            assertNull(model.getValueAt(0, 2), "no third column in the short view");
            String header = model.getColumnName(0);
            assertEquals(header.toUpperCase(), header);
            assertFalse(header.isEmpty());
            assertNull(model.getColumnName(2));
            assertSame(Object.class, model.getColumnClass(2));

            settings.setExtendedView(true);
            assertEquals(5, model.getColumnCount());
            assertEquals(3, model.getValueAt(0, 3), "number of accounts");
            assertEquals(1, model.getValueAt(1, 3));
            assertSame(Integer.class, model.getColumnClass(3));
            assertEquals(groups.get(1).getDescription(), model.getToolTip(1, 2, null));
            assertNull(model.getToolTip(1, 1, null), "only the value column has a tooltip");
            assertNull(model.getToolTip(2, 2, null), "no tooltip on a padding row");

            for (int i = 0; i < 4; i++) {
                groups.add(group("More" + i, "U9"));
            }
            assertEquals(6, model.getRowCount(), "more than five groups give one row each");
            assertEquals("More3", model.getValueAt(5, 0));
        } finally {
            settings.setExtendedView(extended);
        }
    }
}
