/*
 * Holds the per-strike quotes and the per-group expiry surface of one option chain reply, plus one
 * expiry taken from frame time text. The quote list is wrapped read-only, while the map is kept as
 * given.
 */
package altatec.chart;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.ContractGroup;
import com.ib.odm.ia.HistoricalMPIVSurfaceFrame;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OptionChainFrames {

	private final List<StrikeQuote> frames;
	private final Map<ContractGroup,Map<Expiry, HistoricalMPIVSurfaceFrame.Response.PutCallFrames>> frameMap;
	private Expiry tickExpiry;

	OptionChainFrames( List<StrikeQuote> frames,  Map<ContractGroup,Map<Expiry,HistoricalMPIVSurfaceFrame.Response.PutCallFrames>> frameMap ) {
		this.frames = Collections.unmodifiableList( frames);
		this.frameMap = frameMap;
	}

	List<StrikeQuote> getFrames() {
		return frames;
	}

	Map<ContractGroup, Map<Expiry, HistoricalMPIVSurfaceFrame.Response.PutCallFrames>> getFrameMap() {
		return frameMap;
	}

	public Expiry getExpiry() {
		return tickExpiry;
	}

	/**
	 * The first text that parses sets the expiry; later calls only compare and log a warning on a
	 * different value, so the first valid time wins. Text that does not parse is logged and leaves
	 * the field as it was.
	 */
	public void updateExpiry(String frameTimeS) {
		if (this.tickExpiry == null) {
			try {
				this.tickExpiry = new Expiry(frameTimeS);
			} catch (IllegalArgumentException e) {
				LogWriter.Warn(this, e.getMessage(), frameTimeS, e);
			}
		} else {
			try {
				if (this.tickExpiry.compareTo(new Expiry(frameTimeS)) != 0) {
					LogWriter.Warn( this, "Different Time tick", this.tickExpiry,
							frameTimeS);
				}
			} catch (IllegalArgumentException e) {
				LogWriter.Warn(this, e.getMessage(), frameTimeS, e);
			}
		}
	}
}
