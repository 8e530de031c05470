/*
 * Holds keys and values for published event data; the event blocks use TRACE_NUMBER, TIME,
 * DURATION and ACTIVITY_STATE as map keys.
 */
package me.andpay.timobileframework.publisher.constant;

public class PublishEventConstant {

  public static final String USER = "user";
  
  public static final String INFO = "info";
  
  public static final String LOCATION = "location";
  
  /**
   * Key under which both activity and view events store the trace number.
   */
  public static final String TRACE_NUMBER = "traceNo";
  
  public static final String TIME = "time";
  
  public static final String DURATION = "duration";
  
  public static final String ACTIVITY_STATE = "activityState";
  
  public static final String START = "start";
  
  public static final String STOP = "stop";
  
  public static final String LOGIN = "login";
  
  public static final String LOGOUT = "logout";
  
  public static final String FOREGROUND = "foreground";
  
  public static final String BACKGROUND = "background";
  
  public static final String CRASH = "crash";

}
