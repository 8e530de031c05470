/*
 * A plain serializable holder for a position and its address parts, filled and read through its
 * accessors.
 */
package me.andpay.map.model;

import java.io.Serializable;

/**
 * A located or geocoded place: its coordinates, address and the province, city and district it
 * lies in.
 */
public class TiLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive double, so an unset coordinate reads as 0.0, which is also a valid coordinate.
	 */
	private double specLatitude;

	private double specLongitude;

	/**
	 * Full address text; province, city and district hold its parts and are set separately, so
	 * nothing here ties them to it.
	 */
	private String address;

	private String province;

	private String city;

	private String district;

	public double getSpecLatitude() {
		return specLatitude;
	}

	public void setSpecLatitude(double specLatitude) {
		this.specLatitude = specLatitude;
	}

	public double getSpecLongitude() {
		return specLongitude;
	}

	public void setSpecLongitude(double specLongitude) {
		this.specLongitude = specLongitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
