package feature.blotter;

/**
 * The options a ticket action's copy-and-route flow runs with; the flow hands them on with the
 * order it copies.
 */
class TicketActionOptions {
}
