package portfolio;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.ChangeableRow;
import jclient.Contract2;

/**
 * A row of a partition portfolio that shows one leg of a combo position. Selections made on the
 * row carry it as their location object; its leg leads back to the partition's combo position.
 */
public class PortfolioPartitionComboLegPositionRow extends ChangeableRow {

    private final Leg leg;

    /**
     * @param owner the partition page or table the row belongs to
     * @param partitionPosition the partition's position in the combo
     * @param legConid the contract id of the leg the row shows
     */
    public PortfolioPartitionComboLegPositionRow(Object owner, PortfolioPosition<?> partitionPosition, int legConid) {
        super(owner);
        this.leg = new Leg(partitionPosition, legConid);
    }

    /** The combo leg the row shows. */
    public Leg getLeg() {
        return leg;
    }

    /** The contract of the leg the row shows; null when the combo does not list it. */
    public Contract2 getLegContract() {
        return leg.getContract();
    }

    @Override
    public String toString() {
        return "PortfolioPartitionComboLegPositionRow leg=" + leg;
    }

    /** One leg of a combo position held in a partition. */
    public static final class Leg {
        private final PortfolioPosition<?> partitionPosition;
        private final int conid;

        public Leg(PortfolioPosition<?> partitionPosition, int conid) {
            this.partitionPosition = partitionPosition;
            this.conid = conid;
        }

        /** The partition's position in the whole combo the leg belongs to. */
        public PortfolioPosition<?> getPartitionPosition() {
            return partitionPosition;
        }

        public int getConid() {
            return conid;
        }

        /**
         * The leg's contract as the combo's definition lists it; null when the position is no
         * combo or its definition has no leg with this contract id.
         */
        public Contract2 getContract() {
            Contract2 combo = partitionPosition == null ? null : partitionPosition.getContract();
            ComboDefinition definition = combo == null ? null : combo.getComboDefinition();
            if (definition == null) {
                return null;
            }
            for (ComboLeg comboLeg : definition.getLegs()) {
                if (comboLeg.getConid() == conid) {
                    return comboLeg.getContract();
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return "conid=" + conid + " of " + partitionPosition;
        }
    }
}
