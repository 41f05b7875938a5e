/*
 * Opens contract info for the owning PermsResultPanel through SsoAction.CONTRACT_INFO. When the
 * panel's query params carry a conid it passes "conid=" followed by that conid, and an empty
 * string otherwise.
 */
package feature.clientqueryengine;

import feature.ssoserver.SsoAction;

import jutils.StringUtils;

class ConidNavigateTaskAlt implements Runnable
{
	final PermsResultPanel owner;

	ConidNavigateTaskAlt(PermsResultPanel owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		String conidText = StringUtils.EMPTY;
		if(StringUtils.isNotEmpty(this.owner.queryParams.getConid()) == true)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("conid=").append(this.owner.queryParams.getConid());
			conidText = sb.toString();
		}

		SsoAction.CONTRACT_INFO.invoke(conidText);
	}
}
