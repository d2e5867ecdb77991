/*
 * Implements the image SDK as a SOAP client over a socket. Each public method checks its
 * arguments, concatenates a SOAP envelope as a string, and sends it to
 * ServiceConstant.SERVICE_ADDRESS through a new WebserviceSocket, passing the shared handler
 * field. Upload methods call uploadSocket and get an SDKResult; all others call executeSocket and
 * get a DownloadResult. Methods that send image content first pass a DocType through
 * ImageStreamUtil.imageStreamChange, then schedule buffer files under localImageBufferPath for
 * deletion at JVM exit. Download methods that write to disk resolve each name through
 * resolveDownloadFile and skip files that already exist.
 */
package com.galvovex.imgsdk.impl;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.entity.ResultImage;
import com.galvovex.imgsdk.entity.SDKConfigInfo;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.imgsdk.exception.ErrorCode;
import com.galvovex.imgsdk.exception.SDKException;
import com.galvovex.imgsdk.inter.ImageSDK;
import com.galvovex.imgsdk.util.CommonUtil;
import com.galvovex.imgsdk.util.ImageStreamUtil;
import com.galvovex.imgsdk.util.SocketHandler;
import com.galvovex.imgsdk.util.SocketHandlerUploadImpl;
import com.galvovex.imgsdk.util.WebserviceSocket;
import com.galvovex.service.constant.ServiceConstant;
import com.galvovex.service.inter.ImageSDKInter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.activation.DataHandler;

import org.apache.commons.io.IOUtils;

/**
 * The only instance state is the two public fields. Every call builds its own socket, DocType and
 * XML, so concurrent calls on one instance share only the handler object.
 */
public class ImageSDKImpl implements ImageSDK {

	public ImageSDKInter imageSDKInter;

	public ImageSDKImpl() throws SDKException{

	}


	public ImageSDKImpl( List<SDKConfigInfo> sdkConfigInfos) throws SDKException {

	}

	/**
	 * The initializer runs in both constructors before their bodies, so handler is set whichever
	 * constructor is used. The same SocketHandlerUploadImpl is passed to every request this
	 * instance sends.
	 */
	public SocketHandler handler = new SocketHandlerUploadImpl();

	/* (non-Javadoc)
	 * @see com.galvovex.imgsdk.inter.ImageSDK#uploadOneStorkeImage(com.galvovex.imgsdk.entity.DocType)
	 */
	@Override
	public SDKResult uploadOneStorkeImage(DocType docType) throws SDKException{
		// Builds one uploadOneStoreTrade envelope from the document fields and all its images,
		// then sends it with uploadSocket. The SDKResult is returned only when it reports success.
		// Any exception raised while building or sending is wrapped as SDKException with
		// SAVE_IMAGE_ERROR, and an unsuccessful result also becomes SDKException after the finally
		// block has run.
		SDKResult sdkResult = new SDKResult();
		// A null document returns an unsuccessful result instead of throwing. Because this return
		// happens before the try, the finally loop never runs with a null docType.
		if(docType == null){
			sdkResult.setSuccess(false);
			return sdkResult;
		}
		String uuidStr = "";
		StringBuffer uploadOneStorkeImage = new StringBuffer();
		try {
			// The converted DocType replaces the caller's reference here. Every field and image
			// read below comes from the object returned by imageStreamChange, and so does the
			// cleanup loop in finally.
			docType = ImageStreamUtil.imageStreamChange(docType);

			String url = ServiceConstant.SERVICE_ADDRESS  ;
			String imageByte = null;
			WebserviceSocket webSocket = new WebserviceSocket();
			// A null or empty uuid is replaced by a generated one and stored on the converted
			// document before it is written into the closing uuid element.
			if(docType.getUuid() == null || docType.getUuid().equals("")){
				uuidStr = CommonUtil.getUUID();
				docType.setUuid(uuidStr);
			}

			// The envelope is built in three parts appended in sequence: this opening leaves the
			// images element open, the loop adds one image fragment each, and closeTagsXml closes
			// everything.
			String soap = ""
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body>"
				+ "<q0:uploadOneStoreTrade>"
				+ "<arg0>"
				+ "<batchId>"+CommonUtil.escapeXml(docType.getBatchId())+"</batchId>"
				+ "<batchNo>"+CommonUtil.escapeXml(docType.getBatchNo())+"</batchNo>"
				+ "<docId>"+CommonUtil.escapeXml(docType.getDocId())+"</docId>"
				+ "<docStatue>"+CommonUtil.escapeXml(docType.getDocStatue())+"</docStatue>"
				+ "<imageStream>true</imageStream>"
				+ "<images>";

			uploadOneStorkeImage.append(soap);

			// Images are sent in list order. An id generated here is written onto the image
			// object, so it stays visible on the converted document after the call.
			for(Image image : docType.getImages()){
				if(image.getImageId() == null || image.getImageId().equals("")){
					String imageId = CommonUtil.getUUID();
					image.setImageId(imageId);
				}
				// Raw bytes are MIME Base64 encoded, which puts a CRLF after every 76 output
				// characters. For example, 100 bytes give 136 characters, sent as a 76-character
				// line, a CRLF, then 60 characters. Null bytes give an empty imageByte element
				// rather than an exception.
				if(image.getImageByte() != null){
					imageByte = Base64.getMimeEncoder().encodeToString(image.getImageByte());
				}else{
					imageByte = "";
				}
				// An optional DataHandler is read fully into memory and sent as its own imageData
				// element. When there is none, the element is left out entirely rather than sent
				// empty.
				DataHandler dh = image.getImageData();
				String imagedata = "";
				if(dh!=null){
					imagedata = "<imageData>"+Base64.getMimeEncoder().encodeToString(IOUtils.toByteArray(CommonUtil.dataHandler2ByteStream(dh)))+"</imageData>";
				}

				// Most text fields pass through CommonUtil.escapeXml, while filePath, provinceName
				// and realName use CommonUtil.getString instead. imageByte and imagedata are
				// inserted as built above, and streamImage is always sent empty.
				String imageXml = (""
					+ "<image>"
					+ "<credMemo>"+CommonUtil.escapeXml(image.getCredMemo())+"</credMemo>"
					+ "<credType>"+CommonUtil.escapeXml(image.getCredType())+"</credType>"
					+ "<filePath>"+CommonUtil.getString(image.getImagePath())+"</filePath>"
					+ "<imageByte>"+imageByte+"</imageByte>"
					+imagedata
					+ "<imageId>"+CommonUtil.escapeXml(image.getImageId())+"</imageId>"
					+ "<imageIndex>"+CommonUtil.escapeXml(image.getImageIndex())+"</imageIndex>"
					+ "<imageName>"+CommonUtil.escapeXml(image.getImageName())+"</imageName>"
					+ "<imageSize>"+CommonUtil.escapeXml(image.getImageSize())+"</imageSize>"
					+ "<provinceName>"+CommonUtil.getString(image.getProvinceName())+"</provinceName>"
					+ "<realName>"+CommonUtil.getString(image.getRealName())+"</realName>"
					+ "<scanDate>"+CommonUtil.escapeXml(image.getScanDate())+"</scanDate>"
					+ "<scanNo>"+CommonUtil.escapeXml(image.getScanNo())+"</scanNo>"
					+ "<scanProvince>"+CommonUtil.escapeXml(image.getScanProvince())+"</scanProvince>"
					+ "<streamImage></streamImage>"
					+ "</image>");

				uploadOneStorkeImage.append(imageXml);
			}

			// Closes the images list and adds the remaining document fields, including a uuid that
			// may have been generated above.
			String closeTagsXml = (""
				+ "</images>"
				+ "<isOld>"+CommonUtil.escapeXml(docType.getIsOld())+"</isOld>"
				+ "<savePlace>"+CommonUtil.escapeXml(docType.getSavePlace())+"</savePlace>"
				+ "<sysNo>"+CommonUtil.escapeXml(docType.getSysNo())+"</sysNo>"
				+ "<tradeNo>"+CommonUtil.escapeXml(docType.getTradeNo())+"</tradeNo>"
				+ "<uuid>"+CommonUtil.escapeXml(docType.getUuid())+"</uuid>"
				+ "</arg0>"
				+ "</q0:uploadOneStoreTrade>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>");

			uploadOneStorkeImage.append(closeTagsXml);

			// The returned SDKResult replaces the placeholder created at the top of the method.
			sdkResult = webSocket.uploadSocket(handler, uploadOneStorkeImage.toString(), url);
		} catch (Exception e) {
			// If the failure happened before uploadSocket returned, sdkResult is still the
			// placeholder, so the message carries the placeholder's error text and no text from
			// the server.
			throw new SDKException("uploadOneStorkeImage failed:"+sdkResult.getErrorMsg(), ErrorCode.SAVE_IMAGE_ERROR, e);
		} finally {
			// Runs on success and on failure. Each image's realName is joined to
			// localImageBufferPath and passed to deleteOnExit, so the buffer file is removed only
			// when the JVM ends, not now. The path is built by string concatenation, so a null
			// realName yields a file named null.
			for(Image image : docType.getImages()){
				File file = new File(ServiceConstant.localImageBufferPath+File.separator+image.getRealName());
				file.deleteOnExit();
			}
		}
		// This check sits outside the try, so an unsuccessful result is thrown once and is not
		// wrapped again by the catch above.
		if(!sdkResult.isSuccess()){
			throw new SDKException("uploadOneStorkeImage failed:"+sdkResult.getErrorMsg(), ErrorCode.SAVE_IMAGE_ERROR);
		}
		return sdkResult;
	}

	/**
	 * Deletes the images of one credential type from a stored document by sending
	 * deleteOneStoreTrade, with uuid and sysNo in arg0 and credType as arg1. Null or
	 * whitespace-only arguments are rejected before any request: uuid and credType with code
	 * 00505, sysNo with SYSNO_ERROR. Any unsuccessful response throws DELETE_STOCK_IMAGES_ERROR,
	 * so a normal return is always true.
	 */
	@Override
	public boolean deleteAppointDocumentImage(String uuid, String credType, String sysNo) throws SDKException {
		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:00505","00505");
		}
		if(credType == null || credType.trim().equals("")){
			throw new SDKException("credType is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setUuid(uuid);
		docType.setSysNo(sysNo);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		// The envelope is assembled directly from the escaped arguments.
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<soapenv:Body>"
			+ "<q0:deleteOneStoreTrade>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
			+ "</arg0>"
			+"<arg1>"+CommonUtil.escapeXml(credType)+"</arg1>"
			+ "</q0:deleteOneStoreTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";

		// executeSocket returns a DownloadResult even for delete calls; only its success flag and
		// message are read here.
		DownloadResult result = webSocket.executeSocket(handler, soap, url);
		//返回信息判断
		if(!result.isSussess()){
			// A null server message is given the not-found text, so the exception message always
			// ends in readable text.
			if(result.getResultMessage()== null){
				result.setResultMessage("this trade is not exist");
			}
			throw new SDKException("deleteAppointDocumentImage failed:"+result.getResultMessage(),ErrorCode.DELETE_STOCK_IMAGES_ERROR);
		}
		return result.isSussess();
	}

	/**
	 * Deletes single pages by id with one deleteOneImage request. The list must be non-null and
	 * non-empty; each id becomes its own image element in list order, duplicates included. Like
	 * the other delete methods it returns true or throws, here with DELETE_IMAGES_ERROR.
	 */
	@Override
	public boolean deleteOnePageImage(List<String> imageIds, String sysNo) throws SDKException {
		if(imageIds == null || imageIds.size()==0){
			throw new SDKException("imageIds is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setSysNo(sysNo);

		// Each id is wrapped in a fresh Image carrying only that id. The loop below reads them
		// back from docType to build one image element each.
		List<Image> images = new ArrayList<Image>();
		for(String imageId : imageIds){
			Image image = new Image();
			image.setImageId(imageId);
			images.add(image);
		}
		docType.setImages(images);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		// Opening, per-image and closing fragments are appended to this buffer in order. Only one
		// request is sent, however many ids there are.
		StringBuffer deleteOnePageImage = new StringBuffer();

		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<soapenv:Body>"
			+ "<q0:deleteOneImage>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<images>";

		deleteOnePageImage.append(soap);

		for(Image image : docType.getImages()){
			String imageXml = (""
				+ "<image>"
				+ "<imageId>"+CommonUtil.escapeXml(image.getImageId())+"</imageId>"
				+ "</image>");
			deleteOnePageImage.append(imageXml);
		}

		String closeTagsXml = (""
			+ "</images>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "</arg0>"
			+ "</q0:deleteOneImage>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>");
		deleteOnePageImage.append(closeTagsXml);

		// One round trip deletes all listed pages. Success or failure applies to the request as a
		// whole; there is no result per id.
		DownloadResult result = webSocket.executeSocket(handler, deleteOnePageImage.toString(), url);
		//返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setResultMessage("this trade is not exist");
			}
			throw new SDKException("deleteOnePageImage failed:"+result.getResultMessage(),ErrorCode.DELETE_IMAGES_ERROR);
		}
		return result.isSussess();
	}

	/**
	 * Deletes a whole stored document by uuid using the same deleteOneStoreTrade operation as
	 * deleteAppointDocumentImage, but the request has no arg1 credential type. It returns true or
	 * throws DELETE_STOCK_IMAGES_ERROR.
	 */
	@Override
	public boolean deleteOneStorkeImage(String uuid,String sysNo) throws SDKException {
		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setUuid(uuid);
		docType.setSysNo(sysNo);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<soapenv:Body>"
			+ "<q0:deleteOneStoreTrade>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
			+ "</arg0>"
			+ "</q0:deleteOneStoreTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";

		// Failure handling matches deleteAppointDocumentImage: any unsuccessful response throws,
		// after a null message is given the not-found text.
		DownloadResult result = webSocket.executeSocket(handler, soap, url);
		//返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setResultMessage("this trade is not exist");
			}
			throw new SDKException("deleteOneStorkeImage failed:"+result.getResultMessage(),ErrorCode.DELETE_STOCK_IMAGES_ERROR);
		}
		return result.isSussess();
	}

	/**
	 * Fetches a document's images of one credential type and writes each into downFilePath; the
	 * DownloadResult is also returned with the streams. On failure, a server message starting with
	 * error: throws with code 20103. Any other failure, including a null message, is rewritten
	 * into a successful result with code UUIDNOTFOUND, so callers must check the code to tell
	 * not-found from found.
	 */
	@Override
	public DownloadResult downloadAppointDocumentImage(String uuid,String downFilePath,String type,String sysNo) throws SDKException {
		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:00505","00505");
		}
		// Only existence is checked, not that the path is a directory.
		File downFileDir = new File(downFilePath);
		if(!downFileDir.exists()){
			throw new SDKException("downFileDir is null ERROR:00505","00505");
		}

		if(type == null || type.trim().equals("")){
			throw new SDKException("type is null ERROR:00505","00505");
		}
		// Unlike the other argument checks, sysNo is compared without trim, so a value made only
		// of spaces passes here.
		if(sysNo == null || sysNo.equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setUuid(uuid);
		docType.setSysNo(sysNo);
		docType.setDownloadFilePath(downFilePath);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		// downFilePath is not sent to the service; the downloadFilePath element carries the
		// literal shown, and the directory is used only for local writes.
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<soapenv:Body>"
			+ "<q0:downloadAppointImage>"
			+ "<arg0>"
			+ "<downloadFilePath>D:/</downloadFilePath>"
			+ "<imageStream>true</imageStream> "
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
			+ "</arg0>"
			+ "<arg1>"+CommonUtil.escapeXml(type)+"</arg1> "
			+ "</q0:downloadAppointImage>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		DownloadResult result = webSocket.executeSocket(handler, soap, url);
		// The image list is read only on success, and a successful response is expected to carry a
		// non-null list.
		if(result.isSussess()){
			List<ResultImage> resultImages = result.getResultDocType().getResultImages();
			for(ResultImage resultImage : resultImages){
				// Each name from the server goes through resolveDownloadFile. A name that would
				// land outside downFilePath throws SDKException and stops the loop, leaving the
				// files already written in place.
				File file = resolveDownloadFile(downFilePath, resultImage.getImageName());
				// Existing files are left untouched, so a repeat download into the same directory
				// writes nothing for those names and leaves their streams unread.
				if(!file.exists()){
					try {
						// The file is created empty first. The whole stream is then read into
						// memory and written in one call, and try-with-resources closes the output
						// stream even if the write fails.
						file.createNewFile();
						try (FileOutputStream fos = new FileOutputStream(file)) {
							fos.write(IOUtils.toByteArray(resultImage.getImageStream()));
							fos.flush();
						}
					} catch (FileNotFoundException e) {
						throw new SDKException("FileNotFoundException",e);
					} catch (IOException e) {
						throw new SDKException("IOException",e);
					}
				}
			}
		}
		//返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setCode(ErrorCode.UUIDNOTFOUND);
				result.setSussess(true);
				result.setResultMessage("this trade is not exist");
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("downloadAppointDocumentImage failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setSussess(true);
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return result;
	}

	/**
	 * Sends the same downloadAppointImage request as downloadAppointDocumentImage but writes
	 * nothing to disk; the caller reads the image streams from the returned result. Blank uuid and
	 * type are rejected with DOWNLOAD_APPOINT_IMAGE_ERROR. Failures map the same way: error:
	 * messages throw 20103, and all others become success with UUIDNOTFOUND.
	 */
	@Override
	public DownloadResult downloadAppointDocumentImageStream(String uuid, String type, String sysNo) throws SDKException {
		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:04103",ErrorCode.DOWNLOAD_APPOINT_IMAGE_ERROR);
		}
		if(type == null || type.trim().equals("")){
			throw new SDKException("type is null ERROR:04103",ErrorCode.DOWNLOAD_APPOINT_IMAGE_ERROR);
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setUuid(uuid);
		docType.setSysNo(sysNo);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> "
			+ "<soapenv:Body>"
			+ "<q0:downloadAppointImage>"
			+ "<arg0>"
			+ "<downloadFilePath>D:/</downloadFilePath>"
			+ "<imageStream>true</imageStream> "
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
			+ "</arg0>"
			+ "<arg1>"+CommonUtil.escapeXml(type)+"</arg1> "
			+ "</q0:downloadAppointImage>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";

		// Unlike the file variant, no images are read from a successful response; the result is
		// returned as received.
		DownloadResult result = webSocket.executeSocket(handler, soap, url);
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setCode(ErrorCode.UUIDNOTFOUND);
				result.setSussess(true);
				result.setResultMessage("this trade is not exist");
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("downloadAppointDocumentImageStream failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setSussess(true);
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return result;
	}

	/**
	 * Downloads one page by image id into downFilePath. Returns its ResultImage with flag true, or
	 * a ResultImage with flag false when the service succeeded with no images or failed with a
	 * message not starting with error:. Only the first returned image is written, even if the
	 * service sends more.
	 */
	@Override
	public ResultImage downloadOnePageImage(String imageId, String downFilePath,String sysNo) throws SDKException {
		// Created first so that every path that does not throw has an object to flag false.
		ResultImage resultImage = new ResultImage();
		if(imageId == null || imageId.trim().equals("")){
			throw new SDKException("imageId is null ERROR:00505","00505");
		}
		File downFileDir = new File(downFilePath);
		if(!downFileDir.exists()){
			throw new SDKException("downFileDir is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setSysNo(sysNo);
		Image image = new Image();
		image.setImageId(imageId);
		List<Image> images = new ArrayList<Image>();
		images.add(image);
		docType.setImages(images);

		String url = ServiceConstant.SERVICE_ADDRESS ;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> "
			+ "<soapenv:Body>"
			+ "<q0:downloadOneImage>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<images>"
			+ "<image>"
			+ "<imageId>"+CommonUtil.escapeXml(imageId)+"</imageId>"
			+ "</image>"
			+ "</images>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "</arg0>"
			+ "</q0:downloadOneImage>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		DownloadResult result = webSocket.executeSocket(handler, soap, url);
		if(result.isSussess()){
			List<ResultImage> resultImages = result.getResultDocType().getResultImages();
			// A null or empty list returns early with flag false, before any file is touched.
			if(resultImages == null || resultImages.size() <= 0){
				resultImage.setFlag(false);
				return resultImage;
			}
			// Replaces the placeholder with the server's object, so the returned instance carries
			// the name and stream from the response.
			resultImage = resultImages.get(0);

			// Same containment check and skip-if-exists rule as the whole-document downloads.
			File file = resolveDownloadFile(downFilePath, resultImage.getImageName());
			if(!file.exists()){
				try {
					file.createNewFile();
					try (FileOutputStream fos = new FileOutputStream(file)) {
						fos.write(IOUtils.toByteArray(resultImage.getImageStream()));
						fos.flush();
					}
				} catch (FileNotFoundException e) {
					throw new SDKException("FileNotFoundException",e);
				} catch (IOException e) {
					throw new SDKException("IOException",e);
				}
			}
			// Flag true is set even when the file already existed and nothing was written.
			resultImage.setFlag(true);
		}
		//返回信息判断
		if(!result.isSussess()){
			resultImage.setFlag(false);
			if(result.getResultMessage()== null){
				result.setCode(ErrorCode.UUIDNOTFOUND);
				result.setResultMessage("this trade is not exist");
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("downloadOnePageImage failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return resultImage;
	}

	/**
	 * Fetches one page with the same downloadOneImage request as downloadOnePageImage but returns
	 * the image without writing it. Only an unsuccessful response whose message starts with error:
	 * throws, with DOWNLOAD_PAGE_IMAGE_ERROR_STREAM. Any other failure returns the fresh
	 * ResultImage, whose flag this method never sets on that path.
	 */
	@Override
	public ResultImage downloadOnePageImageStream(String imageId, String sysNo) throws SDKException {
		if(imageId == null || imageId.trim().equals("")){
			throw new SDKException("imageId is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysNo is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}

		ResultImage resultImage = new ResultImage();
		DocType docType = new DocType();
		docType.setSysNo(sysNo);
		Image image = new Image();
		image.setImageId(imageId);
		List<Image> images = new ArrayList<Image>();
		images.add(image);
		docType.setImages(images);

		String url = ServiceConstant.SERVICE_ADDRESS ;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> "
			+ "<soapenv:Body>"
			+ "<q0:downloadOneImage>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<images>"
			+ "<image>"
			+ "<imageId>"+CommonUtil.escapeXml(imageId)+"</imageId>"
			+ "</image>"
			+ "</images>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "</arg0>"
			+ "</q0:downloadOneImage>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		DownloadResult result = webSocket.executeSocket(handler, soap, url);
		// 返回信息判断
		if(!result.isSussess() && result.getResultMessage() != null && result.getResultMessage().startsWith("error:")){
			resultImage.setFlag(false);
			throw new SDKException("downloadOnePageImageStream failed:"+result.getResultMessage(),ErrorCode.DOWNLOAD_PAGE_IMAGE_ERROR_STREAM);
		}
		if (result.isSussess()) {
			List<ResultImage> resultImages = result.getResultDocType().getResultImages();
			// A successful answer with no images returns flag false, the same signal as a failure.
			if(resultImages == null || resultImages.size() <= 0){
				resultImage.setFlag(false);
				return resultImage;
			}
			resultImage = resultImages.get(0);
			resultImage.setFlag(true);
		}
		return resultImage;
	}

	/**
	 * Downloads every image of a document by uuid into downFilePath through downloadOneStroeTrade.
	 * Each returned ResultImage gets flag true, whether or not its file was newly written. A
	 * successful response with no images keeps success true but sets IMAGENOTFOUND with the
	 * message Image Not Found. Failures follow the usual mapping to 20103 or UUIDNOTFOUND.
	 */
	@Override
	public DownloadResult downloadOneStorkeImage(String uuid,String downFilePath,String sysNo) throws SDKException {
		DownloadResult result = new DownloadResult();

		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:00505","00505");
		}

		File downFileDir = new File(downFilePath);
		if(!downFileDir.exists()){
			result.setResultMessage("目录"+downFilePath+"不存在！");
			throw new SDKException("downFileDir is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("SYSNO is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setUuid(uuid);
		docType.setSysNo(sysNo);
		docType.setDownloadFilePath(downFilePath);

		String url = ServiceConstant.SERVICE_ADDRESS ;
		WebserviceSocket webSocket = new WebserviceSocket();

		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<soapenv:Body>"
			+ "<q0:downloadOneStroeTrade>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
			+ "</arg0>"
			+ "</q0:downloadOneStroeTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		// The response object replaces the one created at the top, so the caller gets the server's
		// result with the changes made below.
		result = webSocket.executeSocket(handler, soap, url);

		if(result.isSussess()){
			List<ResultImage> resultImages = result.getResultDocType().getResultImages();
			// Both a null list and an empty list take the IMAGENOTFOUND branch.
			if(resultImages != null && resultImages.size() > 0){
				for(ResultImage resultImage : resultImages){
					File file = resolveDownloadFile(downFilePath, resultImage.getImageName());
					if(!file.exists()){
						try {
							file.createNewFile();
							try (FileOutputStream fos = new FileOutputStream(file)) {
								fos.write(IOUtils.toByteArray(resultImage.getImageStream()));
								fos.flush();
							}
						} catch (FileNotFoundException e) {
							throw new SDKException("FileNotFoundException",e);
						} catch (IOException e) {
							throw new SDKException("IOException",e);
						}
					}
					// The flag is set on the objects inside result, so the caller sees it through
					// the returned DownloadResult.
					resultImage.setFlag(true);
				}
			}else{
				result.setCode(ErrorCode.IMAGENOTFOUND);
				result.setResultMessage("Image Not Found");
			}
		}
		//返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setCode(ErrorCode.UUIDNOTFOUND);
				result.setSussess(true);
				result.setResultMessage("this trade is not exist");
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("downloadOneStorkeImage failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setSussess(true);
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.galvovex.imgsdk.inter.ImageSDK#downloadOneStorkeImageByTradeNo(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DownloadResult downloadOneStorkeImageByTradeNo(String tradeNo, String sysNo, String downFilePath) throws SDKException {
		// Looks up a document by tradeNo instead of uuid and writes its images into downFilePath.
		// sysNo comes before downFilePath in the parameter list, unlike the uuid variant. Files
		// are named by each image's realName, not by its imageName.
		if(tradeNo == null || tradeNo.trim().equals("")){
			throw new SDKException("tradeNo is null ERROR:00505","00505");
		}
		File downFileDir = new File(downFilePath);
		if(!downFileDir.exists()){
			throw new SDKException("downFileDir is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("SYSNO is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setTradeNo(tradeNo);
		docType.setSysNo(sysNo);

		String url = ServiceConstant.SERVICE_ADDRESS ;
		WebserviceSocket webSocket = new WebserviceSocket();

		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> "
			+ "<soapenv:Body>"
			+ "<q0:downloadOneStroeTrade>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "<tradeNo>"+CommonUtil.escapeXml(tradeNo)+"</tradeNo>"
			+ "</arg0>"
			+ "</q0:downloadOneStroeTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		// The request names the document by tradeNo; no uuid element is sent.
		DownloadResult result = webSocket.executeSocket(handler, soap, url);

		if(result.isSussess()){
			List<ResultImage> resultImages = result.getResultDocType().getResultImages();
			// The list is iterated without a null check, so a successful response must carry one.
			for(ResultImage resultImage : resultImages){
				// realName is the name checked for containment and used for the file on disk.
				File file = resolveDownloadFile(downFilePath, resultImage.getRealName());
				if(!file.exists()){
					try {
						file.createNewFile();
						try (FileOutputStream fos = new FileOutputStream(file)) {
							fos.write(IOUtils.toByteArray(resultImage.getImageStream()));
							fos.flush();
						}
					} catch (FileNotFoundException e) {
						throw new SDKException("FileNotFoundException",e);
					} catch (IOException e) {
						throw new SDKException("IOException",e);
					}
				}
				resultImage.setFlag(true);
			}
		}
		// 返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setCode(ErrorCode.UUIDNOTFOUND);
				result.setSussess(true);
				result.setResultMessage("this trade is not exist");
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("downloadOneStorkeImageByTradeNo failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setSussess(true);
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return result;
	}

	/**
	 * Returns a whole document's images by uuid as streams inside the DownloadResult, with nothing
	 * written locally. error: messages throw 20103, and other failures become success with
	 * UUIDNOTFOUND.
	 */
	@Override
	public DownloadResult downloadOneStorkeImageStream(String uuid , String sysNo) throws SDKException {
		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("SYSNO is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setUuid(uuid);
		docType.setSysNo(sysNo);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<soapenv:Body>"
			+ "<q0:downloadOneStroeTrade>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
			+ "</arg0>"
			+ "</q0:downloadOneStroeTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		// The result is returned as received on success; the streams are not read here.
		DownloadResult result = webSocket.executeSocket(handler, soap, url);
		//返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setCode(ErrorCode.UUIDNOTFOUND);
				result.setSussess(true);
				result.setResultMessage("this trade is not exist");
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("downloadOneStorkeImageStream failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setSussess(true);
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return result;
	}

	/**
	 * Same as downloadOneStorkeImageStream but keyed by tradeNo. A blank tradeNo is reported with
	 * code 04103 rather than 00505.
	 */
	@Override
	public DownloadResult downloadOneStorkeImageStreamByTradeNo(String tradeNo, String sysno) throws SDKException {
		if(tradeNo == null || tradeNo.trim().equals("")){
			throw new SDKException("trade_no is null ERROR:04103","04103");

		}
		if(sysno == null || sysno.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setTradeNo(tradeNo);
		docType.setSysNo(sysno);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> "
			+ "<soapenv:Body>"
			+ "<q0:downloadOneStroeTrade>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysno)+"</sysNo>"
			+ "<tradeNo>"+CommonUtil.escapeXml(tradeNo)+"</tradeNo>"
			+ "</arg0>"
			+ "</q0:downloadOneStroeTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		// tradeNo and sysno are the only lookup keys sent in arg0.
		DownloadResult result = webSocket.executeSocket(handler, soap, url);
		//返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setCode(ErrorCode.UUIDNOTFOUND);
				result.setSussess(true);
				result.setResultMessage("this trade is not exist");
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("downloadOneStorkeImageStreamByTradeNo failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setSussess(true);
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return result;
	}

	/**
	 * Queries one page through findOneStoreTrade with a single image id and returns the first
	 * ResultImage with flag true. A failure whose message starts with error: throws
	 * FIND_PAGE_IMAGE_ERROR. Other failures return the placeholder with flag false, and a
	 * successful empty answer returns the placeholder with no flag set here.
	 */
	@Override
	public ResultImage findOnePageImage(String imageId, String sysNo) throws SDKException{
		ResultImage resultImage = new ResultImage();

		if(imageId == null || imageId.trim().equals("")){
			throw new SDKException("imageId is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setSysNo(sysNo);
		List<Image> images = new ArrayList<Image>();
		Image image = new Image();
		image.setImageId(imageId);
		images.add(image);
		docType.setImages(images);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> "
			+ "<soapenv:Body>"
			+ "<q0:findOneStoreTrade>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<images>"
			+ "<image>"
			+ "<imageId>"+CommonUtil.escapeXml(imageId)+"</imageId>"
			+ "</image>"
			+ "</images>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "</arg0>"
			+ "</q0:findOneStoreTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		// This reuses the findOneStoreTrade operation that also serves document lookups; the
		// single image element selects a page.
		DownloadResult result = webSocket.executeSocket(handler, soap, url);

		//返回信息判断
		if(!result.isSussess()){
			resultImage.setFlag(false);
			if(result.getResultMessage()== null){
				result.setResultMessage("this trade is not exist");
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("findOnePageImage failed:"+result.getResultMessage(),ErrorCode.FIND_PAGE_IMAGE_ERROR);
			}else{
				result.setResultMessage("this trade is not exist");
			}
		}else if(!result.getResultDocType().getResultImages().isEmpty()){
			resultImage = result.getResultDocType().getResultImages().get(0);
			resultImage.setFlag(true);
		}
		return resultImage;
	}

	/**
	 * Queries a whole document by uuid and returns the service result unchanged on success. The
	 * usual mapping turns failures into 20103 exceptions or successful UUIDNOTFOUND results.
	 */
	@Override
	public DownloadResult findOneStorkeImage(String uuid,String sysNo) throws SDKException {
		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		docType.setUuid(uuid);
		docType.setSysNo(sysNo);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> "
			+ "<soapenv:Body>"
			+ "<q0:findOneStoreTrade>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
			+ "</arg0>"
			+ "</q0:findOneStoreTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		DownloadResult result = webSocket.executeSocket(handler, soap, url);

		//返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setCode(ErrorCode.UUIDNOTFOUND);
				result.setSussess(true);
				result.setResultMessage("this trade is not exist");
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("findOneStorkeImage failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setSussess(true);
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return result;
	}

	/**
	 * Same document lookup keyed by tradeNo. The two non-error branches below set identical
	 * fields, so a null message and a plain message end the same way.
	 */
	@Override
	public DownloadResult findOneStorkeImageStreamByTradeNo(String tradeNo, String sysno) throws SDKException {
		if(tradeNo == null || tradeNo.trim().equals("")){
			throw new SDKException("trade_no is null ERROR:00505","00505");
		}
		if(sysno == null || sysno.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}

		DocType docType = new DocType();
		docType.setTradeNo(tradeNo);
		docType.setSysNo(sysno);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> "
			+ "<soapenv:Body>"
			+ "<q0:findOneStoreTrade>"
			+ "<arg0>"
			+ "<imageStream>true</imageStream>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysno)+"</sysNo>"
			+ "<tradeNo>"+CommonUtil.escapeXml(tradeNo)+"</tradeNo>"
			+ "</arg0>"
			+ "</q0:findOneStoreTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
		DownloadResult result = webSocket.executeSocket(handler, soap, url);

		//返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setResultMessage("this trade is not exist");
				result.setSussess(true);
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("findOneStorkeImageStreamByTradeNo failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setSussess(true);
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return result;
	}

	/**
	 * Adds one image to an existing document through insertImage. Returns the first ResultImage of
	 * the answer, or null when the service succeeded with no images or failed with a message not
	 * starting with error:.
	 */
	@Override
	public ResultImage insertOneStorkeImage(String uuid, Image image,String sysNo) throws SDKException{
		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:00505","00505");
		}
		if(image == null){
			throw new SDKException("image is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		ResultImage resultImage = null;
		DocType docType = new DocType();
		docType.setUuid(uuid);
		docType.setSysNo(sysNo);

		if(image.getImagePath() == null && image.getStreamImage()!=null){
			docType.setImageStream(true);
		}
		List<Image> images = new ArrayList<Image>();
		images.add(image);
		docType.setImages(images);

		// The mode is set twice, and this if-else decides its final value. Example: imagePath null
		// with streamImage set gives true; an imagePath that is set gives false whatever the
		// stream holds.
		if(image.getImagePath() == null && image.getStreamImage()!=null){
			docType.setImageStream(true);
		}else{
			docType.setImageStream(false);
		}

		DownloadResult result = null;
		StringBuffer insertOneStorkeImage = new StringBuffer();

		try {
			// Conversion runs before the id is filled in, so imageStreamChange sees the caller's
			// image without any generated id.
			docType = ImageStreamUtil.imageStreamChange(docType);
			// The generated id is set on the caller's image object.
			if(image.getImageId() == null || image.getImageId().equals("")){
				String imageId = CommonUtil.getUUID();
				image.setImageId(imageId);
			}

			String url = ServiceConstant.SERVICE_ADDRESS;
			WebserviceSocket webSocket = new WebserviceSocket();
			// The XML reads from the first image of the converted document, not directly from the
			// argument.
			Image storedImage = docType.getImages().get(0);
			// imageByte is encoded without a null check, and encodeToString throws
			// NullPointerException on null, so the converted image must carry bytes. imageName
			// uses getString here rather than escapeXml.
			String soap = ""
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body>"
				+ "<q0:insertImage>"
				+ "<arg0>"
				+ "<imageStream>true</imageStream>"
				+ "<images>"
				+ "<image>"
				+ "<credMemo>"+CommonUtil.escapeXml(storedImage.getCredMemo())+"</credMemo>"
				+ "<credType>"+CommonUtil.escapeXml(storedImage.getCredType())+"</credType>"
				+ "<imageByte>"+Base64.getMimeEncoder().encodeToString(storedImage.getImageByte())+"</imageByte>"
				+ "<imageId>"+CommonUtil.escapeXml(storedImage.getImageId())+"</imageId>"
				+ "<imageIndex>"+CommonUtil.escapeXml(storedImage.getImageIndex())+"</imageIndex>"
				+ "<imageName>"+CommonUtil.getString(storedImage.getImageName())+"</imageName>"
				+ "<imageSize>"+CommonUtil.escapeXml(storedImage.getImageSize())+"</imageSize>"
				+ "<provinceName>"+CommonUtil.getString(storedImage.getProvinceName())+"</provinceName>"
				+ "<realName>"+CommonUtil.getString(storedImage.getRealName())+"</realName>"
				+ "<scanDate>"+CommonUtil.escapeXml(storedImage.getScanDate())+"</scanDate>"
				+ "<scanNo>"+CommonUtil.escapeXml(storedImage.getScanNo())+"</scanNo>"
				+ "<scanProvince>"+CommonUtil.escapeXml(storedImage.getScanProvince())+"</scanProvince>"
				+ "</image>";
			insertOneStorkeImage.append(soap);

			String closeTagsXml = (""
				+ "</images>"
				+ "<sysNo>"+CommonUtil.escapeXml(docType.getSysNo())+"</sysNo>"
				+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
				+ "</arg0>"
				+ "</q0:insertImage>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>");

			insertOneStorkeImage.append(closeTagsXml);

			result = webSocket.executeSocket(handler, insertOneStorkeImage.toString(), url);
		} catch (UnsupportedEncodingException e) {
			throw new SDKException("UnsupportedEncodingException",e);
		}finally{
			// The buffer file is located by the caller's image realName.
			File file = new File(ServiceConstant.localImageBufferPath+File.separator+image.getRealName());
			file.deleteOnExit();
		}
		//返回信息判断
		if(!result.isSussess()){
			if(result.getResultMessage()== null){
				result.setResultMessage("this trade is not exist");
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("insertOneStorkeImage failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		// Success with an empty list leaves resultImage null.
		if(result.isSussess() && !result.getResultDocType().getResultImages().isEmpty()){
			resultImage = result.getResultDocType().getResultImages().get(0);
		}
		return resultImage;
	}

	/**
	 * Adds several images to a document in one insertImage request and returns the service's
	 * ResultImage list. Unlike insertOneStorkeImage, any unsuccessful response throws with 20103,
	 * whatever its message.
	 */
	@Override
	public List<ResultImage> insertOneStorkeImageList(String uuid, List<Image> images,String sysNo) throws SDKException{
		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:00505","00505");
		}
		if(images == null || images.size()==0){
			throw new SDKException("images is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		StringBuffer insertOneStorkeImageList = new StringBuffer();
		List<ResultImage> resultImages = null;
		DocType docType = new DocType();
		docType.setUuid(uuid);
		docType.setSysNo(sysNo);
		docType.setImages(images);

		// The first image alone sets the mode for the whole list: a non-empty imagePath selects
		// file mode, otherwise a non-null streamImage selects stream mode. Example: a first image
		// with a path and a second with only a stream gives file mode for both. If neither holds,
		// the exception reuses the sysno message and SYSNO_ERROR.
		Image image = images.get(0);
		if((image.getImagePath() != null && !image.getImagePath().equals(""))){
			docType.setImageStream(false);
		}else if(image.getStreamImage()!= null){
			docType.setImageStream(true);
		}else{
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}

		// Conversion runs before the try, so a failure here skips the buffer cleanup in finally.
		docType = ImageStreamUtil.imageStreamChange(docType);

		try {
			String url = ServiceConstant.SERVICE_ADDRESS;
			WebserviceSocket webSocket = new WebserviceSocket();
			String soap = ""
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body>"
				+ "<q0:insertImage>"
				+ "<arg0>"
				+ "<imageStream>true</imageStream>"
				+ "<images>";

			insertOneStorkeImageList.append(soap);

			// Ids are filled in after conversion, on the converted document's images.
			for(Image imge : docType.getImages()){
				if(imge.getImageId() == null || imge.getImageId().equals("")){
					String imageId = CommonUtil.getUUID();
					imge.setImageId(imageId);
				}
				// As in the single insert, each converted image must carry non-null imageByte for
				// encoding.
				String imageXml = (""
					+ "<image>"
					+ "<credMemo>"+CommonUtil.escapeXml(imge.getCredMemo())+"</credMemo>"
					+ "<credType>"+CommonUtil.escapeXml(imge.getCredType())+"</credType>"
					+ "<imageByte>"+Base64.getMimeEncoder().encodeToString(imge.getImageByte())+"</imageByte>"
					+ "<imageId>"+CommonUtil.escapeXml(imge.getImageId())+"</imageId>"
					+ "<imageIndex>"+CommonUtil.escapeXml(imge.getImageIndex())+"</imageIndex>"
					+ "<imageName>"+CommonUtil.getString(imge.getImageName())+"</imageName>"
					+ "<imageSize>"+CommonUtil.escapeXml(imge.getImageSize())+"</imageSize>"
					+ "<provinceName>"+CommonUtil.getString(imge.getProvinceName())+"</provinceName>"
					+ "<realName>"+CommonUtil.getString(imge.getRealName())+"</realName>"
					+ "<scanDate>"+CommonUtil.escapeXml(imge.getScanDate())+"</scanDate>"
					+ "<scanNo>"+CommonUtil.escapeXml(imge.getScanNo())+"</scanNo>"
					+ "<scanProvince>"+CommonUtil.escapeXml(imge.getScanProvince())+"</scanProvince>"
					+ "</image>");
				insertOneStorkeImageList.append(imageXml);
			}

			String closeTagsXml = (""
				+ "</images>"
				+ "<sysNo>"+CommonUtil.escapeXml(docType.getSysNo())+"</sysNo>"
				+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
				+ "</arg0>"
				+ "</q0:insertImage>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>");

			insertOneStorkeImageList.append(closeTagsXml);

			DownloadResult result = webSocket.executeSocket(handler, insertOneStorkeImageList.toString(), url);
			// resultImages stays null unless the call succeeded; the next check throws on failure,
			// so a normal return carries the service's list.
			if(result.isSussess()){
				resultImages = result.getResultDocType().getResultImages();
			}
			if(!result.isSussess()){
				throw new SDKException("insertOneStorkeImageList failed:"+result.getResultMessage(),"20103");
			}
		} catch (UnsupportedEncodingException e) {
			throw new SDKException("insertOneStorkeImageList failed:","20103");
		} finally{
			// Cleanup iterates the caller's list, not the converted one.
			for(Image listImage : images){
				File file = new File(ServiceConstant.localImageBufferPath+File.separator+listImage.getRealName());
				file.deleteOnExit();
			}
		}
		return resultImages;
	}

	/**
	 * Replaces a page's image content with the file at localPath via replaceOneImage. Returns true
	 * on success and false for a failure whose message does not start with error:. localPath must
	 * exist; its file name becomes the image's realName.
	 */
	@Override
	public boolean replaceOnePageImage(String imageId, String localPath,String sysNo) throws SDKException {
		boolean isReplace = false;
		if(imageId == null || imageId.trim().equals("")){
			throw new SDKException("imageId is null ERROR:00505","00505");
		}
		File localFile = new File(localPath);
		if(!localFile.exists()){
			throw new SDKException("localFile is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		File file = new File(localPath);

		DocType docType = new DocType();
		List<Image> images = new ArrayList<Image>();

		Image image = new Image();
		image.setImageId(imageId);
		image.setRealName(file.getName());
		image.setImagePath(localPath);
		images.add(image);
		docType.setImages(images);

		docType.setSysNo(sysNo);
		// imageStream false marks the image as coming from imagePath. The envelope reads imageByte
		// from the converted image, so the conversion must leave bytes there.
		docType.setImageStream(false);

		DownloadResult result = null;

		try{
			docType = ImageStreamUtil.imageStreamChange(docType);
			Image storedImage = docType.getImages().get(0);

			String url = ServiceConstant.SERVICE_ADDRESS;
			WebserviceSocket webSocket = new WebserviceSocket();
			String soap = ""
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body>"
				+ "<q0:replaceOneImage>"
				+ "<arg0>"
				+ "<imageStream>true</imageStream>"
				+ "<images>"
				+ "<image>"
				+ "<imageByte>"+Base64.getMimeEncoder().encodeToString(storedImage.getImageByte())+"</imageByte>"
				+ "<imageId>"+CommonUtil.escapeXml(imageId)+"</imageId>"
				+ "</image>"
				+ "</images>"
				+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
				+ "</arg0>"
				+ "</q0:replaceOneImage>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";

			result = webSocket.executeSocket(handler, soap, url);

			// The boolean mirrors success; the branch below only chooses between throwing and
			// returning false.
			isReplace = result.isSussess();
			if(!result.isSussess()){
				isReplace = result.isSussess();
				if(result.getResultMessage()== null){
					result.setResultMessage("this trade is not exist");
					result.setCode(ErrorCode.UUIDNOTFOUND);
				}else if (result.getResultMessage().startsWith("error:")) {
					throw new SDKException("replaceOnePageImage failed:"+result.getResultMessage(),"20103");
				}else{
					result.setResultMessage("this trade is not exist");
					result.setCode(ErrorCode.UUIDNOTFOUND);
				}
			}
		} finally{
			// realName is the local file's name, so the buffer file scheduled for deletion has the
			// same name as the source but lives under localImageBufferPath.
			File buffile = new File(ServiceConstant.localImageBufferPath+File.separator+image.getRealName());
			buffile.deleteOnExit();
		}
		return isReplace;
	}

	/**
	 * Updates a document's header fields through updateTrade. The caller's docType is changed in
	 * place: its uuid and sysNo are overwritten by the arguments. The request carries batchId,
	 * batchNo, docId, docStatue and isOld; images, savePlace and tradeNo are not sent.
	 */
	@Override
	public boolean updateOneStorkeData(String uuid, DocType docType,String sysNo) throws SDKException {
		boolean isUpdate = false;
		if(uuid == null || uuid.trim().equals("")){
			throw new SDKException("uuid is null ERROR:00505","00505");
		}
		if(docType == null){
			throw new SDKException("docType is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}

		docType.setUuid(uuid);
		docType.setSysNo(sysNo);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = ""
			+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
			+ "<soapenv:Body>"
			+ "<q0:updateTrade>"
			+ "<arg0>"
			+ "<batchId>"+CommonUtil.escapeXml(docType.getBatchId())+"</batchId>"
			+ "<batchNo>"+CommonUtil.escapeXml(docType.getBatchNo())+"</batchNo>"
			+ "<docId>"+CommonUtil.escapeXml(docType.getDocId())+"</docId>"
			+ "<docStatue>"+CommonUtil.escapeXml(docType.getDocStatue())+"</docStatue>"
			+ "<imageStream>true</imageStream>"
			+ "<isOld>"+CommonUtil.escapeXml(docType.getIsOld())+"</isOld>"
			+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
			+ "<uuid>"+CommonUtil.escapeXml(uuid)+"</uuid>"
			+ "</arg0>"
			+ "</q0:updateTrade>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";

		// Returns true on success and false for a failure without the error: prefix; the code and
		// message set below stay on the local result.
		DownloadResult result = webSocket.executeSocket(handler, soap, url);

		isUpdate = result.isSussess();
		if(!result.isSussess()){
			isUpdate = result.isSussess();
			if(result.getResultMessage()== null){
				result.setResultMessage("this trade is not exist");
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("updateOneStorkeData failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return isUpdate;
	}

	/**
	 * Updates one page's metadata with an updateTrade request whose arg0 holds a single image and
	 * sysNo but no uuid. The imageId argument overwrites the caller's image id before sending. No
	 * image bytes and no imageName are sent.
	 */
	@Override
	public boolean updateOnePageData(String imageId, Image image,String sysNo) throws SDKException {
		boolean isUpdate = false;
		if(imageId == null || imageId.trim().equals("")){
			throw new SDKException("imageid is null ERROR:00505","00505");
		}
		if(image == null){
			throw new SDKException("image is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}

		DocType docType = new DocType();
		List<Image> images = new ArrayList<Image>();

		image.setImageId(imageId);
		images.add(image);
		docType.setImages(images);

		docType.setSysNo(sysNo);
		Image pageImage = docType.getImages().get(0);

		String url = ServiceConstant.SERVICE_ADDRESS;
		WebserviceSocket webSocket = new WebserviceSocket();
		String soap = null;
		// Only the envelope build is inside this try; a checked exception declared by a call
		// inside it is reported as SDKException.
		try{
			soap = ""
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body>"
				+ "<q0:updateTrade>"
				+ "<arg0>"
				+ "<imageStream>true</imageStream>"
				+ "<images>"
				+ "<image>"
				+ "<credMemo>"+CommonUtil.escapeXml(pageImage.getCredMemo())+"</credMemo>"
				+ "<credType>"+CommonUtil.escapeXml(pageImage.getCredType())+"</credType>"
				+ "<imageId>"+CommonUtil.escapeXml(imageId)+"</imageId>"
				+ "<imageIndex>"+CommonUtil.escapeXml(pageImage.getImageIndex())+"</imageIndex>"
				+ "<imageSize>"+CommonUtil.escapeXml(pageImage.getImageSize())+"</imageSize>"
				+ "<provinceName>"+CommonUtil.getString(pageImage.getProvinceName())+"</provinceName>"
				+ "<realName>"+CommonUtil.getString(pageImage.getRealName())+"</realName>"
				+ "<scanDate>"+CommonUtil.escapeXml(pageImage.getScanDate())+"</scanDate>"
				+ "<scanNo>"+CommonUtil.escapeXml(pageImage.getScanNo())+"</scanNo>"
				+ "<scanProvince>"+CommonUtil.escapeXml(pageImage.getScanProvince())+"</scanProvince>"
				+ "</image>"
				+ "</images>"
				+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
				+ "</arg0>"
				+ "</q0:updateTrade>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		} catch (UnsupportedEncodingException e) {
			throw new SDKException("dncode error:",e);
		}
		// Outcome mapping matches updateOneStorkeData: true on success, false or an exception with
		// 20103 on failure.
		DownloadResult result = webSocket.executeSocket(handler, soap, url);

		isUpdate = result.isSussess();
		if(!result.isSussess()){
			isUpdate = result.isSussess();
			if(result.getResultMessage()== null){
				result.setResultMessage("this trade is not exist");
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}else if (result.getResultMessage().startsWith("error:")) {
				throw new SDKException("updateOnePageData failed:"+result.getResultMessage(),"20103");
			}else{
				result.setResultMessage("this trade is not exist");
				result.setCode(ErrorCode.UUIDNOTFOUND);
			}
		}
		return isUpdate;
	}

	/**
	 * Replaces a page's image from an in-memory stream; an empty stream of size 0 is rejected like
	 * a null one. Stream mode is set before conversion, and the envelope encodes the converted
	 * image's imageByte. A failure with an error: message throws code 20103, with text prefixed
	 * updateOnePageData failed:.
	 */
	@Override
	public boolean replaceOnePageImageStream(String imageId,	ByteArrayOutputStream imageStream,String sysNo) throws SDKException {
		boolean isReplace = false;
		if(imageId == null || imageId.trim().equals("")){
			throw new SDKException("imageid is null ERROR:00505","00505");
		}
		if(imageStream == null || imageStream.size() == 0){
			throw new SDKException("imageStream is null ERROR:00505","00505");
		}
		if(sysNo == null || sysNo.trim().equals("")){
			throw new SDKException("sysno is null ERROR:00505",ErrorCode.SYSNO_ERROR);
		}
		DocType docType = new DocType();
		List<Image> images = new ArrayList<Image>();

		Image image = new Image();
		image.setImageId(imageId);
		image.setStreamImage(imageStream);
		images.add(image);
		docType.setImages(images);

		docType.setSysNo(sysNo);
		docType.setImageStream(true);

		DownloadResult result = null;
		try {
			docType = ImageStreamUtil.imageStreamChange(docType);
			Image storedImage = docType.getImages().get(0);

			String url = ServiceConstant.SERVICE_ADDRESS;
			WebserviceSocket webSocket = new WebserviceSocket();
			String soap = ""
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body>"
				+ "<q0:replaceOneImage>"
				+ "<arg0>"
				+ "<imageStream>true</imageStream>"
				+ "<images>"
				+ "<image>"
				+ "<imageByte>"+Base64.getMimeEncoder().encodeToString(storedImage.getImageByte())+"</imageByte>"
				+ "<imageId>"+CommonUtil.escapeXml(storedImage.getImageId())+"</imageId>"
				+ "</image>"
				+ "</images>"
				+ "<sysNo>"+CommonUtil.escapeXml(sysNo)+"</sysNo>"
				+ "</arg0>"
				+ "</q0:replaceOneImage>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";

			// The boolean result mirrors success; failures without the error: prefix return false.
			result = webSocket.executeSocket(handler, soap, url);
			isReplace = result.isSussess();
			if(!result.isSussess()){
				isReplace = result.isSussess();
				if(result.getResultMessage()== null){
					result.setResultMessage("this trade is not exist");
					result.setCode(ErrorCode.UUIDNOTFOUND);
				}else if (result.getResultMessage().startsWith("error:")) {
					throw new SDKException("updateOnePageData failed:"+result.getResultMessage(),"20103");
				}else{
					result.setResultMessage("this trade is not exist");
					result.setCode(ErrorCode.UUIDNOTFOUND);
				}
			}
		} finally {
			File file = new File(ServiceConstant.localImageBufferPath+File.separator+image.getRealName());
			file.deleteOnExit();
		}
		return isReplace;
	}

	/* (non-Javadoc)
	 * @see com.galvovex.imgsdk.inter.ImageSDK#uploadOrInsert(com.galvovex.imgsdk.entity.DocType)
	 */
	@Override
	public SDKResult uploadOrInsert(DocType docType) throws SDKException {

		// Sends the same document and image fields as uploadOneStorkeImage to the uploadOrInsert
		// operation, with the same null-document handling, exception wrapping and buffer cleanup.
		// The difference is the uuid: no uuid is generated here. Image ids are still generated per
		// image.
		SDKResult sdkResult = new SDKResult();
		if(docType == null){
			sdkResult.setSuccess(false);
			return sdkResult;
		}
		StringBuffer uploadOrInsert = new StringBuffer();
		String uuid = "";
		// A null uuid becomes the empty string and an empty one is left as is, so the request then
		// carries an empty uuid element.
		if(docType.getUuid() == null || docType.getUuid().equals("")){
			docType.setUuid(uuid);
		}
		try {
			docType = ImageStreamUtil.imageStreamChange(docType);

			String url = ServiceConstant.SERVICE_ADDRESS;
			String imageByte = null;
			WebserviceSocket webSocket = new WebserviceSocket();

			String soap = ""
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:q0=\"http://inter.service.galvovex.com/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body>"
				+ "<q0:uploadOrInsert>"
				+ "<arg0>"
				+ "<batchId>"+CommonUtil.escapeXml(docType.getBatchId())+"</batchId>"
				+ "<batchNo>"+CommonUtil.escapeXml(docType.getBatchNo())+"</batchNo>"
				+ "<docId>"+CommonUtil.escapeXml(docType.getDocId())+"</docId>"
				+ "<docStatue>"+CommonUtil.escapeXml(docType.getDocStatue())+"</docStatue>"
				+ "<imageStream>true</imageStream>"
				+ "<images>";

			uploadOrInsert.append(soap);

			for(Image image : docType.getImages()){
				if(image.getImageId() == null || image.getImageId().equals("")){
					String imageId = CommonUtil.getUUID();
					image.setImageId(imageId);
				}
				if(image.getImageByte() != null){
					imageByte = Base64.getMimeEncoder().encodeToString(image.getImageByte());
				}else{
					imageByte = "";
				}
				DataHandler dh = image.getImageData();
				String imagedata = "";
				if(dh!=null){
					imagedata = "<imageData>"+Base64.getMimeEncoder().encodeToString(IOUtils.toByteArray(CommonUtil.dataHandler2ByteStream(dh)))+"</imageData>";
				}
				String imageXml = (""
					+ "<image>"
					+ "<credMemo>"+CommonUtil.escapeXml(image.getCredMemo())+"</credMemo>"
					+ "<credType>"+CommonUtil.escapeXml(image.getCredType())+"</credType>"
					+ "<filePath>"+CommonUtil.getString(image.getImagePath())+"</filePath>"
					+ "<imageByte>"+imageByte+"</imageByte>"
					+ imagedata
					+ "<imageId>"+CommonUtil.escapeXml(image.getImageId())+"</imageId>"
					+ "<imageIndex>"+CommonUtil.escapeXml(image.getImageIndex())+"</imageIndex>"
					+ "<imageName>"+CommonUtil.escapeXml(image.getImageName())+"</imageName>"
					+ "<imageSize>"+CommonUtil.escapeXml(image.getImageSize())+"</imageSize>"
					+ "<provinceName>"+CommonUtil.getString(image.getProvinceName())+"</provinceName>"
					+ "<realName>"+CommonUtil.getString(image.getRealName())+"</realName>"
					+ "<scanDate>"+CommonUtil.escapeXml(image.getScanDate())+"</scanDate>"
					+ "<scanNo>"+CommonUtil.escapeXml(image.getScanNo())+"</scanNo>"
					+ "<scanProvince>"+CommonUtil.escapeXml(image.getScanProvince())+"</scanProvince>"
					+ "<streamImage></streamImage>"
					+ "</image>");
				uploadOrInsert.append(imageXml);
			}

			String closeTagsXml = (""
				+ "</images>"
				+ "<isOld>"+CommonUtil.escapeXml(docType.getIsOld())+"</isOld>"
				+ "<savePlace>"+CommonUtil.escapeXml(docType.getSavePlace())+"</savePlace>"
				+ "<sysNo>"+CommonUtil.escapeXml(docType.getSysNo())+"</sysNo>"
				+ "<tradeNo>"+CommonUtil.escapeXml(docType.getTradeNo())+"</tradeNo>"
				+ "<uuid>"+CommonUtil.escapeXml(docType.getUuid())+"</uuid>"
				+ "</arg0>"
				+ "</q0:uploadOrInsert>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>");

			uploadOrInsert.append(closeTagsXml);

			// As in uploadOneStorkeImage, an unsuccessful result is thrown after the finally
			// block, outside the try.
			sdkResult = webSocket.uploadSocket(handler, uploadOrInsert.toString(), url);
		} catch (Exception e) {
			throw new SDKException("uploadOrInsert failed:"+sdkResult.getErrorMsg(), ErrorCode.SAVE_IMAGE_ERROR,e);
		} finally {
			for(Image image : docType.getImages()){
				File file = new File(ServiceConstant.localImageBufferPath+File.separator+image.getRealName());
				file.deleteOnExit();
			}
		}
		if(!sdkResult.isSuccess()){
			throw new SDKException("uploadOrInsert failed:"+sdkResult.getErrorMsg(), ErrorCode.SAVE_IMAGE_ERROR);
		}
		return sdkResult;
	}

	/**
	 * Builds the target file and rejects names that resolve outside downFilePath. Both paths are
	 * made canonical, which resolves .. segments and any symbolic links, and the file's path must
	 * start with the directory plus a separator. Example: base /data/out and name ../x.jpg give
	 * /data/x.jpg, which lacks the prefix /data/out/ and throws 00505; name a.jpg gives
	 * /data/out/a.jpg and passes.
	 */
	private File resolveDownloadFile(String downFilePath, String name) throws SDKException {
		File file = new File(downFilePath+File.separator+name);
		try {
			String base = new File(downFilePath).getCanonicalPath();
			// The separator is appended so that a sibling such as /data/output/a.jpg does not pass
			// as inside /data/out. A base that already ends in a separator, such as the root /, is
			// used as is.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			if(!file.getCanonicalPath().startsWith(prefix)){
				throw new SDKException("invalid image name ERROR:00505","00505");
			}
		} catch (IOException e) {
			throw new SDKException("IOException",e);
		}
		return file;
	}

}
