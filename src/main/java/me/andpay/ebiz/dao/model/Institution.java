/*
 * One row of the Institution table, filled by InstitutionDao from the instId and nameCn columns.
 */
package me.andpay.ebiz.dao.model;

import me.andpay.timobileframework.sqlite.anno.TableName;

/**
 * A card-issuing institution (bank) and its Chinese name.
 */
@TableName(name = "Institution", version = 1)
public class Institution {

	/**
	 * The key column; InstitutionDao filters and sorts on it.
	 */
	private String instId;

	private String nameCn;

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}
}
