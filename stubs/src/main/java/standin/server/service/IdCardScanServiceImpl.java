// Stand-in for the backend's ID-card recognition: reads the card's printed text from the uploaded picture.
package standin.server.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import me.andpay.ac.term.api.info.idcard.IdCardScanResponse;
import me.andpay.ac.term.api.info.idcard.IdCardScanService;
import me.andpay.ac.term.api.open.MicroAttachmentItem;
import me.andpay.mobile.ocr.StandInCamera;
import me.andpay.ti.base.AppBizException;
import standin.server.FileStore;

public class IdCardScanServiceImpl implements IdCardScanService {

	private static final String NAME = "姓名";

	private static final String NUMBER = "公民身份号码";

	/** The picture must have been uploaded; its lines "姓名 …" and "公民身份号码 …" give the answer. */
	public IdCardScanResponse scanIdCard(MicroAttachmentItem item) throws AppBizException {
		byte[] picture = item == null ? null : FileStore.get(item.getAttachmentType(), item.getIdUnderType());
		if (picture == null) {
			throw new AppBizException("IMAGE_NOT_FOUND", "未找到身份证照片，请重新上传");
		}
		String text = printedText(picture);
		IdCardScanResponse response = new IdCardScanResponse();
		if (text != null) {
			for (String line : text.split("\n")) {
				line = line.trim();
				if (line.startsWith(NUMBER)) {
					response.setIdNumber(line.substring(NUMBER.length()).trim());
				} else if (line.startsWith(NAME)) {
					response.setPersonName(line.substring(NAME.length()).trim());
				}
			}
		}
		if (PartyApplyServiceImpl.blank(response.getPersonName()) || PartyApplyServiceImpl.blank(response.getIdNumber())) {
			throw new AppBizException("IMAGE_UNREADABLE", "无法识别身份证信息，请重新拍照");
		}
		return response;
	}

	private static String printedText(byte[] picture) {
		try {
			return StandInCamera.readPrintedText(ImageIO.read(new ByteArrayInputStream(picture)));
		} catch (IOException e) {
			return null;
		}
	}
}
