package jclient;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cybezo.ChartFrame;

/**
 * The open chart windows; a window leaves the list when it closes.
 */
public class ChartWindows {

	private final List<ChartFrame> frames = new CopyOnWriteArrayList<>();

	/** Adds the window, removed again when it is closed. */
	public void register(ChartFrame frame) {
		frames.add(frame);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				frames.remove(frame);
			}
		});
	}

	public void unregister(ChartFrame frame) {
		frames.remove(frame);
	}

	/** The most recently opened visible window charting the contract, or null. */
	public Frame findFrame(Contract2 contract) {
		for (int i = frames.size() - 1; i >= 0; i--) {
			ChartFrame frame = frames.get(i);
			if (frame.isVisible() && frame.dataMgr() != null && frame.dataMgr().getContracts().contains(contract)) {
				return frame;
			}
		}
		return null;
	}

	public List<ChartFrame> getFrames() {
		return new ArrayList<>(frames);
	}
}
