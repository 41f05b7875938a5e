/*
 * Carries a set of price notifiers and a threshold, written as each notifier serialized and
 * followed by '@', then '#', then the threshold. Parse splits on '#' and then on '@' to rebuild
 * the notifiers in order.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.price.PriceNotifierIf;
import com.ib.jolt.util.PriceNotifierSerializer;
import com.ib.nia.control.RefStoreListener;

public class PriceNotifyMessage extends QueueMessage {
	private final PriceNotifierIf[] notifiers;
	private final double threshold;
	public PriceNotifyMessage(long sequence, RefStoreListener listener, double threshold, PriceNotifierIf... notifiers) {
		super(sequence, listener);
		// The varargs array is kept as given, and getNotifiers returns that same array.
		this.notifiers = notifiers;
		this.threshold = threshold;
	}
	@Override
	public MsgName name() {
		return MsgName.PriceNotify;
	}
	@Override
	public String payload() {
		StringBuilder sb = new StringBuilder();
		// Every notifier, the last included, is followed by '@', so two notifiers give
		// "A@B@#<threshold>"; split drops the empty piece after the last '@'.
		for (PriceNotifierIf notifier : this.notifiers)
			sb.append(PriceNotifierSerializer.serialize(notifier)).append("@");
		sb.append("#");
		sb.append(threshold);
		
		return sb.toString();
	}
	
	public PriceNotifierIf[] getNotifiers() {
		return this.notifiers;
	}
	
	public double getThreshold() {
		return this.threshold;
	}
	
	public static PriceNotifyMessage parse(String input, long sequenceNo, RefStoreListener listener) {
		String[] parts = input.split("#");
		
		String[] strPnis = parts[0].split("@");
		PriceNotifierIf[] pnis = new PriceNotifierIf[strPnis.length];
        for (int i = 0; i < strPnis.length; ++i) 	{
            PriceNotifierIf pni = PriceNotifierSerializer.deserialize(strPnis[i]);
            pnis[i] = pni;
        }
        // The threshold is the field after '#', parsed as a double.
        double threshold = Double.valueOf(parts[1]);

        return new PriceNotifyMessage(sequenceNo, listener, threshold, pnis);
	}
}
