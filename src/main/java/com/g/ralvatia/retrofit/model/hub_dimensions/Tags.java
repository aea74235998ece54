/*
 * Collects the descriptive tags of a mapped feature as one String field per key, filled by Gson
 * from the tags object. Many keys use a prefix and a colon, such as addr:city or name:ru, which
 * are not legal Java names, so each field carries its exact key in @SerializedName. Every value
 * stays a String, numbers and dates included. Gson skips any key not listed here on decoding, and
 * a listed key that is absent leaves its field null.
 */
package com.g.ralvatia.retrofit.model.hub_dimensions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tags implements Serializable {

	/**
	 * source:addr, and source:postcode further down, are keys separate from the address and
	 * postcode values themselves.
	 */
	@SerializedName("source:addr")
	@Expose
	public String sourceAddr;
	@SerializedName("theatre:genre")
	@Expose
	public String theatreGenre;
	@SerializedName("tourism")
	@Expose
	public String tourism;
	@SerializedName("website")
	@Expose
	public String website;

	@SerializedName("wheelchair")
	@Expose
	public String wheelchair;

	/**
	 * postal_code and postcode are two different keys, each with its own field, and neither fills
	 * the other. A caller that wants whichever one is present has to check both.
	 */
	@SerializedName("postal_code")
	@Expose
	public String postalCode;

	@SerializedName("source:postcode")
	@Expose
	public String sourcePostcode;

	/**
	 * Address parts come from addr:country here and from addr:city, addr:housenumber and
	 * addr:street below. The house number is text, so a value such as 12a is kept whole.
	 */
	@SerializedName("addr:country")
	@Expose
	public String addrCountry;
	@SerializedName("internet_access")
	@Expose
	public String internetAccess;
	@SerializedName("office")
	@Expose
	public String office;
	@SerializedName("access")
	@Expose
	public String access;
	@SerializedName("leisure")
	@Expose
	public String leisure;
	/**
	 * The plain name key holds the default name, while the name: fields that follow hold the same
	 * name under a language code.
	 */
	@SerializedName("name")
	@Expose
	public String name;
	/**
	 * Localized names use name: plus a language code; name:ar and name:es are declared further
	 * down.
	 */
	@SerializedName("name:he")
	@Expose
	public String nameHe;
	@SerializedName("name:ru")
	@Expose
	public String nameRu;
	@SerializedName("name:uk")
	@Expose
	public String nameUk;
	@SerializedName("name:zh")
	@Expose
	public String nameZh;
	/**
	 * wikidata and wikipedia keep the tag text as given, with no parsing into ids or links.
	 */
	@SerializedName("wikidata")
	@Expose
	public String wikidata;
	@SerializedName("wikipedia")
	@Expose
	public String wikipedia;
	@SerializedName("addr:city")
	@Expose
	public String addrCity;
	@SerializedName("addr:housenumber")
	@Expose
	public String addrHousenumber;
	@SerializedName("addr:street")
	@Expose
	public String addrStreet;

	@SerializedName("alt_name")
	@Expose
	public String altName;

	@SerializedName("amenity")
	@Expose
	public String amenity;

	@SerializedName("attraction")
	@Expose
	public String attraction;

	@SerializedName("building")
	@Expose
	public String building;

	/**
	 * The fhrs: group spans seven keys, down to fhrs:structural. Rating, date and id values all
	 * stay Strings, so a value such as 5 has to be parsed by the caller before any numeric
	 * comparison.
	 */
	@SerializedName("fhrs:confidence_management")
	@Expose
	public String fhrsConfidenceManagement;

	@SerializedName("fhrs:hygiene")
	@Expose
	public String fhrsHygiene;

	@SerializedName("fhrs:id")
	@Expose
	public String fhrsId;

	@SerializedName("fhrs:local_authority_id")
	@Expose
	public String fhrsLocalAuthorityId;

	@SerializedName("fhrs:rating")
	@Expose
	public String fhrsRating;

	@SerializedName("fhrs:rating_date")
	@Expose
	public String fhrsRatingDate;

	@SerializedName("fhrs:structural")
	@Expose
	public String fhrsStructural;

	@SerializedName("name:ar")
	@Expose
	public String nameAr;

	@SerializedName("name:es")
	@Expose
	public String nameEs;

	/**
	 * Holds the bare postcode key, distinct from postal_code and source:postcode above.
	 */
	@SerializedName("postcode")
	@Expose
	public String postcode;

	/**
	 * Each field has one getter from here down and one setter after the getters, both in
	 * alphabetical order of the field name. Each only reads or writes its field.
	 */
	public String getAccess() {
		return access;
	}

	public String getAddrCity() {
		return addrCity;
	}

	public String getAddrCountry() {
		return addrCountry;
	}

	public String getAddrHousenumber() {
		return addrHousenumber;
	}

	public String getAddrStreet() {
		return addrStreet;
	}

	public String getAltName() {
		return altName;
	}

	public String getAmenity() {
		return amenity;
	}

	public String getAttraction() {
		return attraction;
	}

	public String getBuilding() {
		return building;
	}

	public String getFhrsConfidenceManagement() {
		return fhrsConfidenceManagement;
	}

	public String getFhrsHygiene() {
		return fhrsHygiene;
	}

	public String getFhrsId() {
		return fhrsId;
	}

	public String getFhrsLocalAuthorityId() {
		return fhrsLocalAuthorityId;
	}

	/**
	 * Returns the rating text as received, for instance "5", or null when the key was absent.
	 */
	public String getFhrsRating() {
		return fhrsRating;
	}

	public String getFhrsRatingDate() {
		return fhrsRatingDate;
	}

	public String getFhrsStructural() {
		return fhrsStructural;
	}

	public String getInternetAccess() {
		return internetAccess;
	}

	public String getLeisure() {
		return leisure;
	}

	public String getName() {
		return name;
	}

	public String getNameAr() {
		return nameAr;
	}

	public String getNameEs() {
		return nameEs;
	}

	public String getNameHe() {
		return nameHe;
	}

	public String getNameRu() {
		return nameRu;
	}

	public String getNameUk() {
		return nameUk;
	}

	public String getNameZh() {
		return nameZh;
	}

	public String getOffice() {
		return office;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getSourceAddr() {
		return sourceAddr;
	}

	public String getSourcePostcode() {
		return sourcePostcode;
	}

	public String getTheatreGenre() {
		return theatreGenre;
	}

	public String getTourism() {
		return tourism;
	}

	public String getWebsite() {
		return website;
	}

	public String getWheelchair() {
		return wheelchair;
	}

	public String getWikidata() {
		return wikidata;
	}

	public String getWikipedia() {
		return wikipedia;
	}

	/**
	 * Setters assign the value as given, null included, with no trimming or checks; they start
	 * here in the same alphabetical order.
	 */
	public void setAccess(String access) {
		this.access = access;
	}

	public void setAddrCity(String addrCity) {
		this.addrCity = addrCity;
	}

	public void setAddrCountry(String addrCountry) {
		this.addrCountry = addrCountry;
	}

	public void setAddrHousenumber(String addrHousenumber) {
		this.addrHousenumber = addrHousenumber;
	}

	public void setAddrStreet(String addrStreet) {
		this.addrStreet = addrStreet;
	}

	public void setAltName(String altName) {
		this.altName = altName;
	}

	public void setAmenity(String amenity) {
		this.amenity = amenity;
	}

	public void setAttraction(String attraction) {
		this.attraction = attraction;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public void setFhrsConfidenceManagement(String fhrsConfidenceManagement) {
		this.fhrsConfidenceManagement = fhrsConfidenceManagement;
	}

	public void setFhrsHygiene(String fhrsHygiene) {
		this.fhrsHygiene = fhrsHygiene;
	}

	public void setFhrsId(String fhrsId) {
		this.fhrsId = fhrsId;
	}

	public void setFhrsLocalAuthorityId(String fhrsLocalAuthorityId) {
		this.fhrsLocalAuthorityId = fhrsLocalAuthorityId;
	}

	public void setFhrsRating(String fhrsRating) {
		this.fhrsRating = fhrsRating;
	}

	public void setFhrsRatingDate(String fhrsRatingDate) {
		this.fhrsRatingDate = fhrsRatingDate;
	}

	public void setFhrsStructural(String fhrsStructural) {
		this.fhrsStructural = fhrsStructural;
	}

	public void setInternetAccess(String internetAccess) {
		this.internetAccess = internetAccess;
	}

	public void setLeisure(String leisure) {
		this.leisure = leisure;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameAr(String nameAr) {
		this.nameAr = nameAr;
	}

	public void setNameEs(String nameEs) {
		this.nameEs = nameEs;
	}

	public void setNameHe(String nameHe) {
		this.nameHe = nameHe;
	}

	public void setNameRu(String nameRu) {
		this.nameRu = nameRu;
	}

	public void setNameUk(String nameUk) {
		this.nameUk = nameUk;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setSourceAddr(String sourceAddr) {
		this.sourceAddr = sourceAddr;
	}

	public void setSourcePostcode(String sourcePostcode) {
		this.sourcePostcode = sourcePostcode;
	}

	public void setTheatreGenre(String theatreGenre) {
		this.theatreGenre = theatreGenre;
	}

	public void setTourism(String tourism) {
		this.tourism = tourism;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setWheelchair(String wheelchair) {
		this.wheelchair = wheelchair;
	}

	public void setWikidata(String wikidata) {
		this.wikidata = wikidata;
	}

	/**
	 * Last accessor. A new tag needs a field with its exact key, plus a getter and a setter placed
	 * to keep this alphabetical order.
	 */
	public void setWikipedia(String wikipedia) {
		this.wikipedia = wikipedia;
	}
}
