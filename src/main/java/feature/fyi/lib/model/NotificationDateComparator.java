/*
 * Orders notifications by date, in a direction fixed at construction. Notifications with the same
 * id always compare equal. Date ties fall back to summary, then description, then type value, and
 * a warning is logged if all of these still match.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.Strings;
import java.util.Comparator;

final class NotificationDateComparator implements Comparator<FYINotification> {
	
	/**
	 * Only the date outcome goes through order's greaterThan and lessThan; the text tie-breaks use
	 * compareText instead.
	 */
	private final FYINotification$CompareByDate$Order order;
	
	private NotificationDateComparator(FYINotification$CompareByDate$Order order) {
		this.order = order;
	}

	public static final NotificationDateComparator ascending() {
		return new NotificationDateComparator(FYINotification$CompareByDate$Order.ASC);
	}

	public static final NotificationDateComparator descending() {
		return new NotificationDateComparator(FYINotification$CompareByDate$Order.DESC);
	}
	
	@Override
	public int compare(FYINotification lhs, FYINotification rhs) {
		// Both dates are read before the id check, so a null date throws even for notifications
		// with the same id.
		long l = lhs.getDate().getTime();
		long r = rhs.getDate().getTime();
		
		// make sure notifications with the same id are considered equal
        boolean sameId = lhs.getId().equals(rhs.getId());
		// An equal id short-circuits to 0 regardless of dates, matching FYINotification.equals.
		if (sameId) {
			return 0;
		}
		// For example, l=1000 and r=2000 give -1, and the order object then decides the returned
		// sign.
		int result = l < r ? -1 : (l == r ? 0
				: 1);
		if (result == 0) {
			result = compareText(lhs.getSummary(), rhs.getSummary());
			if (result == 0) {
				result = compareText(lhs.getDescription(), rhs.getDescription());
			}
			if (result == 0) {
				result = compareText(lhs.getType().getValue(), rhs.getType().getValue());
			}
			if (result == 0) {
				FYINotification.logger().warn("fyi notification: notifications are still equal? lt = " + lhs + ", rt = "
						+ rhs);
			}
			return result;
		}
		// greaterThan and lessThan are taken from the order, so the returned values depend on
		// which of ASC or DESC was chosen.
		if (result > 0) {
			return order.greaterThan();
		} else {
			return order.lessThan();
		}
	}
	
	private int compareText(final String lt, final String rt) {
		int result = Strings.compareText(lt, rt);
		// The text result is negated for ASC. If Strings.compareText returns -1, ASC returns 1 and
		// DESC returns -1.
		if (order == FYINotification$CompareByDate$Order.ASC) {
			result *= -1;
		}
		return result;
	}

}
