/*
 * Describes one image file and carries its content, which may arrive as a byte array, an
 * attachment handler or an in-memory output stream. getStreamImage merges whichever of the first
 * two are pending into the output stream and clears them. After that call the stream alone holds
 * the content until a setter supplies new bytes or a new attachment. The remaining fields are
 * plain metadata read and written through their getters and setters.
 */
package com.galvovex.imgsdk.entity;

import com.galvovex.imgsdk.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.io.IOUtils;

public class Image implements Serializable {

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
	private String provinceName;
	private String imageSize;
	private ByteArrayOutputStream streamImage; // 利用流传输
	private String rObjectId;
	private DataHandler imageData; // 利用附件传输
	private byte[] imageByte; // 利用byte流传输
	private String imagePath;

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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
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

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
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

	public DataHandler getImageData() {
		return imageData;
	}

	@XmlElement(name = "streamImage")
	public ByteArrayOutputStream getStreamImage() throws SDKException {
		// Created lazily so the method never returns null, even when no content was ever set.
		if (streamImage == null) {
			streamImage = new ByteArrayOutputStream();
		}
		if (imageByte != null) {
			try {
				// Pending bytes replace the buffer rather than extend it: with 5 bytes already in
				// the stream and a 10-byte array pending, the result holds just those 10 bytes.
				// Clearing imageByte afterwards stops the next call from writing them again, and
				// getImageByte then returns null.
				streamImage = new ByteArrayOutputStream();
				streamImage.write(imageByte);
				imageByte = null;
			} catch (IOException e) {
				throw new SDKException("IOException", e);
			}
		}
		if (imageData != null) {
			try (InputStream in = imageData.getInputStream()) {
				// The whole attachment is read into memory and added after the pending bytes. With
				// 10 pending bytes and a 20-byte attachment, this and every later call return 30
				// bytes.
				streamImage.write(IOUtils.toByteArray(in));
				// Cleared only after a full read; if reading throws, the handler stays set and the
				// next call tries it again.
				imageData = null;
			} catch (IOException e) {
				throw new SDKException("IOException", e);
			}
		}
		return streamImage;
	}

	/**
	 * Stores the caller's stream as is; a byte array set later still replaces its contents on the
	 * next getStreamImage call.
	 */
	public void setStreamImage(ByteArrayOutputStream streamImage) {
		this.streamImage = streamImage;

	}

	public String getRObjectId() {
		return rObjectId;
	}

	public void setRObjectId(String objectId) {
		rObjectId = objectId;
	}

	/**
	 * Returns the raw field without conversion, so it is null once getStreamImage has consumed it.
	 */
	@XmlElement(name = "imageByte")
	public byte[] getImageByte() {
		return imageByte;
	}

	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}
}
