package feature.configure.data_holders.colorlist;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of color levels kept with the settings. L is the concrete list type, so copy
 * gives a list of the same kind.
 */
public abstract class AbstractColorList<E extends AbstractColorList.Level, L extends AbstractColorList<E, L>>
		extends ArrayList<E> {

	/** An entry of a color list: the level it colors. */
	public interface Level {
		int getLevel();
	}

	protected AbstractColorList() {
	}

	protected AbstractColorList(List<E> list) {
		super(list);
	}

	/** The class of the entries, used when the list is read back from the settings. */
	public abstract Class<? extends E> getElementClass();

	/** The name the list is stored and shown under. */
	public abstract String getName();

	/** A copy whose entries are new objects, so changes to it leave this list alone. */
	public abstract L copy();
}
