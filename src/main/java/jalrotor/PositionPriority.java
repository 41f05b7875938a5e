package jalrotor;

/**
 * Which of the positions grouped under one portfolio row leads it: a position the server reported
 * (not one the client made up) that is open and holds a size.
 */
public final class PositionPriority {

    private PositionPriority() {
    }

    public static boolean isPreferred(portfolio.PortfolioPosition<?> position) {
        return position != null && !position.isSynthetic() && !position.isClosed() && position.hasPosition();
    }
}
