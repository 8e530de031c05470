package me.andpay.ebiz.common.application;

import com.google.inject.AbstractModule;

/**
 * The app's Guice module (listed in R.array.roboguice_modules): binds the framework's and the app's
 * interfaces to their implementations.
 */
public class EbizModule extends AbstractModule {

	@Override
	protected void configure() {
		// RPC client (one for the app) and the network check its transport makes before each call
		bind(me.andpay.timobileframework.lnk.TiRpcClient.class).to(me.andpay.timobileframework.lnk.TiRpcClientImpl.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.ti.lnk.transport.wsock.client.NetworkStatusChecker.class).to(me.andpay.timobileframework.lnk.TiNetworkStatusChecker.class);
		// MVC framework: form loading, the application, the request dispatcher, error recording
		bind(me.andpay.timobileframework.mvc.form.FormProcesser.class).toProvider(me.andpay.timobileframework.mvc.FormProcessProvider.class);
		bind(me.andpay.timobileframework.mvc.support.TiApplication.class).toProvider(me.andpay.timobileframework.provider.TiApplicationProvider.class);
		bind(me.andpay.timobileframework.mvc.action.DispatchCenter.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.timobileframework.bugsense.ThrowableRecorder.class).in(com.google.inject.Scopes.SINGLETON);
		requestStaticInjection(me.andpay.timobileframework.bugsense.ThrowableSense.class);
		// app (helper "common"): the asset-database DAOs, the session, error reporting and the stateful services, one of each
		bind(me.andpay.ebiz.dao.CardInfoDao.class).toProvider(me.andpay.ebiz.dao.provider.CardInfoDaoProvider.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.ebiz.dao.DistrictDao.class).toProvider(me.andpay.ebiz.dao.provider.DistrictDaoProvider.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.ebiz.dao.InstitutionDao.class).toProvider(me.andpay.ebiz.dao.provider.InstitutionDaoProvider.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.ebiz.common.session.SessionManager.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.ebiz.common.bug.ThrowableReporter.class).to(me.andpay.ebiz.common.bug.CrashlyticsThrowableReporter.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.timobileframework.mvc.support.TiAppCallback.class).to(me.andpay.ebiz.common.callback.TiAppCallbackImpl.class);
		bind(me.andpay.ebiz.common.update.EBIZUpdateMananger.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.ebiz.common.service.UpLoadFileService.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.ebiz.common.service.SessionKeepService.class).in(com.google.inject.Scopes.SINGLETON);
		bind(me.andpay.ebiz.common.receiver.AposNetworkChangeReceiver.class).in(com.google.inject.Scopes.SINGLETON);
		// main-thread errors: reported, session dropped (SystemErrorHandler)
		me.andpay.ebiz.common.bug.handler.SystemErrorHandler systemErrorHandler = new me.andpay.ebiz.common.bug.handler.SystemErrorHandler();
		requestInjection(systemErrorHandler);
		me.andpay.timobileframework.bugsense.ThrowableSense.addHandler(systemErrorHandler);
	}
}
