package jalrotor.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belvalio.IContentProvider;
import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import twslaunch.jclient.login.LoginInfo;

/** The available funds page: the account's values show in the grid and a CFD segment header becomes a link. */
class AvailableFundsTableTest {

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

    private static AccountUpdate upd(String key, String value) {
        return new AccountUpdate(new AccountSpec("U7654321"), null, key, 0, value, "USD", 0, null);
    }

    @Test
    void cfdSegmentHeaderBecomesTheLinkColumn() throws Exception {
        AtomicReference<Object> cell = new AtomicReference<>();
        AtomicReference<String> header = new AtomicReference<>();
        AtomicReference<Integer> linkColumn = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            AccountSummaryTableModel model = new AccountSummaryTableModel(null, false);
            model.setAccountSpec(new AccountSpec("U7654321"));
            AvailableFundsTable table = new AvailableFundsTable(IContentProvider.NULL, model);
            assertNull(AvailableFundsTable.getStateFlags());
            assertEquals(-1, AvailableFundsTable.getExcessColumn(table));

            model.applyUpdate(upd("AvailableFunds-S", "2500"));
            model.applyUpdate(upd("SegmentTitle-S", "CFD"));
            cell.set(table.getModel().getValueAt(model.getKeys().indexOf("AvailableFunds"), 2));

            int column = 2;
            Object value = table.getColumnModel().getColumn(column).getHeaderValue();
            if (value == null) {
                value = table.getColumnName(column);
            }
            Component c = table.getTableHeader().getDefaultRenderer()
                    .getTableCellRendererComponent(table, value, false, false, -1, column);
            header.set(((JLabel) c).getText());
            linkColumn.set(AvailableFundsTable.getExcessColumn(table));
        });
        assertNotNull(cell.get());
        assertTrue(cell.get().toString().contains("2"), String.valueOf(cell.get()));
        // The header shows the link text rather than the plain segment title.
        assertNotEquals("CFD", header.get());
        assertEquals(2, linkColumn.get());
    }
}
