package feature.blotter.tickets;

/**
 * A column that shows an order's size in ticket layouts; blotter tickets keep such columns when
 * they trim a layout.
 */
public interface TicketInterface {
}
