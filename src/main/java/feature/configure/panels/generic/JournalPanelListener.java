package feature.configure.panels.generic;

import feature.configure.ConfigurationException;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import belvalio.IContentProvider;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.InvalidValueException;
import trader.configuration.data.ConfigurationPage;

/**
 * Settings page of one entry of a window configuration: shows the entry's panel and hands it the
 * page events, loading when shown, storing when applied or left, discarding when cancelled.
 */
public class JournalPanelListener extends ConfigContainerPanel {
    private static final Logger logger = LogManager.getLogger(JournalPanelListener.class);

    private final ConfigurationPage entry;
    private final JComponent component;
    private final String scope;

    private JournalPanelListener(ConfigurationPage entry, IContentProvider contentProvider, String scope) {
        this.entry = entry;
        this.scope = scope;
        this.component = entry.createPanel(contentProvider);
        setLayout(new BorderLayout());
        add(component, BorderLayout.CENTER);
    }

    /** The page of the entry, its panel made for the content provider, in the given scope. */
    public static JournalPanelListener create(ConfigurationPage entry, IContentProvider contentProvider, String scope) {
        return new JournalPanelListener(entry, contentProvider, scope);
    }

    public ConfigurationPage getEntry() {
        return entry;
    }

    /** The part of the settings tree the page belongs to. */
    public String getScope() {
        return scope;
    }

    @Override
    public void prepareView() {
        super.prepareView();
        entry.onEnter(component);
    }

    @Override
    public void releaseView() {
        entry.onHide(component);
    }

    /** Stores the entry's settings; a refusal names this page and the entry's panel. */
    @Override
    protected void onValidate(boolean external) throws ConfigurationException {
        try {
            entry.savePanel(component);
        } catch (InvalidValueException e) {
            throw new ConfigurationException(entry.getName(), component, e.getMessage());
        }
    }

    @Override
    protected void onLeave() {
        try {
            entry.onLeave(component);
        } catch (InvalidValueException e) {
            logger.warn("Settings of " + entry.getName() + " not stored on leaving: " + e.getMessage());
        }
    }

    @Override
    protected void doCancelChanges() {
        super.doCancelChanges();
        entry.onCancel(component);
    }

    @Override
    public void refreshContents() {
        entry.loadPanel(component);
    }
}
