package feature.exitstrategy.ui;

/**
 * A quote details owner shown inside the exit strategy view; its quote tiles put their data source
 * control on the west side.
 */
public interface ExitStrategyView {
}
