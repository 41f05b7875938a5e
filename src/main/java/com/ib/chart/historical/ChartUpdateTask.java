package com.ib.chart.historical;

class ChartUpdateTask implements Runnable {
	final PositionEntry positionEntry;

	ChartUpdateTask(PositionEntry entry) {
		super();
		this.positionEntry = entry;
	}

	@Override
	public void run() {
		// Skips only when both areas are unknown. If one is known, the update runs with null for
		// the other.
		if (PositionEntry.getDataArea(positionEntry) == null) {
			if (PositionEntry.getChartArea(positionEntry) == null) {
				return;
			}
		}
	
		PositionEntry.getModel(positionEntry).getController().update(PositionEntry.getDataArea(positionEntry),
				PositionEntry.getChartArea(positionEntry), PositionEntry.getChartState(positionEntry));
	}
}
