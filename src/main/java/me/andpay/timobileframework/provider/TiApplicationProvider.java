/*
 * Guice provider that returns the injected Application cast to TiApplication; the cast throws
 * ClassCastException if the running Application is not one.
 */
package me.andpay.timobileframework.provider;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Provider;

import me.andpay.timobileframework.mvc.support.TiApplication;

public class TiApplicationProvider implements Provider<TiApplication> {

  @Inject
  private Application application;
  
  @Override
  public TiApplication get() {
    return (TiApplication) application;
  }

}
