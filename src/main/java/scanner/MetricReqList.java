package scanner;

import java.util.ArrayList;

import mivalia.DontObfuscate;

/**
 * The codes of the metrics a scan asks the server to return with its results, in request order.
 * Stored in settings as one code element per entry (see MetricReqListXmlParser).
 */
public class MetricReqList extends ArrayList<String> implements DontObfuscate {
}
