/*
 * Extends the parent decorator's option list with the TMBR setting when the current account's
 * additional info exists and reports TMBR support, adding it only if it is not already present.
 */
package veldaren;

import belvalio.OrderSettings;

import mivalia.ListOfStrings;

class TmbrListDecorator extends OptionListDecorator
{
	final OptionListOwner owner;

	TmbrListDecorator(OptionListOwner owner)
	{
		this.owner = owner;
	}

	/**
	 * Adds TMBR to the option list when the account supports it.
	 */
	@Override
	protected ListOfStrings getOptionList()
	{
		ListOfStrings o = super.getOptionList();
		if( AccountInfoProvider.getInstance().getAccountAdditionInfo() != null
				&& AccountInfoProvider.getInstance().getAccountAdditionInfo().isTmbrSupported()
				&& !o.contains( OrderSettings.TMBR ))
		{
			o.add( OrderSettings.TMBR );
		}
        return o;
	}
}
