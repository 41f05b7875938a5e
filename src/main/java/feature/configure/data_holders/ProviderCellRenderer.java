/*
 * Renders each SettingsModel entry on one reused panel: a check box showing isValid, and a label
 * with the entry's text plus an icon when its ContextKey carries icon data. Colours first follow
 * the list's normal or selection colours. Entries that canAdd rejects for the source's current
 * value then get brighter text and a darker background.
 */
package feature.configure.data_holders;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import veldaren.IconFactory;

import trader.common.ContextKey;

class ProviderCellRenderer extends JPanel implements ListCellRenderer
{
  private final JLabel label = new JLabel();
  private final JCheckBox checkBox = new JCheckBox();
  private final ProviderFilter source;
  
  ProviderCellRenderer(ProviderFilter source)
  {
    super(new FlowLayout(FlowLayout.LEFT));
    this.source = source;
    add(this.checkBox);
    add(this.label);
  }
  
  @Override
  public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean selected, final boolean focused)
  {
    // Selection colours apply only while the list is enabled; a disabled list shows every row in
    // normal colours.
    if (selected && list.isEnabled()) {
      setTextColor(list.getSelectionForeground());
      setBackgroundColor(list.getSelectionBackground());
    } else {
      setTextColor(list.getForeground());
      setBackgroundColor(list.getBackground());
    }
    final SettingsModel model = (SettingsModel)value;
    final ContextKey key = model.getModel();
    // The icon is cleared in the other branch because the same label is reused for every row and
    // would otherwise keep the previous row's icon.
    if ( key !=null && key.getIconData() != null) {
      final IconFactory favorIconFactory = new IconFactory( key);
      this.label.setIcon(favorIconFactory.createIcon(list.getFont()));
    } else {
      this.label.setIcon(null);
    }
    
    this.label.setText(model.toString());

    this.checkBox.setSelected(model.isValid());
    // grey out entries that cannot be added to the current selection
    if (this.source.getCurrent() != null && !model.canAdd(this.source.getCurrent())) {
      setTextColor(getForeground().brighter());
      setBackgroundColor(getBackground().darker());
    }

    // Opaque so that the background chosen above is actually painted behind the row.
    setOpaque(true);

    return (this);
  }
  
  private void setTextColor(final Color color) {
    this.label.setForeground(color);
    this.checkBox.setForeground(color);
    setForeground(color);
  }
  
  private void setBackgroundColor(final Color color) {
    this.label.setBackground(color);
    this.checkBox.setBackground(color);
    setBackground(color);
  }
}
