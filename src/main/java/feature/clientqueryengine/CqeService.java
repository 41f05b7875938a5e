/*
 * Describes one query service. It is either filled from JSON through the JsonField-annotated
 * fields or built in code from a name, an endpoint and a parameter list. Its required-parameter
 * list decides, through hasRequiredParam, which payload fields ClientQueryPayload checks and
 * writes. The enabled flag and the response info carry no JsonField annotation and are set through
 * their setters. The service starts disabled.
 */
package feature.clientqueryengine;

import feature.json.JsonField;

import java.util.ArrayList;
import java.util.List;

public class CqeService
{
	/***************************************************************************************************************************************************
	 ** Instance Objects
	 ***************************************************************************************************************************************************/
	@JsonField(name = "name")
	private String name;
	@JsonField(name = "friendly_name")
	private String friendlyName;
	@JsonField(name = "description")
	private String description;
	@JsonField(name = "endpoint")
	private String endpoint;
	/**
	 * Stays null when the no-argument constructor is used or when no parameters are given;
	 * hasRequiredParam treats null as requiring nothing.
	 */
	@JsonField(name = "required_params")
	private List<String> requiredParams;
	/**
	 * Starts false, so isDisabled returns true until setEnabled(true) is called.
	 */
	private boolean enabled = false;
	/** What the service reported about itself with its last answer. */
	private String responseInfo;



	/***************************************************************************************************************************************************
	 ** Accessors
	 ***************************************************************************************************************************************************/
	public String getFriendlyName()
	{
		return this.friendlyName;
	}

	public String getEndpoint()
	{
		return this.endpoint;
	}

	public String getName()
	{
		return this.name;
	}

	public String getDescription()
	{
		return this.description;
	}

	public List<String> getRequiredParams()
	{
		// Returns the list itself, which may be null.
		return this.requiredParams;
	}

	public boolean getEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean flag)
	{
		this.enabled = flag;
	}

	public void setResponseInfo(String responseInfo)
	{
		this.responseInfo = responseInfo;
	}

	/** Whether the service may not be queried: it is not enabled. */
	public boolean isDisabled()
	{
		return !this.enabled;
	}

	/** The address queries of the service go to: its endpoint. */
	public String getUrl()
	{
		return this.endpoint;
	}

	/** The parameters a query must carry besides the fixed ones: the required params. */
	public List<String> getAdditionalParameters()
	{
		return this.requiredParams;
	}



	/***************************************************************************************************************************************************
	 ** Constructors
	 ***************************************************************************************************************************************************/
	public CqeService()
	{
	}

	public CqeService(String name, String endpoint, String... requiredParams)
	{
		super();
		this.name = name;
		this.endpoint = endpoint;

		// No parameters leave the list null rather than empty. For example, new CqeService("n",
		// "e") requires nothing, and getRequiredParams returns null.
		if(requiredParams.length > 0)
		{
			this.requiredParams = new ArrayList<>();
			for(String param : requiredParams)
				this.requiredParams.add(param);
		}
	}



	/***************************************************************************************************************************************************
	 ** Public methods
	 ***************************************************************************************************************************************************/
	public boolean hasRequiredParam(String key)
	{
		// The match is exact and case-sensitive: a required "conid" does not match a check for
		// "Conid".
		return requiredParams == null ? false : this.requiredParams.contains(key) ? true : false;
	}
}
