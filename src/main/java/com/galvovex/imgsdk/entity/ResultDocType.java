/*
 * Carries a document returned by the service: its identifiers, storage place, batch details, total
 * image size and list of ResultImage entries. It is a serializable bean whose getter and setter
 * pairs form its properties. The result images are marshalled as a resultImages element wrapping
 * one resultImage element per entry.
 */
package com.galvovex.imgsdk.entity;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

public class ResultDocType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uuid;
	
    private String sysNo;
    
    private String tradeNo;
    
    private String docId;
    
    private String savePlace;
    
    /**
     * Stored and returned by reference, so changes the caller makes to the list are seen through
     * getResultImages.
     */
    private List<ResultImage> resultImages;
    
    //保存时的批次号
    private String batchNo;
    
    private String batchId;
    
  
	private String downloadFilePath;
    
    /**
     * Kept as a String, not a boolean; its value is whatever the caller sets.
     */
    private String isOld;
    
    /**
     * A primitive long, so it reads 0 rather than null until setAllImageSize is called.
     */
    private long allImageSize;
    
	

   public long getAllImageSize() {
		return allImageSize;
	}

	public void setAllImageSize(long allImageSize) {
		this.allImageSize = allImageSize;
	}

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

	@XmlElementWrapper(name="resultImages")
	@XmlElement(name="resultImage")
	public List<ResultImage> getResultImages() {
		return resultImages;
	}

	public void setResultImages(List<ResultImage> resultImages) {
		this.resultImages = resultImages;
	}
}
