package jclient;

/**
 * The investment model services of a session: the balance check of its models and the advisor's
 * model portfolios.
 */
public class SessionModels {
    private final ClientContext session;
    private final CheckBalanceModels checkBalanceModels = new CheckBalanceModels();
    private final PortfolioModels portfolioModels = new PortfolioModels();
    private feature.models.checkbalance.CheckBalanceModel checkBalance;
    private feature.models.checkbalance.UnbalanceCheck unbalanceCheck;

    public SessionModels( ClientContext session) {
        this.session = session;
    }

    public CheckBalanceModels getCheckBalanceModels() {
        return checkBalanceModels;
    }

    public PortfolioModels getPortfolioModels() {
        return portfolioModels;
    }

    /** The balance checks of the session's models. */
    public CheckBalanceModels getBalanceChecks() {
        return checkBalanceModels;
    }

    /** The session's model rebalancing. */
    public trader.rebalance.RebalanceSession getRebalance() {
        return session.getRebalance();
    }

    /** The balance check of the session's models. */
    public final class CheckBalanceModels {
        /** The check, made on first use. */
        public synchronized feature.models.checkbalance.CheckBalanceModel getModel() {
            if ( checkBalance == null) {
                checkBalance = new feature.models.checkbalance.CheckBalanceModel( session);
            }
            return checkBalance;
        }

        /** The unbalanced-model check, made on first use. */
        public synchronized feature.models.checkbalance.UnbalanceCheck getUnbalanceCheck() {
            if ( unbalanceCheck == null) {
                unbalanceCheck = new feature.models.checkbalance.UnbalanceCheck();
            }
            return unbalanceCheck;
        }
    }

    /** The advisor's model portfolios. */
    public final class PortfolioModels {
        /** Reloads the advisor's models, groups and profiles so stale ones are dropped. */
        public void validate() {
            session.getFaController().reload( true);
        }
    }
}
