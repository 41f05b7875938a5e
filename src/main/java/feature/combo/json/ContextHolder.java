/*
 * JSON holder for a single combo message context, read and written under the field name context.
 */
package feature.combo.json;

import feature.json.JsonField;

/**
 * Json object holding the context.
 * 
 */
public class ContextHolder
{
	public ComboMessageContext getContext()
	{
		return context;
	}

	public void setContext(ComboMessageContext context)
	{
		this.context = context;
	}
	
	@JsonField(name="context", type = ComboMessageContext.class)
	private ComboMessageContext context;
	

}
