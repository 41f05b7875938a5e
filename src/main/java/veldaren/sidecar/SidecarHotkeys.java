package veldaren.sidecar;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;

import jclient.BlotterComponent;
import jtable.basic.PageColumnModel;

import jclient.ClientContext;
import jcolumn.Columns;
import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.HotkeySets;
import trader.order.OrderKind;

/**
 * Hotkey handler for a sidecar that uses the SIDECAR hotkey set and attaches it to the client
 * context when constructed.
 */
public class SidecarHotkeys extends HotkeyHandler2 {

	private final SidecarDialog	dialog;
	private final HotkeyMgr		hotkeyMgr;

	/**
	 * Construct a new regular instance
	 * @param d the owning dialog
	 */
	public SidecarHotkeys(SidecarDialog d) {
		super(OrderKind.DEFAULT);
		dialog = d;
		hotkeyMgr = new SidecarWindowHotkeyMgr(this, HotkeySets.SIDECAR);
		hotkeyMgr.attach(ClientContext.instance());
	}

	/** The sidecar dialog the hotkeys belong to. */
	static SidecarDialog getWindow(SidecarHotkeys hotkeys) {
		return hotkeys.dialog;
	}

	/**
	 * Return the owning window
	 */
	@Override
	public JFrame getFrame() {
		// There is no owning frame here. WindowHotkeys supplies one.
		return null;
	}

	@Override
	public void refresh() {
		// do nothing.
	}

	@Override
	public HotkeyMgr getHotkeyMgr() {
		return hotkeyMgr;
	}

 	@Override
	public Columns getColumns() {
		// A new, empty Columns is returned on every call.
		return new Columns();
	}

	@Override
	public Context getContext() {
		return Context.UNKNOWN;
	}

	@Override
	public Context getAlternateContext() {
		return Context.UNKNOWN;
	}

	/** The tables the hotkeys act on, by page: here the quote source's, when there is one. */
	protected Map<BlotterComponent, PageColumnModel> getColumnModels() {
		Map<BlotterComponent, PageColumnModel> models = new LinkedHashMap<>();
		BlotterComponent source = getQuoteSource();
		if (source != null) {
			models.put(source, source.getColumnModel());
		}
		return models;
	}
}
