package feature.configure.panels.custom.driver_panels;

import java.util.ArrayList;
import java.util.List;

import feature.ticketownership.ui.ManualOrderTimeIntroMessage.ActionType;

import jclient.ClientContext;
import jclient.Order;

import norrivio.attribs.ticketownership.TicketAttributes;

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

        /** True for the cancel time choices, the second default of their pair. */
        public boolean isSecondary() {
            return this == MOCT || this == FA_MOCT;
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

        /**
         * The manual time choices the session offers but the user has not set up yet, for an
         * action on an order: the cancel time choices for a cancel, the order time ones otherwise.
         */
        public static List<ReportingConfigType> getNotConfigured(Order order, ActionType action) {
            return order == null ? new ArrayList<>() : notConfiguredFor(action);
        }

        /** As getNotConfigured for an order, for the order an entry holds. */
        public static List<ReportingConfigType> getNotConfigured(TicketAttributes attributes, ActionType action) {
            return attributes == null ? new ArrayList<>() : notConfiguredFor(action);
        }

        private static List<ReportingConfigType> notConfiguredFor(ActionType action) {
            boolean cancel = action == ActionType.CANCEL;
            List<ReportingConfigType> types = new ArrayList<>();
            for (ReportingConfigType type : values()) {
                if (type != SOLICITED && type.isSecondary() == cancel && type.isSupported() && !type.isConfigured()) {
                    types.add(type);
                }
            }
            return types;
        }
    }
}
