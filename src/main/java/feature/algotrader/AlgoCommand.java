package feature.algotrader;

/**
 * An action of the algo trader run on the user's request, such as saving an order.
 */
public interface AlgoCommand {

    void execute();
}
