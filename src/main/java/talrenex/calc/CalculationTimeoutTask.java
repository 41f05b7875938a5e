package talrenex.calc;

/**
 * Ends a value calculation that waited too long for the model: the calculator is detached, so a
 * later result is turned away.
 */
class CalculationTimeoutTask implements Runnable {

    private final ValueCalculator calculator;

    CalculationTimeoutTask(ValueCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void run() {
        ValueCalculator.finish(calculator);
    }
}
