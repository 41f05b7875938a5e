/*
 * Builds an owner filter for a blotter: radio options for the current user, each workgroup and
 * each desk, plus a free-text field, all backed by a list of user destinations. Destinations enter
 * through addDestination, which walks the tree recursively and files desks, workgroups and users
 * into separate collections. buildButtons turns those collections into options, so they must be
 * filled first. Picking an option runs applySelection, which fills the list with the labels of the
 * matching user destinations. matchesSelection then tests order owners against that list, and
 * getSettings and applySettings save and restore the choice.
 */
package feature.blotter;

import feature.destination.Destination;
import feature.destination.DestinationType;
import feature.destination.RouteDestination;
import feature.optionseries.hybridselection.HybridSelection;
import feature.optionseries.hybridselection.HybridSelectionButton;
import feature.optionseries.hybridselection.HybridSelectionGap;
import feature.optionseries.hybridselection.HybridSelectionLabel;
import feature.optionseries.hybridselection.HybridSelectionOption;
import feature.optionseries.hybridselection.HybridSelectionRadio;
import feature.optionseries.hybridselection.HybridSelectionTextField;
import jclient.ClientContext;
import norrivio.attribs.blotter.OrderRoutedEntityType;
import jutils.StringUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OwnerFilterBlotter extends HybridSelection<String> {

    /**
     * Option keys that applySelection switches on to tell the user, desk, workgroup and free-text
     * options apart.
     */
    private static final String userTag = "usr";
    private static final String deskTag = "desk";
    private static final String workgroupTag = "wg";
    private static final String customTag = "cstm";
    public static final String blotterTag = Tags.OWNER_FILTER_USER.getText();
    private static final Logger log = LogManager.getLogger(OwnerFilterBlotter.class);
    /**
     * Desk destinations, each shown as its own radio option.
     */
    private final List<Destination> singleDestinations = new ArrayList<>();
    /**
     * Workgroup destinations, each shown as its own radio option.
     */
    private final List<Destination> groupDestinations = new ArrayList<>();
    /**
     * User destinations keyed by buildLabel's text, which is also the value shown in the list. Two
     * users with the same label keep only the one added last.
     */
    private final Map<String, Destination> destinationsByKey = new HashMap<>();
    private HybridSelectionTextField filterField;

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    private static String getCurrentUserName() {
        return getClient().getSession().getUser().getName();
    }

    /**
     * Without permission to view destinations no listener is registered, so the action is not run
     * from here.
     */
    public void whenReady(final Runnable action) {
        if (getClient().getPermissions().canViewDestinations()) {
            OwnerFilterLoadListener listener = new OwnerFilterLoadListener(this, action);
            ClientContext.getInstance().getServices().getDestinationService().addListener(listener);
        }
    }

    public void refresh() {
        applyDefaultSelection();
    }

    /**
     * The blotter setting picks between the desk option and the current user's radio option.
     */
    private void applyDefaultSelection() {
        if (!getClient().getSettings().getBlotterSettings().isDeskFilterDefault()) {
            selectCurrentUser();
            return;
        }

        selectDesk();
    }

    private void selectCurrentUser() {
        select((Object) getClient().getSession().getUser().getName());
    }

    /**
     * Selects the first option carrying the desk key. If buildButtons made no desk options, the
     * selection stays as it was.
     */
    private void selectDesk() {
        HybridSelectionOption deskOption = null;
        for (HybridSelectionOption option : getOptions()) {
            if (option.hasKey(deskTag)) {
                deskOption = option;
                break;
            }
        }

        if (deskOption != null) {
            selectOption(deskOption);
        }
    }

    // Sorts a destination into the desk, user or workgroup collection and then descends into its children.
    private void addDestination(Destination destination) {
        // Only destinations that have an entity are stored, so the later code that dereferences
        // getEntity() on stored destinations never sees a null entity. A destination without an
        // entity can still pass its children on.
        if (destination.getEntity() != null) {
            switch (destination.getType()) {
                case DESK:
                    singleDestinations.add(destination);
                    break;
                case USER:
                    destinationsByKey.put(buildLabel(destination), destination);
                    break;
                case WORKGROUP:
                    groupDestinations.add(destination);
                    break;
                default:
                    break;
            }
        }

        if (destination.hasChildren()) {
            destination.getChildren().forEach(this::registerDestination);
        }
    }

    @Override
    protected Tag getTag() {
        return Tags.OWNER_FILTER_TITLE;
    }

    @Override
    protected void buildButtons() {
        HybridSelectionButton.RadioButtonUI ui = new HybridSelectionButton.RadioButtonUI(getButtonGroup());
        addOption(new HybridSelectionGap(5));
        addOption(new HybridSelectionLabel(getTag().getText()));
        addOption(new HybridSelectionRadio(this, userTag, blotterTag, getCurrentUserName(), ui));
        groupDestinations.forEach(destination -> addWorkgroupButton(ui, destination));
        singleDestinations.forEach(destination -> addDeskButton(ui, destination));
        filterField = new CustomOwnerFilterField(this, this, customTag, ui);
        addOption(filterField);
        addOption(new HybridSelectionGap(5));
    }

    @Override
    protected void applySelection() {
        HybridSelectionOption option = getSelectedOption();
        if (option == null) {
            return;
        }

        DestinationType type;
        switch (option.getKey()) {
            case userTag:
                type = DestinationType.USER;
                break;
            case workgroupTag:
                type = DestinationType.WORKGROUP;
                break;
            case deskTag:
                type = DestinationType.DESK;
                break;
            default:
                type = null;
                break;
        }

        // For the three radio keys, user destinations are selected when their entity key for the
        // matching type equals the option's value. For example, with the desk option for key D,
        // every user whose desk key is D is selected. The user option's value is the current user
        // name, so it selects that user's own entry.
        switch (option.getKey()) {
            case userTag:
            case workgroupTag:
            case deskTag:
                getList().clearSelection();
                final DestinationType selectedType = type;
                getList().setSelectedValues(destinationsByKey.values().stream()
                        .filter(destination -> typeMatches(selectedType, option, destination))
                        .map(this::buildLabel).toArray());
                break;
            case customTag:
                applySearch(option.getValue());
                break;
            default:
                break;
        }
    }

    /**
     * The list selection and the text field are both cleared before searching, so a search with no
     * match leaves nothing selected.
     */
    private void applySearch(String text) {
        getList().clearSelection();
        if (filterField != null) {
            filterField.setText(StringUtils.EMPTY);
        }

        if (StringUtils.isEmpty(text)) {
            return;
        }

        List<Stream<Destination>> streams = new ArrayList<>();
        streams.add(singleDestinations.stream());
        streams.add(groupDestinations.stream());
        streams.add(destinationsByKey.values().stream());
        // The search covers desks, workgroups and users together. Each entity is tested against
        // its own type's key and label, and only one match is acted on.
        streams.stream().flatMap(OwnerFilterBlotter::mapToEntities)
                .filter(entity -> nameMatches(text, entity))
                .findAny()
                .ifPresent(entity -> selectEntity(text, entity));
    }

    public boolean isDeskSelected() {
        HybridSelectionOption option = getSelectedOption();
        return option != null && deskTag.equals(option.getKey());
    }

    public boolean matchesType(String userName, String entityType) {
        return matchesSelection(userName, OrderRoutedEntityType.toDestinationType(entityType));
    }

    /**
     * With the filter inactive every owner passes. Otherwise the owner passes if any selected list
     * label matches.
     */
    public boolean matchesSelection(String userName, DestinationType type) {
        if (!isFilterActive()) {
            return true;
        }

        return Arrays.stream(getList().getSelectedValues())
                .anyMatch(value -> matchesDestinationObject(userName, type, value));
    }

    /**
     * A null user name never matches. A USER owner matches only if the label is a stored key and
     * that entity's user name equals the owner's. A DESK owner matches, whatever the label, while
     * the desk radio is chosen and the routing mode is -1.
     */
    private boolean matchesDestination(String userName, DestinationType type, String key) {
        if (userName != null) {
            if (type == DestinationType.USER) {
                if (!destinationsByKey.containsKey(key)) {
                    return false;
                }

                RouteDestination entity = destinationsByKey.get(key).getEntity();
                return entity != null && StringUtils.isEqual(userName, entity.getUserName());
            }

            if (type == DestinationType.DESK && isDeskSelected() && BlotterManager.getRoutingMode() == -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Precedence: a non-empty single entry wins, then a non-null list of entries, then the default
     * from the blotter settings.
     */
    public void applySettings(OwnerFilterSettings settings) {
        log.info("Apply owner filter settings: {}", settings);
        if (!StringUtils.isEmpty(settings.getOwnerSingleEntry())) {
            select((Object) settings.getOwnerSingleEntry());
            return;
        }

        if (settings.getOwnerMultipleEntries() != null) {
            select(settings.getOwnerMultipleEntries());
            return;
        }

        applyDefaultSelection();
    }

    /**
     * When an option is selected, only its value is stored. Otherwise the list's current selection
     * is stored as the multiple entries.
     */
    public OwnerFilterSettings getSettings() {
        OwnerFilterSettings settings = new OwnerFilterSettings();
        if (getSelectedOption() != null) {
            settings.setOwnerSingleEntry(getSelectedOption().getValue());
            settings.setOwnerMultipleEntries(null);
            return settings;
        }

        settings.setOwnerSingleEntry(null);
        settings.setOwnerMultipleEntries(getSelection(String.class));
        return settings;
    }

    /**
     * Entries for the current user get the blotterTag text and ": " in front. Because the label is
     * also the map key, the same destination gets a different key depending on who is logged in.
     */
    private String buildLabel(Destination destination) {
        StringBuilder builder = new StringBuilder();
        if (getCurrentUserName().equals(destination.getEntity().getUserName())) {
            builder.append(blotterTag);
            builder.append(":");
            builder.append(" ");
        }

        builder.append(buildDisplayName(destination));
        return builder.toString();
    }

    private Optional<String> findSelectedKey() {
        return destinationsByKey.keySet().stream().filter(this::isCurrentUserKey).findAny();
    }

    /**
     * Non-user destinations show their name. A user with a full name shows that name, a space,
     * then the decorated user name; a user without one shows only the bare user name.
     */
    private String buildDisplayName(Destination destination) {
        StringBuilder builder = new StringBuilder();
        if (destination.getType() != DestinationType.USER) {
            builder.append(destination.getName());
            return builder.toString();
        }

        if (StringUtils.isEmpty(destination.getEntity().getFullName())) {
            builder.append(destination.getEntity().getUserName());
        } else {
            builder.append(destination.getEntity().getFullName());
            builder.append(" ");
            builder.append(RouteDestination.decorate(destination.getEntity().getUserName()));
        }

        return builder.toString();
    }

    /**
     * When the free-text field is chosen, the button shows the typed value and the parent's
     * handling is skipped.
     */
    @Override
    public void onSelectionChanged() {
        HybridSelectionOption option = getSelectedOption();
        if (option == filterField && filterField != null) {
            getButton().setDisplayText(option.getValue());
            return;
        }

        super.onSelectionChanged();
    }

    private boolean isCurrentUserKey(String key) {
        return getCurrentUserName().equals(destinationsByKey.get(key).getEntity().getUserName());
    }

    private boolean matchesDestinationObject(String userName, DestinationType type, Object value) {
        return matchesDestination(userName, type, (String) value);
    }

    private void selectEntity(String text, RouteDestination entity) {
        // If the typed text equals the entity's key, the field shows its label; otherwise it shows
        // the key (the typed text matched the label). A non-empty result is passed through
        // RouteDestination.decorate.
        String shownText = text.equalsIgnoreCase(entity.getKey(entity.getType()))
                ? entity.getLabel(entity.getType())
                : entity.getKey(entity.getType());
        if (filterField != null) {
            filterField.setText(StringUtils.isEmpty(shownText) ? shownText : RouteDestination.decorate(shownText));
        }

        // Selects every user destination whose key for the matched entity's type equals that
        // entity's key, ignoring case. For example, a matched workgroup selects all of its users.
        getList().setSelectedValues(destinationsByKey.values().stream()
                .filter(destination -> entityMatches(entity, destination))
                .map(this::buildLabel).toArray());
    }

    private static boolean entityMatches(RouteDestination entity, Destination destination) {
        return destination.getEntity().getKey(entity.getType()).equalsIgnoreCase(entity.getKey(entity.getType()));
    }

    private static boolean nameMatches(String text, RouteDestination entity) {
        return text.equalsIgnoreCase(entity.getKey(entity.getType()))
                || text.equalsIgnoreCase(entity.getLabel(entity.getType()));
    }

    private static Stream<RouteDestination> mapToEntities(Stream<Destination> destinations) {
        return destinations.map(Destination::getEntity);
    }

    /**
     * Compares with equals, so unlike the search this check is case-sensitive.
     */
    private static boolean typeMatches(DestinationType type, HybridSelectionOption option, Destination destination) {
        return destination.getEntity().getKey(type).equals(option.getValue());
    }

    private void addDeskButton(HybridSelectionButton.RadioButtonUI ui, Destination destination) {
        // The option's key is the desk tag and its value is the entity's desk key, which
        // applySelection later compares against users' desk keys.
        addOption(new HybridSelectionRadio(this, deskTag,
                Tags.OWNER_FILTER_GROUP.format(new String[]{destination.getName()}),
                destination.getEntity().getDeskKey(), ui));
    }

    private void addWorkgroupButton(HybridSelectionButton.RadioButtonUI ui, Destination destination) {
        addOption(new HybridSelectionRadio(this, workgroupTag,
                Tags.OWNER_FILTER_GROUP.format(new String[]{destination.getName()}),
                destination.getEntity().getWorkgroupKey(), ui));
    }

    private void registerDestination(Destination destination) {
        addDestination(destination);
    }

    /**
     * These package-level accessors expose private state and steps, such as the map, the search
     * and adding destinations, to other classes in this package.
     */
    static ClientContext accessClient() {
        return getClient();
    }

    static void accessAddDestination(OwnerFilterBlotter blotter, Destination destination) {
        blotter.addDestination(destination);
    }

    static Map<String, Destination> accessDestinations(OwnerFilterBlotter blotter) {
        return blotter.destinationsByKey;
    }

    static Optional<String> accessSelectedKey(OwnerFilterBlotter blotter) {
        return blotter.findSelectedKey();
    }

    static void accessApplySearch(OwnerFilterBlotter blotter, String text) {
        blotter.applySearch(text);
    }
}
