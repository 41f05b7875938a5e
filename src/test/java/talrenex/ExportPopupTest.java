package talrenex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.action.ActionBase;

/** The export options popup: its extra rows collapse behind "more options", and the password is offered only when needed. */
class ExportPopupTest {

    private static final class CustomAction extends ActionBase {
        private static final long serialVersionUID = 1L;

        CustomAction() {
            super("Custom");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /** A popup with one extra field, expandable or not, asking for a password or not. */
    private static final class TestPopup extends ExportPopup {
        private static final long serialVersionUID = 1L;
        final JTextField extra = new JTextField("x");
        private final boolean password;

        TestPopup(boolean expandable, boolean password) {
            this.password = password;
            setExpandable(expandable);
            addField("Extra", extra);
        }

        @Override
        protected boolean requiresPassword() {
            return password;
        }
    }

    private static <T> T onEdt(java.util.concurrent.Callable<T> task) throws Exception {
        Object[] out = new Object[1];
        Exception[] err = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                out[0] = task.call();
            } catch (Exception e) {
                err[0] = e;
            }
        });
        if (err[0] != null) {
            throw err[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) out[0];
        return t;
    }

    private static JPasswordField findPassword(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JPasswordField) {
                return (JPasswordField) child;
            }
            if (child instanceof java.awt.Container) {
                JPasswordField f = findPassword((java.awt.Container) child);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    void extraRowsOpenWithMoreOptionsOnlyWhenExpandable() throws Exception {
        onEdt(() -> {
            TestPopup popup = new TestPopup(true, false);
            ExportPopup.setExportCallback(popup, new CustomAction());
            JPanel extraRow = (JPanel) popup.extra.getParent();
            java.awt.Container section = extraRow.getParent();
            assertFalse(section.isVisible());
            javax.swing.AbstractButton more = findMore(popup);
            more.doClick();
            assertTrue(section.isVisible());
            more.doClick();
            assertFalse(section.isVisible());

            TestPopup plain = new TestPopup(false, false);
            ExportPopup.setExportCallback(plain, new CustomAction());
            assertTrue(plain.extra.getParent().isVisible());
            assertFalse(findMore(plain).isVisible());
            return null;
        });
    }

    @Test
    void passwordIsOfferedAndReadOnlyWhenRequired() throws Exception {
        onEdt(() -> {
            TestPopup plain = new TestPopup(false, false);
            ExportPopup.setExportCallback(plain, new CustomAction());
            assertEquals(null, findPassword(plain));
            assertEquals(0, plain.getPassword().length);

            TestPopup secured = new TestPopup(false, true);
            ExportPopup.setExportCallback(secured, new CustomAction());
            JPasswordField field = findPassword(secured);
            field.setText("pw1");
            assertArrayEquals("pw1".toCharArray(), secured.getPassword());
            assertFalse(secured.shouldSaveSettings());
            return null;
        });
    }

    /** The "more options" box: the check box sitting alone at the top of the popup's south panel. */
    private static javax.swing.AbstractButton findMore(ExportPopup popup) {
        java.awt.Container south = (java.awt.Container) ((java.awt.BorderLayout) popup.getLayout())
                .getLayoutComponent(java.awt.BorderLayout.SOUTH);
        return (javax.swing.AbstractButton) ((java.awt.BorderLayout) south.getLayout())
                .getLayoutComponent(java.awt.BorderLayout.NORTH);
    }
}
