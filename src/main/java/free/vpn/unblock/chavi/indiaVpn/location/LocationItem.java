/*
 * Mutable bean with no logic of its own. Until a setter runs, the two strings are null and the id
 * is 0, so readers must allow for unset values.
 */
package free.vpn.unblock.chavi.indiaVpn.location;

/**
 * One selectable country: its code, shown name and flag drawable id.
 */
public class LocationItem {
    private String countryCode;
    private String countryName;
    private int countryId;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }
}
