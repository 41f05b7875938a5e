package feature.blotter.confirm;

import java.util.HashMap;
import java.util.Map;

import mivalia.DontObfuscate;

/**
 * The accept instructions of incoming tickets for one context: the instruction sent with an
 * accepted ticket is chosen by how the ticket's quantity and price changed since it arrived.
 */
public class TicketAcceptSettings implements DontObfuscate {

    private final IncomingTicketAcceptSettings$Context m_context;
    /** Instruction texts keyed by quantity change and price change, as "QUANTITY/PRICE". */
    private final Map<String, String> m_instructions = new HashMap<>();

    public TicketAcceptSettings(IncomingTicketAcceptSettings$Context context) {
        m_context = context != null ? context : IncomingTicketAcceptSettings$Context.GLOBAL_CONFIG;
    }

    /** The context these settings apply to. */
    public IncomingTicketAcceptSettings$Context getContext() {
        return m_context;
    }

    /** Sets the instruction for the change; a blank text removes it. */
    public synchronized void setInstruction(IncomingTicketAcceptSettings$QuantityChange quantityChange,
            IncomingTicketAcceptSettings$PriceChange priceChange, String instruction) {
        String key = key(quantityChange, priceChange);
        if (instruction == null || instruction.trim().isEmpty()) {
            m_instructions.remove(key);
        } else {
            m_instructions.put(key, instruction.trim());
        }
    }

    /** The instruction for the change; empty when none is set, and then no instruction is sent. */
    public synchronized String instructionFor(IncomingTicketAcceptSettings$QuantityChange quantityChange,
            IncomingTicketAcceptSettings$PriceChange priceChange) {
        return m_instructions.getOrDefault(key(quantityChange, priceChange), "");
    }

    private static String key(IncomingTicketAcceptSettings$QuantityChange quantityChange,
            IncomingTicketAcceptSettings$PriceChange priceChange) {
        return (quantityChange != null ? quantityChange : IncomingTicketAcceptSettings$QuantityChange.NO_CHANGE).name()
                + "/" + (priceChange != null ? priceChange : IncomingTicketAcceptSettings$PriceChange.NO_CHANGE).name();
    }
}
