/*
 * Wraps an AccountDisplayCombo that shows accounts as a flattened tree. A parent row can expand to
 * show money-manager child accounts, which are fetched from the session on first expansion and
 * inserted right after the parent. Rows come from an ItemProvider. reload rebuilds them and
 * reselects a value, removing the action listener while it sets the selection so the listener does
 * not fire for that change. A portfolio-channel listener is registered at construction when a user
 * is logged in, and unregister removes it. Static helpers give other classes in the package the
 * listener, the click handling, the session and the group comparator.
 */
package jalrotor;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import jclient.ClientContext;

import jfa.groups.Group;

import feature.configure.AccountSpec2;

import jfix.ContractInfo2;

import jutils.StringUtils;

import trader.cm.Checks;

public class AccountComboBox {
  public static final int DEFAULT_MODE = 0;

  /**
   * Shared by all instances and handed out through getGroupComparator.
   */
  private static final Comparator<Group> GROUP_COMPARATOR = new PortfolioTableModelFactory();
  /**
   * Listener used when the constructor gets a null one, as long as Flags.getFlags() returns
   * non-null.
   */
  private static final ActionListener defaultListener = new TotalTableModelFactory();

  public static final ItemFactory emptyItems = new EmptyItemFactory(null);
  public static final ItemFactory nullItems = new NullItemFactory(null);

  private final AccountDisplayCombo comboBox;
  private final ItemProvider itemProvider;
  private final ActionListener listener;
  private final ItemFactory defaultFactory;
  private final boolean allowEmpty;
  /**
   * The same instance is added to the portfolio channel in the constructor and removed in
   * unregister; removal needs this exact object.
   */
  private final Checks changeListener;

  public AccountDisplayCombo getComboBox() {
    return comboBox;
  }

  /** The look of the combo box shown. */
  public javax.swing.plaf.ComboBoxUI getUI() {
    return comboBox.getUI();
  }

  /** Listens to the opening and closing of the list of the combo box shown. */
  public void addPopupMenuListener(javax.swing.event.PopupMenuListener l) {
    comboBox.addPopupMenuListener(l);
  }

  public boolean isPopupVisible() {
    return comboBox.isPopupVisible();
  }

  /** Opens or closes the list of the combo box shown. */
  public void setPopupVisible(boolean visible) {
    comboBox.setPopupVisible(visible);
  }

  private static ClientContext getSession() {
    return ClientContext.getInstance();
  }

  /**
   * When Flags.getFlags() returns non-null, null arguments are replaced with defaults.
   * defaultFactory and allowEmpty are assigned before itemProvider because the default
   * FilteredItemProvider is built from both.
   */
  public AccountComboBox(ItemProvider provider, ActionListener actionListener, ItemFactory factory,
      boolean allowEmpty) {
    StringUtils[] flags = Flags.getFlags();

    changeListener = new AccountListReloader(this);
    listener = actionListener != null || flags == null ? actionListener : defaultListener;
    defaultFactory = factory != null || flags == null ? factory : emptyItems;
    this.allowEmpty = allowEmpty;
    itemProvider = provider != null || flags == null ? provider : new FilteredItemProvider(defaultFactory,
        this.allowEmpty);

    comboBox = new AccountDisplayCombo(new Contract2(this));
    comboBox.setRenderer(new ItemRenderer(comboBox));

    ClientContext session = ClientContext.getInstance();
    // When no user is logged in, the portfolio listener is not registered and the list is not
    // reloaded on portfolio events.
    if (flags != null) {
      if (!session.isLoggedIn()) {
        return;
      }
      session = ClientContext.getInstance();
    }
    session.getEvents().getPortfolioChannel().addListener(changeListener);
  }

  /**
   * Passing true installs a fresh ComboEditor on every call. Passing false only turns editing off
   * and leaves the previous editor in place.
   */
  public void setEditableMode(boolean editable) {
    StringUtils[] flags = Flags.getFlags();

    if (flags != null) {
      comboBox.setEditable(editable);
      if (!editable) {
        return;
      }
    }

    comboBox.setEditor(new ComboEditor(this));
  }

  /**
   * Item rows are unwrapped to the value they hold; anything else, including null, is returned as
   * it is.
   */
  public Object getSelectedValue() {
    StringUtils[] flags = Flags.getFlags();
    Object o = comboBox.getSelectedItem();

    if (flags != null && o instanceof MoveRangeDocumentHandler) {
      return ((MoveRangeDocumentHandler) o).getValue();
    }

    return o;
  }

  /**
   * A click whose x lies from 1 to 26 pixels toggles the item, and the method returns whether the
   * toggle happened. Example: x=10 calls toggleItem, while x=0 or x=40 returns false and changes
   * nothing. The outcome, 0 or 1, is stored back into x before the final bit test.
   */
  private boolean isArrowClick(MouseEvent event, MoveRangeDocumentHandler item) {
    StringUtils[] flags = Flags.getFlags();
    int result = 0;
    int x = event.getX();

    if (flags != null) {
      // clicks on the expand arrow at the left edge toggle the item
      if (x > 0) {
        x = event.getX();
        if (flags == null) {
          return (x & 1) != 0;
        }
        if (x <= 26) {
          result = toggleItem(item) ? 1 : 0;
        }
      }
      x = result;
    }

    return (x & 1) != 0;
  }

  /**
   * Only rows whose children state is CLOSED_NOT_FETCHED, CLOSED or OPENED can be toggled; any
   * other state returns false.
   */
  private boolean toggleItem(MoveRangeDocumentHandler item) {
    StringUtils[] flags = Flags.getFlags();
    NewAccountSelectionUtil$AccountComboItemChildren children = item.getChildren();

    if (flags != null
        && children != NewAccountSelectionUtil$AccountComboItemChildren.CLOSED_NOT_FETCHED
        && children != NewAccountSelectionUtil$AccountComboItemChildren.CLOSED
        && children != NewAccountSelectionUtil$AccountComboItemChildren.OPENED) {
      return false;
    }

    if (children == NewAccountSelectionUtil$AccountComboItemChildren.CLOSED_NOT_FETCHED) {
      // For a row that has not been fetched yet, addAccountChildren inserts the children and
      // already toggles them. Returning straight after avoids a second toggle that would close the
      // row again at once.
      addAccountChildren(item, getSession().getChildAccounts(((AccountSpec2) item.getValue()).account()));

      if (flags != null) {
        return true;
      }
    }

    toggleSiblings(item);

    return true;
  }

  /**
   * Children are inserted starting right after the parent, and the index is bumped after each one
   * so they keep the list's order. Example: with the parent at index 3 and two children, they land
   * at 4 and 5. A null list counts as empty when Flags.getFlags() returns non-null.
   */
  private void addAccountChildren(MoveRangeDocumentHandler item, List<String> accounts) {
    int index = AccountDisplayCombo.indexOfItem(comboBox, item) + 1;

    StringUtils[] flags = Flags.getFlags();
    DefaultComboBoxModel model = (DefaultComboBoxModel) comboBox.getModel();
    List<String> accountList = accounts != null || flags == null ? accounts : Collections.emptyList();

    for (String s : accountList) {
      AccountSpec2 spec = AccountSpec2.forAccount(s);
      model.insertElementAt(new MoveRangeDocumentHandler(spec,
          NewAccountSelectionUtil$AccountComboItemTag.MONEY_MANAGER_ACCOUNT,
          NewAccountSelectionUtil$AccountComboItemChildren.NONE, false, true, defaultFactory), index++);

      if (flags == null) {
        return;
      }
      if (flags == null) {
        break;
      }
    }

    // The state is set to CLOSED (or NONE when there are no children) before toggleSiblings, which
    // then flips CLOSED to OPENED.
    item.setChildren(accountList.size() > 0 ? NewAccountSelectionUtil$AccountComboItemChildren.CLOSED
        : NewAccountSelectionUtil$AccountComboItemChildren.NONE);

    toggleSiblings(item);
  }

  /**
   * Walks the rows after the item while they are money-manager rows, flipping each row's expanded
   * flag, and stops at the first other row or at the end of the list. If nothing was flipped, the
   * state is left alone. Otherwise CLOSED becomes OPENED and any other state becomes CLOSED.
   */
  private void toggleSiblings(MoveRangeDocumentHandler item) {
    StringUtils[] flags = Flags.getFlags();
    int index = AccountDisplayCombo.indexOfItem(comboBox, item);
    int i = index + 1;

    MoveRangeDocumentHandler target;
    while (true) {
      if (i < comboBox.getItemCount()) {
        MoveRangeDocumentHandler child = itemAt(i);

        if (flags == null) {
          target = child;
          break;
        }

        if (child != null) {
          child.setExpanded(!child.isExpanded());
          i++;
          continue;
        }
      }

      // nothing toggled: the item has no child rows
      if (i <= index + 1) {
        return;
      }
      target = item;
      break;
    }

    NewAccountSelectionUtil$AccountComboItemChildren value = item.getChildren();
    if (flags != null) {
      value = value == NewAccountSelectionUtil$AccountComboItemChildren.CLOSED
          ? NewAccountSelectionUtil$AccountComboItemChildren.OPENED
          : NewAccountSelectionUtil$AccountComboItemChildren.CLOSED;
    }

    target.setChildren(value);
  }

  /**
   * Returns null for any row not tagged MONEY_MANAGER_ACCOUNT; toggleSiblings treats that null as
   * the end of a parent's children.
   */
  private MoveRangeDocumentHandler itemAt(int index) {
    MoveRangeDocumentHandler handler = comboBox.getItemAt(index);
    StringUtils[] flags = Flags.getFlags();
    MoveRangeDocumentHandler nullHandler = handler;

    if (flags == null) {
      return nullHandler;
    }

    nullHandler = null;
    if (handler.getTag() == NewAccountSelectionUtil$AccountComboItemTag.MONEY_MANAGER_ACCOUNT) {
      nullHandler = handler;
    }

    return nullHandler;
  }

  /**
   * The rows are rebuilt from the provider, then the value given is selected again among the new
   * rows.
   */
  public void reload(Object o) {
    comboBox.setItems(itemProvider.buildItems());
    selectItem(o);
  }

  /**
   * The tag to look for comes from the type of o: a Group gives GROUP, an AccountSpec2 gives
   * tagFor's answer, ANY_VALUE gives ANY, and anything else leaves the tag null. The first row
   * with the same tag and an equal value is selected.
   */
  private void selectItem(Object o) {
    StringUtils[] flags = Flags.getFlags();
    NewAccountSelectionUtil$AccountComboItemTag tag = null;

    boolean matches = o instanceof Group;
    select: {
      if (flags != null) {
        if (matches) {
          tag = NewAccountSelectionUtil$AccountComboItemTag.GROUP;
          break select;
        }
        matches = o instanceof AccountSpec2;
      }

      if (flags != null) {
        if (matches) {
          tag = tagFor((AccountSpec2) o);
          break select;
        }
        matches = CellValueCalculator.ANY_VALUE.equals(o);
      }

      if (matches) {
        tag = NewAccountSelectionUtil$AccountComboItemTag.ANY;
      }
    }

    int foundIndex = -1;
    for (int i = 0; i < comboBox.getItemCount(); i++) {
      MoveRangeDocumentHandler item = comboBox.getItemAt(i);

      if (flags == null) {
        return;
      }

      if (item.getTag() == tag && item.getValue().equals(o)) {
        foundIndex = i;
        break;
      }
    }

    // If no row matched, the first row is selected; in an empty list the index stays -1, which
    // clears the selection.
    int count = foundIndex;
    fallback: {
      if (flags != null) {
        if (count != -1) {
          break fallback;
        }

        if (flags == null) {
          comboBox.addActionListener(listener);
          return;
        }
        count = comboBox.getItemCount();
      }

      if (count > 0) {
        foundIndex = 0;
      }
    }

    // The listener is taken off around setSelectedIndex so that selecting in code does not fire
    // it, then it is added back.
    comboBox.removeActionListener(listener);
    comboBox.setSelectedIndex(foundIndex);
    comboBox.addActionListener(listener);
  }

  /**
   * Groups and the default account are tagged GROUP. A found account tagged as a money-manager row
   * is tagged MONEY_MANAGER_ACCOUNT, and everything else ACCOUNT. loadItem can insert child rows
   * into the model as a side effect, before any selection is made.
   */
  private NewAccountSelectionUtil$AccountComboItemTag tagFor(AccountSpec2 spec) {
    StringUtils[] flags = Flags.getFlags();
    String s = spec.account();
    boolean q = getSession().getGroupManager().isGroup(s);

    if (flags != null) {
      if (!q) {
        q = AccountSpec2.DEFAULT_ACCOUNT.equals(spec);
      }

      if (q) {
        return NewAccountSelectionUtil$AccountComboItemTag.GROUP;
      }
    }

    NewAccountSelectionUtil$AccountComboItemTag accountComboItemTag = NewAccountSelectionUtil$AccountComboItemTag.ACCOUNT;

    MoveRangeDocumentHandler item = findItem(s);

    if (flags != null) {
      if (item == null) {
        item = loadItem(s);
      }

      if (item == null) {
        return accountComboItemTag;
      }
    }

    NewAccountSelectionUtil$AccountComboItemTag itemTag = MoveRangeDocumentHandler.tagOf(item);

    if (flags == null) {
      return itemTag;
    }

    if (itemTag == NewAccountSelectionUtil$AccountComboItemTag.MONEY_MANAGER_ACCOUNT) {
      accountComboItemTag = NewAccountSelectionUtil$AccountComboItemTag.MONEY_MANAGER_ACCOUNT;
    }

    return accountComboItemTag;
  }

  /**
   * Finds the account's parent row and, if that parent's children were never fetched, fetches them
   * so the account's row exists, then searches again. Returns null when there is no parent, when
   * the parent row is missing, or when the children were already fetched.
   */
  private MoveRangeDocumentHandler loadItem(String s) {
    MoveRangeDocumentHandler item = null;
    StringUtils[] flags = Flags.getFlags();
    String parentAccount = getParentAccount(s);

    if (parentAccount != null) {
      MoveRangeDocumentHandler parent = findItem(parentAccount);

      if (flags != null) {
        if (parent == null) {
          return item;
        }
      }

      // fetch the parent's children so that the account row exists
      if (parent.getChildren() == NewAccountSelectionUtil$AccountComboItemChildren.CLOSED_NOT_FETCHED) {
        addAccountChildren(parent, getSession().getChildAccounts(parentAccount));
        item = findItem(s);
      }
    }

    return item;
  }

  /**
   * Returns null when the session has no contract info for the account.
   */
  private String getParentAccount(String s) {
    StringUtils[] flags = Flags.getFlags();
    ContractInfo2 info = getSession().getContractInfo(s);
    ContractInfo2 nullInfo = info;

    if (flags != null) {
      if (nullInfo == null) {
        return null;
      }
      nullInfo = info;
    }

    return nullInfo.getParentAccount();
  }

  /**
   * Only ACCOUNT and MONEY_MANAGER_ACCOUNT rows are compared, so the AccountSpec2 cast below is
   * applied only to account rows. The first row whose account string equals s wins.
   */
  private MoveRangeDocumentHandler findItem(String s) {
    StringUtils[] flags = Flags.getFlags();

    for (int i = 0; i < comboBox.getItemCount(); i++) {
      MoveRangeDocumentHandler item = comboBox.getItemAt(i);
      Object value = item.getTag();

      if (flags != null) {
        if (value != NewAccountSelectionUtil$AccountComboItemTag.ACCOUNT) {
          value = item.getTag();
          if (value != NewAccountSelectionUtil$AccountComboItemTag.MONEY_MANAGER_ACCOUNT) {
            continue;
          }
        }

        value = item.getValue();
      }

      if (((AccountSpec2) value).account().equals(s)) {
        return item;
      }

      if (flags == null) {
        break;
      }
    }

    return null;
  }

  /**
   * Detaches changeListener from the portfolio channel; call it when this combo box is discarded
   * so it is no longer reloaded.
   */
  public void unregister() {
    getSession().getEvents().getPortfolioChannel().removeListener(changeListener);
  }

  static ActionListener getListener(AccountComboBox u) {
    return u.listener;
  }

  static boolean handleClick(AccountComboBox u, MouseEvent event, MoveRangeDocumentHandler item) {
    return u.isArrowClick(event, item);
  }

  static ClientContext getSessionInstance() {
    return getSession();
  }

  static Comparator getGroupComparator() {
    return GROUP_COMPARATOR;
  }
}
