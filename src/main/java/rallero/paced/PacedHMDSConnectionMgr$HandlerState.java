package rallero.paced;

/**
 * The stages of a paced query: created, sent, answered, cancel wanted, cancel sent.
 */
enum PacedHMDSConnectionMgr$HandlerState {
	NEW,
	REQUESTED,
	RESPONDED,
	CANCEL_PENDING,
	CANCEL_SENT
}
