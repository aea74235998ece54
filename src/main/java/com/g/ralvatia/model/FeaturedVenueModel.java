/*
 * Declares no fields, only an empty nested LinkedCommunityModel, so parsed venue content is
 * discarded.
 */
package com.g.ralvatia.model;

public class FeaturedVenueModel {

    public static class LinkedCommunityModel {
    }

}
