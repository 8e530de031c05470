/*
 * Starts Crashlytics and tags reports with the environment and the identity saved in the app's
 * preferences. initCrashLytics has to run before the logSubmit helpers for reports to be tied to
 * that identity.
 */
package me.andpay.ebiz.biz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import me.andpay.timobileframework.mvc.support.TiApplication;
import me.andpay.timobileframework.util.PropertiesUtil;

public class CrashLyticsUtil {

  public static void initCrashLytics(Context context){

    Fabric.with(context,new Crashlytics.Builder().build());

    String environment = null;

    // Reads the preferences file named after TiApplication; any key not yet saved comes back as
    // null.
    SharedPreferences sp = context
        .getSharedPreferences(TiApplication.class.
            getSimpleName(),Context.MODE_PRIVATE);

    String deviceId = sp.getString("deviceId",null);

    String loginUserName = sp.getString("login_user_name",null);

    String loginSelectedPartyId = sp.getString("login_select_party_id",null);

    environment = PropertiesUtil.getBaseDev();

    // The login user name doubles as the Crashlytics user identifier.
    Crashlytics.setUserIdentifier(loginUserName);
    Crashlytics.setString("environment", environment);
    Crashlytics.setString("login_user_name", loginUserName);

    Crashlytics.setString("login_select_party_id", loginSelectedPartyId);
    Crashlytics.setString("deviceId", deviceId);
    Crashlytics.getInstance().setDebugMode(false);
  }

  /**
   * Sends a non-fatal report with the tag logged first; the fresh Exception supplies a stack trace
   * that ends in this method.
   */
  public static void logSubmit(String tag){
    Crashlytics.log(tag);
    Crashlytics.logException(new Exception());
  }

  public static void logSubmit(String tag,Throwable throwable){
    Crashlytics.log(tag);
    Crashlytics.logException(throwable);
  }
}
