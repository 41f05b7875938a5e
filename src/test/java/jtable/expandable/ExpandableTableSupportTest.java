/*
 * Checks ExpandableTableSupport over six rows in three groups: Equity with two children, Cash
 * alone and Bonds with one child. The support maps view rows to model rows, hiding children of
 * collapsed groups, gives each row a DrillDownState marker, toggles headers and tells state
 * listeners. It saves collapsed header keys and the on-off switch through the content provider
 * under "margin". Each test installs a LoginInfo in the shared ClientContext and puts the previous
 * one back afterwards.
 */
package jtable.expandable;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belvalio.AbstractContent;
import belvalio.IContentProvider;
import jalrotor.portfolio.DrillDownState;
import jclient.ClientContext;
import twslaunch.jclient.login.LoginInfo;

/** Expandable account tables: which rows a collapsed or expanded group shows, its markers, and the saved states. */
class ExpandableTableSupportTest {

    /** Group rows: a header and its children share the label; a child's key is nested under the header's. */
    private static final String[][] ROWS = {
            {"Equity", "Equity"}, {"Equity.US", "Equity"}, {"Equity.EU", "Equity"},
            {"Cash", "Cash"},
            {"Bonds", "Bonds"}, {"Bonds.Gov", "Bonds"}};

    /** The account rows under the table. */
    private static final class Source extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return ROWS.length;
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public Object getValueAt(int row, int column) {
            return ROWS[row][0];
        }
    }

    /** The table model shown, naming the rows of the source by key and label. */
    private static final class Shown extends AbstractTableModel implements ExpandableGroupModel {
        /**
         * Counts enabledChanged calls, so the test can see how often a switch was reported.
         */
        int switches;

        @Override
        public int getRowCount() {
            return ROWS.length;
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public Object getValueAt(int row, int column) {
            return ROWS[row][0];
        }

        @Override
        public String getKey(int row) {
            return ROWS[row][0];
        }

        @Override
        public String getLabel(int row) {
            return ROWS[row][1];
        }

        @Override
        public int getKeyColumn() {
            return 0;
        }

        @Override
        public void enabledChanged() {
            switches++;
        }
    }

    /**
     * The login present before the test, restored by logout so later tests see the shared context
     * unchanged.
     */
    private LoginInfo previousLogin;

    @BeforeEach
    void login() {
        previousLogin = ClientContext.getInstance().getLoginInfo();
        ClientContext.getInstance().setSessionData(new LoginInfo("user", "U1234", false));
    }

    @AfterEach
    void logout() {
        ClientContext.getInstance().setSessionData(previousLogin);
    }

    /**
     * Replaced by every support call, so it is the Shown of the last support built.
     */
    private Shown shown;

    private ExpandableTableSupport support(IContentProvider content) {
        shown = new Shown();
        // "margin" is the name the saved state is filed under, read back through
        // getExpandableTable("margin").
        return new ExpandableTableSupport(content, "margin", shown, new Source(), null, true);
    }

    private ExpandableTableSupport support() {
        // IContentProvider.NULL serves tests that save nothing.
        return support(IContentProvider.NULL);
    }

    @Test
    void collapsedGroupsKeepOnlyTheirHeaderRowsInView() {
        ExpandableTableSupport s = support();
        assertEquals(3, s.getLastRowIndex()); // children start collapsed
        // View rows 0, 1 and 2 map to model rows 0 (Equity), 3 (Cash) and 4 (Bonds); the view row
        // past the end gives -1.
        assertEquals(List.of(0, 3, 4, -1), viewToModel(s, 4));
        // Each child shows by its own key's state: with both Equity children set, view maps one to
        // one up to Bonds at 4, while the unset Bonds.Gov stays hidden.
        s.setState("Equity.US", true);
        s.setState("Equity.EU", true);
        assertEquals(5, s.getLastRowIndex());
        assertEquals(List.of(0, 1, 2, 3, 4, -1), viewToModel(s, 6));
        // All six rows show, so view row 5 reaches Bonds.Gov.
        s.setExpanded(true);
        assertEquals(6, s.getLastRowIndex());
        assertEquals(5, s.getVisibleRowIndex(5));
        // The count drops back to three although both Equity children were set true.
        s.setExpanded(false);
        assertEquals(3, s.getLastRowIndex()); // headers stay in view while expanding is on
    }

    private static List<Integer> viewToModel(ExpandableTableSupport s, int rows) {
        List<Integer> result = new ArrayList<>();
        for (int view = 0; view < rows; view++) {
            result.add(s.getVisibleRowIndex(view));
        }
        return result;
    }

    @Test
    void headerMarkerFollowsItsFirstChildAndChildrenHaveNone() {
        ExpandableTableSupport s = support();
        // The argument is a model row: 5 is Bonds.Gov though only three rows are in view. The last
        // child of a group gets EXP_LAST and earlier children get EXP_CONTINUE.
        assertEquals(DrillDownState.COLLAPSED, s.getDrillDownState(0));
        assertEquals(DrillDownState.EXP_CONTINUE, s.getDrillDownState(1));
        assertEquals(DrillDownState.EXP_LAST, s.getDrillDownState(2));
        assertEquals(DrillDownState.NONE, s.getDrillDownState(3)); // a row without children
        assertEquals(DrillDownState.EXP_LAST, s.getDrillDownState(5));
        // Setting the first child alone turns header 0 EXPANDED, while Bonds at row 4 stays
        // COLLAPSED.
        s.setState("Equity.US", true);
        assertEquals(DrillDownState.EXPANDED, s.getDrillDownState(0));
        assertEquals(DrillDownState.COLLAPSED, s.getDrillDownState(4));
        // Only a header with children is not a leaf; Cash and a child row both are.
        assertFalse(s.isLeaf(0));
        assertTrue(s.isLeaf(3));
        assertTrue(s.isLeaf(2));
        assertNull(s.getRowIndicator(1)); // no marker inside a group
    }

    @Test
    void togglingAHeaderFlipsItsStateAndTellsTheNewState() {
        ExpandableTableSupport s = support();
        List<String> told = new ArrayList<>();
        // The listener gets the header key and the state it now holds.
        s.addStateListener((key, expanded) -> told.add(key + "=" + expanded));
        s.toggleExpanded(2); // view row 2 is the Bonds header
        // With no state stored for Bonds, the first toggle stores and reports false; the second
        // flips it to true.
        assertEquals(List.of("Bonds=false"), told);
        assertEquals(Boolean.FALSE, s.getState("Bonds"));
        s.toggleExpanded(2);
        assertEquals(List.of("Bonds=false", "Bonds=true"), told);
        s.setExpanded(true);
        // Afterwards Equity.US reads TRUE and no third notice has gone out.
        s.toggleExpanded(1); // Equity.US: a child row has no toggle
        assertEquals(2, told.size());
        assertEquals(Boolean.TRUE, s.getState("Equity.US"));
    }

    @Test
    void drillingDownACollapsedGroupShowsItsChildren() {
        ExpandableTableSupport s = support();
        assertEquals(3, s.getLastRowIndex());
        s.toggleDrillDown(0); // view row 0 is the collapsed Equity header
        // Drilling down stores true for the Equity children, so view grows from 3 to 5 rows with
        // Equity and its two children.
        assertEquals(5, s.getLastRowIndex());
        assertEquals(Boolean.TRUE, s.getState("Equity.US"));
    }

    @Test
    void collapsedHeadersAndTheOnOffSwitchAreSavedAndRestored() {
        // One content object is shared by both supports, so the second loads what the first saved.
        AbstractContent content = IContentProvider.NULL.getOrMakeContent();
        IContentProvider provider = () -> content;
        ExpandableTableSupport saved = support(provider);
        saved.setState("Equity", false);
        saved.setState("Equity.US", false); // nested: follows its header, not saved
        saved.setState("Cash", true);
        // Called twice; only the first call changes the switch.
        saved.setEnabled(false);
        saved.setEnabled(false);
        assertEquals(1, shown.switches); // told of a real switch only
        saved.saveState();
        // Only the collapsed top-level header is saved: Equity false is kept, while Cash true and
        // the nested child are not.
        assertEquals(List.of("Equity"), new ArrayList<>(content.getExpandableTable("margin").getCollapsedKeys()));

        ExpandableTableSupport loaded = support(provider);
        loaded.loadState();
        assertEquals(Boolean.FALSE, loaded.getState("Equity"));
        // Cash was expanded and not saved, so it loads with no state at all.
        assertNull(loaded.getState("Cash"));
        assertFalse(loaded.isEnabled());
        // Three headers minus the collapsed Equity leaves Cash and Bonds, 2 rows.
        assertEquals(2, loaded.getLastRowIndex()); // with expanding off, the collapsed header is hidden too
    }
}
