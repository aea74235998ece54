/*
 * Road record holding a name, ref, type, one known way id, an approximate position and a list of
 * node ids. Country code and admin level are filled in later through setters, and
 * getHighwayDisplayName builds a label from the name and ref.
 */
package com.g.ralvatia.items;

import java.util.ArrayList;

public class Highway {

    public String name, ref, type, countryCode, adminLevel6;

    public long knownWayId;

    public double approxLat, approxLng;

    /**
     * Starts empty rather than null. getNodeArray returns this live list, and setNodeArray swaps
     * in the caller's list itself.
     */
    public ArrayList<Long> nodeArray = new ArrayList<>();

    public Highway(String name, String ref, String type, long knownWayId, double approxLat, double approxLng) {

        this.name = name;

        this.ref = ref;

        this.type = type;

        this.knownWayId = knownWayId;

        this.approxLat = approxLat;

        this.approxLng = approxLng;

    }

    public String getAdminLevel6() {

        return adminLevel6;

    }

    public double getApproxLat() {
        return approxLat;

    }

    public double getApproxLng() {
        return approxLng;

    }

    public String getCountryCode() {
        return countryCode;

    }

    /**
     * For example, "Main St" with ref "A1" gives "Main St - A1", a ref alone gives "A1", and a
     * name alone gives the name. Both null, or an empty name with no ref, fall back to "Unknown
     * Highway", while an empty name with ref "A1" yields " - A1".
     */
    public String getHighwayDisplayName(){

        String displayName = "";

        if (getName() != null){

            displayName = getName();

        }

        if(getName() != null && getRef() != null){

            displayName += " - " + getRef();

        }

        if(getName() == null && getRef() != null){

            displayName = getRef();


        }

        if (displayName.length() < 1){

            displayName = "Unknown Highway";

        }

        return displayName;

    }

    public long getKnownWayId() {

        return knownWayId;

    }


    public String getName() {
        return name;

    }


    public ArrayList<Long> getNodeArray() {

        return nodeArray;

    }


    public String getRef() {
        return ref;

    }


    public String getType() {
        return type;

    }


    public void setAdminLevel6(String adminLevel6) {

        this.adminLevel6 = adminLevel6;

    }


    public void setCountryCode(String countryCode) {

        this.countryCode = countryCode;
    }


    public void setNodeArray(ArrayList<Long> nodeArray) {

        this.nodeArray = nodeArray;
    }

}
