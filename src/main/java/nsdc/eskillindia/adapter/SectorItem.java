/*
 * Immutable pair of a numeric sector id and its display name, set once by the constructor and read
 * through two getters.
 */
package nsdc.eskillindia.adapter;

public class SectorItem {
    private int sectorId;
    private String sectorName;

    public SectorItem(int ricePoster, String sectorName) {
        this.sectorId = ricePoster;
        this.sectorName = sectorName;
    }
    public int getSectorId() {
        return sectorId;
    }
    public String getSectorName() {
        return sectorName;
    }

}
