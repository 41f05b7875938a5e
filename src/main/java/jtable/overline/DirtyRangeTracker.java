/*
 * Accumulates a row-index range under synchronization: extendRange widens it, and takeRange
 * returns it and resets it to empty. The static helpers forward to the private methods, and the
 * package constructor ignores its TrackerAccess argument.
 */
package jtable.overline;

// Collects the range of rows that need repainting.
class DirtyRangeTracker {

		private int minIndex, maxIndex;
		private boolean empty;

		private DirtyRangeTracker(final Overline owner) {

			this.owner = owner;
			this.minIndex = 0;
			this.maxIndex = 0;
			this.empty = true;
		}

		private synchronized void extendRange(final int unclaimed, final int expanded) {

			String[] chars = OverlineDataType.getMarkers();

			if (chars != null) {

				// The first extension after a reset copies both bounds. For example, (5, 9) gives
				// 5..9, and a later (2, 7) gives min(5,2)=2 and max(9,7)=9, so 2..9. When
				// getMarkers returns null, only maxIndex moves and empty keeps its value.
				if (this.empty) {

					this.minIndex = unclaimed;
					this.maxIndex = expanded;
					this.empty = false;

					// chars is known to be non-null here, so this return always follows the first
					// fill.
					if (chars != null) return;
				}
				this.minIndex = Math.min(this.minIndex, unclaimed);
			}
			this.maxIndex = Math.max(this.maxIndex, expanded);
		}

		// Returns the collected range and starts a new one.
		private synchronized int[] takeRange() {

			final int[] returnRange = { this.minIndex, this.maxIndex };

			// The bounds read 0..0 after the reset, but empty makes the next extension replace
			// them instead of widening from 0.
			this.empty = true;
			this.minIndex = 0;
			this.maxIndex = 0;

			return returnRange;
		}

		DirtyRangeTracker(final Overline owner, final TrackerAccess access) {

			this(owner);
		}

		static int[] takeRange(final DirtyRangeTracker tracker) {

			return tracker.takeRange();
		}

		static void extendRange(final DirtyRangeTracker tracker, final int unclaimed, final int expanded) {

			tracker.extendRange(unclaimed, expanded);
		}

		final Overline owner;

	}
