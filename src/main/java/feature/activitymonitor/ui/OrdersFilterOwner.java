package feature.activitymonitor.ui;

/**
 * What an orders filter combo box belongs to: the panel whose orders the filter picked in the
 * combo box narrows.
 */
interface OrdersFilterOwner {
}
