/*
 * Describes one app release returned by the upgrade check, as plain fields with a getter and
 * setter each; it is Serializable so the service can hand it back across the call.
 */
package me.andpay.ac.term.api.app;

import java.io.Serializable;
import java.util.Date;

/**
 * One released build of the app, as the upgrade check returns it.
 */
public class ApplicationInfo implements Serializable {

  /**
   * Fixed at 1L; changing it makes objects serialized by the other side fail to deserialize
   * against this class.
   */
  private static final long serialVersionUID = 1L;

  private String appName; //版本名称

  /**
   * Held as a String, so two codes compared as text put "10" before "9"; parse both as integers
   * before comparing.
   */
  private String appVersionCode; //版本号（整数）

  /**
   * Boxed, so it is null when no size was given.
   */
  private Long appSize; //安装包大小（字节）

  private String appUpgradeURL; //安装包下载地址

  private String description; //更新说明

  private Date releaseTime; //发布时间

  /**
   * A primitive, so it reads false when never set.
   */
  private boolean forceUpgrade; //是否强制升级

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public String getAppVersionCode() {
    return appVersionCode;
  }

  public void setAppVersionCode(String appVersionCode) {
    this.appVersionCode = appVersionCode;
  }

  public Long getAppSize() {
    return appSize;
  }

  public void setAppSize(Long appSize) {
    this.appSize = appSize;
  }

  public String getAppUpgradeURL() {
    return appUpgradeURL;
  }

  public void setAppUpgradeURL(String appUpgradeURL) {
    this.appUpgradeURL = appUpgradeURL;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Date getReleaseTime() {
    return releaseTime;
  }

  public void setReleaseTime(Date releaseTime) {
    this.releaseTime = releaseTime;
  }

  public boolean isForceUpgrade() {
    return forceUpgrade;
  }

  public void setForceUpgrade(boolean forceUpgrade) {
    this.forceUpgrade = forceUpgrade;
  }
}
