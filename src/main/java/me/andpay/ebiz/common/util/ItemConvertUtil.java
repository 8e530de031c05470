/*
 * Builds a one-element URL list for an uploaded file.
 */
package me.andpay.ebiz.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 已上传文件的下载地址：文件服务地址加上 type（附件类型）和 id（附件在该类型下的编号）参数，
 * 与上传时（UpLoadFileService）的地址相同。
 */
public class ItemConvertUtil {

	public static List<String> getFileItemsUrl(String uploadUrl, String idUnderType, String attachmentType) {
		StringBuilder url = new StringBuilder(uploadUrl);
		// "&" is used when uploadUrl already has a query; e.g. "u?x=1" with type "T" and id "5"
		// gives "u?x=1&type=T&id=5".
		url.append(url.indexOf("?") == -1 ? "?" : "&");
		url.append("type=").append(attachmentType);
		url.append("&id=").append(idUnderType);

		List<String> urls = new ArrayList<String>();
		urls.add(url.toString());
		return urls;
	}
}
