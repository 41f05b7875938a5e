package feature.desktop.tiles;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import belvalio.NamedDefaultKey;

import jclient.Contract2;
import jclient.OrderCreator;

import pelbetec.HotkeyMgr;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;
import trader.order.OrderOptions;

/**
 * The hotkey handler of a tile: hotkeys pressed in the tile act in the tile's window, and orders
 * they create are prepared here, where subclasses mark them as coming from their tool.
 */
public class TileEditor extends HotkeyHandler2 {

    private final TileBase tile;
    private final HotkeyMgr hotkeyMgr;
    private NamedDefaultKey lastKey;
    private Contract2 lastContract;
    private OrderOptions lastOptions;

    public TileEditor(TileBase tile, OrderKind kind) {
        super(kind);
        this.tile = tile;
        this.hotkeyMgr = new HotkeyMgr(tile != null ? tile.getClass().getName() : null);
    }

    public TileBase getTile() {
        return tile;
    }

    @Override
    public JFrame getFrame() {
        if (tile == null) {
            return null;
        }
        Window w = SwingUtilities.getWindowAncestor(tile);
        return w instanceof JFrame ? (JFrame) w : null;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return hotkeyMgr;
    }

    /** Makes the tile the active one, as a hotkey in it does. */
    public void activate() {
        touch();
        if (tile != null) {
            tile.setActive(true);
        }
    }

    /** Prepares an order a hotkey creates; runs configureOrder. */
    public void prepareOrder(OrderCreator creator, NamedDefaultKey key, Contract2 contract, OrderOptions options) {
        configureOrder(creator, key, contract, options);
    }

    /** Remembers the contract, defaults and options of the order being made. */
    public void configureOrder(OrderCreator creator, NamedDefaultKey key, Contract2 contract, OrderOptions options) {
        touch();
        this.lastKey = key;
        this.lastContract = contract;
        this.lastOptions = options;
    }

    public NamedDefaultKey getLastKey() {
        return lastKey;
    }

    public Contract2 getLastContract() {
        return lastContract;
    }

    public OrderOptions getLastOptions() {
        return lastOptions;
    }
}
