/*
 * Carries one search result; it is Serializable, so it can travel in an Intent or a Bundle.
 */
package me.andpay.map.model;

import java.io.Serializable;

/**
 * A place picked on the address search screen: its name (title), street address (snippet),
 * province, city, district (adName) and coordinates.
 */
public class AndpayAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	/**
	 * province, city and adName have setters but no getters in this class, so they are only
	 * written here.
	 */
	private String province;

	private String city;

	private String adName;

	private String snippet;

	/**
	 * A boxed Double, so an unset coordinate reads as null; the setters take primitive doubles, so
	 * once set a coordinate cannot go back to null.
	 */
	private Double placeAddressLatitude;

	private Double placeAddressLongitude;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public Double getPlaceAddressLatitude() {
		return placeAddressLatitude;
	}

	public void setPlaceAddressLatitude(double placeAddressLatitude) {
		this.placeAddressLatitude = placeAddressLatitude;
	}

	public Double getPlaceAddressLongitude() {
		return placeAddressLongitude;
	}

	public void setPlaceAddressLongitude(double placeAddressLongitude) {
		this.placeAddressLongitude = placeAddressLongitude;
	}
}
