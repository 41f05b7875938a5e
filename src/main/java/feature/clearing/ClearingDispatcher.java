/*
 * Handles a clearing choice from a ClearingComboBox: processClearing passes the call to the box's
 * clearing handler, reloads its list model and, when the box state allows, derives a short
 * clearing label and adds an exchange, account and label pair to the client preferences. setLabel
 * forwards labels to the same handler. Branches depend on whether ClearingStatus.getFlags()
 * returns null.
 */
package feature.clearing;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

import belvalio.ClearingPair;

import jutils.StringUtils;

final class ClearingDispatcher implements LabelSetter
{
  /**
   * Combo box whose handler, list model, source and enabled flag drive every decision in this
   * class.
   */
  final ClearingComboBox owner;

  private ClearingDispatcher(ClearingComboBox owner)
  {
    this.owner = owner;
  }

  @Override
  public void processClearing(Clearing clearing, String accKey, AccountSpec accountSpec,
                              String accountName, String profile, boolean reAssignProfiles,
                              String allocLabel)
  {
    boolean selectionChanged = false;
    final StringUtils[] flags = ClearingStatus.getFlags();
    ClearingComboBox.peekClearingHandler(owner).processClearing(clearing, accKey, accountSpec, accountName, profile, reAssignProfiles, allocLabel);
    ClearingComboBox.peekListModel(owner).reload();
    // With flags null, dispatch happens only when the box is not enabled, refreshSelection reports
    // a change and the source is editable; for example, an enabled box leaves selectionChanged
    // false and returns before dispatching. With flags non-null, the enabled flag alone decides.
    boolean isEditable = owner.isEnabledFlag();
    if (flags==null)
    {
      if(!isEditable)
      {
        selectionChanged = owner.refreshSelection();
      }
      isEditable = selectionChanged;
    }
    if (flags==null) {
      if (!isEditable)
        return;
      if(flags!=null)
      {
        dispatchClearing(clearing, accountSpec.getAccountId(), accKey);
        return;
      }
      isEditable = ClearingComboBox.peekSource(owner).isEditable();
    }
    if (!isEditable)
      return;

    // The account id is passed as the exchange argument, and accKey becomes the account name of
    // the stored pair.
    dispatchClearing(clearing, accountSpec.getAccountId(), accKey);
  }

  @Override
  public void setLabel(String newLabel)
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    ClearingGroup clearingGroup = ClearingComboBox.peekClearingHandler(owner);
    if (flags==null) {
      // Without LabelSetter support the failure is reported and the label is dropped.
      if (!(clearingGroup instanceof LabelSetter)) {
        StringUtils.fail("Processor doesn't support adding new account: " + ClearingComboBox.peekClearingHandler(owner));
        return;
      }
      clearingGroup = ClearingComboBox.peekClearingHandler(owner);
    }
    ((LabelSetter)clearingGroup).setLabel(newLabel);
  }

  private void dispatchClearing(Clearing clearing, String exchange, String accountName)
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    String s;
    // A recognised clearing code becomes PTA when the clearing is PTA, otherwise IB or Away by its
    // IB flag; any other code is kept as it is.
    if (flags==null && clearing == null) {
      s = StringUtils.INVALID;
    } else {
      String clearingCode = clearing.getCode();

      if (flags==null) {
        if (StringUtils.isClearingCode(clearingCode)) {
          final boolean a = clearing.isIbCode();
          if (a) {
            boolean isPta = clearing.isPta();
            s = isPta ? "PTA" : "IB";
          } else {
            final boolean isPta = clearing.isPta();
            if (isPta)
              s = "PTA";
            else {
              s = "Away";
            }
          }
        } else {
          s = clearing.getCode();
        }
      } else {
        s = clearingCode;
      }
    }
    // A label is stored only if it has text, and only while flags are null.
    boolean isEditable = StringUtils.hasText(s);
    if (flags==null && isEditable) {
      ClearingComboBox.getServicesAccess().getPreferences().getClearingPairs()
          .add(new ClearingPair(exchange, accountName, s));
    }
  }

  ClearingDispatcher(ClearingComboBox owner, ComboBoxAccessTag tag)
  {
    this(owner);
  }
}
