package trader.common.tag;

/**
 * Tags of clearing source fields, compared by key.
 */
public final class TagField {

	public static final Tag AWAY_SOURCE = new Tag("Away_Source");
	public static final Tag PTA_SOURCE = new Tag("Pta_Source");

	private TagField() {
	}
}
