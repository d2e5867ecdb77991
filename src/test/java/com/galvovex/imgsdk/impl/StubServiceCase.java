package com.galvovex.imgsdk.impl;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.imgsdk.exception.SDKException;
import com.galvovex.service.constant.ServiceConstant;
import com.galvovex.service.stub.ImageServiceSoapServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the stand-in for the image service on a free port and points ServiceConstant at it, as
 * clientConfig.properties does for a caller.
 */
public abstract class StubServiceCase {

	static final String SYS_NO = "SYS01";
	static final byte[] PAGE_ONE = "page one: ID card".getBytes();
	static final byte[] PAGE_TWO = { 0, 1, 2, (byte) 200, (byte) 255 };
	private static final AtomicInteger trades = new AtomicInteger();
	private static HttpServer server;
	private static String address;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected ImageSDKImpl sdk;

	@BeforeClass
	public static void startService() throws Exception {
		server = ImageServiceSoapServer.start("http://localhost:0/imageService");
		address = "http://localhost:" + server.getAddress().getPort() + "/imageService";
	}

	@AfterClass
	public static void stopService() {
		server.stop(0);
	}

	@org.junit.Before
	public void createSdk() throws SDKException {
		ServiceConstant.SERVICE_ADDRESS = address;
		sdk = new ImageSDKImpl();
	}

	/** A new trade number for each upload, so tests share no trade. */
	static String newTradeNo() {
		return "T" + trades.incrementAndGet();
	}

	/** Writes a file for a page in a folder of its own, so its name is free. */
	File file(String name, byte[] bytes) throws Exception {
		File file = new File(temp.newFolder(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	Image page(String fileName, String imageName, String credType, byte[] bytes) throws Exception {
		Image image = new Image();
		image.setImagePath(file(fileName, bytes).getPath());
		image.setImageName(imageName);
		image.setCredType(credType);
		return image;
	}

	/** Uploads a trade of two pages: "front.jpg" (ID, PAGE_ONE) and "back.jpg" (LIC, PAGE_TWO). */
	SDKResult uploadTrade(String tradeNo) throws Exception {
		DocType docType = new DocType();
		docType.setSysNo(SYS_NO);
		docType.setTradeNo(tradeNo);
		List<Image> images = new ArrayList<Image>();
		images.add(page("a.jpg", "front.jpg", "ID", PAGE_ONE));
		images.add(page("b.jpg", "back.jpg", "LIC", PAGE_TWO));
		docType.setImages(images);
		return sdk.uploadOneStorkeImage(docType);
	}

	static byte[] bytes(InputStream in) throws Exception {
		return IOUtils.toByteArray(in);
	}
}
