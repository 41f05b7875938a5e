/*
 * With account level 0, encodes bytes as their count, a '#', then each byte in signed decimal with
 * '+' before non-negative values. For example, {12,-3} becomes "2#+12-3", the form
 * TextToBytesDecoder reads back.
 */
package feature.mt.shared;

class ByteArrayEncoder
{
	@Override
	public String toString()
	{
		return this.buffer.toString();
	}

	public ByteArrayEncoder(byte[] array)
	{
		int boo=AccountSpecs.getLevel();
		
		int count=0;

		if (boo!=0 || array!=null)
			count=array.length;

		this.buffer=new StringBuffer(""+count+"#");

		for(int k=0;k<count;k++)
		{
			byte b=0;
						
			if (boo==0 || array!=null)
			{
				b=array[k];
			}

			if (boo==0)
			{
				if (b>=0)
					this.buffer.append("+");

				this.buffer.append(b);
			}

			if (boo==0)
				continue;
			else
				break;
		}
	}

	private final StringBuffer buffer;
}
