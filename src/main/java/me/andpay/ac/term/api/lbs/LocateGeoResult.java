/*
 * Coordinates that GeocodeService.geocode returns for an address.
 */
package me.andpay.ac.term.api.lbs;

import java.io.Serializable;

/**
 * Coordinates of an address.
 */
public class LocateGeoResult implements Serializable {

  private static final long serialVersionUID = 1L;

  private String coordType; //坐标体系

  /**
   * Boxed Doubles, so latitude and longitude are null until set; read them together with
   * coordType, since one point has different numbers in different systems.
   */
  private Double latitude;

  private Double longitude;

  public String getCoordType() {
    return coordType;
  }

  public void setCoordType(String coordType) {
    this.coordType = coordType;
  }

  public Double getLatitude() {
    return latitude;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }
}
