/*
 * Guice provider that builds a new CardInfoDao on every get call, from the application context and
 * the table name and version read from CardInfo's TableName annotation.
 */
package me.andpay.ebiz.dao.provider;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Provider;

import me.andpay.ebiz.dao.CardInfoDao;
import me.andpay.ebiz.dao.model.CardInfo;
import me.andpay.timobileframework.sqlite.anno.TableName;

public class CardInfoDaoProvider implements Provider<CardInfoDao>{

	@Inject
	private Application application;
	
	@Override
	public CardInfoDao get() {
		TableName tn = CardInfo.class.getAnnotation(TableName.class);
		return new CardInfoDao(application.getApplicationContext(),tn.name(),null,tn.version());
	}

}
