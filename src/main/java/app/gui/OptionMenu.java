package app.gui;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * A submenu with one check box item per {@link SelectableOption}. Checking an item tells its
 * option; the items are brought in line with their options each time the submenu opens. The menu
 * shows the label of the option set with {@link #setSelectedOption(SelectableOption)} as its own
 * text, so the current choice is visible without opening it.
 */
public class OptionMenu extends JMenu
{
  private final Map<SelectableOption, JCheckBoxMenuItem> items = new LinkedHashMap<>();
  private final String title;
  private SelectableOption selected;

  public OptionMenu( Collection<? extends SelectableOption> options)
  {
    this( null, options);
  }

  /**
   * @param title   text shown before the current choice; null shows the choice alone
   * @param options the options, in the order of their items
   */
  public OptionMenu( String title, Collection<? extends SelectableOption> options)
  {
    super( title == null ? "" : title);
    this.title = title;
    if( options != null)
    {
      for( SelectableOption option : options)
      {
        addOption( option);
      }
    }
    getPopupMenu().addPopupMenuListener( new PopupSelectionSyncListener( this));
  }

  /** Adds an item for the option at the end of the menu. */
  public JCheckBoxMenuItem addOption( final SelectableOption option)
  {
    if( option == null)
    {
      return null;
    }
    final JCheckBoxMenuItem item = new JCheckBoxMenuItem( option.getLabel(), option.isSelected());
    item.addActionListener( e -> {
      option.onSelected( item.isSelected());
      if( item.isSelected())
      {
        setSelectedOption( option);
      }
    });
    items.put( option, item);
    add( item);
    return item;
  }

  /** The options of the menu with their items. */
  static Map<SelectableOption, JCheckBoxMenuItem> itemsOf( OptionMenu menu)
  {
    return Collections.unmodifiableMap( menu.items);
  }

  public Map<SelectableOption, JCheckBoxMenuItem> getItems()
  {
    return itemsOf( this);
  }

  public SelectableOption getSelectedOption()
  {
    return selected;
  }

  /**
   * Checks the item of the option and unchecks the others; null unchecks all. Only the items
   * change, the options are not told.
   */
  public void setSelectedOption( SelectableOption option)
  {
    selected = option != null && items.containsKey( option) ? option : null;
    for( Map.Entry<SelectableOption, JCheckBoxMenuItem> e : items.entrySet())
    {
      e.getValue().setSelected( e.getKey() == selected);
    }
    String choice = selected == null ? null : selected.getLabel();
    if( title == null)
    {
      setText( choice == null ? "" : choice);
    }
    else
    {
      setText( choice == null ? title : title + ": " + choice);
    }
  }
}
