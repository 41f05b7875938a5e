package feature.configure.panels.custom.driver_panels;

import jclient.ClientContext;

/**
 * The order reporting settings: which reporting choices the user is offered.
 */
public final class ReportingPanel {
    private ReportingPanel() {
    }

    /** A reporting choice; the advisor ones are offered only to advisors, the others to everyone else. */
    public enum ReportingConfigType {
        MOT(false),
        MOCT(false),
        FA_MOT(true),
        FA_MOCT(true),
        SOLICITED(false);

        private final boolean advisor;

        ReportingConfigType(boolean advisor) {
            this.advisor = advisor;
        }

        /** True when the session offers this choice. */
        public boolean isSupported() {
            if (this == SOLICITED) {
                return true;
            }
            ClientContext context = ClientContext.getInstance();
            return context != null && context.isAdvisor() == advisor;
        }

        /** True when the session's switch for this choice ("reporting" and its name) is on. */
        public boolean isConfigured() {
            ClientContext context = ClientContext.getInstance();
            return context != null && context.isEnabled("reporting" + name());
        }

        /** The panel asking for this choice; {@code option} is what it starts with. */
        public ReportingOptionPanel createConfigPanel(boolean option) {
            switch (this) {
                case MOT:
                    return ReportingOptionPanel.ofMot(option, this);
                case MOCT:
                    return ReportingOptionPanel.ofMoct(option, this);
                case FA_MOT:
                    return ReportingOptionPanel.ofFaMot(option, this);
                case FA_MOCT:
                    return ReportingOptionPanel.ofFaMoct(option, this);
                default:
                    return ReportingOptionPanel.ofSolicited(option);
            }
        }
    }
}
