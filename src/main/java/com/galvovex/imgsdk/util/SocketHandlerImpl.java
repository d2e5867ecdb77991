/*
 * Turns the XML text of a download response into a DownloadResult. judge parses the text into a
 * DOM and reads the success flag. On success it fills a ResultDocType with the first value of each
 * document-level field, plus one ResultImage per resultImage element, decoding Base64 image data
 * into an in-memory stream. Parse errors and some missing data come back as a result with success
 * false rather than as an exception; only a null input throws. The other interface methods return
 * fixed values: a timeout, the XML passed through unchanged, an empty action, and no upload
 * handling.
 */
package com.galvovex.imgsdk.util;

import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Messages;
import com.galvovex.imgsdk.entity.ResultDocType;
import com.galvovex.imgsdk.entity.ResultImage;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.imgsdk.exception.ErrorCode;
import com.galvovex.imgsdk.exception.SDKException;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps no instance fields; all parsing state lives in locals of judge, and the only static field
 * is the logger.
 */
public class SocketHandlerImpl implements SocketHandler {
	/**
	 * Uses the same log4j name as SocketHandlerUploadImpl's logger, so both write through one
	 * logger; judge writes to it only from its catch block.
	 */
	public static Logger logger = Logger
			.getLogger("com.galvovex.imgsdk");

	public int getTimeout() {

		// The same value on every call: 6 * 60 * 1000 = 360000, which is six minutes when counted
		// in milliseconds.
		return 6 * 60 * 1000;

	}

	public String prepareXML(String soap) {
		// Sends the SOAP text unchanged; no wrapping or escaping is added here.
		return soap;
	}

	public String getSoapAction() {
		return "";
	}

	/**
	 * The result's success flag follows the success element text, and its message prefers
	 * faultstring over resultMessage; document and image fields are filled only when success is
	 * true.
	 */
	public DownloadResult judge(String xmlResponse) throws SDKException {
		
		ResultDocType resultDocType = new ResultDocType();
		List<ResultImage> resultImages = new ArrayList<ResultImage>();

		String message = null;
		String resultMessage= null;
		String faultstring = null;
		String success = null;
		DownloadResult resultReturn = new DownloadResult();
		// Null input is the one case that throws; the two setters touch an object that is dropped
		// with the exception.
		if (xmlResponse == null) {
			resultReturn.setSussess(false);
			resultReturn.setResultMessage(resultMessage);
			message = Messages.format(Messages.SAXError_S, new Object[0]);
			throw new SDKException(message);
		}
		try {
			StringReader sr = new StringReader(xmlResponse);
			DocumentBuilderFactory domfac = DocumentBuilderFactory
					.newInstance();
			// With this feature set, any DOCTYPE declaration makes parse throw, and the catch
			// below turns that into a failure result.
			domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			Document doc = dombuilder.parse(new InputSource(sr));

			// getElementsByTagName matches at any depth, so these lists hold every element of that
			// name in document order, wherever it sits in the SOAP envelope.
			NodeList returnNodes = doc.getElementsByTagName("return");
			NodeList imgByteNodes = doc.getElementsByTagName("imageByte");
			NodeList images = doc.getElementsByTagName("resultImage");
			
			// Only the first resultMessage is read, and only its first child's value; an empty
			// element, or one whose first child is an element, leaves resultMessage null.
			NodeList resultMessage_node = doc.getElementsByTagName("resultMessage");
			if(resultMessage_node!=null &&resultMessage_node.item(0)!=null&& resultMessage_node.item(0).getFirstChild()!=null)
				resultMessage = resultMessage_node.item(0).getFirstChild().getNodeValue();
			
			NodeList faultstring_node = doc.getElementsByTagName("faultstring");
			if(faultstring_node!=null &&faultstring_node.item(0)!=null&& faultstring_node.item(0).getFirstChild()!=null)
				faultstring = faultstring_node.item(0).getFirstChild().getNodeValue();
			
			NodeList  success_node = doc.getElementsByTagName("success");
		    if(success_node!=null&& success_node.item(0)!=null&& success_node.item(0).getFirstChild()!=null)
		    	success = success_node.item(0).getFirstChild().getNodeValue();
			
			// Boolean.valueOf is true only for the text "true" in any letter case; a missing
			// success element gives null and so false, which takes the failure branch.
			boolean su = Boolean.valueOf(success);
			if (su) {

				// The thrown Exception is caught by this method's own catch, so the caller gets
				// success false with code UUIDNOTFOUND, not an exception.
				if (returnNodes.item(0) == null) {
					message = Messages.format(
							Messages.FieldNotFound,
							new Object[] { "return" });
					resultReturn.setCode(ErrorCode.UUIDNOTFOUND);
					throw new Exception(message);
				}
				// An empty return element has no first child; the resulting NullPointerException
				// also ends in the catch as a failure result.
				message = returnNodes.item(0).getFirstChild().getNodeValue();

				NodeList uuid_node = doc.getElementsByTagName("uuid");
				if (uuid_node != null && uuid_node.item(0) != null
						&& uuid_node.item(0).getFirstChild() != null) {

					String uuid = uuid_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setUuid(uuid);
				} else {
					// A missing uuid sets the code but does not stop parsing, so the result can
					// still report success.
					resultReturn.setCode(ErrorCode.UUIDNOTFOUND);
					resultDocType.setUuid("");
				}

				// This field and the ones below follow one pattern: take the first matching
				// element in the whole document, or use an empty string when it is absent or
				// empty, so callers never get null for them.
				NodeList tradeNo_node = doc.getElementsByTagName("tradeNo");
				if (tradeNo_node != null && tradeNo_node.item(0) != null
						&& tradeNo_node.item(0).getFirstChild() != null) {

					String tradeNo = tradeNo_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setTradeNo(tradeNo);
				} else {
					resultDocType.setTradeNo("");
				}

				NodeList allImageSize_node = doc
						.getElementsByTagName("allImageSize");
				if (allImageSize_node != null
						&& allImageSize_node.item(0) != null
						&& allImageSize_node.item(0).getFirstChild() != null) {

					// Parsed as a double, exact for every whole byte count a trade may hold, and
					// truncated toward zero, so "1024.7" gives 1024 and "1e3" gives 1000.
					// Non-numeric text throws and fails the whole result.
					long allImageSize = Double.valueOf(
							allImageSize_node.item(0).getFirstChild()
									.getNodeValue()).longValue();
					resultDocType.setAllImageSize(allImageSize);
				} else {
					resultDocType.setAllImageSize(0);
				}

				NodeList downloadFilePath_node = doc
						.getElementsByTagName("downloadFilePath");
				if (downloadFilePath_node != null
						&& downloadFilePath_node.item(0) != null
						&& downloadFilePath_node.item(0).getFirstChild() != null) {

					String downloadFilePath = downloadFilePath_node.item(0)
							.getFirstChild().getNodeValue();
					resultDocType.setDownloadFilePath(downloadFilePath);
				} else {
					resultDocType.setDownloadFilePath("");
				}

				NodeList isOld_node = doc.getElementsByTagName("isOld");
				if (isOld_node != null && isOld_node.item(0) != null
						&& isOld_node.item(0).getFirstChild() != null) {

					String isOld = isOld_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setIsOld(isOld);
				} else {
					resultDocType.setIsOld("");
				}

				NodeList batchId_node = doc.getElementsByTagName("batchId");
				if (batchId_node != null && batchId_node.item(0) != null
						&& batchId_node.item(0).getFirstChild() != null) {

					String batchId = batchId_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setBatchId(batchId);
				} else {
					resultDocType.setBatchId("");
				}

				NodeList batchNo_node = doc.getElementsByTagName("batchNo");
				if (batchNo_node != null && batchNo_node.item(0) != null
						&& batchNo_node.item(0).getFirstChild() != null) {

					String batchNo = batchNo_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setBatchNo(batchNo);
				} else {
					resultDocType.setBatchNo("");
				}

				NodeList savePlace_node = doc.getElementsByTagName("savePlace");
				if (savePlace_node != null && savePlace_node.item(0) != null
						&& savePlace_node.item(0).getFirstChild() != null) {

					String savePlace = savePlace_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setSavePlace(savePlace);
				} else {
					resultDocType.setSavePlace("");
				}

				NodeList docId_node = doc.getElementsByTagName("docId");
				if (docId_node != null && docId_node.item(0) != null
						&& docId_node.item(0).getFirstChild() != null) {

					String docId = docId_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setDocId(docId);
				} else {
					resultDocType.setDocId("");
				}

				NodeList sysNo_node = doc.getElementsByTagName("sysNo");
				if (sysNo_node != null && sysNo_node.item(0) != null
						&& sysNo_node.item(0).getFirstChild() != null) {

					String sysNo = sysNo_node.item(0).getFirstChild()
							.getNodeValue();
					resultDocType.setSysNo(sysNo);
				} else {
					resultDocType.setSysNo("");
				}

				// Having no resultImage elements is not a failure: the code is set, but success
				// stays true and the image list is empty.
				int count = images.getLength();
				if (count == 0) {
					resultReturn.setCode(ErrorCode.IMAGENOTFOUND);
				}
				// Each field of image i is read from within its own resultImage element, so an
				// element one image lacks leaves that field empty and moves no other image's value.
				for (int i = 0; i < count; i++) {
					ResultImage resultImage = new ResultImage();
					// The cast holds because getElementsByTagName lists only Element nodes.
					Element page = (Element) images.item(i);

					NodeList imageIndex_node = page
							.getElementsByTagName("imageIndex");
					if (imageIndex_node != null
							&& imageIndex_node.item(0) != null
							&& imageIndex_node.item(0).getFirstChild() != null) {

						String imageIndex = imageIndex_node.item(0)
								.getFirstChild().getNodeValue();
						resultImage.setImageIndex(imageIndex);
					} else {
						resultImage.setImageIndex("");
					}

					NodeList imageName_node = page
							.getElementsByTagName("imageName");
					if (imageName_node != null && imageName_node.item(0) != null
							&& imageName_node.item(0).getFirstChild() != null) {

						String imageName = imageName_node.item(0)
								.getFirstChild().getNodeValue();
						resultImage.setImageName(imageName);
					} else {
						resultImage.setImageName("");
					}

					NodeList imageSize_node = page
							.getElementsByTagName("imageSize");
					if (imageSize_node != null && imageSize_node.item(0) != null
							&& imageSize_node.item(0).getFirstChild() != null) {

						String imageSize = imageSize_node.item(0)
								.getFirstChild().getNodeValue();
						resultImage.setImageSize(imageSize);
					} else {
						resultImage.setImageSize("");
					}

					NodeList provinceName_node = page
							.getElementsByTagName("provinceName");
					if (provinceName_node != null
							&& provinceName_node.item(0) != null
							&& provinceName_node.item(0).getFirstChild() != null) {

						String provinceName = provinceName_node.item(0)
								.getFirstChild().getNodeValue();
						resultImage.setProvinceName(provinceName);
					} else {
						resultImage.setProvinceName("");
					}

					NodeList realName_node = page
							.getElementsByTagName("realName");
					if (realName_node != null && realName_node.item(0) != null
							&& realName_node.item(0).getFirstChild() != null) {

						String realName = realName_node.item(0).getFirstChild()
								.getNodeValue();
						resultImage.setRealName(realName);
					} else {
						resultImage.setRealName("");
					}

					NodeList imageId_node = page
							.getElementsByTagName("imageId");
					if (imageId_node != null && imageId_node.item(0) != null
							&& imageId_node.item(0).getFirstChild() != null) {

						String imageId = imageId_node.item(0).getFirstChild()
								.getNodeValue();
						resultImage.setImageId(imageId);
					} else {
						resultImage.setImageId("");
					}

					NodeList RObjectId_node = page
							.getElementsByTagName("RObjectId");
					if (RObjectId_node != null && RObjectId_node.item(0) != null
							&& RObjectId_node.item(0).getFirstChild() != null) {

						String RObjectId = RObjectId_node.item(0)
								.getFirstChild().getNodeValue();
						resultImage.setRObjectId(RObjectId);
					} else {
						resultImage.setRObjectId("");
					}

					NodeList credType_node = page
							.getElementsByTagName("credType");
					if (credType_node != null && credType_node.item(0) != null
							&& credType_node.item(0).getFirstChild() != null) {

						String credType = credType_node.item(0)
								.getFirstChild().getNodeValue();
						resultImage.setCredType(credType);
					} else {
						resultImage.setCredType("");
					}

					NodeList scanDate_node = page
							.getElementsByTagName("scanDate");
					if (scanDate_node != null && scanDate_node.item(0) != null
							&& scanDate_node.item(0).getFirstChild() != null) {

						String scanDate = scanDate_node.item(0).getFirstChild()
								.getNodeValue();
						resultImage.setScanDate(scanDate);
					} else {
						resultImage.setScanDate("");
					}

					NodeList scanNo_node = page.getElementsByTagName("scanNo");
					if (scanNo_node != null && scanNo_node.item(0) != null
							&& scanNo_node.item(0).getFirstChild() != null) {

						String scanNo = scanNo_node.item(0).getFirstChild()
								.getNodeValue();
						resultImage.setScanNo(scanNo);
					} else {
						resultImage.setScanNo("");
					}

					NodeList scanProvince_node = page
							.getElementsByTagName("scanProvince");
					if (scanProvince_node != null
							&& scanProvince_node.item(0) != null
							&& scanProvince_node.item(0).getFirstChild() != null) {

						String scanProvince = scanProvince_node.item(0)
								.getFirstChild().getNodeValue();
						resultImage.setScanProvince(scanProvince);
					} else {
						resultImage.setScanProvince("");
					}

					NodeList imageByte_node = page
							.getElementsByTagName("imageByte");
                    // 图像数据也可能在imageData节点中
                    NodeList imageData_node = page.getElementsByTagName("imageData");
					// When the image carries both, imageByte wins over imageData.
					if (imageByte_node != null
							&& imageByte_node.item(0) != null
							&& imageByte_node.item(0).getFirstChild() != null) {

						String imageByte = imageByte_node.item(0)
								.getFirstChild().getNodeValue();
						byte[] buf = null;

						// The MIME decoder skips line breaks and other characters outside the
						// Base64 alphabet, so line-wrapped data decodes as one block; malformed
						// padding throws and fails the whole result.
						buf = Base64.getMimeDecoder().decode(imageByte);
						ByteArrayInputStream imageStream = new ByteArrayInputStream(
								buf);
						resultImage.setImageStream(imageStream);

                    } else if (imageData_node != null
                            && imageData_node.item(0) != null
                            && imageData_node.item(0).getFirstChild() != null) {

                        String imageData = imageData_node.item(0)
                                .getFirstChild().getNodeValue();
                        byte[] buf = null;

                        buf = Base64.getMimeDecoder().decode(imageData);
                        ByteArrayInputStream imageStream = new ByteArrayInputStream(
                                buf);
                        resultImage.setImageStream(imageStream);
					} else {
						// With neither element present, the image is still listed, with a null
						// stream.
						resultImage.setImageStream(null);
					}
					// Set for every listed image, whatever fields it lacked.
					resultImage.setFlag(true);
					
					resultImages.add(resultImage);
				}
				resultDocType.setResultImages(resultImages);
				// Attached only on the success path; a failure result carries no ResultDocType
				// from this call.
				resultReturn.setResultDocType(resultDocType);
               
			} else {
				// On the failure branch, nothing beyond the flag and message is filled.
				resultReturn.setSussess(su);
				if(resultMessage!=null)
				   resultReturn.setResultMessage(resultMessage);
				}
			// Runs on both branches: a faultstring anywhere in the response replaces resultMessage
			// as the returned message, and the flag is set again from su.
			if(faultstring!=null){
				resultReturn.setSussess(su);
				resultReturn.setResultMessage(faultstring);
			}else{
				resultReturn.setSussess(su);
				resultReturn.setResultMessage(resultMessage);
			}
		} catch (Exception e) {
			// Any exception above lands here, including parse errors, number errors from
			// allImageSize, decoder errors and the missing-return case. The final message is the
			// resultMessage text read before the failure, or null if the failure came first; the
			// exception text goes to stderr and the log.
			e.printStackTrace();
			resultReturn.setResultMessage("error:" + e);
			resultReturn.setSussess(false);
			resultReturn.setResultMessage(resultMessage);
			logger.error("error :" + e);
		}
		return resultReturn;

	}

	@Override
	public SDKResult UploadJudge(String result) throws SDKException {
		return null;
	}

}
