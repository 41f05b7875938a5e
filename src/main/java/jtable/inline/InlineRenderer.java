package jtable.inline;

import java.awt.Component;

/**
 * Component shown inline in a table row, with a separate editor and a start/stop/refresh
 * lifecycle.
 */
public interface InlineRenderer {

	Component getComponent();

	void setComponent( Component value);

	Component getEditor();

	void setEditor( Component editor);
	
	void reset();

	/**
	 * Called when the JComponent is added to table
	 */
	void onAddedToTable();
	
	void setRow( int i);

	void start();
	
	void stop();

	void refresh();
}
