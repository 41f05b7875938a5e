package feature.partitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An update of one portfolio partition from the feed: the positions that changed, the partition's
 * own ones and those it holds through other partitions.
 */
public class TotalTableModelFactory {
    private final Model2 model;
    private final List<Position> positions;
    private final List<Position> otherPositions;

    public TotalTableModelFactory(Model2 model, List<Position> positions, List<Position> otherPositions) {
        this.model = model;
        this.positions = positions == null ? Collections.emptyList() : new ArrayList<>(positions);
        this.otherPositions = otherPositions == null ? Collections.emptyList() : new ArrayList<>(otherPositions);
    }

    /** The partition the update is for. */
    public Model2 getModel() {
        return model;
    }

    /** The changed positions of the partition itself. */
    public List<Position> getPositions() {
        return Collections.unmodifiableList(positions);
    }

    /** The changed positions the partition holds through other partitions. */
    public List<Position> getOtherPositions() {
        return Collections.unmodifiableList(otherPositions);
    }

    /** An update without any position changes nothing. */
    public boolean isEmpty() {
        return positions.isEmpty() && otherPositions.isEmpty();
    }
}
