package feature.exitstrategy;

/**
 * A quote details owner that belongs to an exit strategy; its tiles keep it to reach the
 * strategy they show data for.
 */
public interface ExitStrategy {
}
