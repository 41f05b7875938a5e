package feature.partitions.ui;

/**
 * A row that closes a group of the partition table; sorting keeps it after the group's rows.
 */
interface TrailerRow {
}
