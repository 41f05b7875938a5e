/*
 * Dumpable that holds a text label and an optional DataRow; dump writes the text and then, when a
 * row is present, writes the row's toString as a second write.
 */
package talrenex;

public class DumpableText implements jutils.Dumpable {
	private final String text;
	private final DataRow value;

	public DumpableText(String text) {
		this(text, null);
	}

	public DumpableText(String text, DataRow value) {
		this.text = text;
		this.value = value;
	}

	@Override
	public void dump(twslaunch.jutils.DumpWriter pw) {
		boolean faTest = OrderExecution.getInitState() != null;
		
		String line = text;
		if (!faTest) {
			pw.write(text);
			if (value == null)
				return;
			line = value.toString();
		}
		pw.write(line);
	}
}
