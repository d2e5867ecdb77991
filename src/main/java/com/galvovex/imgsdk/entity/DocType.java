/*
 * Carries one document's identifiers, storage place, batch details and its list of Image entries
 * as a plain serializable bean. Each field is read and written only through its getter and setter,
 * so those pairs are the bean properties. The images list is marshalled as an images element
 * wrapping one image element per entry, and the boolean isImageStream is exposed as the property
 * imageStream.
 */
package com.galvovex.imgsdk.entity;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class DocType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uuid;
	
    private String sysNo;
    
    private String tradeNo;
    
    private String docId;
    
    private String savePlace;
    
    /**
     * Held by reference: setImages stores the caller's list and getImages returns that same list,
     * so edits made on either side show through on the other.
     */
    private List<Image> images;
    
    //保存时的批次号
    private String batchNo;
    
    private String batchId;
    
    private String downloadFilePath;
    
    private String isOld;

	private String docStatue;
    
	/**
	 * Defaults to false until setImageStream is called.
	 */
	private boolean isImageStream = false;
	
	
    public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getSavePlace() {
		return savePlace;
	}

	public void setSavePlace(String savePlace) {
		this.savePlace = savePlace;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSysNo() {
		return sysNo;
	}

	public void setSysNo(String sysNo) {
		this.sysNo = sysNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	@XmlElementWrapper(name="images")
	@XmlElement(name="image")	
	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	 public void setDownloadFilePath(String downloadFilePath) {
	        this.downloadFilePath = downloadFilePath;
	  }
	  
	public String getDownloadFilePath() {
	        return downloadFilePath;
	 }

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getBatchId() {
		return batchId;
	}
	
	public void setIsOld(String isOld) {
		this.isOld = isOld;
	}

	public String getIsOld() {
		return isOld;
	}

	public boolean isImageStream() {
		return isImageStream;
	}

	public void setImageStream(boolean isImageStream) {
		this.isImageStream = isImageStream;
	}

	public String getDocStatue() {
		return docStatue;
	}

	public void setDocStatue(String docStatue) {
		this.docStatue = docStatue;
	}   
}
