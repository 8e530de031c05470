package me.andpay.ebiz.common.application;

import com.google.inject.AbstractModule;

/**
 * The app's Guice module (listed in R.array.roboguice_modules): binds the framework's and the app's
 * interfaces to their implementations.
 */
public class EbizModule extends AbstractModule {

	@Override
	protected void configure() {
	}
}
