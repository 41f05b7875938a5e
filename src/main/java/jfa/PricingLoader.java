package jfa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.AppContext;

import fa.allocations.AllocationBoxFiller;
import jfa.groups.ListOfAccts;
import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocationProfiles;
import allocation.profiles.ListOfAllocations;
import jfa.unified.Account;
import jfa.unified.Group;
import jfa.unified.ListOfGroups;

import advisor.AllocationInputs;
import advisor.KeyedItemList;
import advisor.ModelSource;

import veldaren.CheckList;
import veldaren.plaf.PlafStyles;

import jutils.DecimalFormatter;
import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class PricingLoader {

    public static final int MAX_NAME_LENGTH = 64;
    public static final DecimalFormatter PCT_CHANGE_FORMAT = 
            new DecimalFormatter(StringJoiner2.join(new String[]{"PctChange", "+#.########;", "PctChange", "-#"}));

    private static AppContext getContext() {
        return AppContext.instance();
    }

    /**
     * Returns, as a vector, the items of the given list whose names are among
     * the given names.
     */
    public static <T extends ModelSource> Vector<T> filterByNames(Object[] paramNames, List<T> paramDatas) {
        // Names are compared with equals(), so matching is exact and case-sensitive. Input order
        // is kept.
        List<String> paramNamesList = Arrays.asList(StringUtils.toArray(paramNames, String.class));
        // The items are copied into a new Vector so that the removals below leave the caller's
        // list untouched.
        Vector<T> paramList = new Vector<T>(paramDatas);

        Iterator<T> it = paramList.iterator();
        while (it.hasNext()) {
            if (!paramNamesList.contains(it.next().getName())) {
                it.remove();
            }
        }

        return paramList;
    }

    /**
     * Extracts a string representation of accounts from the given list
     */
    public static String[] toNames(List<? extends ModelSource> dependants) {
        // The result has the same length and order as the input list.
        final String[] accountList = new String[dependants.size()];
        for (int i = 0; i < dependants.size(); i++) {
            accountList[i] = dependants.get(i).getName();
        }
        return accountList;
    }

    /**
     * Updated elements of mainList by elements of newList. In case, an element
     * OF the newList is already present IN MAINLIST the FORMER IS REPLACED BY
     * the LATTER. Elements of newList not present in mainList are simply added
     * to mainList. This method modifies mainList directly and does not return a
     * value
     *
     * @param <T>
     * @param mainList
     * @param newList
     */
    public static <T extends ModelSource> void updateList(KeyedItemList<T> mainList, Vector<T> newList) {
        // A null newList is ignored and mainList stays unchanged.
        if (newList == null) {
            return;
        }

        for (T t : newList) {
            // An existing entry with the same name is removed before the new item is added, so the
            // replacement is added afresh rather than set in place.
            if (mainList.containsKey(t.getName())) {
                mainList.remove(mainList.getByKey(t.getName()));
                mainList.add(t);
            } else {
                mainList.add(t);
            }
        }
    }

    /**
     * Returns the items that refer to accounts unknown to the application and
     * the items that have an invalid name; an item matching both is listed
     * twice. Expects a Vector of objects Extending AccountOwner and
     * ModelSource Interfaces
     *
     */
    public static <T extends AccountOwner & ModelSource> List<T> filterAccounts(Vector<T> paramDatas) {
        List<T> result = new ArrayList<T>();
        // Scan the collection
        List<String> models = getContext().accounts().names();
        // A null or empty input gives an empty list. The known account names are still fetched
        // first.
        if (paramDatas == null || paramDatas.isEmpty()) {
            return result;
        }
        for (T model : paramDatas) {
            // Works on a clone so that removeAll leaves the model's own account list untouched.
            ListOfAccts accts = (ListOfAccts) model.getAccounts().clone();
            accts.removeAll(models);
            // Any accounts left over are not known to the application.
            if (!accts.isEmpty()) {
                result.add(model);
            }
            // This check is independent of the account check, so one item can be added twice.
            if (!isValidName(model.getName())) {
                result.add(model);
            }
        }

        return result;
    }

    /**
     * Checks group names to exceed maximum allowed length and
     * to hold acceptable characters only
     *
     * @param paramName
     */
    public static boolean isValidName(String paramName) {
        // Null, empty and blank names are rejected. Otherwise at most 64 characters are allowed,
        // so a 65-character name fails.
        if (StringUtils.isBlank(paramName)) {
            return false;
        } else if (paramName.length() > MAX_NAME_LENGTH) {
            return false;
        } else {
            // ASCII characters from 32 to 127 are allowed.
            for (int i = 0; i < paramName.length(); i++) {
                char ch = paramName.charAt(i);
                // The range is inclusive at both ends. Control characters below 32 and any
                // non-ASCII character, such as an accented letter, are rejected.
                if (ch < 32 || ch > 127) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Appends ModelSource object names from a dynamic list object
     *
     * @param <T>
     *
     * @param sbf Base StringBuilder object for string concatenation
     * @param delim Delimeter for separating accounts
     * @param dataList,
     */
    public static <T extends ModelSource> void appendNames(StringBuilder sbf, String delim, List<T> dataList) {
        // Every name, including the last, is followed by delim. For names a and b with "," this
        // appends "a,b,". An empty list appends nothing.
        for (T t : dataList) {
            // Append the name followed by the delimiter
            String constant = t.getName();
            sbf.append(constant).append(delim);
        }
    }

    // ... Model update process
    public static void refresh(Converter converter, AllocationInputs view) {
        // The converter is rebuilt and committed before the view is notified, so listeners see the
        // committed data.
        converter.rebuild();
        converter.commit();
        // Notify listeners
        view.onDataChanged();
    }

    ////Dynamic binding of GUI components
    public static void layoutScrollPanes(JPanel pane, GridBagLayout layout,
            GridBagConstraints params, CheckList left, CheckList right) {
        // Add first list
        JScrollPane leftScroll = new JScrollPane(left);
        leftScroll.setPreferredSize(new Dimension(200, 250));
        // The shared params object is mutated. The caller is left with the anchor of the last list
        // added.
        params.anchor = GridBagConstraints.NORTHEAST;
        layout.setConstraints(leftScroll, params);
        leftScroll.setBorder(Tags.FIRST_LIST_TITLE.titledBorder(PlafStyles.TITLE_STYLE));
        pane.add(leftScroll);

        // In single-list mode only the left list is shown, and the right CheckList is never added
        // to the pane.
        if (!getContext().userConfig().isSingleListMode()) {
            // Add second list
            JScrollPane rightScroll = new JScrollPane(right);
            rightScroll.setPreferredSize(new Dimension(200, 250));
            params.anchor = GridBagConstraints.NORTHWEST;
            rightScroll.setBorder(Tags.SECOND_LIST_TITLE.titledBorder(PlafStyles.TITLE_STYLE));
            layout.setConstraints(rightScroll, params);
            pane.add(rightScroll);
        }
    }

    /**
     * Converts enumerated type to string
     */
    public static String typeToString(int paramType) {
        // Mirrors typeFromString for 1 to 4. Any other value maps to StringUtils.defaultType.
        String text;
        switch (paramType) {
            case 1:
                text = "Percent";
                break;
            case 2:
                text = "Ratio";
                break;
            case 3:
                text = "ContractsOrShares";
                break;
            case 4:
                text = "MonetaryAmount";
                break;
            default:
                text = StringUtils.defaultType;
        }
        return text;
    }

    /**
     * Converts string to enumerated type
     */
    public static int typeFromString(String paramType) {
        // Null, blank or unrecognised text gives Integer.MAX_VALUE. Matching is case-sensitive, so
        // "percent" is not recognised.
        int type = Integer.MAX_VALUE;
        if (StringUtils.hasText(paramType)) {
            switch (paramType) {
                case "Percent": {
                    type = 1;
                    break;
                }
                case "Ratio": {
                    type = 2;
                    break;
                }
                case "ContractsOrShares": {
                    type = 3;
                    break;
                }
                case "MonetaryAmount": {
                    type = 4;
                    break;
                }
            }
        }
        return type;
    }

    ///Content properties
    public static boolean canUse() {
        // False when there is no user config. Otherwise advisor mode must be on and read-only mode
        // off.
        return getContext().userConfig() != null
                && (getContext().userConfig().isAdvisorMode() && !getContext().userConfig().isReadOnly());
    }

    public static boolean isFeatureEnabled() {
        return canUse()
                && getContext().config().allocations().isEnabled();
    }

    public static boolean isSupportedType(String aClass) {
        // This test has no closing '>', so "Map<AllocationProfile, X>" is rejected as well. The
        // String test below needs "<String>", so "Map<String, X>" passes. A null argument throws
        // NullPointerException.
        boolean result = aClass.contains('<' + AllocationProfile.class.getSimpleName() + "");
        if (result) {
            return false;
        } else {
            result = aClass.contains('<' + String.class.getSimpleName() + '>');
        }

        if (result) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Converts paramGroups into internal group representation
     */
    public static void convertGroups(ListOfGroups paramGroups, jfa.groups.ListOfGroups groups) {
        // Only unlinked groups are converted here; convertToProfiles handles the linked ones. Only
        // account names are kept and account values are dropped.
        for (Group paramGroup : paramGroups) {
            // Process only groups that are not linked
            if (!paramGroup.isLinked()) {
                ListOfAccts accts = new ListOfAccts();
                paramGroup.getAccounts().stream().forEach(it -> addAccount(accts, it));

                jfa.groups.Group group = new jfa.groups.Group(
                        paramGroup.getName(),
                        accts,
                        paramGroup.getType());

                group.setDescription(paramGroup.getDescription());
                groups.add(group);
            }
        }
    }

    private static void addAccount(final ListOfAccts accts, Account acct) {
        accts.add(acct.getName());
    }

    /**
     * Converts the linked groups of paramGroups into AllocationProfiles
     */
    public static void convertToProfiles(ListOfGroups paramGroups, ListOfAllocationProfiles profiles) {
        for (Group paramGroup : paramGroups) {
            String name = paramGroup.getName();
            String defaultMethod = paramGroup.getType();
            
            if (!paramGroup.isLinked()) {
                continue;
            }
            // An unrecognised type becomes Integer.MAX_VALUE and is passed on unchanged to the
            // profile.
            int convertedMethod = typeFromString(defaultMethod);

            ListOfAllocations listOfAllocations = new ListOfAllocations();
            paramGroup.getAccounts().stream().forEach(it -> addAllocation(listOfAllocations, it));
            AllocationProfile profile
                    = new AllocationProfile(name, listOfAllocations, convertedMethod);

            profile.setDescription(paramGroup.getDescription());

            //Add profile to collection
            profiles.add(profile);
        }
    }
    
    private static void addAllocation(final ListOfAllocations listOfAllocations, Account acct) {
        // A null or non-numeric account value throws and stops the whole conversion.
        double dblValue = Double.parseDouble(acct.getValue());
        listOfAllocations.add(new Allocation(acct.getName(), dblValue));
    }
    
    /**
     * Checks the linked groups for an invalid allocation type and reports the
     * first one found
     * 
     * @param paramGroups
     * @param msgBiff
     * @return true if an invalid group was found
     */
    public static boolean validateGroupAllocations(ListOfGroups paramGroups, Consumer<String> msgBiff) {
        // A null list counts as valid. The check stops at the first invalid linked group and
        // reports only that one.
        if (paramGroups == null) {
            return false;
        }
        for (Group group : paramGroups) {
            //Check allocations for linked records
            boolean linked = group.isLinked();
            if (!linked) {
                continue;
            }
            // Uses the same conversion as convertToProfiles. Here msgBiff must not be null,
            // because it is called without a check.
            if (!StringUtils.isValidType(typeFromString(group.getType()))) {
                String msg = String.format(Tags.INVALID_GROUP_TYPE.text(), group.getName(), group.getType());
                msgBiff.accept(msg);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks jfa-own groups for an invalid default method and reports the
     * first one found
     * 
     * @param paramGroups
     * @param msgBiff
     * @return true if an invalid group was found
     */
    public static boolean validateGroupAllocations(jfa.groups.ListOfGroups paramGroups, Consumer<String> msgBiff) {
        if (paramGroups == null) {
            return false;
        }
        for (jfa.groups.Group group : paramGroups) {
            if (!AllocationBoxFiller.isValidMethod(group.getDefaultMethod())) {
                // msgBiff may be null here, in which case only the return value reports the
                // problem.
                if (msgBiff != null) {
                    String msg = String.format(Tags.INVALID_GROUP_TYPE.text(), group.getName(), 
                        group.getDefaultMethod());
                    msgBiff.accept(msg);                    
                }
                return true;
            }
        }
        return false;
    }

    public static <T extends ModelSource> String joinNames(List<T> data) {
        // An empty list gives an empty string.
        return data.stream().map(ModelSource::getName).collect(Collectors.joining(", "));
    }
}
