package jalrotor.trades;

/**
 * The state of one reading of a day's file by a file handler: what the lines read so far gave.
 */
abstract class DestinationTreeModel {
}
