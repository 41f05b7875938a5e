package com.ib.support.indicator.view;

import java.util.Set;

import jutils.StringUtils;

/**
 * Implementation of the {@link ReferenceSet}, which can be
 * toggled.
 *
 */
public class ToggledReferenceSet extends ReferenceSet
{

    private boolean flag;

	/**
	 * @return the value of flag
	 */
	public boolean isFlag() {
		return flag;
	}

    public boolean isInverted()
    {
        // While the guard is null, this returns the opposite of flag; once the guard is set, it
        // returns flag itself.
        boolean inverted = flag;
        if (Plot2.getGuard() == null)
        {
            inverted = !inverted;
        }
        return inverted;
    }

    /**
     * Constructor
     *
     * @param flag  to be set
     * @param items to be added
     */
    public ToggledReferenceSet(final boolean flag, final Set<ItemReference> items)
    {
        super(items);
        this.flag = flag;
    }

    @Override
    public boolean equals(final Object obj)
    {
        StringUtils[] state = Plot2.getGuard();
        boolean b = obj instanceof ToggledReferenceSet;
        if (state == null && b)
        {
            // Requires the other object to be a ToggledReferenceSet with the same flag, in
            // addition to equal items.
            b = flag == ((ToggledReferenceSet) obj).flag && super.equals(obj);
        }
        return b;
    }

}
