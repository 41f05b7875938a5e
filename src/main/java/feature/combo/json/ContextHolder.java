package feature.combo.json;

import feature.json.JsonField;

/**
 * Json object holding the context.
 * 
 */
public class ContextHolder
{
	public RendererShapeSelector getContext()
	{
		return context;
	}

	public void setContext(RendererShapeSelector context)
	{
		this.context = context;
	}
	
	/**
	 * Serialized under the JSON key "context", independent of the field name.
	 */
	@JsonField(name="context", type = RendererShapeSelector.class)
	private RendererShapeSelector context;
	

}
