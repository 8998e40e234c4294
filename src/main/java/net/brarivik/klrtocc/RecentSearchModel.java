/*
 * Holds one recent-search row, a registration and its maker label, read by
 * DBHandler.getRecentSearches and shown by RecentSearchAdapter.
 */
package net.brarivik.klrtocc;

public class RecentSearchModel {
    private String registrationNumber;
    private String makerClass;

    public RecentSearchModel(String registrationNumber, String makerClass){
        this.registrationNumber=registrationNumber;
        this.makerClass=makerClass;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getMakerClass() {
        return makerClass;
    }
}
