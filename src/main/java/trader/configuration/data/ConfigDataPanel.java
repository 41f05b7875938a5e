package trader.configuration.data;

import java.awt.Component;
import java.awt.Font;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import ji18n.Language;

import trader.action.ActionException;

/**
 * A settings page bound to one configuration. It offers the page header (the configuration's name
 * and, when asked for, the option to apply changes at once) and left-aligned section panels, and
 * keeps the configuration it last loaded or saved. Subclasses show and store their own fields in
 * loadFromData and saveToData and then call the base.
 */
public class ConfigDataPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final JCheckBox applyAtOnceCheckBox = new JCheckBox(Language.getText("Apply_Immediately"));
  private final boolean showOptions;
  private transient ConfigData data;
  private boolean modified;

  public ConfigDataPanel(ConfigData data, boolean showOptions)
  {
    this.data = data;
    this.showOptions = showOptions;
    this.applyAtOnceCheckBox.addActionListener(e -> this.modified = true);
  }

  /** The configuration the page edits. */
  public ConfigData getData()
  {
    return this.data;
  }

  /** The session the page belongs to. */
  public ClientContext getContext()
  {
    return ClientContext.getInstance();
  }

  /** Whether the page shows the option to apply its changes at once. */
  public boolean isShowOptions()
  {
    return this.showOptions;
  }

  public boolean isApplyAtOnce()
  {
    return this.showOptions && this.applyAtOnceCheckBox.isSelected();
  }

  /** True when the page changed since the configuration was last loaded or saved. */
  public boolean isModified()
  {
    return this.modified;
  }

  public void setModified(boolean modified)
  {
    this.modified = modified;
  }

  /** The top of the page: the configuration's name in bold, with the page options below it. */
  protected Component createHeader()
  {
    JPanel header = new JPanel();
    header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
    header.setAlignmentX(Component.LEFT_ALIGNMENT);
    JLabel title = new JLabel(this.data == null ? "" : Language.getText(this.data.getName()));
    title.setFont(title.getFont().deriveFont(Font.BOLD));
    title.setAlignmentX(Component.LEFT_ALIGNMENT);
    header.add(title);
    if (this.showOptions)
    {
      JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
      options.setAlignmentX(Component.LEFT_ALIGNMENT);
      options.add(this.applyAtOnceCheckBox);
      header.add(options);
    }
    return header;
  }

  /** An empty section for a group of fields, stacked top to bottom and aligned left. */
  protected JPanel createSectionPanel()
  {
    JPanel section = new JPanel();
    section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));
    section.setAlignmentX(Component.LEFT_ALIGNMENT);
    section.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    return section;
  }

  /** Binds the page to the configuration loaded; the page then counts as unchanged. */
  public void loadFromData(ConfigData configData)
  {
    if (configData != null) {
      this.data = configData;
    }
    this.modified = false;
  }

  /** Binds the page to the configuration saved into; the page then counts as unchanged. */
  public void saveToData(ConfigData configData)
    throws ActionException
  {
    if (configData != null) {
      this.data = configData;
    }
    this.modified = false;
  }
}
