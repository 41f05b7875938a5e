package trader.common.faq;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jfix.LinkParser;

import veldaren.Destroyable;
import veldaren.sidecar.SidecarDialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

/**
 * The help dialog: shows the FAQ page of a key in a sidecar beside the component it was opened
 * from, with a link that opens the page in the browser. Escape closes it.
 */
class AccountSpecs extends SidecarDialog {

    private static final Logger LOG = LogManager.getLogger(AccountSpecs.class);

    /** [0] help dialogs opened so far, [1] help dialogs open now. */
    private static final int[] STATE = new int[2];

    private final String code;
    private final JPanel panel = new JPanel(new BorderLayout());
    private final Font font = SIDECAR_FONT;
    /** Ends the loading state once the page is shown; null after that. */
    private Destroyable helper;

    AccountSpecs(Window owner, Component anchor, String key) {
        super(owner, new FaqSidecar(owner, anchor));
        this.code = LinkParser.baseUrl(false) + key;

        JEditorPane page = new JEditorPane();
        page.setEditable(false);
        page.setFont(font);
        panel.add(new JScrollPane(page), BorderLayout.CENTER);
        JButton open = new JButton(new OpenLinkAction(this, Tags.LINK_TEXT));
        JPanel links = new JPanel(new BorderLayout());
        links.add(open, BorderLayout.EAST);
        panel.add(links, BorderLayout.SOUTH);
        getContentPane().add(panel);
        addKeyListener(new EscapeKeyListener(this));
        page.addKeyListener(new EscapeKeyListener(this));

        showLoading();
        helper = () -> {
            helper = null;
            hideLoading();
        };
        page.addPropertyChangeListener("page", e -> {
            Destroyable h = helper;
            if (h != null) {
                h.destroy();
            }
        });
        try {
            page.setPage(code);
        } catch (IOException e) {
            // The page can still be opened in the browser through the link.
            LOG.info("help page {} not shown: {}", code, e.getMessage());
            page.setText(code);
            helper.destroy();
        }
    }

    static int[] getState() {
        return STATE;
    }

    /** The size the dialog's content asks for. */
    static Dimension getSize(SidecarDialog dialog) {
        return new Dimension(dialog.getContentPane().getPreferredSize());
    }

    /** The font size help pages are laid out for. */
    static int getFontSize() {
        return SIDECAR_FONT.getSize();
    }

    static Font getFont(AccountSpecs dialog) {
        return dialog.font;
    }

    static JPanel getPanel(AccountSpecs dialog) {
        return dialog.panel;
    }

    static Destroyable getHelper(AccountSpecs dialog) {
        return dialog.helper;
    }

    /** The address of the dialog's page. */
    static String getCode(AccountSpecs dialog) {
        return dialog.code;
    }

    /** Opens the help page of the key beside the anchor's window. */
    static void show(String key, Component anchor) {
        Window owner = anchor instanceof Window ? (Window) anchor : SwingUtilities.getWindowAncestor(anchor);
        AccountSpecs dialog = new AccountSpecs(owner, anchor, key);
        synchronized (STATE) {
            STATE[0]++;
            STATE[1]++;
        }
        dialog.pack();
        dialog.setVisible(true);
    }

    @Override
    public void dispose() {
        boolean wasShown = isDisplayable();
        super.dispose();
        if (wasShown) {
            synchronized (STATE) {
                STATE[1] = Math.max(0, STATE[1] - 1);
            }
        }
    }
}
