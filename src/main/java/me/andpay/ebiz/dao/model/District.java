/*
 * Holds one region row read by DistrictDao and serves as a SortListItem, so region lists can be
 * sorted and shown by pinyin.
 */
package me.andpay.ebiz.dao.model;

import java.io.Serializable;

import me.andpay.ebiz.cmview.widget.SortListItem;
import me.andpay.timobileframework.sqlite.anno.TableName;

/**
 * A province (level 0), city (level 1) or district (level 2). code is hierarchical: a region's code
 * starts with its parent's code (parentCode); gbCode is the GB/T 2260 code.
 */
@TableName(name = "District", version = 1)
public class District implements Serializable, SortListItem {

	private static final long serialVersionUID = 1L;

	private String code;

	private String gbCode;

	private String parentCode;

	private String name;

	private String pinYin;

	private int level;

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

	/**
	 * The name and pinyin accessors implement SortListItem.
	 */
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getPinYin() {
		return pinYin;
	}

	@Override
	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * A region never asks the sort list for a picture.
	 */
	@Override
	public boolean isNeedPicture() {
		return false;
	}

	@Override
	public int compareTo(SortListItem another) {
		return pinYin.compareTo(another.getPinYin());
	}
}
