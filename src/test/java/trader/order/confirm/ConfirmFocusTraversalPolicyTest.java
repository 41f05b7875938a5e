package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.messages.Message2;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import trader.common.IconResource;

/** Focus in the confirmation window: its first focus and the controls tabbing passes over. */
class ConfirmFocusTraversalPolicyTest {

    private static final class Dialog extends ConfirmDialog {
        Dialog(Message2 messages) {
            super(ClientContext.getInstance(), null, messages,
                    new Order(new Contract2(8315, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U1"), null, "TEST_CONFIRM");
            initWindow();
            buildButtonBar();
        }

        @Override
        protected void layoutPanel(JPanel centerPanel) {
        }
    }

    private Object loadingIcon;

    @BeforeEach
    void installLoadingIcon() {
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
    }

    @AfterEach
    void restoreLoadingIcon() {
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    @Test
    void unreadMessagesFocusTheCheckBoxOtherwiseTransmit() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Dialog plain = new Dialog(null);
            assertSame(plain.transmitButton, plain.getFocusTraversalPolicy().getDefaultComponent(plain));
            plain.dispose();
            Dialog messages = new Dialog(new Message2(3, Message2.WARNING, 0, ApplicationMode.TRADING));
            assertSame(messages.getPreviewCheckBox(), messages.getFocusTraversalPolicy().getDefaultComponent(messages));
            messages.dispose();
        });
    }

    @Test
    void tabbingSkipsBlankButtonsAndTables() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Dialog dialog = new Dialog(null);
            FocusTraversalPolicy policy = dialog.getFocusTraversalPolicy();
            dialog.dispose();
            JFrame frame = new JFrame();
            JPanel row = new JPanel(new FlowLayout());
            row.setFocusCycleRoot(true);
            JButton first = new JButton("One");
            JButton blank = new JButton("");
            JTable table = new JTable(1, 1);
            JButton last = new JButton("Two");
            row.add(first);
            row.add(blank);
            row.add(table);
            row.add(last);
            frame.add(row);
            frame.pack();
            frame.setVisible(true);
            try {
                assertSame(last, policy.getComponentAfter(row, first));
                assertSame(first, policy.getComponentBefore(row, last));
                blank.setText("Mid");
                assertSame(blank, policy.getComponentAfter(row, first), "a button with text is taken");
            } finally {
                frame.dispose();
            }
        });
    }
}
