package veldaren.switchcomponent;

/**
 * Switch model of a group of items of which exactly one is chosen, like radio buttons: choosing
 * an item clears the one chosen before, and the chosen item cannot be cleared by itself.
 */
public class GroupSwitchModel extends SingleSelectSwitchModel {

    public GroupSwitchModel() {
        super(false);
    }
}
