/*
 * Describes how a button looks: background and foreground colours, a label, whether that label is
 * generated, and an optional icon. The label comes from explicit text, a translatable tag key or
 * the default text. Colours are stored as packed RGB ints and rebuilt as new Color objects on
 * every read. The icon is loaded from its name and size on first use and then cached. Default
 * colours come from the current UIManager button colours.
 */
package trader.configuration.data.button;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;

import ji18n.Language;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class ConfigurablePresentation implements Cloneable, DontObfuscate {
  private static final long serialVersionUID = 1L;

  public static final Color getDefaultForeground() {
    return UIManager.getColor("Button.foreground");
  }
  public static final Color getDefaultBackground() {
    return UIManager.getColor("Button.background");
  }
  /**
   * Text of the default tag, read once when the class loads; hasDefaultLabel compares the label
   * field against it.
   */
  public static final String defaultLabel = Tags.DEFAULT_BUTTON_LABEL.getText();
  /**
   * Colours are stored as Color.getRGB values and rebuilt with new Color(int), which ignores the
   * alpha bits, so each getter returns a fresh opaque Color.
   */
  private int m_bgColor;
  private int m_fgColor;
  @Deprecated
  private String m_label;
  private String m_tag;
  private boolean m_generateLabel;

  private String m_iconName;
  private int m_iconSize;
  private transient Icon cachedIcon;

  public Color getBackgroundColor() {
    return new Color(m_bgColor);
  }

  public Color getForegroundColor() {
    return new Color(m_fgColor);
  }

  public Color getBackground() { return getBackgroundColor(); }

  public Color getForeground() { return getForegroundColor(); }

  /**
   * An explicit label wins, then the translated tag key, then the default text. A presentation
   * built with neither shows the default text.
   */
  public String getLabel() {
    return m_label != null ? m_label :
        m_tag != null ? Language.translate(m_tag) :
        defaultLabel;
  }

  /** The text the button shows: its label. */
  public String getText() { return getLabel(); }

  /** The label follows the selection: it is generated rather than fixed. */
  public boolean isDynamicLabel() {
    return isGenerateLabel();
  }

  public boolean isGenerateLabel() {
    return m_generateLabel;
  }

  public void setBackgroundColor(Color backgroundColor) {
    m_bgColor = backgroundColor.getRGB();
  }

  public void setForegroundColor(Color foreoungColor) {
    m_fgColor = foreoungColor.getRGB();
  }

  @Deprecated
  public void setLabel(String label) {
    m_label = label;
  }

  public void setTag(Tag t) {
    m_tag = t.getKey();
  }

  public void setGenerateLabel(boolean generateLabel) {
    m_generateLabel = generateLabel;
  }

  public ConfigurablePresentation() {
    // With no label, getLabel falls back to the default text, yet hasDefaultLabel is false because
    // the label field stays null.
    this(getDefaultBackground(), getDefaultForeground(), (String)null);
  }

  public ConfigurablePresentation(String label) {
    this(getDefaultBackground(), getDefaultForeground(), label);
  }

  public ConfigurablePresentation(Tag labelTag) {
    this(getDefaultBackground(), getDefaultForeground(), labelTag);
  }

  @Deprecated
  public ConfigurablePresentation(Color bgColor, Color fgColor, String label) {
    this(bgColor, fgColor, label, false);
  }

  public ConfigurablePresentation(Color bgColor, Color fgColor, String label,
                                  boolean generateLabel) {
    m_bgColor = bgColor.getRGB();
    m_fgColor = fgColor.getRGB();
    m_label = label;
    m_generateLabel = generateLabel;
  }

  /**
   * Loads the icon on first use and caches it.
   */
  public Icon getIcon() {
    // Loads only when a non-empty icon name is set. If the load returns null the cache stays
    // empty, so the next call tries again.
    if (cachedIcon == null && StringUtils.isNotEmpty(m_iconName)) {
      cachedIcon = new twslaunch.trader.common.IconLoader(m_iconName, m_iconSize).load();
    }
    return cachedIcon;
  }

  public ConfigurablePresentation(Color bgColor, Color fgColor, Tag labelTag) {
    this(bgColor, fgColor, labelTag, null, 0);
  }

  /**
   * Tag constructors leave the label field null and generateLabel off, so the tag remains the
   * label source until setLabel is called.
   */
  public ConfigurablePresentation(Color bgColor, Color fgColor, Tag labelTag, String iconName, int iconSize) {
    m_bgColor = bgColor.getRGB();
    m_fgColor = fgColor.getRGB();
    m_tag = labelTag.getKey();
    m_iconName = iconName;
    m_iconSize = iconSize;
    m_generateLabel = false;
  }

  public boolean hasCustomBackground() {
    // Compares against the UIManager background at call time, so the answer can change when the
    // look and feel changes.
    if (getDefaultBackground().equals(this.getBackgroundColor())) {
      return false;
    }
    return true;
  }

  boolean hasDefaultLabel() {
    return defaultLabel.equals(m_label);
  }

  @Override
  public Object clone() {
  try {
  // Shallow copy: the cached icon reference is shared, and the other fields are primitives or
  // strings.
  return super.clone();
  } catch (CloneNotSupportedException ex) {
  StringUtils.logError(ex);
  return null;
  }
  }
}
