package com.ib.nia.control.message;

import com.ib.nia.control.RefStoreListener;

/**
 * Asks the control queue to flush a target once the messages queued before it are handled.
 */
public class FlushMessage extends QueueMessage {

	/** Something that writes out what it has buffered. */
	public interface Target {
		void flush();
	}

	private final Target target;

	public FlushMessage(long sequenceNo, RefStoreListener source, Target target) {
		super(sequenceNo, source);
		this.target = target;
	}

	/** @return the target to flush */
	public Target getTarget() {
		return target;
	}

	@Override
	public MsgName name() {
		return MsgName.Flush;
	}

	@Override
	public String payload() {
		return String.valueOf(target);
	}
}
