package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import advisor.Account2;
import jfa.alias.AccountAlias;
import veldaren.icons.BlankIcon;

/** The editor's linked account and amount headers: a click sorts the alias rows and resets the other header. */
class ValueColumnSortRendererTest {

    private final JLabel nameHeader = new JLabel("Account");
    private final JLabel valueHeader = new JLabel("Amount");
    private GroupAliasTableModel model;

    private void build(double... amounts) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (UIManager.getColor("ModernDialogBlade.background") == null) {
                UIManager.put("ModernDialogBlade.background", java.awt.Color.LIGHT_GRAY);
            }
            Account2 accounts = new Account2();
            for (int i = 0; i < amounts.length; i++)
                accounts.getAliases().add(new AccountAlias("U" + (i + 1), "alias " + (i + 1)));
            model = new GroupTotals(new AccountsView(null), accounts).getGroupsHandler();
            for (int i = 0; i < amounts.length; i++)
                ((AllocationRow) model.getRows().get(i)).setAmount(amounts[i]);
            // linked the way the accounts view links its header labels
            new NameColumnSortRenderer(nameHeader, model).link(new ValueColumnSortRenderer(valueHeader, model));
        });
    }

    private List<String> clickAndList(JLabel header) throws Exception {
        List<String> order = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1, false));
            for (Object r : model.getRows()) order.add(((AllocationRow) r).getAlias().getAccount());
        });
        return order;
    }

    @Test
    void clickingTheAmountHeaderSortsByAmountUpThenDown() throws Exception {
        build(30, 10, 20);
        assertEquals(List.of("U2", "U3", "U1"), clickAndList(valueHeader));
        assertFalse(valueHeader.getIcon() instanceof BlankIcon);
        assertEquals(List.of("U1", "U3", "U2"), clickAndList(valueHeader));
    }

    @Test
    void equalAmountsKeepAccountOrderAndTheOtherHeaderIsReset() throws Exception {
        build(5, 10, 5);
        assertEquals(List.of("U1", "U3", "U2"), clickAndList(valueHeader));
        assertEquals(List.of("U2", "U1", "U3"), clickAndList(valueHeader), "ties stay ascending when sorting down");
        assertEquals(List.of("U1", "U2", "U3"), clickAndList(nameHeader));
        assertTrue(valueHeader.getIcon() instanceof BlankIcon, "only one header shows a sort icon");
        assertFalse(nameHeader.getIcon() instanceof BlankIcon);
        assertEquals(List.of("U3", "U2", "U1"), clickAndList(nameHeader));
    }
}
