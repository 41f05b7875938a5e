package jclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.LinkedHashMap;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ji18n.Language;

/**
 * The settings pages of a session and the dialog that shows them. Pages are registered by title
 * with a supplier; {@link #prepare()} builds them ahead so the dialog opens at once.
 */
public class ConfigManager {

    private final Map<String, Supplier<? extends JComponent>> pages = java.util.Collections.synchronizedMap( new LinkedHashMap<>());
    private final Map<String, JComponent> built = new ConcurrentHashMap<>();
    private JDialog dialog;
    private feature.configure.RssConfig rssConfig;

    /** The news sources dialog, made on first use over the main window. */
    /** The settings now in use, which the configuration pages edit. */
    public belvalio.Settings getCurrent() {
        return ClientContext.getInstance().getSettings();
    }

    /** The settings now in use; the same as getCurrent(). */
    public belvalio.Settings getCurrentConfig() {
        return getCurrent();
    }

    public synchronized feature.configure.RssConfig getRssConfig() {
        if ( rssConfig == null) {
            rssConfig = new feature.configure.RssConfig( ClientContext.getMainWindow());
        }
        return rssConfig;
    }

    /** Adds a page; a page of the same title is replaced. */
    public void addPage( String title, Supplier<? extends JComponent> page) {
        pages.put( title, page);
        built.remove( title);
    }

    public void removePage( String title) {
        pages.remove( title);
        built.remove( title);
    }

    /** Builds every page not built yet; without pages of its own, readies the session's settings dialog. */
    public void prepare() {
        if ( pages.isEmpty()) {
            ClientContext.getInstance().getSettingsDialog().prepare();
            return;
        }
        synchronized ( pages) {
            pages.forEach( ( title, supplier) -> built.computeIfAbsent( title, t -> supplier.get()));
        }
    }

    /**
     * Shows the settings dialog over the parent, made on first use; without pages of its own, the
     * session's settings dialog is shown.
     */
    public synchronized JDialog showDialog( Component parent) {
        if ( pages.isEmpty()) {
            Window owner = parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor( parent);
            return ClientContext.getInstance().getSettingsDialog().showOver( owner);
        }
        if ( dialog == null || !dialog.isDisplayable()) {
            prepare();
            Window owner = parent == null ? null : SwingUtilities.getWindowAncestor( parent);
            if ( parent instanceof Window) {
                owner = (Window) parent;
            }
            dialog = new JDialog( owner, Language.getText( "Configuration"), JDialog.ModalityType.MODELESS);
            dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE);
            JTabbedPane tabs = new JTabbedPane();
            synchronized ( pages) {
                pages.keySet().forEach( title -> tabs.addTab( title, built.get( title)));
            }
            JButton close = new JButton( Language.getText( "Close"));
            JDialog shown = dialog;
            close.addActionListener( e -> shown.dispose());
            JPanel buttons = new JPanel( new FlowLayout( FlowLayout.TRAILING));
            buttons.add( close);
            dialog.getContentPane().add( tabs, BorderLayout.CENTER);
            dialog.getContentPane().add( buttons, BorderLayout.SOUTH);
            dialog.pack();
            dialog.setLocationRelativeTo( parent);
        }
        dialog.setVisible( true);
        return dialog;
    }
}
