/*
 * Date model for one DateRow that reads and writes the row's date and keeps the parent panel's
 * date lists in step. setDate takes the old date out of the active dates and enables the check
 * box. It then stores a new CustomDate in the row, adds it to the active dates when isSelectedOf
 * is false, and writes it into the dates list at the row's index. isSelectable adds the
 * controller's date filter to the inherited rule.
 */
package feature.volatilitylab.ui;

import feature.volatilitylab.base.CustomDate;

import javax.swing.JCheckBox;

import jutils.CalendarDate;

class CheckBoxDateModel extends DateComboModel
{
  final JCheckBox checkBox;
  final DateRow owner;
  CheckBoxDateModel(DateRow dateRow, JCheckBox checkBox) { super(); owner = dateRow; this.checkBox = checkBox; }

  @Override
  public CalendarDate getDate()
  {
    CustomDate date = DateRow.getDate(owner);
    return date == null ? null : DateRow.getDate(owner).getDate();
  }

  @Override
  public void setDate(CalendarDate date)
  {
    if (DateRow.getDate(owner) != null)
      DateSelectionPanel.getActiveDates(owner.parent).remove(DateRow.getDate(owner));
    checkBox.setEnabled(true);
    DateRow.setDate(owner, new CustomDate(date));
    if (!DateRow.isSelectedOf(owner))
      DateSelectionPanel.getActiveDates(owner.parent).add(DateRow.getDate(owner));

    DateSelectionPanel.getDates(owner.parent).set(DateRow.getIndex(owner), DateRow.getDate(owner));
    owner.parent.repaint();
  }

  @Override
  public boolean isSelectable(CalendarDate date)
  {
    boolean selectable = super.isSelectable(date);
    if (!selectable) return false;
    return owner.parent.controller.getDateFilter().accepts(date);
  }

}
