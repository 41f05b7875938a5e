package feature.contractinfobar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** A contract's info bar panel: one font-sized icon per entry of the bar, gaps between, rescaled when the font changes. */
class ContractInfoBarPanelTest {

    private static List<JLabel> labels(JPanel panel) {
        return Arrays.stream(panel.getComponents()).filter(JLabel.class::isInstance).map(JLabel.class::cast)
                .collect(Collectors.toList());
    }

    @Test
    void entriesShowAsIconsSizedToTheFontAndFollowFontChanges() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Owner model = new Owner(new Contract2(8315, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
            long entries = Arrays.asList(model.getFirstInfo(), model.getSecondInfo(), model.getThirdInfo(), model.getFourthInfo())
                    .stream().filter(d -> d != null).count();
            JPanel panel = new ContractInfoBar(model).createPanel(ContractInfoBar.ContractInfoPanelFlavor.CONTRACT_HEADER,
                    new Font("Dialog", Font.PLAIN, 12));
            ContractInfoBarPanel bar = (ContractInfoBarPanel) panel;
            List<JLabel> icons = labels(bar);
            assertTrue(entries > 0);
            assertEquals(entries, icons.size());
            assertEquals(2 * entries - 1, bar.getComponentCount(), "a gap between every two icons");
            assertEquals(Cursor.HAND_CURSOR, bar.getCursor().getType(), "the header opens details on click");

            int small = icons.get(0).getIcon().getIconWidth();
            bar.applyFont(new Font("Dialog", Font.PLAIN, 36));
            assertTrue(labels(bar).get(0).getIcon().getIconWidth() > small, "a larger font gives larger icons");

            bar.destroy();
            assertEquals(0, bar.getComponentCount());
            bar.hidePopup();
        });
    }

    @Test
    void theTooltipFlavorOpensNoDetails() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Owner model = new Owner(new Contract2(8316, "MSFT", ColumnFilter.STOCK, "SMART", "USD"));
            ContractInfoBarPanel bar = (ContractInfoBarPanel) new ContractInfoBar(model)
                    .createPanel(ContractInfoBar.ContractInfoPanelFlavor.CONTRACT_COLUMN_TOOLTIP, new Font("Dialog", Font.PLAIN, 12));
            assertFalse(bar.isShowPopup());
            assertEquals(0, bar.getMouseListeners().length);
            assertEquals(Cursor.DEFAULT_CURSOR, bar.getCursor().getType());
        });
    }
}
