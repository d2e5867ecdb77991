/*
 * Keeps trades in an insertion-ordered map keyed by uuid, with each trade's pages in its own image
 * list. Every public method is synchronized on the instance, so calls on one instance never
 * interleave. Pages that are added get their trade's uuid and an object id from a running counter;
 * the first page stored gets 0900000000000001. Each successful lookup is copied into a fresh
 * DownloadResult whose allImageSize sums the byte lengths of the pages returned.
 */
package com.galvovex.service.stub;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.entity.ResultDocType;
import com.galvovex.imgsdk.entity.ResultImage;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.imgsdk.util.CommonUtil;
import com.galvovex.service.inter.ImageSDKInter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the image service, for trying and testing the library; not the real service.
 * It keeps trades and their pages in memory while it runs, keyed by uuid. ImageServiceSoapServer
 * puts a SOAP front on it.
 */
public class ImageServiceStub implements ImageSDKInter {

	private final Map<String, DocType> trades = new LinkedHashMap<String, DocType>();

	private long objectCounter = 0;

	/**
	 *<pre>
	 * <b>上传交易：以uuid保存一笔新交易</b>
	 * </pre>
	 */
	public synchronized SDKResult uploadOneStoreTrade(DocType docType) {
		if (docType.getUuid() == null) {
			return uploadFailed("uuid is empty");
		}
		return storeNewTrade(docType);
	}

	/**
	 *<pre>
	 * <b>按sysNo和tradeNo插入已有交易，否则上传新交易</b>
	 * </pre>
	 */
	public synchronized SDKResult uploadOrInsert(DocType docType) {
		DocType trade = findByTradeNo(docType.getSysNo(), docType.getTradeNo());
		if (trade == null) {
			if (docType.getUuid() == null) {
				docType.setUuid(CommonUtil.getUUID());
			}
			return storeNewTrade(docType);
		}
		List<Image> added = addPages(trade, docType.getImages());
		return uploadDone(trade, added);
	}

	public synchronized DownloadResult downloadOneStroeTrade(DocType docType) {
		return findOneStoreTrade(docType);
	}

	public synchronized DownloadResult downloadOneImage(DocType docType) {
		return findOneStoreTrade(docType);
	}

	public synchronized DownloadResult downloadAppointImage(DocType docType, String credType) {
		DocType trade = trades.get(docType.getUuid());
		if (trade == null) {
			return failed("trade not found: uuid " + docType.getUuid());
		}
		List<Image> pages = pagesOfType(trade, credType);
		if (pages.isEmpty()) {
			return failed("no page of type " + credType + " in trade " + trade.getUuid());
		}
		return done(trade, pages);
	}

	/**
	 * Without a credType removes the trade; with one removes the trade's pages of that type.
	 */
	public synchronized DownloadResult deleteOneStoreTrade(DocType docType, String credType) {
		DocType trade = trades.get(docType.getUuid());
		if (trade == null) {
			return failed("trade not found: uuid " + docType.getUuid());
		}
		if (credType == null) {
			trades.remove(trade.getUuid());
			return done(trade, new ArrayList<Image>());
		}
		List<Image> pages = pagesOfType(trade, credType);
		if (pages.isEmpty()) {
			return failed("no page of type " + credType + " in trade " + trade.getUuid());
		}
		trade.getImages().removeAll(pages);
		return done(trade, pages);
	}

	public synchronized DownloadResult deleteOneImage(DocType docType) {
		List<Image> pages = new ArrayList<Image>();
		for (Image image : requestImages(docType)) {
			Image page = findPage(image.getImageId());
			if (page == null) {
				return failed("image not found: imageId " + image.getImageId());
			}
			pages.add(page);
		}
		if (pages.isEmpty()) {
			return failed("no imageId given");
		}
		DocType trade = null;
		for (Image page : pages) {
			trade = tradeOf(page);
			trade.getImages().remove(page);
		}
		return done(trade, pages);
	}

	public synchronized DownloadResult replaceOneImage(DocType docType) {
		List<Image> images = requestImages(docType);
		if (images.isEmpty()) {
			return failed("no imageId given");
		}
		Image page = findPage(images.get(0).getImageId());
		if (page == null) {
			return failed("image not found: imageId " + images.get(0).getImageId());
		}
		byte[] imageByte = images.get(0).getImageByte() == null ? new byte[0] : images.get(0).getImageByte();
		page.setImageByte(imageByte);
		page.setImageSize(String.valueOf(imageByte.length));
		List<Image> pages = new ArrayList<Image>();
		pages.add(page);
		return done(tradeOf(page), pages);
	}

	public synchronized DownloadResult insertImage(DocType docType) {
		DocType trade = trades.get(docType.getUuid());
		if (trade == null) {
			return failed("trade not found: uuid " + docType.getUuid());
		}
		return done(trade, addPages(trade, docType.getImages()));
	}

	/**
	 * Without images updates the trade's own fields; with images updates each listed page. A
	 * field sent without a value stays as it was.
	 */
	public synchronized DownloadResult updateTrade(DocType docType) {
		List<Image> images = requestImages(docType);
		if (images.isEmpty()) {
			DocType trade = trades.get(docType.getUuid());
			if (trade == null) {
				return failed("trade not found: uuid " + docType.getUuid());
			}
			trade.setBatchId(keep(docType.getBatchId(), trade.getBatchId()));
			trade.setBatchNo(keep(docType.getBatchNo(), trade.getBatchNo()));
			trade.setDocId(keep(docType.getDocId(), trade.getDocId()));
			trade.setDocStatue(keep(docType.getDocStatue(), trade.getDocStatue()));
			trade.setIsOld(keep(docType.getIsOld(), trade.getIsOld()));
			return done(trade, trade.getImages());
		}
		List<Image> pages = new ArrayList<Image>();
		for (Image image : images) {
			Image page = findPage(image.getImageId());
			if (page == null) {
				return failed("image not found: imageId " + image.getImageId());
			}
			page.setCredMemo(keep(image.getCredMemo(), page.getCredMemo()));
			page.setCredType(keep(image.getCredType(), page.getCredType()));
			page.setImageIndex(keep(image.getImageIndex(), page.getImageIndex()));
			page.setImageSize(keep(image.getImageSize(), page.getImageSize()));
			page.setProvinceName(keep(image.getProvinceName(), page.getProvinceName()));
			page.setRealName(keep(image.getRealName(), page.getRealName()));
			page.setScanDate(keep(image.getScanDate(), page.getScanDate()));
			page.setScanNo(keep(image.getScanNo(), page.getScanNo()));
			page.setScanProvince(keep(image.getScanProvince(), page.getScanProvince()));
			pages.add(page);
		}
		return done(tradeOf(pages.get(0)), pages);
	}

	/**
	 * Finds the trade by uuid, else by sysNo and tradeNo, else the page by its imageId.
	 */
	public synchronized DownloadResult findOneStoreTrade(DocType docType) {
		if (docType.getUuid() != null) {
			DocType trade = trades.get(docType.getUuid());
			return trade == null ? failed("trade not found: uuid " + docType.getUuid()) : done(trade, trade.getImages());
		}
		if (docType.getTradeNo() != null) {
			DocType trade = findByTradeNo(docType.getSysNo(), docType.getTradeNo());
			return trade == null ? failed("trade not found: tradeNo " + docType.getTradeNo()) : done(trade, trade.getImages());
		}
		List<Image> images = requestImages(docType);
		if (images.isEmpty()) {
			return failed("no uuid, tradeNo or imageId given");
		}
		Image page = findPage(images.get(0).getImageId());
		if (page == null) {
			return failed("image not found: imageId " + images.get(0).getImageId());
		}
		List<Image> pages = new ArrayList<Image>();
		pages.add(page);
		return done(tradeOf(page), pages);
	}

	/**
	 * The stand-in keeps no table of types to reload; it answers with the number of trades held.
	 */
	public synchronized String reloadSessionTypes() {
		return String.valueOf(trades.size());
	}

	private SDKResult storeNewTrade(DocType docType) {
		if (trades.containsKey(docType.getUuid())) {
			return uploadFailed("trade already exists: uuid " + docType.getUuid());
		}
		List<Image> pages = docType.getImages();
		docType.setImages(new ArrayList<Image>());
		trades.put(docType.getUuid(), docType);
		return uploadDone(docType, addPages(docType, pages));
	}

	private List<Image> addPages(DocType trade, List<Image> images) {
		List<Image> added = new ArrayList<Image>();
		if (images == null) {
			return added;
		}
		for (Image image : images) {
			if (image.getImageByte() == null) {
				image.setImageByte(new byte[0]);
			}
			if (image.getImageSize() == null) {
				image.setImageSize(String.valueOf(image.getImageByte().length));
			}
			image.setUuid(trade.getUuid());
			image.setRObjectId(String.format("09%014x", ++objectCounter));
			trade.getImages().add(image);
			added.add(image);
		}
		return added;
	}

	private DocType findByTradeNo(String sysNo, String tradeNo) {
		for (DocType trade : trades.values()) {
			if (tradeNo != null && tradeNo.equals(trade.getTradeNo()) && String.valueOf(sysNo).equals(String.valueOf(trade.getSysNo()))) {
				return trade;
			}
		}
		return null;
	}

	private Image findPage(String imageId) {
		for (DocType trade : trades.values()) {
			for (Image page : trade.getImages()) {
				if (page.getImageId() != null && page.getImageId().equals(imageId)) {
					return page;
				}
			}
		}
		return null;
	}

	private DocType tradeOf(Image page) {
		return trades.get(page.getUuid());
	}

	private List<Image> pagesOfType(DocType trade, String credType) {
		List<Image> pages = new ArrayList<Image>();
		for (Image page : trade.getImages()) {
			if (credType != null && credType.equals(page.getCredType())) {
				pages.add(page);
			}
		}
		return pages;
	}

	private static List<Image> requestImages(DocType docType) {
		return docType.getImages() == null ? new ArrayList<Image>() : docType.getImages();
	}

	private static String keep(String sent, String held) {
		return sent == null ? held : sent;
	}

	private static SDKResult uploadDone(DocType trade, List<Image> pages) {
		SDKResult result = new SDKResult();
		result.setSuccess(true);
		result.setUuid(trade.getUuid());
		result.setTradeNo(trade.getTradeNo());
		result.setObjIds(pages);
		return result;
	}

	private static SDKResult uploadFailed(String message) {
		SDKResult result = new SDKResult();
		result.setSuccess(false);
		result.setErrorMsg(message);
		return result;
	}

	private static DownloadResult failed(String message) {
		DownloadResult result = new DownloadResult();
		result.setSussess(false);
		result.setResultMessage(message);
		return result;
	}

	private static DownloadResult done(DocType trade, List<Image> pages) {
		ResultDocType resultDocType = new ResultDocType();
		resultDocType.setUuid(trade.getUuid());
		resultDocType.setSysNo(trade.getSysNo());
		resultDocType.setTradeNo(trade.getTradeNo());
		resultDocType.setBatchId(trade.getBatchId());
		resultDocType.setBatchNo(trade.getBatchNo());
		resultDocType.setDocId(trade.getDocId());
		resultDocType.setIsOld(trade.getIsOld());
		resultDocType.setSavePlace(trade.getSavePlace());
		resultDocType.setDownloadFilePath(trade.getDownloadFilePath());
		long allImageSize = 0;
		List<ResultImage> resultImages = new ArrayList<ResultImage>();
		for (Image page : pages) {
			ResultImage resultImage = new ResultImage();
			resultImage.setImageId(page.getImageId());
			resultImage.setImageIndex(page.getImageIndex());
			resultImage.setImageName(page.getImageName());
			resultImage.setImageSize(page.getImageSize());
			resultImage.setRealName(page.getRealName());
			resultImage.setProvinceName(page.getProvinceName());
			resultImage.setCredType(page.getCredType());
			resultImage.setScanDate(page.getScanDate());
			resultImage.setScanNo(page.getScanNo());
			resultImage.setScanProvince(page.getScanProvince());
			resultImage.setRObjectId(page.getRObjectId());
			resultImage.setImageByte(page.getImageByte());
			allImageSize += page.getImageByte().length;
			resultImages.add(resultImage);
		}
		resultDocType.setAllImageSize(allImageSize);
		resultDocType.setResultImages(resultImages);
		DownloadResult result = new DownloadResult();
		result.setSussess(true);
		result.setResultDocType(resultDocType);
		return result;
	}
}
