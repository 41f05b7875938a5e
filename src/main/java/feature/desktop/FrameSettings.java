/*
 * Holds a mutable record of one frame's layout and content: bounds, hosted content, tabs,
 * resizable, maximized and snapped flags, window state and a configuration key. Each setter
 * returns this, so calls can be chained when a record is built by hand. The second constructor
 * captures the values from a ParentPredicate instead. That constructor doesn't copy resizable or
 * state, which stay false and null until set. configKey has no setter and is filled only by that
 * constructor.
 */
package feature.desktop;

import feature.tabs.TabHost;

import java.awt.Rectangle;

import belvalio.InternalFrameConfiguration;

import jutils.StringUtils;

import twslaunch.desktop.SnapType;

public class FrameSettings {
   private Rectangle bounds;
   private DesktopHost content;
   private TabHost tabs;
   private boolean resizable;
   private boolean maximized;
   private boolean snapped;
   private WindowFlags state;
   private String configKey;

   public Rectangle getBounds() {
      return this.bounds;
   }

   public DesktopHost getContent() {
      return this.content;
   }

   public TabHost getTabs() {
      return this.tabs;
   }

   public boolean isResizable() {
      return this.resizable;
   }

   public boolean isMaximized() {
      return this.maximized;
   }

   public boolean isSnapped() {
      return this.snapped;
   }

   public WindowFlags getState() {
      return this.state;
   }

   public String getConfigKey() {
      return this.configKey;
   }

   public FrameSettings setBounds(Rectangle bounds) {
      this.bounds = bounds;
      return this;
   }

   public FrameSettings setContent(DesktopHost content) {
      this.content = content;
      return this;
   }

   public FrameSettings setTabs(TabHost tabs) {
      this.tabs = tabs;
      return this;
   }

   public FrameSettings setResizable(boolean resizable) {
      this.resizable = resizable;
      return this;
   }

   public FrameSettings setMaximized(boolean maximized) {
      this.maximized = maximized;
      return this;
   }

   public FrameSettings setSnapped(boolean snapped) {
      this.snapped = snapped;
      return this;
   }

   public FrameSettings setState(WindowFlags state) {
      this.state = state;
      return this;
   }

   public FrameSettings() {
   }

   public FrameSettings(ParentPredicate source, DesktopHost content) {
      StringUtils[] flags = DockableWindow.getFlags();
      // Bounds, content, tabs and flags are read once here, so later changes to the source aren't
      // reflected in this record.
      this.bounds = source.getBounds();
      this.content = content;
      FrameSettings target = this;
      boolean value = source.isMaximized();
      if(flags != null) {
         target.maximized = value;
         target = this;
         // snapped is true only for SnapType.SNAP; any other snap type records false.
         value = source.getSnapType() == SnapType.SNAP;
      }

      target.snapped = value;
      this.tabs = source.getTabs();
      InternalFrameConfiguration configuration = source.getConfiguration();
      String key;
      if(flags != null) {
         // A frame without a configuration gets a null configKey instead of failing.
         if(configuration == null) {
            key = null;
         } else {
            configuration = source.getConfiguration();
            key = configuration.getConfigKey();
         }
      } else {
         key = configuration.getConfigKey();
      }

      this.configKey = key;
   }
}
