/*
 * Builds an application-modal dialog around a single sources panel and loads the panel's data
 * before sizing the dialog. OK, Cancel and the window's close box all end in close, which destroys
 * the panel and then disposes the dialog. Only OK calls the panel's own onOK, and only after
 * validateSelection returns without throwing.
 */
package feature.configure;

import feature.configure.data_holders.RssSourcesPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ji18n.Language;

import trader.common.tag.Tags;

/**
 * The news settings dialog: the news sources panel with OK and Cancel. OK checks the selection and
 * stores it; both close the dialog.
 */
public class RssConfig extends JDialog {

    private final RssSourcesPanel sourcesPanel = new RssSourcesPanel();

    public RssConfig(Window owner) {
        super(owner, Language.getString(ConfigTreeNode.NEWS_CONFIGURATION), ModalityType.APPLICATION_MODAL);
        // The close box does nothing by itself; the window listener below sends it through close
        // so the panel is destroyed as with Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JButton okButton = new JButton(Tags.OK.getText());
        okButton.addActionListener(e -> onOK());
        JButton cancelButton = new JButton(Tags.CANCEL.getText());
        cancelButton.addActionListener(e -> close());
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(sourcesPanel), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Loading comes before pack, so pack sizes the dialog with the panel as loaded.
        sourcesPanel.loadData();
        pack();
        setLocationRelativeTo(owner);
    }

    /** Stores the settings when the selection is valid; otherwise tells the user and stays open. */
    private void onOK() {
        try {
            // A refused selection throws ConfigurationException, and its message is the text shown
            // to the user.
            sourcesPanel.validateSelection();
        } catch (ConfigurationException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            return;
        }
        sourcesPanel.onOK();
        close();
    }

    private void close() {
        sourcesPanel.destroy();
        dispose();
    }
}
