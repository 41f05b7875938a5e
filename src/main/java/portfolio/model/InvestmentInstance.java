package portfolio.model;

/** An investment into a model as the user runs it, with what the user does with its orders. */
public class InvestmentInstance {

    /** What the user does with the orders of an investment: send them or cancel them. */
    public enum ActionType {
        Transmit,
        Cancel
    }
}
