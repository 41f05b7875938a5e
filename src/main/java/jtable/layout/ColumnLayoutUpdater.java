package jtable.layout;

	// Refreshes the refresher's layout, using the column layout path where it applies.
	class ColumnLayoutUpdater implements Runnable {

		final LayoutRefresher owner;

		ColumnLayoutUpdater(final LayoutRefresher ownerRefresher) {

			this.owner = ownerRefresher;
		}

		@Override
		public void run() {

			String marker = LayoutTableView.getMarker();

			// A ColumnLayout takes the column path and returns; any other layout, or a set marker,
			// falls through to refreshLayout.
			if (marker == null && owner.getLayout() instanceof ColumnLayout) {

				LayoutTargetManager.refreshColumnLayout( owner.action , this.owner.getLayout());

				if (marker == null) return;
			}
			LayoutTargetManager.refreshLayout(owner.action, this.owner.getLayout());
		}
	}
