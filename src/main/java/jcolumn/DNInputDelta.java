/*
 * Edits the spread builder grid's count as an integer cell. The value is read and written through
 * getCount and setCount, and parsed and formatted with StringUtils. Null or Integer.MAX_VALUE
 * means no value.
 */
package jcolumn;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingConstants;

import feature.spreadbuilder.ui.SpreadBuilderGrid;
import jclient.ClientContext;
import jutils.StringUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class DNInputDelta extends AbstractDNInputColumn<Integer>
{
	@Override
	public Tag getTag()
	{
		return Tags.DN_INPUT_DELTA;
	}

	public DNInputDelta()
	{
		super(3918);
	}

	@Override
	public void initialize(ClientContext ge, Layout layout, int id) 
	{
		super.initialize(ge, layout, id);		
		setAlignment(SwingConstants.RIGHT);
		setSortOrder(80);
	}

	@Override
	protected Integer getValue(SpreadBuilderGrid spreadGrid) 
	{
		return spreadGrid.getCount();
	}

	@Override
	protected void setValue(SpreadBuilderGrid spreadGrid, Integer value)
	{
		spreadGrid.setCount(value);
	}

	@Override
	protected Integer parseValue(String value) throws ParseException 
	{
		return StringUtils.parseInteger(value);
	}

	@Override
	protected String formatValue(Integer value)
	{
		// Null and Integer.MAX_VALUE both show as an empty string.
		if (value == null || value == Integer.MAX_VALUE )
		{
			return "";
		}

		return StringUtils.formatInteger(value);
	}

	@Override
	protected List<String> buildLabels(SpreadBuilderGrid spreadGrid, Integer value)
	{
		if( value == null || value == Integer.MAX_VALUE )
		{
			return Collections.emptyList();
		}

		// Example: a value of 10 gives 11 labels, 5 through 15, with 10 at index 5, the current
		// value in the middle.
		int range = 5;		
		String[] labels = new String[(range*2)+1];
		labels[range] = formatValue(value); // Current value

		for(int i=1; i<=range; i++)
		{
			labels[range - i] = formatValue(value - i); // Before current value
			labels[range + i] = formatValue(value + i); // After current value			
		}

		return Arrays.asList(labels);
	}
}
