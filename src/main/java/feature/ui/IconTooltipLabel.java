/*
 * Label that shows a contract's indicator icon and, once an icon name is set, supplies a custom
 * tooltip in place of the standard one. The icon follows the light or dark theme and, after a font
 * is applied, is rescaled to the font size. Contract calls set the icon name, which reloads the
 * icon and drops the cached tooltip so the next createToolTip builds one for the new name. Static
 * helpers build the tooltip and its panel, check-box or HTML, and cache the link HTML per id.
 */
package feature.ui;

import feature.font.FontType;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.UIManager;

import feature.svg.SvgImageRenderer;

import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.FixUtils;
import jfix.LinkParser;

import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.faq.FaqBrowser;
import trader.common.tag.Tags;
import trader.permticket.embed.PersistentOrderTicket;

public class IconTooltipLabel extends JLabel {
  /**
   * Plain HashMap shared by every instance, keyed by icon id, null included.
   */
  private static final Map<String, String> htmlCache = new HashMap<String, String>();

  private ImageIcon icon;
  private ESGDisplayConfig tooltip;
  /**
   * Fixed at construction; updateVisibility hides the label whenever this flag equals the ticket's
   * inline-editor setting.
   */
  private final boolean inlineMode;
  private String iconName;
  private Font font;

  public IconTooltipLabel() {
    this(false);
  }

  public IconTooltipLabel(boolean inlineMode) {
    this.inlineMode = inlineMode;
    // icon is still null here, so the label starts with no icon.
    setIcon(icon);
    setOpaque(false);
    // Setting non-null tooltip text registers the label with Swing's tooltip manager, which then
    // calls createToolTip on hover.
    setToolTipText(StringUtils.DEFAULT_TEXT);
  }

  public void applyFont(Font font) {
    // Kept even when no icon exists yet, so setIconName can scale icons loaded later.
    this.font = font;
    if (icon == null) {
      return;
    }
    Image image = icon.getImage();
    if (font == null) {
      // A null font falls back to the MOSAIC font's size for scaling, while the stored font stays
      // null.
      font = FontType.MOSAIC.font();
    }
    // Passes the font's point size, for example 12, to the SVG scaler.
    icon = new ImageIcon(SvgImageRenderer.scale(image, font.getSize()));
    setIcon(icon);
  }

  public int getIconHeight() {
    return (icon == null) ? 0 : icon.getIconHeight();
  }

  public int getIconWidth() {
    return (icon == null) ? 0 : icon.getIconWidth();
  }

  @Override
  public JToolTip createToolTip() {
    // With no icon name the standard Swing tooltip is used.
    if (FixUtils.isBlank(iconName)) {
      return super.createToolTip();
    }
    // Built once per icon name; setIconName clears it.
    if (tooltip == null) {
      tooltip = createTooltip(this, iconName);
    }
    tooltip.setActive(true);
    return tooltip;
  }

  @Override
  public Point getToolTipLocation(MouseEvent event) {
    Rectangle bounds = getBounds();
    // Puts the tooltip at the pointer's x and at the label's height, just below the label in its
    // own coordinates.
    return new Point(event.getPoint().x, bounds.height);
  }

  public void updateVisibility(PersistentOrderTicket p) {
    // visible only when the entry mode differs from this label's mode and the
    // current contract is present and flagged
    final boolean visible =
        (inlineMode == p.getEntryMode().hasInlineContractEditor())
            ? false : Contract2.isEmpty(p.getCurrentRecord())
            ? false
            : p.getCurrentRecord().getColumnFilter() == ColumnFilter.FLAGGED;
    // Only a label that will show reloads its icon from the contract.
    if (visible) {
      updateContract(p.getCurrentRecord());
    }
    setVisible(visible);
  }

  /**
   * Shows the indicator of the contract: its icon, with the tooltip built for it; a label given
   * no contract (or an empty one) is hidden.
   */
  public void setContract(Contract2 contract) {
    boolean present = !Contract2.isEmpty(contract);
    if (present) {
      updateContract(contract);
    }
    setVisible(present);
  }

  public void updateContract(Contract2 c) {
    if (!Contract2.isEmpty(c)) {
      setIconName(c.getIconName());
    }
  }

  public void setIconName(String name) {
    // The same name, per StringUtils.isEqual, keeps the current icon and tooltip.
    if (StringUtils.isEqual(name, iconName)) {
      return;
    }
    // The cast throws ClassCastException if loadIcon returns an icon that is not an ImageIcon.
    icon = (ImageIcon) loadIcon(name);
    iconName = name;
    tooltip = null;

    // With a stored font the new icon is scaled before display; otherwise it shows at its loaded
    // size.
    if (font != null) {
      applyFont(font);
    } else {
      setIcon(icon);
    }
  }

  public static Icon loadIcon(String name) {
    // Blank or null names fall back to the default icon for the current theme.
    if (FixUtils.hasText(name)) {
      return ThemeManager.getInstance().isDarkTheme()
          ? Icons.NAMED_DARK.forName(name).icon()
          : Icons.NAMED_LIGHT.forName(name).icon();
    } else {
      return ThemeManager.getInstance().isDarkTheme()
          ? Icons.DEFAULT_DARK.icon()
          : Icons.DEFAULT_LIGHT.icon();
    }
  }

  public static ESGDisplayConfig createTooltip(final JComponent source, String name) {
    return createTooltip(source, name, false);
  }

  public static ESGDisplayConfig createTooltip(
      final JComponent source, String name, boolean HTML5) {
    ESGDisplayConfig result = new TooltipContent(
        source, ESGDisplayConfig.DEFAULT_POLICY, true, new JComponent[0], source, name, HTML5);
    // The link HTML for the icon name is stored under the tiptext client property.
    result.putClientProperty("tiptext", buildLinkText(name));
    return result;
  }

  private static TooltipPanel buildPanel(
      ClearingHandler model, final JComponent source, final String linkTag, boolean HTML5) {
    TooltipPanel result;
    // Non-HTML mode gets a check-box panel with an OK action; HTML mode gets an HTML panel whose
    // links go to a LinkActivationListener built from the tag and source.
    if (!HTML5) {
      ESGTooltipModel panel = new CheckBoxTooltipModel(model);
      panel.addAction(new OkAction());
      return panel;
    }
    result = new HtmlTooltipPanel();
    ((HtmlTooltipPanel) result).addLinkListener(new LinkActivationListener(linkTag, source));
    return result;
  }

  public static void showFaq(Component parent, LinkParser link) {
    // Opens the link's URL in the FAQ browser, owned by the parent's window, with a callback given
    // that window and the parent.
    FaqBrowser.open(
        link.getUrl(),
        StringUtils.windowOf(parent),
        false,
        new FaqCallback(StringUtils.windowOf(parent), parent),
        null);
  }

  // cached per id; the html is built on first use
  public static String buildLinkText(String id) {
    String fmt = htmlCache.get(id);
    // An empty cached value counts as missing and is rebuilt.
    if (StringUtils.isEmpty(fmt)) {
      // A blank id is formatted as null, but the cache key stays the original id, so an empty id
      // and a blank one each get their own entry.
      String linkId = FixUtils.hasText(id) ? id : null;
      // The format arguments are the link URL for the id and the look and feel's link colour.
      fmt = Tags.LINK_TEXT
          .withId(linkId)
          .format(new String[] {
              LinkParser.DEFAULT.forId(linkId).getUrl(),
              UIManager.getString("CryptoDisclaimer.link.foreground")});
      fmt = StringUtils.toHtml(fmt);
      htmlCache.put(id, fmt);
    }
    return fmt;
  }

  public static boolean needsTooltip(final Contract2 c) {
    // True only for a non-empty contract with the FLAGGED filter and a non-blank icon name.
    return Contract2.isEmpty(c)
        ? false
        : c.getColumnFilter() != ColumnFilter.FLAGGED
        ? false
        : !FixUtils.isBlank(c.getIconName());
  }

  static TooltipPanel createPanel(
      ClearingHandler model, JComponent source, String linkTag,
      boolean HTML5) {
    return buildPanel(model, source, linkTag, HTML5);
  }
}
