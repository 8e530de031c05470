package me.andpay.ac.term.api.auth;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a successful login: the user and the parties it may choose.
 */
public class LoginResponse implements Serializable {

  private static final long serialVersionUID = 1L;

  private String userName; //登录名（手机号）

  private String personName; //用户姓名

  private List<Party> parties;

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getPersonName() {
    return personName;
  }

  public void setPersonName(String personName) {
    this.personName = personName;
  }

  public List<Party> getParties() {
    return parties;
  }

  public void setParties(List<Party> parties) {
    this.parties = parties;
  }
}
