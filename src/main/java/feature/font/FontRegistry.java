package feature.font;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import jclient.FontChangeListener;

import feature.font.ui.SummaryModel;

/**
 * Holds the current size of every font group, tells the registered listeners when a size
 * changes, and scales pixel sizes in step with the fonts.
 */
public class FontRegistry {

   /** Size of the GLOBAL group before the user changes it; sizes given in code refer to it. */
   public static final int BASE_SIZE = 12;
   public static final String DEFAULT_FAMILY = Font.DIALOG;
   public static final Font defaultFont = new Font(DEFAULT_FAMILY, Font.PLAIN, BASE_SIZE);

   private static final FontRegistry INSTANCE = new FontRegistry();
   private static volatile boolean refreshing;

   private final FontTypeMap m_sizes = new FontTypeMap();
   private final Map<FontType, List<FontChangeListener>> m_listeners = new EnumMap<>(FontType.class);
   private final RefreshState m_state = new RefreshState();
   private int m_revision;

   public static FontRegistry getInstance() {
      return INSTANCE;
   }

   // ---- sizes

   /** The stored data of a group, or its default when the user never changed it. */
   public synchronized FontTypeData getFontData(FontType type) {
      return m_sizes.getFontData(type);
   }

   /** Stores a new size for the group and schedules a refresh of the windows that use it. */
   public void setFontSize(FontType type, int size) {
      int oldSize = getFontData(type).getFontSize();
      synchronized (this) {
         m_sizes.setFontSize(type, size);
         m_sizes.setLocked(type, false);
         m_state.changed.add(type);
         m_state.preferences.setPendingRefresh(true);
         m_revision++;
      }
      scheduleRefresh();
      if (oldSize > 0 && oldSize != size) {
         FontAdjustment adjustment = new FontAdjustment(type, new FontAdjustmentParameters((float) size / oldSize, java.util.EnumSet.noneOf(FontAdjustmentParameters$Hint.class)));
         SwingUtilities.invokeLater(() -> fireFontAdjusted(adjustment));
      }
   }

   private final Map<FontType, List<FontAdjustmentListener>> m_adjustmentListeners = new EnumMap<>(FontType.class);

   /** Registers a listener told by how much the size of the type was scaled. */
   public void addListener(FontType type, FontAdjustmentListener listener) {
      if (listener == null) {
         return;
      }
      synchronized (m_adjustmentListeners) {
         List<FontAdjustmentListener> list = m_adjustmentListeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
         if (!list.contains(listener)) {
            list.add(listener);
         }
      }
   }

   public void removeListener(FontType type, FontAdjustmentListener listener) {
      synchronized (m_adjustmentListeners) {
         List<FontAdjustmentListener> list = m_adjustmentListeners.get(type);
         if (list != null) {
            list.remove(listener);
         }
      }
   }

   /** Tells the adjustment listeners of the adjustment's type. */
   public void fireFontAdjusted(FontAdjustment adjustment) {
      List<FontAdjustmentListener> list;
      synchronized (m_adjustmentListeners) {
         list = m_adjustmentListeners.get(adjustment.getFontType());
      }
      if (list != null) {
         for (FontAdjustmentListener listener : list) {
            listener.onFontAdjusted(adjustment);
         }
      }
   }

   /** Makes the group follow its parent again. */
   public void setLocked(FontType type, boolean locked) {
      synchronized (this) {
         m_sizes.setLocked(type, locked);
         m_state.changed.add(type);
         m_state.preferences.setPendingRefresh(true);
         m_revision++;
      }
      scheduleRefresh();
   }

   /** The sizes that differ from the defaults, as saved with the settings. */
   public synchronized FontTypeMap getFontTypeMap() {
      FontTypeMap copy = new FontTypeMap();
      copy.putAll(m_sizes);
      return copy;
   }

   /** Replaces all sizes, e.g. when settings are loaded, and refreshes every group. */
   public void setFontTypeMap(FontTypeMap sizes) {
      synchronized (this) {
         m_sizes.clear();
         if (sizes != null) {
            m_sizes.putAll(sizes);
         }
         m_state.changed.addAll(EnumSet.allOf(FontType.class));
         m_state.preferences.setPendingRefresh(true);
         m_revision++;
      }
      scheduleRefresh();
   }

   /** The plain font of the given size in the default family. */
   Font fontOfSize(int size) {
      return size == BASE_SIZE ? defaultFont : defaultFont.deriveFont((float) size);
   }

   private void scheduleRefresh() {
      if (refreshing) {
         return;
      }
      refreshing = true;
      SwingUtilities.invokeLater(new FontRefreshTask(this));
   }

   // ---- listeners

   public void addListener(FontType type, FontChangeListener listener) {
      if (listener == null) {
         return;
      }
      synchronized (m_listeners) {
         List<FontChangeListener> list = m_listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
         if (!list.contains(listener)) {
            list.add(listener);
         }
      }
   }

   public void removeListener(FontType type, FontChangeListener listener) {
      synchronized (m_listeners) {
         List<FontChangeListener> list = m_listeners.get(type);
         if (list != null) {
            list.remove(listener);
         }
      }
   }

   /** Registers a listener told with an event naming the type whose font changed. */
   public void addListener(FontType type, FontListener listener) {
      if (listener != null) {
         addListener(type, new EventAdapter(type, listener));
      }
   }

   public void removeListener(FontType type, FontListener listener) {
      removeListener(type, new EventAdapter(type, listener));
   }

   /** Passes a font change on as an event; equal for the same type and listener, so it can be removed. */
   private record EventAdapter(FontType type, FontListener listener) implements FontChangeListener {
      @Override
      public void onFontChanged(Font font) {
         listener.updateFont(new FontChangeEvent(type));
      }
   }

   public void register(FontType type, FontChangeListener listener) {
      addListener(type, listener);
   }

   /** Adds the listener and tells it the type's current font at once. */
   public void subscribe(FontType type, FontChangeListener listener) {
      addListener(type, listener);
      listener.onFontChanged(getFont(type));
   }

   public void addFontListener(FontType type, FontChangeListener listener) {
      addListener(type, listener);
   }

   public void unregister(FontType type, FontChangeListener listener) {
      removeListener(type, listener);
   }

   /** Same as unregister. */
   public void removeFontListener(FontType type, FontChangeListener listener) {
      removeListener(type, listener);
   }

   /** Removes the listener from every group it was added to. */
   public static void removeListener(FontChangeListener listener) {
      INSTANCE.removeEverywhere(listener);
   }

   public static void unregister(FontChangeListener listener) {
      INSTANCE.removeEverywhere(listener);
   }

   /**
    * Keeps the component in the font of the group it belongs to; the returned listener is the
    * handle to pass to {@link #unregister(FontChangeListener)}.
    */
   public static FontChangeListener register(Component component) {
      FontChangeListener listener = component::setFont;
      INSTANCE.addListener(fontTypeOf(component), listener);
      return listener;
   }

   /**
    * Hands the target the source's icon drawn for the group's font each time that font changes;
    * the returned listener is the handle to pass to {@link #unregister(FontChangeListener)}.
    */
   public static FontChangeListener register(twslaunch.trader.common.IconSource source, FontType type,
         java.util.function.Consumer<javax.swing.Icon> target) {
      FontChangeListener listener = font -> target.accept(source.iconFor(font));
      INSTANCE.addListener(type, listener);
      return listener;
   }

   private void removeEverywhere(FontChangeListener listener) {
      synchronized (m_listeners) {
         for (List<FontChangeListener> list : m_listeners.values()) {
            list.remove(listener);
         }
      }
   }

   private List<FontChangeListener> listenersOf(FontType type) {
      synchronized (m_listeners) {
         List<FontChangeListener> list = m_listeners.get(type);
         return list == null ? new ArrayList<>() : new ArrayList<>(list);
      }
   }

   // ---- refresh, run by FontRefreshTask on the event thread

   /**
    * The font of each changed group and of every group that follows one of them, also through a
    * group that itself follows (GLOBAL, then MOSAIC, then MOSAIC_SCANNER).
    */
   List<SummaryModel> collectFonts(Collection<FontType> types) {
      Set<FontType> all = EnumSet.copyOf(types);
      boolean added = true;
      while (added) {
         added = false;
         for (FontType child : FontType.values()) {
            if (!all.contains(child) && all.contains(child.getParentFont()) && child.fontData().isLocked()) {
               all.add(child);
               added = true;
            }
         }
      }
      List<SummaryModel> result = new ArrayList<>();
      for (FontType type : all) {
         result.add(new SummaryModel(type, type.font()));
      }
      return result;
   }

   /** Tells the listeners of one group its new font. */
   void apply(FontRegistry target, SummaryModel sum) {
      for (FontChangeListener listener : target.listenersOf(sum.getFontType())) {
         listener.onFontChanged(sum.getFont());
      }
   }

   /** Tells the listeners of every changed group their new font, then forgets the changes. */
   void apply(FontRegistry target, RefreshState state) {
      for (SummaryModel sum : collectFonts(state.getFontTypes())) {
         apply(target, sum);
      }
   }

   static RefreshState getSettings(FontRegistry owner) {
      return owner.m_state;
   }

   static FontRegistry getTarget(FontRegistry owner) {
      return owner;
   }

   static void setRevision(FontRegistry owner, int revision) {
      synchronized (owner) {
         owner.m_revision = revision;
         if (revision == 0) {
            owner.m_state.changed.clear();
         }
      }
   }

   static void setRefreshing(boolean value) {
      refreshing = value;
   }

   public static boolean isRefreshing() {
      return refreshing;
   }

   // ---- looking up the group of a component

   /** The group of the nearest font owner among the component and its parents; GLOBAL if none. */
   public static FontType fontTypeOf(Component component) {
      return fontTypeFor(component, true);
   }

   /**
    * The group of the nearest font owner; with {@code throughOwners} the search continues from a
    * window to the window that owns it.
    */
   public static FontType fontTypeFor(Component component, boolean throughOwners) {
      for (Component c = component; c != null; ) {
         if (c instanceof FontOwner) {
            FontType type = ((FontOwner) c).getFontType();
            if (type != null) {
               return type;
            }
         }
         if (c instanceof Window) {
            if (!throughOwners) {
               break;
            }
            c = ((Window) c).getOwner();
         } else {
            c = c.getParent();
         }
      }
      return FontType.GLOBAL;
   }

   public static FontType forComponent(Component component) {
      return fontTypeOf(component);
   }

   public static FontType resolve(Component component) {
      return fontTypeOf(component);
   }

   public static FontType getFontType(Component component) {
      return fontTypeOf(component);
   }

   public static FontType getFontType(Component component, boolean throughOwners) {
      return fontTypeFor(component, throughOwners);
   }

   public static FontType lookup(Component component, boolean throughOwners) {
      return fontTypeFor(component, throughOwners);
   }

   public static Font getFont(FontType type) {
      return type == null ? defaultFont : type.font();
   }

   public static Font fontFor(FontType type) {
      return getFont(type);
   }

   public static Font forFontType(FontType type) {
      return getFont(type);
   }

   /** Sets the owner's font, {@code delta} points larger, on the component. */
   public static void applyRelativeFont(JComponent component, Component owner, int delta) {
      Font f = fontTypeOf(owner).font();
      component.setFont(f.deriveFont((float) Math.max(1, f.getSize() + delta)));
   }

   public static void applyFont(JComponent component, Component owner, int delta) {
      applyRelativeFont(component, owner, delta);
   }

   // ---- scaling

   /** Ratio between the sizes of two fonts, and of their widths and heights. */
   public static final class Ratio {
      private final double m_width;
      private final double m_height;

      Ratio(double width, double height) {
         m_width = width;
         m_height = height;
      }

      public double getScale() {
         return (m_width + m_height) / 2;
      }

      public double getWidthRatio() {
         return m_width;
      }

      public double getHeightRatio() {
         return m_height;
      }

      public float getFactor() {
         return (float) getScale();
      }
   }

   /** How much larger {@code font} is than {@code base}. */
   public static Ratio ratio(Font base, Font font) {
      if (base == null || font == null || base.getSize2D() <= 0) {
         return new Ratio(1, 1);
      }
      double size = font.getSize2D() / base.getSize2D();
      Rectangle bw = base.getMaxCharBounds(new java.awt.font.FontRenderContext(null, true, true)).getBounds();
      Rectangle fw = font.getMaxCharBounds(new java.awt.font.FontRenderContext(null, true, true)).getBounds();
      double width = bw.width > 0 ? (double) fw.width / bw.width : size;
      double height = bw.height > 0 ? (double) fw.height / bw.height : size;
      return new Ratio(width, height);
   }

   /** The ratio part of the way ({@code t} from 0 to 1) from {@code from} to {@code to}. */
   public static Ratio interpolate(Font from, Font to, float t) {
      Ratio r = ratio(from, to);
      return new Ratio(1 + (r.getWidthRatio() - 1) * t, 1 + (r.getHeightRatio() - 1) * t);
   }

   /** The growth of the group over its initial size, weighted by {@code weight}. */
   public static Ratio getScaling(FontType type, float weight) {
      double r = (double) type.getFontSize() / type.getInitialFontData().getFontSize();
      double w = 1 + (r - 1) * weight;
      return new Ratio(w, w);
   }

   public static double scaleRatio(Font font, Font base) {
      return base == null || font == null || base.getSize2D() <= 0 ? 1.0 : font.getSize2D() / base.getSize2D();
   }

   public static float scaleFor(Font font, Font base) {
      return (float) scaleRatio(font, base);
   }

   /** A size given for the base font, scaled to the current GLOBAL size. */
   public static int scale(int size) {
      return scale(size, FontType.GLOBAL.font());
   }

   /** A size given for the base font, scaled to the given font. */
   public static int scale(int size, Font font) {
      if (font == null) {
         return size;
      }
      return Math.round(size * font.getSize2D() / BASE_SIZE);
   }

   /** Like {@link #scale(int, Font)}, with the growth over the base size multiplied by {@code weight}. */
   public static int scale(int size, Font font, float weight) {
      if (font == null) {
         return size;
      }
      double r = 1 + (font.getSize2D() / BASE_SIZE - 1) * weight;
      return (int) Math.round(size * r);
   }

   public static int scale(int size, FontType type) {
      return scale(size, getFont(type));
   }

   public static int scaledSize(int size, Font font) {
      return scale(size, font);
   }

   public static int scaledSize(int size, FontType type) {
      return scale(size, type);
   }

   public static int scaleSize(int size, Font font) {
      return scale(size, font);
   }

   public static int scaleWidth(int width, Font font) {
      return scale(width, font);
   }

   public static int scaledWidth(int width, Font font) {
      return scale(width, font);
   }

   public static int scaleForFont(int size, Font font) {
      return scale(size, font);
   }

   public static int scaleForType(int size, FontType type) {
      return scale(size, type);
   }

   public static int scaleForFontType(int size, FontType type) {
      return scale(size, type);
   }

   /** Width of a small arrow drawn next to text; kept even so the arrow stays symmetric. */
   public static int arrowWidth(int size, Font font) {
      int w = scale(size, font);
      return w % 2 == 0 ? w : w + 1;
   }

   // ---- screens

   /** Bounds of the screen that holds most of the window, or of the default screen. */
   public static Rectangle getScreenBounds(Window window) {
      GraphicsConfiguration gc = window != null ? window.getGraphicsConfiguration() : null;
      if (gc == null) {
         if (GraphicsEnvironment.isHeadless()) {
            return new Rectangle(0, 0, 0, 0);
         }
         gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
      }
      return gc.getBounds();
   }

   /** The union of the bounds of all screens. */
   public static Rectangle getVirtualScreenBounds() {
      Rectangle all = new Rectangle();
      if (GraphicsEnvironment.isHeadless()) {
         return all;
      }
      for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
         all = all.union(device.getDefaultConfiguration().getBounds());
      }
      return all;
   }

   /** Flags and pending changes the refresh task works from. */
   static final class RefreshState {
      final Set<FontType> changed = EnumSet.noneOf(FontType.class);
      final Preferences preferences = new Preferences();

      boolean isRefreshNeeded() {
         return preferences.isPendingRefresh();
      }

      Preferences getPreferences() {
         return preferences;
      }

      Collection<FontType> getFontTypes() {
         synchronized (INSTANCE) {
            return EnumSet.copyOf(changed.isEmpty() ? EnumSet.of(FontType.GLOBAL) : changed);
         }
      }
   }

   /** Refresh options: scaled refreshes apply each changed group on its own. */
   static final class Preferences {
      private boolean pendingRefresh;
      private boolean autoScale;
      private boolean scaled = true;

      boolean isPendingRefresh() {
         return pendingRefresh;
      }

      void setPendingRefresh(boolean value) {
         pendingRefresh = value;
      }

      boolean isAutoScale() {
         return autoScale;
      }

      void setAutoScale(boolean value) {
         autoScale = value;
      }

      boolean isScaled() {
         return scaled;
      }

      void setScaled(boolean value) {
         scaled = value;
      }
   }
}
