/*
 * Guice provider that builds a new DistrictDao on every get call, from the application context and
 * the table name and version read from District's TableName annotation.
 */
package me.andpay.ebiz.dao.provider;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Provider;

import me.andpay.ebiz.dao.DistrictDao;
import me.andpay.ebiz.dao.model.District;
import me.andpay.timobileframework.sqlite.anno.TableName;

public class DistrictDaoProvider implements Provider<DistrictDao> {

	@Inject
	private Application application;
	@Override
	public DistrictDao get() {
		TableName tn = District.class.getAnnotation(TableName.class);
		return new DistrictDao(application.getApplicationContext(),tn.name(),null,tn.version());
	}

}
