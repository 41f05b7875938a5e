package jfix;

import java.util.concurrent.atomic.AtomicInteger;

import jalrotor.def.AccountSpec;

import feature.slb.TagValue;

import talnozo.Fraction;

/**
 * The items of an exercise rules answer, as ItemParser reads them: one ExerciseRules per item
 * (tag 6068), and ExerciseRulesEntry as the stored copy of an item in validating mode.
 */
public final class ExerciseTypes {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private ExerciseTypes() {
    }

    /** One item: its code, account, price band, amounts and the tag value it carries. */
    public static class ExerciseRules {
        private final int id = NEXT_ID.incrementAndGet();
        private String key;
        private String alias;
        private String code;
        private AccountSpec spec;
        private Fraction fraction;
        private Fraction minFraction;
        private String label;
        private String field;
        private String rawValue;
        private String extra;
        private double low;
        private double high;
        private double doubleValue;
        private int count;
        private double min;
        private double max;
        private double rate;
        private boolean flag;
        private double weight;
        private Double amount;
        private ColumnFilter type;
        private double step;
        private double tolerance;
        private TagValue tagValue;

        public ExerciseRules() {
        }

        /** Takes every value of the other item; the id stays this item's own. */
        public void copyFrom(ExerciseRules other) {
            key = other.key;
            alias = other.alias;
            code = other.code;
            spec = other.spec;
            fraction = other.fraction;
            minFraction = other.minFraction;
            label = other.label;
            field = other.field;
            rawValue = other.rawValue;
            extra = other.extra;
            low = other.low;
            high = other.high;
            doubleValue = other.doubleValue;
            count = other.count;
            min = other.min;
            max = other.max;
            rate = other.rate;
            flag = other.flag;
            weight = other.weight;
            amount = other.amount;
            type = other.type;
            step = other.step;
            tolerance = other.tolerance;
            tagValue = other.tagValue;
        }

        /** The id tag values of this item are keyed by; unique in the process. */
        public int getId() { return id; }

        /** The item code (tag 6068) the item came from. */
        public String getSource() { return code; }

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }

        public String getAlias() { return alias; }
        public void setAlias(String alias) { this.alias = alias; }

        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }

        public AccountSpec getAccountSpec() { return spec == null ? AccountSpec.EMPTY : spec; }
        public void setSpec(AccountSpec spec) { this.spec = spec; }

        public Fraction getFraction() { return fraction; }
        public void setFraction(Fraction fraction) { this.fraction = fraction; }

        public Fraction getMinFraction() { return minFraction; }
        public void setMinFraction(Fraction minFraction) { this.minFraction = minFraction; }

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }

        public String getField() { return field; }
        public void setField(String field) { this.field = field; }

        /** The text of the extra value as first set, before it was formatted. */
        public String getRawValue() { return rawValue; }

        public String getExtra() { return extra; }

        /** The first value set is kept as the raw value; later ones only replace the shown text. */
        public void setExtra(String extra) {
            if (this.extra == null) {
                this.rawValue = extra;
            }
            this.extra = extra;
        }

        public double getLow() { return low; }
        public void setLow(double low) { this.low = low; }

        public double getHigh() { return high; }
        public void setHigh(double high) { this.high = high; }

        public double getDoubleValue() { return doubleValue; }
        public void setDoubleValue(double doubleValue) { this.doubleValue = doubleValue; }

        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }

        public double getMin() { return min; }
        public void setMin(double min) { this.min = min; }

        public double getMax() { return max; }
        public void setMax(double max) { this.max = max; }

        public double getRate() { return rate; }
        public void setRate(double rate) { this.rate = rate; }

        public boolean isFlag() { return flag; }
        public void setFlag(boolean flag) { this.flag = flag; }

        public double getWeight() { return weight; }
        public void setWeight(double weight) { this.weight = weight; }

        /** The amount, or null when the answer left it blank. */
        public Double getAmount() { return amount; }
        public void setAmount(Double amount) { this.amount = amount; }

        public ColumnFilter getType() { return type; }
        public void setType(ColumnFilter type) { this.type = type; }

        public double getStep() { return step; }
        public void setStep(double step) { this.step = step; }

        public double getTolerance() { return tolerance; }
        public void setTolerance(double tolerance) { this.tolerance = tolerance; }

        public TagValue getTagValue() { return tagValue; }
        public void setTagValue(TagValue tagValue) { this.tagValue = tagValue; }

        @Override
        public String toString() {
            return "ExerciseRules[" + code + " " + label + " count=" + count + "]";
        }
    }

    /** A stored copy of an item, made for the item code it came from. */
    public static class ExerciseRulesEntry extends ExerciseRules {
        public ExerciseRulesEntry(String source) {
            setCode(source);
        }
    }
}
