package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import feature.clearing.ClearingComboBox;
import feature.font.FontType;
import ji18n.Language;
import jclient.ClientContext;
import jutils.StringUtils;
import twslaunch.jclient.login.JtsPath;

/** The basket panel: picking a basket file, checking the multiplier and handing the load to the basket page. */
class BasketPanelTest {

    @TempDir static Path settings;
    @TempDir Path dir;

    /** The basket page the panel works for; it records the loads it is asked for. */
    static class Page extends AbstractBasketTabable {
        final List<ActionContext> loads = new ArrayList<>();
        public String getName() { return "Basket"; }
        public long getId() { return 1; }
        public FontType getFontType() { return FontType.BASKET_TRADER; }
        public Component getDialogParent() { return null; }
        public boolean canLoadBasket() { return true; }
        public void loadBasket(ActionContext context) { loads.add(context); }
        public void clearBasketPage(boolean confirm) { }
        public void saveBasket(String fileName, boolean allowBlankCategories) { }
        public void onBasketSaved(String fileName) { }
        public boolean isIndexPanelOpen() { return false; }
        public void openIndexPanel() { }
        public void closeIndexPanel() { }
        public void setIndexMode(boolean indexMode) { }
        public void setTradeMode(String tradeMode) { }
        public belvalio.OrderDefault getOrderDefault(String label) { return null; }
        public void layoutChanged() { }
    }

    private final Page page = new Page();
    private BasketPanel panel;

    private static String settingsBefore;

    @BeforeAll static void settingsInTempDir() {
        settingsBefore = JtsPath.get();
        JtsPath.apply(null, settings.toString());
    }

    @AfterAll static void settingsBack() {
        JtsPath.apply(null, settingsBefore);
    }

    @BeforeEach void build() throws Exception {
        ClientContext.instance().fileSettings().directories().setBasketDir(dir + File.separator);
        SwingUtilities.invokeAndWait(() -> panel = new BasketPanel(page));
    }

    /** Runs onLoad on the event thread with the multiplier, closing any message it shows, then waits out the re-entry guard. */
    private void load(String multiplier) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                multiplierField().setText(multiplier);
                panel.onLoad();
            } finally {
                done.countDown();
            }
        });
        for (int i = 0; !done.await(20, TimeUnit.MILLISECONDS); i++) {
            assertTrue(i < 250, "load did not return");
            SwingUtilities.invokeLater(() -> {
                for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) w.dispose();
            });
        }
        Thread.sleep(180);
    }

    private javax.swing.JTextField multiplierField() {
        for (Component c : panel.getComponents())
            if (c.getClass() == javax.swing.JTextField.class && c != BasketPanel.getLimitField(panel)) return (javax.swing.JTextField) c;
        throw new AssertionError("no multiplier field");
    }

    private String select(String name) throws Exception {
        String[] out = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : panel.getComponents()) if (c instanceof veldaren.KeyHandler) ((JComboBox<?>) c).setSelectedItem(name);
            out[0] = panel.resolveFileName(false);
        });
        return out[0];
    }

    @Test
    void choosingAnExistingBasketLoadsItWithTheMultiplierAndAccount() throws Exception {
        assertEquals(dir + File.separator + "missing.csv", select("missing"));
        assertEquals(0, page.loads.size()); // a name of no file on disk loads nothing
        Files.createFile(dir.resolve("orders.bsk"));
        assertEquals(dir + File.separator + "orders.bsk", select("orders"));
        assertEquals(1, page.loads.size());
        Thread.sleep(180);
        load("3");
        assertEquals(2, page.loads.size());
        ActionContext sent = page.loads.get(1);
        assertEquals(dir + File.separator + "orders.bsk", sent.getFileName());
        assertEquals(1f, page.loads.get(0).getMultiplier());
        assertEquals(3f, sent.getMultiplier());
        assertEquals(panel.getAccountSpec().toString(), sent.getAccount().toString());
        assertNull(sent.getLimit()); // no limit was typed
    }

    @Test
    void aNameWithoutExtensionPrefersCsvThenBskAndDefaultsToCsv() throws Exception {
        assertEquals(dir + File.separator + "none.csv", select("none"));
        Files.createFile(dir.resolve("both.bsk"));
        Files.createFile(dir.resolve("both.csv"));
        assertEquals(dir + File.separator + "both.csv", select("both"));
        Files.createFile(dir.resolve("only.bsk"));
        assertEquals(dir + File.separator + "only.bsk", select("only"));
        // a name with a dot is kept, and the resolved file becomes the newest recent file
        assertEquals(dir + File.separator + "list.txt", select("list.txt"));
        assertEquals(dir + File.separator + "list.txt", ClientContext.instance().fileSettings().recentFiles().getAll().get(0).toString());
        assertNull(select(""));
    }

    @Test
    void multiplierMustBeAboveZeroAndAtMostTen() throws Exception {
        select("orders"); // no such file: nothing loads until onLoad
        for (String bad : new String[] {"0", "11", ""}) {
            load(bad);
            assertEquals(0, page.loads.size(), bad);
            assertTrue(StringUtils.lastMessage().startsWith(Language.get("BasketDlg_Inform_2")), StringUtils.lastMessage());
        }
        load("10");
        assertEquals(1, page.loads.size());
        assertEquals(10f, page.loads.get(0).getMultiplier());
    }

    @Test
    void loadsArrivingTogetherMakeOneLoad() throws Exception {
        select("orders");
        SwingUtilities.invokeAndWait(() -> {
            panel.onLoad();
            panel.onLoad();
        });
        assertEquals(1, page.loads.size());
        Thread.sleep(180);
        load("1");
        assertEquals(2, page.loads.size());
    }

    @Test
    void disablingTurnsOffAccountAndButtonsAndEnablingRestoresThem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ClearingComboBox account = null;
            for (Component c : panel.getComponents()) if (c instanceof ClearingComboBox) account = (ClearingComboBox) c;
            panel.disableControls();
            assertFalse(BasketPanel.getLoadButton(panel).isEnabled());
            assertFalse(BasketPanel.getSaveButton(panel).isEnabled());
            assertFalse(BasketPanel.getLimitField(panel).isVisible());
            assertNull(panel.getChangeSelection());
            if (account != null) assertFalse(account.isEnabled());
            panel.enableControls();
            assertTrue(BasketPanel.getLoadButton(panel).isEnabled());
            assertTrue(BasketPanel.getSaveButton(panel).isEnabled());
            if (account != null) assertTrue(account.isEnabled());
        });
    }
}
