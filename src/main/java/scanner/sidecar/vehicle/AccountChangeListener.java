package scanner.sidecar.vehicle;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import belvalio.Settings;

/**
 * Keeps a template shown in the sidecar in step with the session: while started, a change of the
 * session's settings (e.g. another account) reloads the template proxy from its template, then
 * the header and the sidecar are drawn again.
 */
class AccountChangeListener implements PropertyChangeListener {
    private final ScannerContext2 sidecar;
    private final TemplateProxy template;
    private final Component header;
    private Settings settings;
    private boolean active;

    AccountChangeListener(ScannerContext2 sidecar, TemplateProxy template, Component header) {
        this.sidecar = sidecar;
        this.template = template;
        this.header = header;
    }

    /** Starts following the session's settings. */
    void start() {
        if (settings != null) {
            return;
        }
        settings = ClientContext.getInstance().getSettings();
        if (settings != null) {
            settings.addPropertyChangeListener(this);
        }
        active = true;
    }

    /** Reloads the template on changes again. */
    void activate() {
        active = true;
    }

    /** Keeps listening but leaves the template alone, e.g. while it is being edited. */
    void deactivate() {
        active = false;
    }

    /** Stops following the session's settings. */
    void destroy() {
        active = false;
        if (settings != null) {
            settings.removePropertyChangeListener(this);
            settings = null;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (!active) {
            return;
        }
        SwingUtilities.invokeLater(this::reload);
    }

    private void reload() {
        if (!active || template == null) {
            return;
        }
        template.reload();
        if (header != null) {
            header.repaint();
        }
        if (sidecar != null) {
            sidecar.repaint();
        }
    }
}
