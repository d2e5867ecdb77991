/*
 * Describes one returned image and hands its content to callers as an input stream. Content may be
 * supplied as a byte array or as an attachment handler. getImageStream converts whichever is
 * pending into a ByteArrayInputStream, keeps it in imageStream and clears the source, so later
 * calls return the same stream object. The other fields are plain metadata with matching getters
 * and setters.
 */
package com.galvovex.imgsdk.entity;

import com.galvovex.imgsdk.exception.ErrorCode;
import com.galvovex.imgsdk.exception.SDKException;
import com.galvovex.imgsdk.util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlElement;

public class ResultImage implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String imageId;
	private String uuid;
	private String imageName;
	private String realName;
	private String imageIndex;
	private String credType;
	private String credMemo;
	private String scanDate;
	private String scanNo;
	private String scanProvince;
	private String imageSize;
	private String filePath;
	private String rObjectId;
	private DataHandler imageData; // transfer from attachment
	private byte[] imageByte;      // transfer from bytes
	/**
	 * Defaults to false and is exposed as the property flag through isFlag.
	 */
	private boolean flag = false;
	private String provinceName;
	private String objId;
	private ByteArrayInputStream imageStream;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@XmlElement(name = "imageStream")
	public InputStream getImageStream() throws SDKException {
		if (imageByte != null) {
			// Wraps the array without copying it, and nulls the field so the next call does not
			// rebuild the stream; getImageByte returns null from then on.
			imageStream = new ByteArrayInputStream(imageByte);
			imageByte = null;
		}
		// Checked after the byte array, so when both sources are pending, the stream built from
		// the attachment is the one kept.
		if (imageData != null) {
			try {
				imageStream = CommonUtil.dataHandler2ByteStream(imageData);
				
			} catch (IOException ioe) {
				// The IOException is wrapped with ErrorCode.IOEXCEPTION; imageData is not cleared
				// on this path, so a later call retries the conversion.
				throw new SDKException(
						"DataHandler to ByteArrayInputStream exception!",
						ErrorCode.IOEXCEPTION, ioe);
			}
			imageData = null;
		}
		// The same stream is returned on every call and its read position carries over: if a
		// caller reads all 100 bytes, the next call returns that stream at its end, yielding no
		// more bytes unless it is reset.
		return imageStream;
	}

	/**
	 * Accepts only a ByteArrayInputStream, while getImageStream is typed as the wider InputStream.
	 */
	public void setImageStream(ByteArrayInputStream imageStream) {
		this.imageStream = imageStream;

	}

	public byte[] getImageByte() {
		return imageByte;
	}

	@XmlElement(name = "imageByte")
	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getImageIndex() {
		return imageIndex;
	}

	public void setImageIndex(String imageIndex) {
		this.imageIndex = imageIndex;
	}

	public String getCredType() {
		return credType;
	}

	public void setCredType(String credType) {
		this.credType = credType;
	}

	public String getCredMemo() {
		return credMemo;
	}

	public void setCredMemo(String credMemo) {
		this.credMemo = credMemo;
	}

	public String getScanNo() {
		return scanNo;
	}

	public void setScanNo(String scanNo) {
		this.scanNo = scanNo;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getRObjectId() {
		return rObjectId;
	}

	public void setRObjectId(String objectId) {
		rObjectId = objectId;
	}

	public String getScanDate() {
		return scanDate;
	}

	public void setScanDate(String scanDate) {
		this.scanDate = scanDate;
	}

	public String getScanProvince() {
		return scanProvince;
	}

	public void setScanProvince(String scanProvince) {
		this.scanProvince = scanProvince;
	}

	public String getImageSize() {
		return imageSize;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	public void setImageData(DataHandler imageData) {
		this.imageData = imageData;

	}

	@XmlElement(name = "imageData")
	public DataHandler getImageData() {
		return imageData;
	}
}
