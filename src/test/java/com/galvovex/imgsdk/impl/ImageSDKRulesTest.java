package com.galvovex.imgsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.exception.SDKException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The parameter checks of the calls, and what each kind of call makes of what the service
 * doesn't hold.
 */
public class ImageSDKRulesTest extends StubServiceCase {

	interface Call {
		void run() throws Exception;
	}

	private static void assertCode(String code, Call call) throws Exception {
		try {
			call.run();
			fail("no SDKException, expected code " + code);
		} catch (SDKException e) {
			assertEquals(e.getMessage(), code, e.getCode());
		}
	}

	@Test
	public void parameterChecksEndInTheCallsCode() throws Exception {
		String folder = temp.getRoot().getPath();
		assertCode("00505", () -> sdk.downloadOneStorkeImage(" ", folder, SYS_NO));
		assertCode("00505", () -> sdk.findOnePageImage("", SYS_NO));
		assertCode("00505", () -> sdk.deleteOneStorkeImage("u1", " "));
		assertCode("00505", () -> sdk.downloadOnePageImage("i1", new File(folder, "missing").getPath(), SYS_NO));
		assertCode("04103", () -> sdk.downloadAppointDocumentImageStream("", "ID", SYS_NO));
	}

	@Test
	public void downloadsAndFindsOfATradeNotHeldGiveCode88888() throws Exception {
		DownloadResult downloaded = sdk.downloadOneStorkeImage("no-such-uuid", temp.getRoot().getPath(), SYS_NO);
		DownloadResult found = sdk.findOneStorkeImageStreamByTradeNo("no-such-trade", SYS_NO);
		for (DownloadResult result : Arrays.asList(downloaded, found)) {
			assertTrue(result.isSussess());
			assertEquals("88888", result.getCode());
			assertEquals("this trade is not exist", result.getResultMessage());
		}
	}

	@Test
	public void deletesOfWhatIsNotHeldThrow() throws Exception {
		assertCode("05103", () -> sdk.deleteOneStorkeImage("no-such-uuid", SYS_NO));
		assertCode("06103", () -> sdk.deleteOnePageImage(Collections.singletonList("no-such-image"), SYS_NO));
		String uuid = uploadTrade(newTradeNo()).getUuid();
		assertCode("05103", () -> sdk.deleteAppointDocumentImage(uuid, "NO-SUCH-TYPE", SYS_NO));
	}

	@Test
	public void findOnePageImageOfAPageNotHeldGivesFlagFalse() throws Exception {
		assertFalse(sdk.findOnePageImage("no-such-image", SYS_NO).isFlag());
	}

	@Test
	public void aPageNameLeadingOutOfTheFolderIsRefused() throws Exception {
		DocType docType = new DocType();
		docType.setSysNo(SYS_NO);
		docType.setTradeNo(newTradeNo());
		docType.setImages(new ArrayList<Image>(Arrays.asList(page("x.jpg", "../x.jpg", "ID", PAGE_ONE))));
		String uuid = sdk.uploadOneStorkeImage(docType).getUuid();
		File folder = temp.newFolder("down");
		assertCode("00505", () -> sdk.downloadOneStorkeImage(uuid, folder.getPath(), SYS_NO));
		assertFalse(new File(temp.getRoot(), "x.jpg").exists());
		assertEquals(0, folder.list().length);
	}
}
