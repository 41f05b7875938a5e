package trader.common.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * The summary of a model portfolio as the portfolio service sends it: names, description, links
 * and today's change, all as text. Panels keep the summaries they received by model or account id.
 */
public class ModelSummaryDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String modelId;
	private String accountId;
	private String code;
	private String name;
	private String displayName;
	private String description;
	private String shortCode;
	private String category;
	private String iconUrl;
	private String color;
	private String detailsUrl;
	private String dailyChange;
	private String dailyChangePercent;

	/** The id of the model portfolio. */
	public String getModelId()
	{
		return modelId;
	}

	public void setModelId( String modelId )
	{
		this.modelId = modelId;
	}

	/** The account the summary is for. */
	public String getAccountId()
	{
		return accountId;
	}

	public void setAccountId( String accountId )
	{
		this.accountId = accountId;
	}

	/** The model's code. */
	public String getCode()
	{
		return code;
	}

	public void setCode( String code )
	{
		this.code = code;
	}

	/** The model's name. */
	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	/** The name shown for the model. */
	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName( String displayName )
	{
		this.displayName = displayName;
	}

	/** What the model invests in. */
	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	/** The model's short code. */
	public String getShortCode()
	{
		return shortCode;
	}

	public void setShortCode( String shortCode )
	{
		this.shortCode = shortCode;
	}

	/** The category the model is listed under. */
	public String getCategory()
	{
		return category;
	}

	public void setCategory( String category )
	{
		this.category = category;
	}

	/** Where the model's icon is loaded from; may be empty. */
	public String getIconUrl()
	{
		return iconUrl;
	}

	public void setIconUrl( String iconUrl )
	{
		this.iconUrl = iconUrl;
	}

	/** The colour the model is shown in, as the service sends it. */
	public String getColor()
	{
		return color;
	}

	public void setColor( String color )
	{
		this.color = color;
	}

	/** The page with the model's details; may be empty. */
	public String getDetailsUrl()
	{
		return detailsUrl;
	}

	public void setDetailsUrl( String detailsUrl )
	{
		this.detailsUrl = detailsUrl;
	}

	/** Today's change of the model's value, formatted by the service. */
	public String getDailyChange()
	{
		return dailyChange;
	}

	public void setDailyChange( String dailyChange )
	{
		this.dailyChange = dailyChange;
	}

	/** Today's change of the model's value in percent, formatted by the service. */
	public String getDailyChangePercent()
	{
		return dailyChangePercent;
	}

	public void setDailyChangePercent( String dailyChangePercent )
	{
		this.dailyChangePercent = dailyChangePercent;
	}

	@Override
	public boolean equals( Object o )
	{
		if ( !( o instanceof ModelSummaryDTO ) )
		{
			return false;
		}
		ModelSummaryDTO other = (ModelSummaryDTO) o;
		return Objects.equals( modelId, other.modelId ) && Objects.equals( accountId, other.accountId ) && Objects.equals( code, other.code ) && Objects.equals( name, other.name );
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( modelId, accountId, code, name );
	}

	@Override
	public String toString()
	{
		return "ModelSummary[" + modelId + ", " + accountId + ", " + name + "]";
	}
}
