/*
 * Base class for the configuration pages: it holds the current configuration node, an optional
 * content component, change and editable flags, and a panel font. The public applyChanges,
 * cancelChanges and leave methods forward to abstract hooks that each subclass fills in.
 * setConfiguration stores the node and pushes it down the Swing component tree to nested
 * configuration items. setPanelFont stores the font, restyles the border and applies the resolved
 * font to the children. A static int[] flag, null by default, is read by several methods to choose
 * between two branches.
 */
package feature.configure.panels.generic;

import feature.configure.ConfigItem2;
import feature.configure.ConfigurationException;
import feature.configure.ConfigurationNode;
import feature.font.FontOwner;
import feature.font.FontType;
import feature.search.recorder.Recordable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * 展示环境配置信息面板的基类
 */
public abstract class AbstractConfigPanel extends JPanel implements ConfigItem2, Recordable, FontOwner {

  /**
   * Node from the last setConfiguration call; configureChild hands it to items created later.
   */
  private ConfigurationNode configuration;
  /**
   * Set only by the one-argument constructor when its argument is non-null, otherwise null.
   */
  private Component content;
  private boolean dirty;
  private boolean editable = true;
  /**
   * Null until setPanelFont is called; while it is null, resolveFont falls back to the font type's
   * default and setBorder skips restyling.
   */
  private Font font;
  /**
   * Shared by every panel and by IndexWaitDialog; a null value selects the usual branch in each
   * method that reads it.
   */
  private static int[] sentinel;

  /**
   * The field is still null when this block runs, so the check fails and the flag stays null
   * unless setSentinel is called later.
   */
  static
  {
    if (getSentinel() != null) {
      setSentinel(new int[1]);
    }
  }

  protected Font resolveFont() {
    int[] flags = getSentinel();
    Font localFont = font;
    // With the flag null and no font set, the default from PanelFonts.FONT_TYPE is returned; once
    // setPanelFont has stored a font, that font wins.
    if (flags == null) {
      localFont = localFont != null ? font : PanelFonts.FONT_TYPE.font();
    }
    return localFont;
  }

  /**
   * 获取面板组件
   */
  public Component getContent() {
    return content;
  }

  /**
   * 获取配置节点
   */
  public ConfigurationNode getConfiguration() {
    return configuration;
  }

  /**
   * 是否有改动标志
   */
  public boolean isDirty() {
    return dirty;
  }

  /**
   * 设置改动标志
   */
  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  /** Whether the user may change the settings shown; a read-only panel disables its controls. */
  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
    setDescendantsEnabled(this, editable);
  }

  /**
   * Recurses depth-first, so controls inside nested sub-panels are switched too, not only direct
   * children.
   */
  private static void setDescendantsEnabled(Container container, boolean enabled) {
    for (Component c : container.getComponents()) {
      c.setEnabled(enabled);
      if (c instanceof Container) {
        setDescendantsEnabled((Container) c, enabled);
      }
    }
  }

  /**
   * 是否可以离开当前面板
   */
  public boolean canClose() {
    return true;
  }

  /**
   * 在切换时提交改动
   */
  protected abstract void doApplyChanges(boolean next) throws ConfigurationException;

  /**
   * 在切换时不提交改动
   */
  protected abstract void doCancelChanges();

  /**
   * 离开当前面板
   */
  protected abstract void onLeave();

  /**
   * 刷新页面
   */
  public void onReset() {
  }

  /**
   * 检查是否有任何改动
   */
  public abstract boolean hasChanges();

  /**
   * 创建一个面板
   */
  public AbstractConfigPanel() {
    this(null);
  }

  /**
   * 创建一个面板
   */
  public AbstractConfigPanel(Component c) {
    // With null nothing is added and the layout is left unchanged, so the subclass must build its
    // own children.
    if (c!=null) {
      content = c;
      setLayout(new BorderLayout());
      add(c, BorderLayout.CENTER);
    }
  }

  /**
   * 在切换时提交改动
   */
  @Override
  public void applyChanges(boolean next) throws ConfigurationException {
    doApplyChanges(next);
  }

  /**
   * 在切换时不提交改动
   */
  @Override
  public void cancelChanges(boolean next) {
    doCancelChanges();
  }

  /**
   * 离开当前面板
   */
  @Override
  public void leave() {
    onLeave();
  }

  /**
   * 刷新内容
   */
  abstract public void refreshContents();

  /**
   * 设置配置节点
   */
  @Override
  public void setConfiguration(ConfigurationNode node) {
    configuration = node;
    propagateConfiguration(this, node);
  }

  /**
   * Walks the children in order, so every ConfigItem2 inside plain containers receives the same
   * node.
   */
  private static void propagateConfiguration(Container panel, ConfigurationNode node) {
    int[] flags = getSentinel();
    for (int i = 0; i < panel.getComponentCount(); i++) {
      Component c = panel.getComponent(i);
      if (flags == null) {
        // Descent stops at a ConfigItem2, because that item receives the node through its own
        // setConfiguration; labels are skipped even though they are containers.
        if (c instanceof ConfigItem2) {
          ((ConfigItem2)c).setConfiguration(node);
        } else if (c instanceof Container && !(c instanceof JLabel)) {
          propagateConfiguration((Container)c, node);
        }
      } else {
        if (!(c instanceof ConfigItem2)) {
          propagateConfiguration((Container)c, node);
        }
        break;
      }
    }
  }

  /**
   * 设置配置节点
   */
  public void configureChild(ConfigItem2 item) {
    item.setConfiguration(configuration);
  }

  /**
   * 准备好视图
   */
  public abstract void prepareView();

  /**
   * 释放视图
   */
  public abstract void releaseView();

  /**
   * 是否可以切换到上一个环境配置面板
   */
  @Override
  public boolean canGoBack() {
    return true;
  }

  /**
   * 设置边框
   */
  @Override
  public void setBorder(Border paramBorder)
  {
    int[] flags = getSentinel();
    super.setBorder(paramBorder);
    // While the flag is null and no font has been set, only the border changes and its font is
    // left untouched.
    if (flags == null) {
      if (font == null) {
        return;
      }
    }
    PanelFonts.applyBorderFont(this, font);
  }

  /**
   * 设置面板字体
   */
  public void setPanelFont(Font f) {
    this.font = f;
    PanelFonts.applyBorderFont(this, f);
    // The font is stored first so that resolveFont, called from applyFont, returns the new font
    // rather than the fallback.
    applyFont();
  }

  /** Sets the font of the panel; container panels pass it on to their child panels. */
  public void setFontRecursive(Font f) {
    setPanelFont(f);
  }

  protected void applyFont() {
    PanelFonts.applyFont(resolveFont(), this);
  }

  /**
   * 获取字体类型
   */
  @Override
  public FontType getFontType() {
    return PanelFonts.FONT_TYPE;
  }

  /**
   * 设置全局分支标志
   */
  public static void setSentinel(int[] flags) {
    AbstractConfigPanel.sentinel = flags;
  }

  /**
   * 获取全局分支标志，默认为空
   */
  public static int[] getSentinel() {
    return sentinel;
  }
}
