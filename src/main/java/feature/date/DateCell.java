/*
 * A fixed-size label that shows the edit-date icon for a DateField2 and starts hidden. Whenever
 * the font changes, the icon is re-rendered from its SVG at a size scaled to that font. Once the
 * client context is available, the label listens to logon events and refreshes its tooltip from
 * the target, and it hides the tooltip while the target is pending.
 */
package feature.date;

import java.awt.Font;
import java.awt.Image;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jclient.ClientContext;

import jfix.FixLogon;

import jutils.Listener;

import trader.common.Icons;
import trader.common.document.FontAware;

import feature.configure.panels.generic.FontUpdatable;
import feature.font.FontRegistry;
import feature.messages.MessageFormatter;
import feature.svg.SvgImageRenderer;

/** Icon label attached to a date field; hidden until shown by its owner. */
final class DateCell extends JLabel implements FontAware, FontUpdatable {
  final DateField2 target;

  public DateCell(final DateField2 target) {
    super();
    this.target = target;

    onFontUpdate();
    setVisible(false);

    ClientContext.whenAvailable((Consumer<ClientContext>) this::subscribeToFont);
    addMouseListener(new CellClickAdapter(this, target));
  }

  @Override
  public String getToolTipText() {
    // Returning null shows no tooltip while the target reports itself pending.
    if (target.isPending()) {
      return null;
    }
    return super.getToolTipText();
  }

  @Override
  public void onFontUpdate() {
    final Icon svg = Icons.EDIT_DATE.getIcon();
    final Image baseImage = Icons.EDIT_DATE.getImage();
    // The icon's native width is scaled by the current font, so a larger font gives a larger icon.
    final int size = FontRegistry.scaledSize(svg.getIconWidth(), getFont());

    setIcon(new ImageIcon(SvgImageRenderer.scale(baseImage, size)));
    // Size, minimum, maximum and preferred size are all pinned to the icon's size so a layout can
    // neither stretch nor squeeze the cell.
    setSize(getIcon().getIconWidth(), getIcon().getIconHeight());
    setMinimumSize(getSize());
    setMaximumSize(getSize());
    setPreferredSize(getSize());
  }

  @Override
  public void setFont(final Font font) {
    super.setFont(font);
    onFontUpdate();
  }

  private void subscribeToFont(ClientContext context) {
    // The listener holds the cell only weakly, so the shared logon listener list does not keep it
    // alive; after the cell is collected, the next logon event removes the listener.
    final WeakReference<DateCell> cellRef = new WeakReference<>(this);
    ClientContext.logonEvents().addListener(new Consumer<FixLogon>() {
      @Override
      public void accept(final FixLogon logon) {
        final DateCell cell = cellRef.get();
        if (cell != null) {
          cell.updateTooltip(logon);
        } else {
          ClientContext.logonEvents().remove(this);
        }
      }
    });
  }

  /**
   * The logon argument is not read; the tooltip text comes from the target alone.
   */
  private void updateTooltip(final FixLogon client) {
    setToolTipText(MessageFormatter.tooltipFor(target));
  }

}
