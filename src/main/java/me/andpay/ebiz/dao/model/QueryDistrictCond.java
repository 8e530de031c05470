/*
 * Filter passed to DistrictDao.query, which turns each field into an equality test on the column
 * of the same name.
 */
package me.andpay.ebiz.dao.model;

/**
 * Each condition that is set (not null) must match.
 */
public class QueryDistrictCond {

	private String code;

	private String gbCode;

	private String parentCode;

	private String name;

	/**
	 * An Integer rather than an int, so that null can mean any level; e.g. 1 limits the results to
	 * cities.
	 */
	private Integer level;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getGbCode() {
		return gbCode;
	}

	public void setGbCode(String gbCode) {
		this.gbCode = gbCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
}
