/*
 * Edits default allocation settings through a labeled method picker combo box and a row list. The
 * list starts with two fixed entries and an all-accounts entry, plus one more entry in extended
 * mode. setParams loads AllocationParams into the account, group, method name and the two favorite
 * method lists, adds a MethodRow per favorite and starts a ClearingLoadCallback. scrapeDefaults
 * later writes that state back into reset params. Helper classes in the package reach the fields
 * through the static accessors at the end, and the batch and standard flags of
 * AdvisorWindowFactory choose branches throughout.
 */
package advisor.ui;

import feature.clearing.ClearingComboBox;
import feature.clearing.ClearingEvent;
import feature.clearing.ClearingItem;
import feature.clearing.FundamentalsStateMachine;
import feature.configure.order.ClearingSetting;
import feature.font.FontType;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;
import jalrotor.models.Callbacks;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import fa.allocations.AllocationMethods$AllocationMethod;
import fa.allocations.AllocationParams;
import fa.allocations.FavoriteMethods;

import jfix.ColumnFilter;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class AllocationPanel extends JPanel {
	private static final Logger logger = LogManager.getLogger(AllocationPanel.class);
	private static final int LABEL_WIDTH = 150;
	/**
	 * The values of OPTION_A_TAG and OPTION_B_TAG also act as marker account ids: setParams stores
	 * them in account, and scrapeDefaults maps them back to a group flag of true or false.
	 */
	public static final FixedMethodEntry optionA = new FixedMethodEntry("a", Tags.OPTION_A_TAG, Tags.OPTION_A_DESCRIPTION);
	public static final FixedMethodEntry optionB = new FixedMethodEntry("b", Tags.OPTION_B_TAG, Tags.OPTION_B_DESCRIPTION);
	private static final ClientContext config() {
		return ClientContext.getInstance();
	}
	private final ActionListener clearListener;
	private final ActionListener updateListener;
	private final ClearingComboBox methodPicker;
	private Callback<ClearingEvent> selectionModel;
	private String methodName;
	private AccountSpec account;
	private String group;
	/**
	 * Built once from the client's default account id and used as the account whenever a group or
	 * profile is loaded.
	 */
	private final AccountSpec defaultAccount=new AccountSpec(config().getDefaultAccount().getAccountId());
	private final List<AllocationMethods$AllocationMethod> favoriteMethods = new ArrayList<>();
	private final TargetTypeEntry fixedOption=new AllAccountsEntry(this,"c",false);
	private final List<AllocationMethods$AllocationMethod> secondaryMethods = new ArrayList<>();
	private TargetTypeEntry extraOption;
	/**
	 * Holds the fixed entries in constructor order, then the MethodRows that setParams appends in
	 * favorite order; clearFavorites removes only MethodRow items.
	 */
	private final List<ClearingItem> rows=new ArrayList<>();
	private final PortfolioObserver dropListener=new PortfolioObserver(this);
	private final MethodPickHandler mouseListener=new MethodPickHandler(this);
	public AllocationPanel(ActionListener clearListener, ActionListener updateListener) {
		this.clearListener=clearListener;
		final boolean isBatch=AdvisorWindowFactory.isBatchMode();
		this.updateListener=updateListener;
		methodPicker=new ClearingComboBox(dropListener,mouseListener,true,FontType.ADVISOR_SETUP);
		methodPicker.setMessage(Tags.OPTION_B_TAG.getValue());
		ComponentUtils.applyFont( FontType.MOSAIC.font(),methodPicker);
		// Label in column 0, a 20 pixel strut in column 1, and the picker in column 2 with all the
		// extra weight, so only the picker stretches horizontally.
		final GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 0;
		constraints2.gridwidth = 1;
		final GridBagConstraints constraints3 = new GridBagConstraints();
		constraints3.gridx = 1;
		constraints3.gridy = 0;
		constraints3.gridwidth = 1;
		final GridBagConstraints constraints4 = new GridBagConstraints();
		constraints4.gridx = 2;
		constraints4.gridy = 0;
		constraints4.gridwidth = 1;
		constraints4.weightx=1.0;
		constraints4.weighty=1.0;
		constraints4.fill=GridBagConstraints.HORIZONTAL;
		setLayout(new GridBagLayout());
		final JLabel label = new JLabel(Tags.PICKER_LABEL.getValue() + ":");
		add(label,constraints2);
		add(Box.createHorizontalStrut(20),constraints3);
		add(methodPicker, constraints4);
		methodPicker.getRenderer().setPreferredSize(methodPicker.getPreferredSize());
		rows.add(optionA);
		rows.add(optionB);
		rows.add(fixedOption);
		final boolean isExtended=config().isExtendedMode();
		if (!isBatch && isExtended) {
			extraOption=new AllAccountsEntry(this,"d",true);
			rows.add(extraOption);
		}
		// Unless headless, the shared batch flag is set again to the value read above, so later
		// isBatchMode() calls see the same mode.
		if (!StringUtils.isHeadless()) {
			AdvisorWindowFactory.setBatchMode(isBatch);
		}
	}
	public boolean hasMethods() {
		final boolean isBatch=AdvisorWindowFactory.isBatchMode();
		// In batch mode the result is true exactly when favoriteMethods is empty, and
		// secondaryMethods is not looked at; otherwise it is true when either list has an entry.
		boolean result = favoriteMethods.isEmpty();
		if (!isBatch) {
			result = true;
			if (favoriteMethods.isEmpty() && secondaryMethods.isEmpty()) {
				result=false;
			}
		}
		return result;
	}
	public void clearFavorites() {
		logger.debug("Clear favorite methods");
		final boolean isBatch=AdvisorWindowFactory.isBatchMode();
		favoriteMethods.clear();
		secondaryMethods.clear();
		// it.next() must come before it.remove(). In batch mode the loop returns on its first pass
		// whenever rows has an entry, so rows keep their MethodRows and clearListener is not
		// called, though both lists are already cleared.
		for (final Iterator<ClearingItem> it=rows.iterator();it.hasNext();) {
			if (isBatch) {
				return;
			}
			if (it.next() instanceof MethodRow) {
				it.remove();
			}
		}
		clearListener.actionPerformed(null);
	}
	public void setParams(final AllocationParams params) {
		final boolean isStandard=AdvisorWindowFactory.isStandardMode();
		// methodName is cleared on every call, while group keeps its previous value unless a group
		// or profile is found below.
		methodName=null;
		boolean primary=params.hasAccountSpec();
		// Standard mode checks in order. No account spec gives the OPTION_B marker account, and no
		// profile selection gives the OPTION_A marker. A group name gives that group with the
		// default account, and methodName is the all-group default for All or AllNonProp, else the
		// plain method. Then a profile name gives that profile with the default account. Otherwise
		// the params' own account spec is used. Outside standard mode only hasAccountSpec is
		// tested, and the params' account spec is always taken.
		resolve: {
			if (isStandard) {
				if (!primary) {
					account=new AccountSpec(Tags.OPTION_B_TAG.getValue());
					break resolve;
				}
				primary=params.hasProfileSelection();
				if (!primary) {
					account=new AccountSpec(Tags.OPTION_A_TAG.getValue());
					break resolve;
				}
				primary=StringUtils.hasText(params.getGroup());
				if (primary) {
					group=params.getGroup();
					if ("All".equalsIgnoreCase(group) || "AllNonProp".equalsIgnoreCase(group)) {
						methodName=params.getDefaultMethodForAll();
					} else {
						methodName=params.getMethod();
					}
					account=defaultAccount;
					break resolve;
				}
				primary=StringUtils.hasText(params.getProfile());
			}
			if (primary) {
				group=params.getProfile();
				account=defaultAccount;
				if (!isStandard) {
					account=params.getAccountSpec();
				}
			} else {
				account=params.getAccountSpec();
			}
		}
		// selectionModel is assigned here, before ClearingLoadCallback can read it through
		// selectionModelOf.
		ClearingSetting.runOnEdt(ColumnFilter.ALL, Callbacks.of(selectionModel=new ClearingLoadCallback(this)));
		FavoriteMethods methodsFavorite = params.getFavoriteMethodsForAll();
		if (isStandard) {
			if (methodsFavorite!=null) {
				// Null names are kept as null entries with a placeholder row; other names are
				// resolved by full name, and unknown or repeated methods are dropped. For example,
				// if "A" resolves to method m, the list A, null, A, null yields favorites m, null,
				// null and three new rows.
				for (final String method : params.getFavoriteMethodsForAll()) {
					final String methodValue = method;
					if (methodValue == null) {
						favoriteMethods.add( null );
						final ClearingItem createRow = MethodRow.create( (AllocationMethods$AllocationMethod) null,false );
						rows.add( createRow );
						continue;
					}
					final AllocationMethods$AllocationMethod methodType = AllocationMethods$AllocationMethod.getByFullName( methodValue );
					if (methodType != null && !favoriteMethods.contains( methodType )) {
						favoriteMethods.add( methodType );
						rows.add( MethodRow.create( methodType, false ) );
					}
				}
			}
			methodsFavorite=params.getFavoriteMethodsForAllNP();
			// With no non-prop favorites the picker is reset and disabled here, the same end state
			// as the normal path below.
			if (methodsFavorite == null) {
				methodPicker.resetEditor();
				methodPicker.setEnabled(false);
				return;
			}
			methodsFavorite=params.getFavoriteMethodsForAllNP();
		}
		// Outside standard mode methodsFavorite still holds the all-account favorites and none are
		// added. A non-empty list returns before the picker reset.
		final Iterator<String> it=methodsFavorite!=null ? methodsFavorite.iterator() : new ArrayList<String>().iterator();
		if (!isStandard) {
			if (it.hasNext()) {
				it.next();
				return;
			}
		} else {
			while (it.hasNext()) {
				final String method = it.next();
				if (method == null) {
					secondaryMethods.add( null );
					final ClearingItem createRow = MethodRow.create( (AllocationMethods$AllocationMethod) null,true );
					rows.add( createRow );
					continue;
				}
				final AllocationMethods$AllocationMethod methodType = AllocationMethods$AllocationMethod.getByFullName( method );
				if (methodType != null && !secondaryMethods.contains( methodType )) {
					secondaryMethods.add( methodType );
					rows.add( MethodRow.create( methodType, true ) );
				}
			}
		}
		methodPicker.resetEditor();
		methodPicker.setEnabled(false);
	}
	private ClearingEvent resolveFilter(final ClearingEvent filter) {
		final boolean isBatch=AdvisorWindowFactory.isBatchMode();
		// Outside batch mode a null or empty filter gives ClearingEvent.EMPTY, and any other
		// filter is resolved against rows by FundamentalsStateMachine; in batch mode the filter,
		// even null, is returned unchanged.
		return (!isBatch && (filter ==null)) ? ClearingEvent.EMPTY : ((filter !=null && (!isBatch && filter.isEmpty()))) ?ClearingEvent.EMPTY: (!isBatch)? FundamentalsStateMachine.resolve(filter,rows) : filter;
	}
	public boolean scrapeDefaults(final AllocationParams params) {
		logger.info("Scrape default allocation. Group:{} Account:{} Method:{}", group,account,methodName);
		final boolean isBatch=AdvisorWindowFactory.isBatchMode();
		params.resetAll();
		// Batch mode writes just one method as a non-prop favorite: the first favorite or, if that
		// list is empty, the first non-prop favorite. It skips the account and group settings.
		if (isBatch) {
			Iterator<AllocationMethods$AllocationMethod> it=favoriteMethods.iterator();
			if (!it.hasNext()) {
				it=secondaryMethods.iterator();
			}
			if (it.hasNext()) {
				final AllocationMethods$AllocationMethod first=it.next();
				params.addFavoriteMethodNonProp(first!=null ? first.stringRepresentation() : null);
			}
			return true;
		}
		defaults: {
			if (account!=null) {
				// A marker account from setParams maps back to a group flag: OPTION_A gives true
				// and OPTION_B gives false. Any other account sets the flag true, then writes
				// either the group or profile with its method, or the account itself when group is
				// blank. A null account writes none of these.
				boolean grouped=StringUtils.equalsValue(account.getId(), Tags.OPTION_A_TAG.getValue());
				if (grouped) {
					params.setAccountGroupFlag(true);
					break defaults;
				}
				grouped=StringUtils.equalsValue(account.getId(), Tags.OPTION_B_TAG.getValue());
				if (grouped) {
					params.setAccountGroupFlag(false);
					break defaults;
				}
				params.setAccountGroupFlag(true);
				grouped=StringUtils.hasText(group);
				if (grouped) {
					if ("All".equalsIgnoreCase(group) || "AllNonProp".equalsIgnoreCase(group)) {
						params.setDefaultMethod(methodName);
					}
					params.setMethod(methodName);
					// A group name is checked against group rules first, then profile rules; a
					// name matching neither is only logged, with the method fields already set.
					grouped=config().getAllocationRules().matchesGroup(group);
					if (grouped) {
						params.setGroupName(group);
						break defaults;
					}
					grouped=config().getAllocationRules().matchesProfile(group);
					if (grouped) {
						params.setGroupOrProfileName(group);
						break defaults;
					}
					logger.warn("Unknown kind of allocation '{}'",group);
					break defaults;
				}
				if (account!=null) {
					params.setAccount(account);
				}
			}
		}
		// Both favorite lists are written in order with null entries kept, mirroring what
		// setParams read.
		params.clearFavoriteMethods();
		params.clearFavoriteMethodsNonProp();
		for (final Iterator<AllocationMethods$AllocationMethod> it=favoriteMethods.iterator();it.hasNext();) {
			final AllocationMethods$AllocationMethod defaultMethod=it.next();
			if (defaultMethod!= null) {
				params.addFavoriteMethod(defaultMethod.stringRepresentation());
				continue;
			}
			params.addFavoriteMethod(null);
		}
		for (final Iterator<AllocationMethods$AllocationMethod> it=secondaryMethods.iterator();it.hasNext();) {
			final AllocationMethods$AllocationMethod defaultMethod=it.next();
			if (defaultMethod!= null) {
				params.addFavoriteMethodNonProp(defaultMethod.stringRepresentation());
				continue;
			}
			params.addFavoriteMethodNonProp(null);
		}
		return true;
	}
	/**
	 * Package-level accessors for the helper classes; each assign method stores the value on the
	 * panel and returns it so a caller can use it inline.
	 */
	static Callback<ClearingEvent> selectionModelOf(final AllocationPanel panel) {
		return panel.selectionModel;
	}
	static ClearingEvent resolveFilterOf(final AllocationPanel panel, final ClearingEvent filter) {
		return panel.resolveFilter(filter);
	}
	static PortfolioObserver dropListenerOf(final AllocationPanel panel) {
		return panel.dropListener;
	}
	static ClearingComboBox methodPickerOf(final AllocationPanel panel) {
		return panel.methodPicker;
	}
	static Logger panelLogger() {
		return logger;
	}
	static AccountSpec assignAccount(final AllocationPanel panel, final AccountSpec account) {
		panel.account=account;
		return account;
	}
	static String assignGroup(final AllocationPanel panel, final String group) {
		panel.group=group;
		return group;
	}
	static String assignMethodName(final AllocationPanel panel, final String methodName) {
		panel.methodName=methodName;
		return methodName;
	}
	static AccountSpec defaultAccountOf(final AllocationPanel panel) {
		return panel.defaultAccount;
	}
	static AccountSpec accountOf(final AllocationPanel panel) {
		return panel.account;
	}
	static String groupOf(final AllocationPanel panel) {
		return panel.group;
	}
	static ActionListener updateListenerOf(final AllocationPanel panel) {
		return panel.updateListener;
	}
	static ActionListener clearListenerOf(final AllocationPanel panel) {
		return panel.clearListener;
	}
	static List<AllocationMethods$AllocationMethod> secondaryMethodsOf(final AllocationPanel panel) {
		return panel.secondaryMethods;
	}
	static List<AllocationMethods$AllocationMethod> favoriteMethodsOf(final AllocationPanel panel) {
		return panel.favoriteMethods;
	}
	static List<ClearingItem> rowsOf(final AllocationPanel panel) {
		return panel.rows;
	}
	static String methodNameOf(final AllocationPanel panel) {
		return panel.methodName;
	}
	static MethodPickHandler mouseListenerOf(final AllocationPanel panel) {
		return panel.mouseListener;
	}
}
