/*
 * Guice provider that builds a new InstitutionDao on every get call, from the application context
 * and the table name and version read from Institution's TableName annotation, with null third
 * argument.
 */
package me.andpay.ebiz.dao.provider;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Provider;

import me.andpay.ebiz.dao.InstitutionDao;
import me.andpay.ebiz.dao.model.Institution;
import me.andpay.timobileframework.sqlite.anno.TableName;

public class InstitutionDaoProvider implements Provider<InstitutionDao> {

	@Inject
	private Application application;

	@Override
	public InstitutionDao get() {
		TableName tn = Institution.class.getAnnotation(TableName.class);
		return new InstitutionDao(application.getApplicationContext(),tn.name(),null,tn.version());
	}

}
