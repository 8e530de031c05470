/*
 * Contract for comparable list entries exposing a display name, a pinyin string, and whether an
 * icon is needed.
 */
package me.andpay.ebiz.cmview.widget;

public interface SortListItem extends Comparable<SortListItem> {
	
	/**获得显示名字**/
	public String getName();
	
	/**设置显示名字**/
	public void setName(String name);
	
	/**获得拼音**/
	public String getPinYin();
	
	/**设置拼音**/
	public void setPinYin(String pinyin);
	
	/**是否需要图标**/
	public boolean isNeedPicture();
	
}
