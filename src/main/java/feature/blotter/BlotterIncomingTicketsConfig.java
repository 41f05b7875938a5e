package feature.blotter;

import java.util.EnumMap;
import java.util.Map;

import feature.blotter.confirm.IncomingTicketAcceptSettings$Context;
import feature.blotter.confirm.TicketAcceptSettings;

import mivalia.DontObfuscate;

/**
 * The accept settings of incoming tickets, one set per context; a context without its own set
 * uses the global one.
 */
public class BlotterIncomingTicketsConfig implements DontObfuscate {

    private final Map<IncomingTicketAcceptSettings$Context, TicketAcceptSettings> m_acceptSettings =
            new EnumMap<>(IncomingTicketAcceptSettings$Context.class);

    /** The settings kept for the context, made empty on first request. */
    public synchronized TicketAcceptSettings getAcceptSettings(IncomingTicketAcceptSettings$Context context) {
        return m_acceptSettings.computeIfAbsent(context, TicketAcceptSettings::new);
    }

    /** Stores the settings under their own context. */
    public synchronized void setAcceptSettings(TicketAcceptSettings settings) {
        if (settings != null) {
            m_acceptSettings.put(settings.getContext(), settings);
        }
    }

    /** The settings an accept in the context uses: its own, or the global ones when it has none. */
    public synchronized TicketAcceptSettings forContext(IncomingTicketAcceptSettings$Context context) {
        TicketAcceptSettings settings = m_acceptSettings.get(context);
        return settings != null ? settings : getAcceptSettings(IncomingTicketAcceptSettings$Context.GLOBAL_CONFIG);
    }
}
