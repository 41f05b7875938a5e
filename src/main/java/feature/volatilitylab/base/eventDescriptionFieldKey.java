package feature.volatilitylab.base;

/** A Volatility Lab content whose strikes the user selects. */
public interface eventDescriptionFieldKey {

    StrikeSelectionSetting getStrikeSelection();
}
