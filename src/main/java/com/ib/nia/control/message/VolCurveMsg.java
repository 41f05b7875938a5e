/*
 * Delivers a volatility curve, together with its source and mode, to one or more
 * VolCurveSubscriber objects, and converts it to and from a '#'-separated text form. payload
 * writes the subscribers, the curve as XML and its getVol30 value, then the bid and ask strike
 * points, then the source and mode. parse reads these back and joins the XML snapshot, both
 * rebuilt strike curves and vol30 into an OkAction, which becomes the message's curve.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.Pair;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.histdb.VolCurveXmlCodec;
import com.ib.nia.model.data.CurveValue;
import com.ib.nia.model.data.StrikeCurve;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.refstore.Source;
import com.ib.nia.service.Subscriber;
import com.ib.nia.service.VolCurve;
import com.ib.nia.service.VolCurveSnapshot;
import com.ib.nia.service.VolCurveSubscriber;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Collection;

public class VolCurveMsg extends CollectionMessage {
	private final VolCurve curve;
	private final Source ref;
	private final Mode mode;
	
	public VolCurveMsg(long sequenceNo, RefStoreListener listener, Collection<Subscriber> so,
															VolCurve curve, Source ref, Mode mode) {
		super(sequenceNo, listener, so);
		this.curve = curve;
		this.ref = ref;
		this.mode = mode;
	}

	public VolCurveMsg(long sequenceNo, RefStoreListener listener, Subscriber s,
															VolCurve curve, Source ref, Mode mode) {
		super(sequenceNo, listener, s);
		this.curve = curve;
		this.ref = ref;
		this.mode = mode;
	}
	
	@Override
	public void apply(Subscriber s) {
		VolCurveSubscriber os = (VolCurveSubscriber)s;
		// With a null curve no callback is made; s must be a VolCurveSubscriber, or the cast
		// throws ClassCastException.
		if (curve != null) {
			os.onVolCurve(curve, ref, mode);
		}
	}
	
	public VolCurve getCurve() {
		return curve;
	}
	
	@Override
	public MsgName name() {
		return MsgName.VolCurve;
	}

	@Override
	public String payload() {
		StringBuilder sb = new StringBuilder();
		sb.append(formatSubscribers()).append("#");
		sb.append(VolCurveXmlCodec.getInstance().toXml(curve)).append("#");
		
		// Unlike apply, payload needs non-null curve, ref and mode.
		sb.append(curve.getVol30()).append("#");
		StrikeCurve bid = curve.getBid();
		if (bid != null) {
			appendPoints(sb, bid);
		} else {
			// A missing side is written as a count of 0, which parse reads back as an empty
			// StrikeCurve rather than null.
			sb.append(0).append("#");
		}
		StrikeCurve ask = curve.getAsk();
		if (ask != null) {
			appendPoints(sb, ask);
		} else {
			sb.append(0).append("#");
		}
		sb.append(ref.toString()).append("#");
		sb.append(mode.toString()).append("#");
		return sb.toString();
	}
	
	/**
	 * Writes the point count, then one "strike~value#" field per point; two points at strikes 100
	 * and 105 give "2#100~a#105~b#", where a and b are the encoded values. parse uses the count to
	 * find where the next side starts.
	 */
	private void appendPoints(StringBuilder sb, StrikeCurve bid) {
		sb.append(bid.size()).append("#");
		for (int i = 0; i < bid.size(); i++) {
			Pair<BigDecimal, CurveValue> p = bid.get(i);
			BigDecimal strike = p.getFirst();
			CurveValue value = p.getSecond();
			
			sb.append(strike).append("~");
			sb.append(value.encode()).append("#");
		}
	}
	
	public static VolCurveMsg parse(String m, long seq, RefStoreListener listener) throws ParseException {
		String[] fields = m.split("#");
		Collection<Subscriber> sb = parseSubscribers(fields[0]);
		
		VolCurveSnapshot snap = VolCurveXmlCodec.getInstance().fromXml(fields[1]);
		double vol30 = Double.parseDouble(fields[2]);

		StrikeCurve bid = new StrikeCurve();
		StrikeCurve ask = new StrikeCurve();
		
		// Fields 0 to 2 are the subscribers, the XML and vol30; indx then tracks the next unread
		// field across both strike loops.
		int indx = 3;
		int bs = Integer.parseInt(fields[indx++]);
		for (int i = 0; i < bs; i++, indx++) {
			String[] vals = fields[indx].split("~");
			BigDecimal strike = new BigDecimal(vals[0]);
			// Only the first two '~' pieces are used, so strikes and encoded values must not
			// contain '~' or '#'.
			CurveValue v = CurveValue.decode(vals[1]);
			bid.add(strike, v);
		}
		int as = Integer.parseInt(fields[indx++]);
		for (int i = 0; i < as; i++, indx++) {
			String[] vals = fields[indx].split("~");
			BigDecimal strike = new BigDecimal(vals[0]);
			CurveValue v = CurveValue.decode(vals[1]);
			ask.add(strike, v);
		}
		
		// These defaults are kept when the text ends after the ask points.
		Source r = new Source("N/A");
		Mode m2 = Mode.Undefined;
		
		// reference and mode are optional trailing fields
		if (fields.length > indx) {
			String rStr = fields[indx++];
			if (rStr != null) {
				// Text matching AUTO or MANUAL reuses those constants; any other text becomes a
				// new Source.
				if (Source.AUTO.toString().equals(rStr)) {
					r = Source.AUTO;
				} else if (Source.MANUAL.toString().equals(rStr)) {
					r = Source.MANUAL;
				} else {
					r = new Source(rStr);
				}
			}
			String m2Str = fields[indx++];
			if (m2Str != null) {
				try {
					// An unknown mode name is logged as a warning and leaves the mode Undefined
					// instead of failing the parse.
					m2 = Mode.valueOf(m2Str);
				} catch (Exception ex) {
					LogWriter.Warn(VolCurveMsg.class, ex);
				}
			}
		}
		// The subscriber list parsed from field 0 goes to the collection constructor along with
		// this curve.
		OkAction okAction = new OkAction(snap, bid, ask, vol30);
		return new VolCurveMsg(seq, listener, sb, okAction, r, m2);
	}
}
