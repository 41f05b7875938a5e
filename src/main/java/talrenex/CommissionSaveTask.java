/*
 * Runs a requested save of daily commission records for a CommissionRecordStore. It acts only when
 * the store's pending-save marker is set: it writes the records, logs the time taken, keeps the
 * longest save time, clears the marker, and schedules another save if changes are still pending.
 */
package talrenex;

class CommissionSaveTask implements Runnable {
	final CommissionRecordStore owner;
	
	CommissionSaveTask(CommissionRecordStore owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean faTest = OrderExecution.getInitState() != null;
		
		// A non-null marker means a save was requested; an extra scheduled run with no request
		// just returns.
		if(CommissionRecordStore.pendingSave(owner).get() != null) {	
			long start_nanos = System.currentTimeMillis();
			String lastMsg = CommissionRecordStore.saveRecords(owner);
			
			if(!faTest) {
				// Timing and logging happen only when saveRecords returned a message; a null
				// result skips both.
				if(lastMsg != null) {
					long duration = System.currentTimeMillis() - start_nanos;
				
					// Keeps a running maximum; e.g. saves of 40 ms and then 25 ms leave it at 40.
					if(duration > CommissionRecordStore.maxSaveTime(owner))
						CommissionRecordStore.setMaxSaveTime(owner, duration);
				
					jutils.StringUtils.logFormat("Save daily commission records to file %s; Time spent on %s took %s ms",
							new Object[]{CommissionRecordStore.recordFile(owner).getPath(), lastMsg,
							System.currentTimeMillis() - start_nanos});
				}
			
				// Cleared before the re-check below, so changes that arrive during the save lead
				// to a new scheduleSave call.
				CommissionRecordStore.pendingSave(owner).set(null);
			}
			
			if(faTest || CommissionRecordStore.hasPendingChanges(owner)) 
				CommissionRecordStore.scheduleSave(owner);
		}
	}
}
