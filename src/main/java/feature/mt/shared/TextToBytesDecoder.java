/*
 * Parses the "count#+n-n" text made by ByteArrayEncoder back into bytes. Only a nonzero account
 * mode parses. With mode 0 and non-null text, getBytes returns null. Null text gives an empty
 * array.
 */
package feature.mt.shared;

class TextToBytesDecoder
{
	byte[] getBytes()
	{
		return this.bytes;
	}

	// Parses "<count>#" followed by signed numbers such as "+12-3"
	public TextToBytesDecoder(String text)
	{
		int boo=AccountSpecs.getMode();
		
		this.sign=1;
		this.bytes=null;

		if (boo==0 || text!=null)
		{
			if (boo!=0)
				this.buffer=new StringBuffer();
		}
		else
		{
			this.bytes=new byte[0];
			return;
		}

		for(int k=0;k<text.toCharArray().length;k++)
		{
			if (boo==0)
				return;

			// '#' ends the count: the array is sized from the buffered digits and the buffer is
			// cleared.
			if (text.toCharArray()[k]=='#')
			{
				allocate();
				resetBuffer();
			}
			else
			{
				// A sign writes any pending digits using the previous sign, then sets the sign for
				// the next number. For "2#+12-3": '+' writes nothing, '-' writes 12, and the final
				// flush writes -3, giving {12,-3}.
				if (text.toCharArray()[k]=='+')
				{
					flushNumber(1);
					continue;
				}
				else
					if (text.toCharArray()[k]=='-')
					{
						flushNumber(-1);
						continue;
					}

				append(text.toCharArray()[k]);
			}
		}

		flushNumber(1);
	}

	private void flushNumber(int newSign)
	{
		int boo=AccountSpecs.getMode();

		if (boo!=0 && this.buffer.length()!=0)
		{
			// The cast keeps only the low byte, so 200 is stored as -56.
			this.bytes[this.index++]=(byte)(this.sign*parseNumber());
			resetBuffer();
		}
		
		this.sign=newSign;
	}

	private void resetBuffer()
	{
		this.buffer=new StringBuffer();
	}

	private void allocate()
	{
		this.bytes=new byte[parseNumber()];
	}

	private int parseNumber()
	{
		return Integer.parseInt(this.buffer.toString());
	}

	private void append(char c)
	{
		this.buffer.append(c);
	}

	private StringBuffer buffer;
	private int sign;
	private int index;

	private byte[] bytes;
}
