package feature.spread;

/**
 * What the spread builder wizard carries from step to step; each kind of spread keeps its own
 * choices in its own state, which its steps read and write.
 */
public interface SpreadBuilderState {
}
