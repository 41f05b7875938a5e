/*
 * Observes a layout and reacts only to notifications whose argument is that exact layout. On a
 * match, run executes through StringUtils.runSafely, checks suspension and disposal, and queues a
 * ColumnLayoutUpdater on the Swing event thread, which reads the layout back through getLayout.
 */
package jtable.layout;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import jcolumn.Layout;

import jutils.StringUtils;

	// Refreshes the layout on the event thread whenever the observed layout changes.
	class LayoutRefresher implements Runnable, Observer {

		private final 	Runnable refresher;
		private  Layout	layout;
		final LayoutTargetManager action;

		public Layout getLayout() { return this.layout; }

		public LayoutRefresher(final LayoutTargetManager action , final Layout aviToRefresh ) {

			this.action = action;
			this.refresher = new ColumnLayoutUpdater( this);
			this.layout = aviToRefresh;
		}

		@Override
		public void update(Observable asd, Object sender) {

			// This is an identity check, so a notification carrying an equal but distinct layout
			// object is ignored.
			if (sender == this.layout) {

				StringUtils.runSafely( this);
			}
		}

		@Override
		public void run() {

			String marker = LayoutTableView.getMarker();

			// With a non-null marker only the suspension check applies, and isDisposed is not
			// consulted.
			boolean skip = LayoutTargetManager.isSuspended( this.action);

			if (marker == null) {

				if (skip) return;

				skip = this.layout.isDisposed();
			}

			if (skip) return;

			SwingUtilities.invokeLater( this.refresher);
		}
	}
