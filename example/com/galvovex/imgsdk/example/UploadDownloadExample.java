package com.galvovex.imgsdk.example;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.entity.ResultImage;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.imgsdk.impl.ImageSDKImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Example caller of the library: uploads the image files named on the command line as one trade,
 * prints the trade's uuid and each page's imageId and RObjectId, then downloads the trade into a
 * folder and prints the files written.
 * Usage: UploadDownloadExample sysNo tradeNo downloadFolder imageFile...
 */
public class UploadDownloadExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.out.println("usage: sysNo tradeNo downloadFolder imageFile...");
			return;
		}
		String sysNo = args[0];
		File downloadFolder = new File(args[2]);
		DocType docType = new DocType();
		docType.setSysNo(sysNo);
		docType.setTradeNo(args[1]);
		List<Image> images = new ArrayList<Image>();
		for (int i = 3; i < args.length; i++) {
			Image image = new Image();
			image.setImagePath(args[i]);
			image.setImageName(new File(args[i]).getName());
			image.setImageIndex(String.valueOf(i - 2));
			images.add(image);
		}
		docType.setImages(images);

		ImageSDKImpl sdk = new ImageSDKImpl();
		SDKResult uploaded = sdk.uploadOneStorkeImage(docType);
		System.out.println("uuid: " + uploaded.getUuid());
		for (Image page : uploaded.getObjIds()) {
			System.out.println("page " + page.getImageName() + " imageId: " + page.getImageId() + " RObjectId: " + page.getRObjectId());
		}

		downloadFolder.mkdirs();
		DownloadResult downloaded = sdk.downloadOneStorkeImage(uploaded.getUuid(), downloadFolder.getPath(), sysNo);
		for (ResultImage page : downloaded.getResultDocType().getResultImages()) {
			System.out.println("written: " + new File(downloadFolder, page.getImageName()).getPath());
		}
	}
}
