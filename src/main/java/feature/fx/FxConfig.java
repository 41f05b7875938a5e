package feature.fx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;

import trader.configuration.data.ConfigChangeListener;
import trader.configuration.data.ConfigData;

/**
 * Settings of the FX trader: the size of the cell grid, whether numerator sizes may be entered,
 * whether ticket ownership filters its orders, its hotkeys and its columns. Every change is told
 * to the listeners added.
 */
public class FxConfig
  implements ConfigData
{
  public static final String CONFIG_NAME = "FxTrader";
  public static final int DEFAULT_ROWS = 3;
  public static final int DEFAULT_COLUMNS = 3;
  /** Largest row or column count the grid accepts. */
  public static final int MAX_CELLS_PER_SIDE = 10;

  private final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();
  private final HotkeyMgr hotkeyMgr = new HotkeyMgr(CONFIG_NAME);
  private final Columns columns = new Columns();
  private int rowCount = DEFAULT_ROWS;
  private int columnCount = DEFAULT_COLUMNS;
  private boolean allowNumeratorSizes;
  private boolean ticketOwnership;
  private boolean popupShown;
  /** How prices are split for display, per sec type and currency pair; defaults filled on first use. */
  private final ArPriceDisplayConfig priceDisplayConfig = new ArPriceDisplayConfig();

  @Override
  public String getName()
  {
    return CONFIG_NAME;
  }

  public HotkeyMgr getHotkeyMgr()
  {
    return this.hotkeyMgr;
  }

  public Columns getColumns()
  {
    return this.columns;
  }

  public int getRowCount()
  {
    return this.rowCount;
  }

  public int getColumnCount()
  {
    return this.columnCount;
  }

  /** Sets the grid to rows times columns; listeners hear of it only when the size changed. */
  public void setGridSize(int rows, int cols)
  {
    if (rows < 1 || cols < 1) {
      throw new IllegalArgumentException("grid size " + rows + "x" + cols);
    }
    if (rows == this.rowCount && cols == this.columnCount) {
      return;
    }
    this.rowCount = rows;
    this.columnCount = cols;
    fireChanged();
  }

  public boolean isAllowNumeratorSizes()
  {
    return this.allowNumeratorSizes;
  }

  public void setAllowNumeratorSizes(boolean allow)
  {
    if (allow != this.allowNumeratorSizes) {
      this.allowNumeratorSizes = allow;
      fireChanged();
    }
  }

  /** True when orders placed from the FX trader pass the ticket ownership check. */
  public boolean useTicketOwnership()
  {
    return this.ticketOwnership;
  }

  public void setUseTicketOwnership(boolean use)
  {
    if (use != this.ticketOwnership) {
      this.ticketOwnership = use;
      fireChanged();
    }
  }

  /** True once the hotkey popup has been shown to the user. */
  public boolean isPopupShown()
  {
    return this.popupShown;
  }

  public void setPopupShown(boolean shown)
  {
    this.popupShown = shown;
  }

  /** The price display settings of the FX trader, with the defaults filled in when none are set. */
  public ArPriceDisplayConfig getPriceDisplayConfig()
  {
    synchronized (this.priceDisplayConfig) {
      if (this.priceDisplayConfig.isEmpty()) {
        this.priceDisplayConfig.populateDefaults();
      }
    }
    return this.priceDisplayConfig;
  }

  /** The price display settings of the config; null for no config. */
  static ArPriceDisplayConfig priceDisplayConfigOf(FxConfig config)
  {
    return config == null ? null : config.getPriceDisplayConfig();
  }

  public void addListener(ConfigChangeListener listener)
  {
    if (listener != null && !this.listeners.contains(listener)) {
      this.listeners.add(listener);
    }
  }

  public void removeListener(ConfigChangeListener listener)
  {
    this.listeners.remove(listener);
  }

  private void fireChanged()
  {
    for (ConfigChangeListener listener : this.listeners) {
      listener.configChanged();
    }
  }
}
