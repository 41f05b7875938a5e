/*
 * Hosts up to five reporting option panels (MOT, MOCT, FA MOT, FA MOCT, solicited) in one vertical
 * layout. The constructor creates a panel for each supported type. refreshContents shows only the
 * types that isTypeEnabled accepts. applySettings validates every shown panel and then publishes
 * the shared ReportingSettings on the client event bus. loadSettings subscribes onSettingsChanged
 * to that bus, and the handler commits each enabled panel. Validation must therefore succeed
 * before any panel commits, and a subscription must be in place before settings are applied.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import feature.configure.ConfigurationException;
import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;
import feature.configure.panels.generic.ConfigContainerPanel;

import jclient.ClientContext;

import belvalio.ReportingSettings;

import veldaren.plaf.GridBagPanelBuilder;

import trader.common.ComponentUtils;

public class ReportingConfigPanel extends ConfigContainerPanel {

    /**
     * Every static accessor in this class ends here and returns the same singleton.
     */
    private static ReportingSettings getReportingSettings() {
        return ReportingSettings.getInstance();
    }

    /**
     * Each option panel stays null when its type was not supported at construction.
     */
    private ReportingOptionPanel motPanel;
    private ReportingOptionPanel moctPanel;
    private ReportingOptionPanel faMotPanel;
    private ReportingOptionPanel faMoctPanel;
    private ReportingOptionPanel solicitedPanel;
    /**
     * Stops loadSettings from subscribing a second handler while one is still registered.
     */
    private boolean subscribed;

    public ReportingConfigPanel() {
        super();

        // In demo mode the four blocks are skipped and only the solicited panel can be created.
        // Outside demo mode each block creates its type's panel when supported and then reads the
        // next type's support.
        boolean demo = ApiConfigPanel.isDemoMode();
        boolean enabled = ReportingConfigType.MOT.isSupported();
        if (!demo) {
            if (enabled) {
                motPanel = ReportingConfigType.MOT.createConfigPanel(true);
            }
            enabled = ReportingConfigType.MOCT.isSupported();
        }
        if (!demo) {
            if (enabled) {
                moctPanel = ReportingConfigType.MOCT.createConfigPanel(true);
            }
            enabled = ReportingConfigType.FA_MOT.isSupported();
        }
        if (!demo) {
            if (enabled) {
                faMotPanel = ReportingConfigType.FA_MOT.createConfigPanel(true);
            }
            enabled = ReportingConfigType.FA_MOCT.isSupported();
        }
        if (!demo) {
            if (enabled) {
                faMoctPanel = ReportingConfigType.FA_MOCT.createConfigPanel(true);
            }
            enabled = ReportingConfigType.SOLICITED.isSupported();
        }
        if (enabled) {
            solicitedPanel = ReportingConfigType.SOLICITED.createConfigPanel(true);
        }
        // Builds the layout at once, so the page shows the enabled panels without waiting for a
        // load.
        refreshContents();
    }

    @Override
    protected void applySettings(boolean options) throws ConfigurationException {
        // Mirrors refreshContents, so only the panels currently shown are validated.
        boolean demo = ApiConfigPanel.isDemoMode();
        try {
            boolean enabled = isTypeEnabled(ReportingConfigType.MOT);
            if (!demo) {
                if (enabled) {
                    motPanel.validate(options);
                }
                enabled = isTypeEnabled(ReportingConfigType.MOCT);
            }
            if (!demo) {
                if (enabled) {
                    moctPanel.validate(options);
                }
                enabled = isTypeEnabled(ReportingConfigType.FA_MOT);
            }
            if (!demo) {
                if (enabled) {
                    faMotPanel.validate(options);
                }
                enabled = isTypeEnabled(ReportingConfigType.FA_MOCT);
            }
            if (!demo) {
                if (enabled) {
                    faMoctPanel.validate(options);
                }
                enabled = isTypeEnabled(ReportingConfigType.SOLICITED);
            }
            if (enabled) {
                solicitedPanel.validate(options);
            }
        } catch (ConfigurationException x) {
            // wrapError returns the same exception, so the caller receives the original
            // ConfigurationException.
            throw wrapError(x);
        }
        // Reached only after every validation passed. A thrown exception skips the publish, and no
        // panel commits.
        getClientContext().getServices().getEventBus().publish("t", ReportingSettings.getInstance());
    }

    @Override
    protected void loadSettings() {
        // Subscribes the one-time commit handler to the event bus unless one is still pending.
        if (!subscribed) {
            subscribed = true;
            getClientContext().getServices().getEventBus().subscribe(false, this::onSettingsChanged);
        }
    }

    @Override
    public void refreshContents() {
        // Clears the earlier children so the page can be rebuilt on each call without duplicating
        // panels.
        removeAll();

        boolean demo = ApiConfigPanel.isDemoMode();
        GridBagPanelBuilder editor = GridBagPanelBuilder.createLayout(this, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

        // Two fillers above the panels and one after them frame the stack inside the layout.
        editor.add(ComponentUtils.createFiller());
        editor.add(ComponentUtils.createFiller());
        boolean enabled = isTypeEnabled(ReportingConfigType.MOT);
        if (!demo) {
            if (enabled) {
                editor.add(motPanel);
            }
            enabled = isTypeEnabled(ReportingConfigType.MOCT);
        }
        if (!demo) {
            if (enabled) {
                editor.add(moctPanel);
            }
            enabled = isTypeEnabled(ReportingConfigType.FA_MOT);
        }
        if (!demo) {
            if (enabled) {
                editor.add(faMotPanel);
            }
            enabled = isTypeEnabled(ReportingConfigType.FA_MOCT);
        }
        if (!demo) {
            if (enabled) {
                editor.add(faMoctPanel);
            }
            enabled = isTypeEnabled(ReportingConfigType.SOLICITED);
        }
        if (enabled) {
            editor.add(solicitedPanel);
        }
        editor.add(ComponentUtils.createFiller());
        editor.build();
    }

    /**
     * Outside demo mode a type counts only if it is both supported and configured. For example,
     * supported but unconfigured gives false, and unsupported returns false without asking
     * isConfigured. In demo mode support alone decides.
     */
    private static boolean isTypeEnabled(ReportingConfigType type) {
        boolean demo = ApiConfigPanel.isDemoMode();
        boolean enabled = type.isSupported();
        if (!demo) {
            if (!enabled) {
                return false;
            }
            enabled = type.isConfigured();
        }
        return enabled;
    }

    private void onSettingsChanged(Void event) {
        // The bus dropped this one-time handler, so the next load subscribes again.
        subscribed = false;
        // The panels were validated before the settings were published, so a failure here is a bug.
        try {
            boolean notDemo = ApiConfigPanel.isNotDemoMode();
            // Walks the same type chain as applySettings, so exactly the panels validated there
            // are committed.
            boolean enabled = isTypeEnabled(ReportingConfigType.MOT);
            if (notDemo) {
                if (enabled) {
                    motPanel.commit(false);
                }
                enabled = isTypeEnabled(ReportingConfigType.MOCT);
            }
            if (notDemo) {
                if (enabled) {
                    moctPanel.commit(false);
                }
                enabled = isTypeEnabled(ReportingConfigType.FA_MOT);
            }
            if (notDemo) {
                if (enabled) {
                    faMotPanel.commit(false);
                }
                enabled = isTypeEnabled(ReportingConfigType.FA_MOCT);
            }
            if (notDemo) {
                if (enabled) {
                    faMoctPanel.commit(false);
                }
                enabled = isTypeEnabled(ReportingConfigType.SOLICITED);
            }
            if (enabled) {
                solicitedPanel.commit(false);
            }
        } catch (ConfigurationException x) {
            // Turns the checked exception into an unchecked one, because the bus handler cannot
            // throw ConfigurationException.
            throw new IllegalStateException(x);
        }
    }

    /** The shared reporting settings the option panels read and write. */
    static ReportingSettings loadReportingSettings() {
        return getReportingSettings();
    }

    /**
     * Returns the same instance as loadReportingSettings.
     */
    static ReportingSettings currentSettings() {
        return getReportingSettings();
    }

    /**
     * The read and write context accessors both return the same getClientContext() result.
     */
    static ClientContext contextForReportingRead() {
        return getClientContext();
    }

    static ClientContext contextForReportingWrite() {
        return getClientContext();
    }

    /**
     * Returns its argument unchanged.
     */
    private static ConfigurationException wrapError(ConfigurationException error) {
        return error;
    }
}
