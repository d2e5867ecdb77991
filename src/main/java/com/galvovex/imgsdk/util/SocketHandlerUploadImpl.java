/*
 * Turns the XML text of an upload response into an SDKResult. UploadJudge parses the text into a
 * DOM and reads the success flag. On success it copies the uuid and tradeNo and builds one Image
 * per image element; on failure it takes the error text from errorMsg and then from faultstring.
 * Unlike SocketHandlerImpl.judge, a null input, a parser setup problem or unparseable XML throws
 * SDKException, while errors after parsing come back as a result with success false. The other
 * interface methods return fixed values: a timeout, the XML passed through, an empty action, and
 * no download handling.
 */
package com.galvovex.imgsdk.util;

import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.entity.Messages;
import com.galvovex.imgsdk.entity.ResultDocType;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.imgsdk.exception.SDKException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * No instance fields; all state is local to UploadJudge.
 */
public class SocketHandlerUploadImpl implements SocketHandler {
	/**
	 * Same log4j name as SocketHandlerImpl's logger, so both write through one logger.
	 */
	public static Logger logger = Logger.getLogger("com.galvovex.imgsdk");

	public int getTimeout() {

		// Same 360000 value as SocketHandlerImpl.
		return 6 * 60 * 1000;

	}

	/**
	 * Returns an SDKResult whose success flag follows the success element text; uuid, tradeNo and
	 * the image list carry data only when that flag is true.
	 */
	public SDKResult UploadJudge(String xmlResponse) throws SDKException {

		ResultDocType resultDocType = new ResultDocType();

		List<Image> imges = new ArrayList<Image>();
		String message = null;

		String faultstring = null;
		String success = null;

		SDKResult resultReturn = new SDKResult();
		// Null input throws SDKException before any parsing.
		if (xmlResponse == null) {
			message = Messages.format("服务调用返回报文解析错误,xmlResponse值为空",
					new Object[0]);
			throw new SDKException("xmlResponse值为空");
		}
		StringReader sr = new StringReader(xmlResponse);
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder dombuilder;
		try {
			// With this feature set, any DOCTYPE declaration makes parse throw. A parser that
			// lacks the feature throws here instead, and both cases are rethrown as SDKException.
			domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dombuilder = domfac.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {

			throw new SDKException("ParserConfigurationException", e1);
		}

		Document doc;
		try {
			// Malformed XML or a DOCTYPE surfaces as SAXException and leaves this method as
			// SDKException, outside the result-building catch below.
			doc = dombuilder.parse(new InputSource(sr));
		} catch (SAXException e1) {

			throw new SDKException("SAXException", e1);
		} catch (IOException e1) {

			throw new SDKException("IOException", e1);
		}

		NodeList sus = doc.getElementsByTagName("success");

		if (sus != null && sus.item(0) != null
				&& sus.item(0).getFirstChild() != null)
			success = sus.item(0).getFirstChild().getNodeValue();

		// True only for the text "true" in any letter case; a missing success element reads as
		// false.
		boolean su = Boolean.valueOf(success);
		try {

			// Counted across the whole document at any depth; this count alone decides how many
			// Image objects are built.
			NodeList images = doc.getElementsByTagName("image");
			if (su) {
				// A missing or empty uuid or tradeNo becomes an empty string rather than null.
				NodeList uuid_node = doc.getElementsByTagName("uuid");
				if (uuid_node != null && uuid_node.item(0) != null
						&& uuid_node.item(0).getFirstChild() != null) {

					String uuid = uuid_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setUuid(uuid);
				} else {
					resultDocType.setUuid("");
				}

				NodeList tradeNo_node = doc.getElementsByTagName("tradeNo");
				if (tradeNo_node != null && tradeNo_node.item(0) != null
						&& tradeNo_node.item(0).getFirstChild() != null) {

					String tradeNo = tradeNo_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setTradeNo(tradeNo);
				} else {
					resultDocType.setTradeNo("");
				}

				int count = images.getLength();
				for (int i = 0; i < count; i++) {
					Image image = new Image();

					// Each field is taken by position i among all elements of that name in the
					// document, not from inside the i-th image element. If the first image has no
					// imageIndex, it gets the second image's value, and the last image gets an
					// empty string.
					NodeList imageIndex_node = doc
							.getElementsByTagName("imageIndex");
					if (imageIndex_node != null
							&& imageIndex_node.item(i) != null
							&& imageIndex_node.item(i).getFirstChild() != null) {

						String imageIndex = imageIndex_node.item(i)
								.getFirstChild().getNodeValue();
						image.setImageIndex(imageIndex);
					} else {
						image.setImageIndex("");
					}

					NodeList imageName_node = doc
							.getElementsByTagName("imageName");
					if (imageName_node != null && imageName_node.item(i) != null
							&& imageName_node.item(i).getFirstChild() != null) {

						String imageName = imageName_node.item(i)
								.getFirstChild().getNodeValue();
						image.setImageName(imageName);
					} else {
						image.setImageName("");
					}

					NodeList imageSize_node = doc
							.getElementsByTagName("imageSize");
					if (imageSize_node != null && imageSize_node.item(i) != null
							&& imageSize_node.item(i).getFirstChild() != null) {

						String imageSize = imageSize_node.item(i)
								.getFirstChild().getNodeValue();
						image.setImageSize(imageSize);
					} else {
						image.setImageSize("");
					}

					NodeList provinceName_node = doc
							.getElementsByTagName("provinceName");
					if (provinceName_node != null
							&& provinceName_node.item(i) != null
							&& provinceName_node.item(i).getFirstChild() != null) {

						String provinceName = provinceName_node.item(i)
								.getFirstChild().getNodeValue();
						image.setProvinceName(provinceName);
					} else {
						image.setProvinceName("");
					}

					NodeList realName_node = doc
							.getElementsByTagName("realName");
					if (realName_node != null && realName_node.item(i) != null
							&& realName_node.item(i).getFirstChild() != null) {

						String realName = realName_node.item(i).getFirstChild()
								.getNodeValue();
						image.setRealName(realName);
					} else {
						image.setRealName("");
					}

					NodeList imageId_node = doc
							.getElementsByTagName("imageId");
					if (imageId_node != null && imageId_node.item(i) != null
							&& imageId_node.item(i).getFirstChild() != null) {

						String imageId = imageId_node.item(i).getFirstChild()
								.getNodeValue();
						image.setImageId(imageId);
					} else {
						image.setImageId("");
					}

					NodeList RObjectId_node = doc
							.getElementsByTagName("RObjectId");
					if (RObjectId_node != null && RObjectId_node.item(i) != null
							&& RObjectId_node.item(i).getFirstChild() != null) {

						String RObjectId = RObjectId_node.item(i)
								.getFirstChild().getNodeValue();
						image.setRObjectId(RObjectId);
					} else {
						image.setRObjectId("");
					}

					NodeList credType_node = doc
							.getElementsByTagName("credType");
					if (credType_node != null && credType_node.item(i) != null
							&& credType_node.item(i).getFirstChild() != null) {

						String credType = credType_node.item(i)
								.getFirstChild().getNodeValue();
						image.setCredType(credType);
					} else {
						image.setCredType("");
					}

					NodeList scanDate_node = doc
							.getElementsByTagName("scanDate");
					if (scanDate_node != null && scanDate_node.item(i) != null
							&& scanDate_node.item(i).getFirstChild() != null) {

						String scanDate = scanDate_node.item(i).getFirstChild()
								.getNodeValue();
						image.setScanDate(scanDate);
					} else {
						image.setScanDate("");
					}

					NodeList scanNo_node = doc.getElementsByTagName("scanNo");
					if (scanNo_node != null && scanNo_node.item(i) != null
							&& scanNo_node.item(i).getFirstChild() != null) {

						String scanNo = scanNo_node.item(i).getFirstChild()
								.getNodeValue();
						image.setScanNo(scanNo);
					} else {
						image.setScanNo("");
					}

					NodeList scanProvince_node = doc
							.getElementsByTagName("scanProvince");
					if (scanProvince_node != null
							&& scanProvince_node.item(i) != null
							&& scanProvince_node.item(i).getFirstChild() != null) {

						String scanProvince = scanProvince_node.item(i)
								.getFirstChild().getNodeValue();
						image.setScanProvince(scanProvince);
					} else {
						image.setScanProvince("");
					}

					imges.add(image);
				}
			} else {
				// Error text comes from errorMsg, and a faultstring, when present, overwrites it;
				// with neither, no message is set.
				NodeList resultMessage_node = doc.getElementsByTagName("errorMsg");
				if (resultMessage_node != null && resultMessage_node.item(0) != null
						&& resultMessage_node.item(0).getFirstChild() != null) {
					message = resultMessage_node.item(0).getFirstChild().getNodeValue();
					resultReturn.setErrorMsg(message);
				}
				NodeList faultstring_node = doc.getElementsByTagName("faultstring");
				if (faultstring_node != null && faultstring_node.item(0) != null
						&& faultstring_node.item(0).getFirstChild() != null) {
					faultstring = faultstring_node.item(0).getFirstChild().getNodeValue();
					resultReturn.setErrorMsg(faultstring);
				}
				resultReturn.setSuccess(su);
			}
			// Reached on both branches; on failure the uuid and tradeNo come from a ResultDocType
			// that was never filled, and the image list is empty.
			resultReturn.setSuccess(su);
			resultReturn.setUuid(resultDocType.getUuid());
			resultReturn.setTradeNo(resultDocType.getTradeNo());
			resultReturn.setObjIds(imges);

		} catch (Exception e) {
			e.printStackTrace();
			resultReturn.setErrorMsg("error:" + e);
			resultReturn.setSuccess(false);
			logger.error("error :" + e);
		}
		return resultReturn;

	}

	@Override
	public String prepareXML(String soap) {
		return soap;
	}

	@Override
	public String getSoapAction() {
		return "";
	}

	@Override
	public DownloadResult judge(String result) throws SDKException {
		return null;
	}

}
