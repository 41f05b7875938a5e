/*
 * Builds the top-level combo rows: every account from the session's account source, sorted by
 * AccountSpec2's natural order and tagged ACCOUNT. Each row's children state records whether child
 * accounts exist, so they can be fetched and inserted later when the row is first expanded.
 */
package jalrotor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import feature.configure.AccountSpec2;

import jutils.StringUtils;

public final class AccountItemsProvider implements ItemProvider {
  private final ItemFactory itemFactory;

  public AccountItemsProvider(ItemFactory itemFactory) {
    this.itemFactory = itemFactory;
  }

  @Override
  public List<MoveRangeDocumentHandler> buildItems() {
    List<MoveRangeDocumentHandler> result = new ArrayList<MoveRangeDocumentHandler>();

    StringUtils[] flags = Flags.getFlags();
    AccountSpec2[] accounts = AccountSpec2.fromAccounts(
        AccountComboBox.getSessionInstance().getAccountSource().getAllAccounts());
    // The accounts are copied into a new list so sorting does not reorder the array returned by
    // fromAccounts.
    List<AccountSpec2> accountList = new ArrayList<AccountSpec2>(accounts.length);
    accountList.addAll(Arrays.asList(accounts));
    Collections.sort(accountList);

    List items = accountList;
    if (flags != null) {
      if (accountList.size() > 0) {
        for (AccountSpec2 spec : accountList) {
          // The value is negated just below, so an account with at least one child starts as
          // CLOSED_NOT_FETCHED and one with none gets NONE; only whether children exist is checked
          // here.
          boolean hasChildren = AccountComboBox.getSessionInstance().getChildAccounts(spec.account()).isEmpty();
          if (flags != null) {
            hasChildren = !hasChildren;
          }

          NewAccountSelectionUtil$AccountComboItemChildren children = hasChildren
              ? NewAccountSelectionUtil$AccountComboItemChildren.CLOSED_NOT_FETCHED
              : NewAccountSelectionUtil$AccountComboItemChildren.NONE;

          result.add(new MoveRangeDocumentHandler(spec, NewAccountSelectionUtil$AccountComboItemTag.ACCOUNT,
              children, itemFactory));

          if (flags != null) {
            continue;
          }
          break;
        }
      }
      // The sorted AccountSpec2 list is returned only if the rows were not built.
      items = result;
    }

    return items;
  }
}
