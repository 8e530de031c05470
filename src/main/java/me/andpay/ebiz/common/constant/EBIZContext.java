/*
 * Lazily builds and caches two TiContext objects, the app context and the app config, from the
 * injected Application's context provider. Each getter returns the cached object if set, otherwise
 * asks the provider, stores the result and returns it. The injected Application must be a
 * TiApplication, or the cast throws ClassCastException.
 */
package me.andpay.ebiz.common.constant;

import android.app.Application;

import com.google.inject.Inject;

import me.andpay.timobileframework.mvc.context.TiContext;
import me.andpay.timobileframework.mvc.support.TiApplication;

/**
 * 上下文管理，缓存应用配置上下文和应用上下文
 */
public class EBIZContext {
  
  @Inject
  private Application application;
  
  /**
   * Static, so the first instance to call a getter fills it and every later instance gets the same
   * object; nothing in this class resets it.
   */
  private static TiContext appContext;
  
  private static TiContext appConfig;

  public TiContext getAppConfig() {
    TiContext configContext = null;
    
    if(appConfig != null) {
      configContext =  appConfig;
    } else {
      TiApplication timApplication = (TiApplication) application;
      
      // The config cache is filled from provider key 3, while getAppContext uses key 1, so the two
      // caches hold different contexts.
      TiContext newContext = timApplication.getContextProvider().provider(3);
      appConfig =  newContext;
      
      configContext =  newContext;
    }
    
    return configContext;
  }

  public TiContext getAppContext() {
    TiContext context = null;

    if (appContext != null) {
      context = appContext;
    } else {
      TiApplication timApplication = (TiApplication) application;

      TiContext newContext = timApplication.getContextProvider().provider(1);
      appContext = newContext;

      context = appContext;
    }

    return context;
  }
}
