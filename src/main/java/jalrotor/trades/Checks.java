package jalrotor.trades;

/**
 * A report registered for the trades of a day, such as an execution or a commission, as the trade
 * files and combo transfers restore them.
 */
interface Checks {
}
