package jalrotor.portfolio;

/** Sends the last-liquidation flag of the contracts once the session may write. */
class LiquidateRequest implements Runnable {
    private final String liquidateIds;
    private final boolean sent;

    LiquidateRequest(String liquidateIds, boolean sent) {
        this.liquidateIds = liquidateIds;
        this.sent = sent;
    }

    @Override
    public void run() {
        PortfolioTable.sendLastLiquidateRequestReadWrite(liquidateIds, sent);
    }
}
