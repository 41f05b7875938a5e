package feature.combo.table;

/**
 * Describes one leg column of a combo table: the prefix of the keys of its cells, the code that
 * names the value shown, and the index of the leg (-1 for a cell not tied to one leg).
 */
public class LegDescriptor {

    private final String prefix;
    private final String code;
    private final int legIndex;

    public LegDescriptor(String prefix, String code, int legIndex) {
        this.prefix = prefix;
        this.code = code;
        this.legIndex = legIndex;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getCode() {
        return code;
    }

    public int getLegIndex() {
        return legIndex;
    }

    @Override
    public String toString() {
        return prefix + ":" + code + "#" + legIndex;
    }
}
