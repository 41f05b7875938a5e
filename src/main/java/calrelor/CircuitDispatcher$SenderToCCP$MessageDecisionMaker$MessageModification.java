package calrelor;

/** How a message from the FIX client is changed before it goes to the order routing server. */
enum CircuitDispatcher$SenderToCCP$MessageDecisionMaker$MessageModification {
	/** Sent as it is. */
	DO_NOT_MODIFY,
	/** The encryption token 8098=1 is turned into 8098=0. */
	REPLACE_TOKEN_WITH_0,
	/** 8098=0 is added. */
	INSERT_TOKEN_0,
	/** 8098=1 is added. */
	INSERT_TOKEN_1
}
