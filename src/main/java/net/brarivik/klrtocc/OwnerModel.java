/*
 * Holds one previous-owner entry as five strings. The package-private constructor fixes them, and
 * they are only read back through getters, which OwnerAdapter copies into the text views of a row.
 */
package net.brarivik.klrtocc;

public class OwnerModel {
    private String withEffectFrom, ownerName, receivedFrom, guardian, praOffice;

    OwnerModel(String withEffectFrom, String ownerName, String receivedFrom, String guardian, String praOffice){
        this.withEffectFrom=withEffectFrom;
        this.ownerName=ownerName;
        this.receivedFrom=receivedFrom;
        this.guardian=guardian;
        this.praOffice=praOffice;
    }

    public String getWithEffectFrom() {
        return withEffectFrom;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getReceivedFrom() {
        return receivedFrom;
    }

    public String getGuardian() {
        return guardian;
    }

    public String getPraOffice() {
        return praOffice;
    }
}
