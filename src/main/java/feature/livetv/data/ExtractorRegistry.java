/*
 * Implements d's lookup a. The first request for an id builds a new instance and stores it in a
 * HashMap; later requests for that id return the same instance.
 */
package feature.livetv.data;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

/** Keeps one output per id, created on first request.
 */
public class ExtractorRegistry implements feature.livetv.exoplayer.extractor.d {

	private Map<Integer, feature.livetv.exoplayer.extractor.i> extractors = new HashMap<Integer, feature.livetv.exoplayer.extractor.i>();
	
	@Override
	public feature.livetv.exoplayer.extractor.i a(int uuid){
		StringUtils[] markers = LiveTvUriManager.getMarkers();
		feature.livetv.exoplayer.extractor.i ext = extractors.get(uuid);
		StringUtils[] markers1 = markers;
		feature.livetv.exoplayer.extractor.i result = ext;
		if(markers1 == null){
			if(result == null){
				// Each new entry gets its own c, constructed with 1000.
				ext = new feature.livetv.exoplayer.extractor.b(new feature.livetv.exoplayer.upstream.c(1000));
				extractors.put(uuid, ext);
			}
			result = ext;
		}
		return result;
	}
	
}
