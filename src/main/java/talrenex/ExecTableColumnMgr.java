package talrenex;

import java.awt.Color;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.selector.NodeSelector;
import feature.selector.SelectorKind;
import jclient.ClientContext;
import jcolumn.ColorStyle;
import veldaren.plaf.ThemeManager;
import jutils.Listener;
import jutils.ListenerList;
import jutils.StringUtils;
import jutils.Subscriptions;
import twslaunch.jutils.CollectionUtils2;

/**
 * Holds the column collection and the header colors of an execution table.
 */
public class ExecTableColumnMgr extends ExecTableColumnBaseMgr<ExecTableColumnCollection>
    implements ColorStyle, Cloneable {

  private static final Logger LOG = LogManager.getLogger(ExecTableColumnMgr.class);

  private ExecTableColumnCollection m_columns;
  private Color m_fgHeader;
  private Color m_bgHeader;
  private Color m_fgHeaderMouseOver;
  private Color m_bgHeaderMouseOver;
  private boolean m_useCustomHeaderColors = false;

  /** The collection of the columns shown, as getColumns gives it. */
  public ExecTableColumnCollection getCollection() {
    return getColumns();
  }

  /**
   * Created by the first prepare call, so a null list marks a manager that has not been prepared
   * yet; refresh and the listener methods rely on it being set.
   */
  private transient ListenerList<ExecTableColumnCollection> m_listeners;
  private final transient Subscriptions m_subscriptions = new Subscriptions();
  private transient boolean m_isPopulating; // set once populating has started

  @Override
  public ExecTableColumnCollection getColumns() {
    return m_columns;
  }

  // interface ExecTableColumnBaseMgr

  @Override
  public String title() {
    return null;
  }

  @Override
  public void reset() {
  }

  @Override
  public boolean applyFlag(int mask, boolean value) {
    return false;
  }

  // interface ColorStyle

  @Override
  public Color headerColor() {
    return m_fgHeader;
  }

  @Override
  public Color textColor() {
    return m_bgHeader;
  }

  @Override
  public Color borderColor() {
    return m_fgHeaderMouseOver;
  }

  @Override
  public Color gridColor() {
    return m_bgHeaderMouseOver;
  }

  @Override
  public boolean isSelected() {
    return m_useCustomHeaderColors;
  }

  @Override
  public void setHeaderColor(Color c) {
    m_fgHeader = c;
  }

  @Override
  public void setTextColor(Color c) {
    m_bgHeader = c;
  }

  @Override
  public void setBorderColor(Color c) {
    m_fgHeaderMouseOver = c;
  }

  @Override
  public void setGridColor(Color c) {
    m_bgHeaderMouseOver = c;
  }

  @Override
  public void setSelected(boolean use) {
    m_useCustomHeaderColors = use;
  }

  private ExecTableColumnMgr() {
  }

  /**
   * Subscribes to the selector kinds of the given columns right away.
   */
  public ExecTableColumnMgr(ExecTableColumnCollection columns) {
    m_columns = columns;
    subscribeColumns();
  }

  @Override
  public void destroy() {
    StringUtils.destroy(m_subscriptions);
  }

  @Override
  public void setColumns(ExecTableColumnCollection columns) {
    ExecTableColumnCollection currentColumns = getColumns();
    // The same instance returns early, so no subscription is added and no listener is notified.
    if (currentColumns == columns)
      return;

    // Subscribes to the new collection's selector kinds, updates it, then notifies listeners;
    // refresh needs prepare to have run.
    m_columns = columns;
    StringUtils.destroy(m_subscriptions);
    subscribeColumns();

    currentColumns = columns;
    currentColumns.update();
    refresh();
  }

  /** The column data of the manager: its column collection, as getColumns. */
  public ExecTableColumnCollection getColumnData() {
    return getColumns();
  }

  /** Replaces the column data, as setColumns. */
  public void setColumnData(ExecTableColumnCollection columns) {
    setColumns(columns);
  }

  /** Shows the columns the settings show, in their order, and tells the listeners. */
  public void syncColumns(ExecTableColumnCollection settings) {
    if (settings == null || settings == getColumns())
      return;
    java.util.List<Integer> ids = settings.getShownColumnIds();
    if (!ids.isEmpty()) {
      getColumns().apply(ids);
      refresh();
    }
  }

  /**
   * As syncColumns; while the settings show no columns, the defaults and the extra ids (a comma
   * separated text) are shown instead.
   */
  public void syncColumnsWithDefaults(ExecTableColumnCollection settings, List<Integer> defaults, String extraIds) {
    if (settings != null && settings != getColumns() && settings.getShownColumnIds().size() > 0) {
      syncColumns(settings);
      return;
    }
    java.util.List<Integer> ids = new java.util.ArrayList<>(defaults == null ? java.util.Collections.<Integer>emptyList() : defaults);
    if (extraIds != null) {
      for (String part : extraIds.split(",")) {
        try {
          Integer id = Integer.valueOf(part.trim());
          if (!ids.contains(id))
            ids.add(id);
        } catch (NumberFormatException e) {
          LOG.warn("Not a column id: {}", part);
        }
      }
    }
    getColumns().apply(ids);
    refresh();
  }

  /**
   * Sets the table up with the columns the user chose, in their order; while none are chosen the
   * defaults are shown. The listeners are told.
   */
  public void init(List<Integer> chosen, List<Integer> defaults) {
    List<Integer> ids = chosen != null && !chosen.isEmpty() ? chosen : defaults;
    if (ids == null || ids.isEmpty()) {
      return;
    }
    getColumns().apply(new java.util.ArrayList<>(ids));
    refresh();
  }

  /** Shows again the default columns of the table's window type, and tells the listeners. */
  public void resetColumns() {
    getColumns().restoreDefaultColumns();
    refresh();
  }

  /** The manager as the model of the shown columns: its listeners follow column changes. */
  public ExecTableColumnMgr getColumnModel() {
    return this;
  }

  /** Tells the listeners the shown columns changed, e.g. after one was hidden. */
  public void fireColumnsChanged() {
    refresh();
  }

  /** Where the session keeps its window settings, these columns among them. */
  public ColumnStore getLayoutStore() {
    return new ColumnStore();
  }

  /** Saves the session's window settings in use, with these columns, to its layout store. */
  public static final class ColumnStore {
    public void save() {
      ClientContext context = ClientContext.instance();
      context.getLayoutStore().save(context.getSettings());
    }
  }

  public void refresh() {
    m_listeners.notifyListeners(getColumns());
  }

  public void addListener(Listener<ExecTableColumnCollection> l) {
    m_listeners.addListener(l);
  }

  public void removeListener(Listener<ExecTableColumnCollection> l) {
    m_listeners.removeListener(l);
  }

  /**
   * Returns true only on the first call, when the listener list is created. Null columns are
   * replaced by an empty collection, and index replacements are applied only on that first call.
   * Unless custom header colors are selected, the colors are reset on every call.
   */
  private boolean prepare(ExecTableColumnCollection.WinType winType, List<Integer> indexReplacements) {
    boolean isNewID = false;
    if (m_listeners == null) {
      isNewID = true;
      m_listeners = new ListenerList<>();
      if (getColumns() == null) {
        StringUtils.reportError("columns are null");
        m_columns = new ExecTableColumnCollection();
      }
      if (!CollectionUtils2.isEmpty(indexReplacements)) {
        m_columns.applyIndexReplacements(indexReplacements);
      }
    }
    if (!isSelected()) {
      resetColors();
    }
    return isNewID;
  }

  public void init(ExecTableColumnCollection.WinType winType) {
    // The window opener is scheduled only on first initialization.
    if (prepare(winType, null)) {
      // first initialization
      ClientContext.instance().invokeLater(new WindowOpener(this, winType));
    }
  }

  public void initWithDefaults(ExecTableColumnCollection.WinType winType) {
    prepare(winType, ExecTableColumnCollection.defaultColumns);
  }

  public void populate(ExecTableColumnCollection.WinType winType, ExecColumn[] defaultColumns) {
    populate(winType, defaultColumns, null);
  }

  public void populate(ExecTableColumnCollection.WinType winType, ExecColumn[] defaultColumns, List<Integer> indexReplacements) {
    populate(winType, defaultColumns, indexReplacements, false);
  }

  /**
   * Populates the columns once, on first initialization.
   *
   * @param winType
   * @param defaultColumns
   * @param indexReplacements
   * @param doRepopulate when set, the columns are not subscribed here
   */
  public void populate(ExecTableColumnCollection.WinType winType, ExecColumn[] defaultColumns, List<Integer> indexReplacements, boolean doRepopulate) {
    boolean isNewID = prepare(winType, indexReplacements);
    if (!isNewID) {
      // return if switching between templates
      return;
    }
    // Populating runs at most once per manager; the flag is not cleared here.
    if (m_isPopulating) {
      return;
    }

    // replace columns
    m_isPopulating = true;
    getColumns().populate(winType, defaultColumns, false);
    // With doRepopulate the flag stays set but no subscriptions are added.
    if (doRepopulate) {
      return;
    }
    StringUtils.destroy(m_subscriptions);
    subscribeColumns();
  }

  /**
   * Object.clone is shallow, so the copy shares the column collection, listener list and
   * subscriptions. Returns null if cloning fails.
   */
  @Override
  public ExecTableColumnMgr copy() {
    try {
      return (ExecTableColumnMgr) clone();
    } catch (Exception e) {
      LOG.info("Error", e);
      return null;
    }
  }

  @Override
  public void resetColors() {
    m_fgHeader = ThemeManager.headerTheme().foreground();
    m_bgHeader = ThemeManager.headerTheme().background();
    // The mouse-over foreground is always black, whatever the theme.
    m_fgHeaderMouseOver = Color.BLACK;
    m_bgHeaderMouseOver = ThemeManager.theme().selectionBackground();
  }

  /**
   * Adds one subscription per selector kind, and none when the kinds are null. Each call adds
   * more; destroy releases all of them.
   */
  private void subscribeColumns() {
    SelectorKind[] kinds = getColumns().getSelectorKinds();
    if (kinds != null) {
      NodeSelector selector = ClientContext.instance().nodeSelector();
      for (int i = 0; i < kinds.length; ++i) {
        m_subscriptions.add(selector.subscribe(kinds[i], new SelectorCallback(this, this, kinds[i])));
      }
    }
  }

  // access for the helper classes of this manager

  static boolean isPopulating(ExecTableColumnMgr mgr) {
    return mgr.m_isPopulating;
  }

  /**
   * Returns the value passed, so it can be used inline.
   */
  static boolean setPopulating(ExecTableColumnMgr mgr, boolean populating) {
    mgr.m_isPopulating = populating;
    return populating;
  }

  static void resubscribe(ExecTableColumnMgr mgr) {
    mgr.subscribeColumns();
  }

}
