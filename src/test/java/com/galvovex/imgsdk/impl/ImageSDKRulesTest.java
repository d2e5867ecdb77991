/*
 * Checks how ImageSDKImpl fails: which SDKException code each bad parameter or missing record
 * gives, which calls report a missing trade inside their result instead of throwing, and how odd
 * service replies are read. answeredBy points ServiceConstant.SERVICE_ADDRESS at a local
 * HttpServer for one call; the createSdk step of StubServiceCase restores the address before the
 * next test. Because sdk was built before the switch, these tests depend on the library reading
 * the address at call time. Every throwing case goes through assertCode.
 */
package com.galvovex.imgsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.exception.SDKException;
import com.galvovex.service.constant.ServiceConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The parameter checks of the calls, what each kind of call makes of what the service doesn't
 * hold, and of replies a service may give.
 */
public class ImageSDKRulesTest extends StubServiceCase {

	/**
	 * Lets a lambda throw checked exceptions such as SDKException, which Runnable cannot.
	 */
	interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only when the call throws SDKException with exactly that code, and uses the
	 * exception's message as the failure text. fail throws AssertionError, which this catch does
	 * not take, so a call that does not throw still fails, and any other exception propagates.
	 */
	private static void assertCode(String code, Call call) throws Exception {
		try {
			call.run();
			fail("no SDKException, expected code " + code);
		} catch (SDKException e) {
			assertEquals(e.getMessage(), code, e.getCode());
		}
	}

	/** Points this test's library at a service that answers with handler. */
	private static void answeredBy(HttpHandler handler, Call call) throws Exception {
		// Port 0 lets the system choose a free port, which is then read back to build the address.
		HttpServer other = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		other.createContext("/", handler);
		other.start();
		ServiceConstant.SERVICE_ADDRESS = "http://localhost:" + other.getAddress().getPort() + "/imageService";
		try {
			call.run();
		} finally {
			// The server is stopped in finally, so a failing assertion inside the call does not
			// leave it running.
			other.stop(0);
		}
	}

	/** A service that reports trade u1 without pages, gzipped when the request accepts gzip. */
	private static final HttpHandler NO_PAGES = exchange -> {
		// Reads the whole request before replying, so the client finishes sending before the
		// answer arrives.
		exchange.getRequestBody().readAllBytes();
		// String.valueOf turns a missing header into the text "null", so the check gives false
		// instead of a NullPointerException.
		boolean gzip = String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		OutputStream out = gzip ? new GZIPOutputStream(body) : body;
		out.write(("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><return><resultDocType>"
				+ "<uuid>u1</uuid><resultImages></resultImages></resultDocType><success>true</success></return></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8"));
		// Closing the gzip stream writes its trailer, and that must happen before body.size() is
		// taken as the content length.
		out.close();
		if (gzip) {
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(200, body.size());
		exchange.getResponseBody().write(body.toByteArray());
		exchange.close();
	};

	@Test
	public void aReplyIsReadAsTheServiceSendsIt() throws Exception {
		// Passes whether or not the library asked for gzip, since the reply is compressed only
		// when it did.
		answeredBy(NO_PAGES, () -> assertEquals("u1", sdk.findOneStorkeImage("u1", SYS_NO).getResultDocType().getUuid()));
	}

	@Test
	public void aPageCallTheServiceAnswersWithoutPagesFindsNothing() throws Exception {
		Image image = page("c.jpg", "c.jpg", "ID", PAGE_ONE);
		answeredBy(NO_PAGES, () -> {
			// Against a trade reported with no pages, findOnePageImage gives flag false and
			// insertOneStorkeImage returns null rather than throwing.
			assertFalse(sdk.findOnePageImage("i1", SYS_NO).isFlag());
			assertNull(sdk.insertOneStorkeImage("u1", image, SYS_NO));
		});
	}

	@Test(timeout = 30000)
	public void anUploadTheServiceClosesWithoutAReplyFails() throws Exception {
		// The handler closes the exchange without sending a response; the 30-second timeout keeps
		// a hanging upload from stalling the build, and the expected code is 01103.
		answeredBy(exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.close();
		}, () -> assertCode("01103", () -> uploadTrade(newTradeNo())));
	}

	@Test
	public void parameterChecksEndInTheCallsCode() throws Exception {
		String folder = temp.getRoot().getPath();
		// A blank or empty uuid, imageId or sysNo, or a target folder that does not exist, gives
		// 00505; an empty uuid for downloadAppointDocumentImageStream gives that call's own 04103.
		assertCode("00505", () -> sdk.downloadOneStorkeImage(" ", folder, SYS_NO));
		assertCode("00505", () -> sdk.findOnePageImage("", SYS_NO));
		assertCode("00505", () -> sdk.deleteOneStorkeImage("u1", " "));
		assertCode("00505", () -> sdk.downloadOnePageImage("i1", new File(folder, "missing").getPath(), SYS_NO));
		assertCode("04103", () -> sdk.downloadAppointDocumentImageStream("", "ID", SYS_NO));
	}

	@Test
	public void downloadsAndFindsOfATradeNotHeldGiveCode88888() throws Exception {
		// A trade that is not held is not an error for these two calls: success stays true and the
		// result carries code 88888 and the service's message.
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
		// Deletes differ: a missing trade, page or credType throws, with 05103 for trade-level
		// deletes and 06103 for page deletes.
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
		// The page name ../x.jpg would resolve into the parent of the download folder.
		docType.setImages(new ArrayList<Image>(Arrays.asList(page("x.jpg", "../x.jpg", "ID", PAGE_ONE))));
		String uuid = sdk.uploadOneStorkeImage(docType).getUuid();
		File folder = temp.newFolder("down");
		// The download refuses the trade with 00505 and writes nothing, either outside the folder
		// or inside it.
		assertCode("00505", () -> sdk.downloadOneStorkeImage(uuid, folder.getPath(), SYS_NO));
		assertFalse(new File(temp.getRoot(), "x.jpg").exists());
		assertEquals(0, folder.list().length);
	}
}
