package me.andpay.ac.term.api.info.idcard;

import java.io.Serializable;

/**
 * Name and number read from a picture of an ID card.
 */
public class IdCardScanResponse implements Serializable {

  private static final long serialVersionUID = 1L;

  private String personName;

  private String idNumber;

  public String getPersonName() {
    return personName;
  }

  public void setPersonName(String personName) {
    this.personName = personName;
  }

  public String getIdNumber() {
    return idNumber;
  }

  public void setIdNumber(String idNumber) {
    this.idNumber = idNumber;
  }
}
