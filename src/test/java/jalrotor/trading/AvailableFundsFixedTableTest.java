package jalrotor.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belvalio.IContentProvider;
import jalrotor.base.segments.SummaryModel;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jtable.expandable.ExpandableModel;
import twslaunch.jclient.login.LoginInfo;

/** The fixed available funds table lays its columns out through its segment handler and sizes its viewport. */
class AvailableFundsFixedTableTest {

    private LoginInfo previousLogin;

    @BeforeEach
    void login() {
        previousLogin = ClientContext.getInstance().getLoginInfo();
        ClientContext.getInstance().setSessionData(new LoginInfo("user", "U7654321", false));
    }

    @AfterEach
    void logout() {
        ClientContext.getInstance().setSessionData(previousLogin);
    }

    @Test
    void fixedTableTakesItsHandlersColumnsAndSizesTheViewport() throws Exception {
        AtomicReference<TableColumnModel> handlerColumns = new AtomicReference<>();
        AtomicReference<TableColumnModel> tableColumns = new AtomicReference<>();
        AtomicReference<Dimension> viewport = new AtomicReference<>();
        AtomicReference<Dimension> preferred = new AtomicReference<>();
        AtomicReference<TableColumnModel> afterNull = new AtomicReference<>();
        AtomicReference<TableColumnModel> other = new AtomicReference<>();
        AtomicReference<TableColumnModel> afterOther = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            AccountSummaryTableModel model = new AccountSummaryTableModel(null, false);
            model.setAccountSpec(new AccountSpec("U7654321"));
            ExpandableModel expandable = new ExpandableModel(IContentProvider.NULL, "Fixed", model, Collections.emptyList());
            AvailableFundsFixedTable table = new AvailableFundsFixedTable(expandable);
            handlerColumns.set(table.getSegmentHandler().getColumnModel());
            tableColumns.set(table.getColumnModel());

            new SummaryModel(new AvailableFundsTable(IContentProvider.NULL, model), table);
            table.updateScrollSize(true);
            viewport.set(table.getPreferredScrollableViewportSize());
            preferred.set(table.getPreferredSize());

            table.applyColumnModel(null);
            afterNull.set(table.getColumnModel());
            TableColumnModel replacement = new DefaultTableColumnModel();
            other.set(replacement);
            table.applyColumnModel(replacement);
            afterOther.set(table.getColumnModel());
        });
        // The segment handler lays out the table's own columns, so the table keeps that model.
        assertSame(tableColumns.get(), handlerColumns.get());
        // The viewport asks for exactly the table's preferred size.
        assertEquals(preferred.get(), viewport.get());
        // A null model keeps the current one; another model replaces it.
        assertSame(tableColumns.get(), afterNull.get());
        assertSame(other.get(), afterOther.get());
    }
}
