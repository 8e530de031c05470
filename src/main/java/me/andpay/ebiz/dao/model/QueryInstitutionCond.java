/*
 * Filter for InstitutionDao.query; a null instId matches every institution.
 */
package me.andpay.ebiz.dao.model;

public class QueryInstitutionCond {

	private String instId;

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}
}
