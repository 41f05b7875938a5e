/*
 * Takes a snapshot of heap use, open AWT windows and an executor's thread state, all in the
 * constructor. toString formats them as a memory line, a thread line, then one line per window.
 */
package jutils.health;

import java.awt.Frame;
import java.awt.Window;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JWindow;

public class MemoryReport
{
	private final double maxMemory;
	private final double usedMemory;
	private final ArrayList<WindowReportEntry> windows;
	private final WorkerThreadState threadMonitor;

	public MemoryReport( ReportedExecutor exec)
	{
		this.maxMemory = MemoryFigures.getMaxMemory();
		this.usedMemory = MemoryFigures.getUsedMemory();
		this.windows = new ArrayList();
		Iterator wit = Arrays.asList(Frame.getFrames()).iterator();

		while( wit.hasNext())
		{
			Frame wf = (Frame) wit.next();
			WindowReportEntry w = new WindowReportEntry( wf);
			// The shared JOptionPane root frame is left out, but the windows it owns are still
			// listed below.
			if( wf != JOptionPane.getRootFrame())
				windows.add( w);

			Iterator dit = Arrays.asList(wf.getOwnedWindows()).iterator();

			while( dit.hasNext())
			{
				Window daw = (Window) dit.next();
				// JWindow children are skipped; every other owned window, dialogs included, gets
				// its own entry.
				if( daw instanceof JWindow)
					continue;

				windows.add( new WindowReportEntry(daw));
			}
		}

		// Only a WorkerThreadExecutor executor gets a thread line; for any other, toString prints
		// "null" in its place.
		if( exec instanceof WorkerThreadExecutor)
			threadMonitor = new WorkerThreadState((WorkerThreadExecutor) exec);
		else
			threadMonitor = null;
	}

	/**
	 * Each entry's toString goes on its own line with a trailing newline; an empty list gives an
	 * empty string.
	 */
	private static String joinWindows( ArrayList<WindowReportEntry> windows)
	{
		StringBuilder sb = new StringBuilder();

		for( WindowReportEntry wsw : windows)
			sb.append(wsw).append("\n");

		return sb.toString();
	}

	@Override
	public String toString()
	{
		DecimalFormat f = new jutils.DecimalFormatter("###,###");
		StringBuilder sb = new StringBuilder( 1000);

		sb.append("Mem: ").append(f.format(usedMemory)).append("/").append(f.format(maxMemory)).append("\n").append(
				threadMonitor).append("\n").append(joinWindows(windows));

		return sb.toString();
	}
}
