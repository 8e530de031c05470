/*
 * Guice module that makes TiG2ActionInvocation a singleton and attaches TiG2ActionTyoeListener to
 * every type the injector encounters.
 */
package me.andpay.timobileframework.g2.roboguice;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.matcher.Matchers;

import me.andpay.timobileframework.g2.action.TiG2ActionInvocation;
import me.andpay.timobileframework.g2.action.TiG2ActionTyoeListener;

public class TiG2RoboguiceMoudle extends AbstractModule {

    @Override
    protected void configure() {
        bind(TiG2ActionInvocation.class).in(Scopes.SINGLETON);

        TiG2ActionTyoeListener actionTyoeListener = new TiG2ActionTyoeListener();
        // Has Guice inject the listener's own members, since it is created here with new rather
        // than by the injector.
        requestInjection(actionTyoeListener);
        bindListener(Matchers.any(), actionTyoeListener);
    }

}
