/*
 * Feeds hand-built SOAP envelopes to SocketHandlerImpl.judge and
 * SocketHandlerUploadImpl.UploadJudge and checks the result objects they build. reply wraps a body
 * fragment in the envelope, and FAULT is a server fault whose faultstring must become the result's
 * message. The cases cover a reply without return, a fault, a trade with no pages, numeric parsing
 * of allImageSize, per-page fields and bytes, and null input.
 */
package com.galvovex.imgsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.ResultImage;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.imgsdk.exception.SDKException;

import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/**
 * SocketHandlerImpl.judge and SocketHandlerUploadImpl.UploadJudge on replies the service may give.
 */
public class SocketHandlerTest {

	private static String reply(String content) {
		return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + content
				+ "</soapenv:Body></soapenv:Envelope>";
	}

	private static final String FAULT = reply("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>no such operation</faultstring></soapenv:Fault>");

	@Test
	public void judgeFailsAReplyWithoutReturn() throws Exception {
		// A body without a return element gives success false and code 88888.
		DownloadResult result = new SocketHandlerImpl().judge(reply("<success>true</success>"));
		assertFalse(result.isSussess());
		assertEquals("88888", result.getCode());
	}

	@Test
	public void judgeTakesTheFaultstringAsMessage() throws Exception {
		DownloadResult result = new SocketHandlerImpl().judge(FAULT);
		assertFalse(result.isSussess());
		assertEquals("no such operation", result.getResultMessage());
	}

	@Test
	public void judgeMarksATradeWithoutPagesWith99999() throws Exception {
		// A return holding a trade whose resultImages is empty keeps success true, marks code
		// 99999 and gives an empty page list rather than null.
		DownloadResult result = new SocketHandlerImpl().judge(reply("<return><resultDocType><uuid>u1</uuid><tradeNo>t1</tradeNo>"
				+ "<resultImages></resultImages></resultDocType><success>true</success></return>"));
		assertTrue(result.isSussess());
		assertEquals("99999", result.getCode());
		assertEquals("u1", result.getResultDocType().getUuid());
		assertEquals(0, result.getResultDocType().getResultImages().size());
	}

	@Test
	public void judgeReadsAllImageSizeExactly() throws Exception {
		// 16777217 is 2^24 + 1, which a float cannot hold exactly, so the value must be parsed as
		// a whole number; the fraction in 1024.7 is dropped, giving 1024.
		for (String[] size : new String[][] { { "16777217", "16777217" }, { "1024.7", "1024" } }) {
			DownloadResult result = new SocketHandlerImpl().judge(reply("<return><resultDocType><uuid>u1</uuid><allImageSize>" + size[0]
					+ "</allImageSize></resultDocType><success>true</success></return>"));
			assertEquals(Long.parseLong(size[1]), result.getResultDocType().getAllImageSize());
		}
	}

	@Test
	public void judgeTakesEachPagesFieldsAndBytesFromItsOwnElement() throws Exception {
		// The first page sends its content in imageData and the second in imageByte, and only the
		// second has a scanNo, so a field read from the wrong page would show.
		DownloadResult result = new SocketHandlerImpl().judge(reply("<return><resultDocType><uuid>u1</uuid><resultImages>"
				+ "<resultImage><imageName>a.jpg</imageName><imageData>QQ==</imageData></resultImage>"
				+ "<resultImage><imageName>b.jpg</imageName><scanNo>N2</scanNo><imageByte>Qg==</imageByte></resultImage>"
				+ "</resultImages></resultDocType><success>true</success></return>"));
		List<ResultImage> pages = result.getResultDocType().getResultImages();
		// A page without a scanNo element gets an empty string, not null or the other page's
		// value.
		assertEquals("", pages.get(0).getScanNo());
		assertEquals("N2", pages.get(1).getScanNo());
		assertEquals("A", new String(IOUtils.toByteArray(pages.get(0).getImageStream())));
		assertEquals("B", new String(IOUtils.toByteArray(pages.get(1).getImageStream())));
	}

	@Test(expected = SDKException.class)
	public void judgeThrowsOnNoReply() throws Exception {
		// No reply at all is an SDKException, not a result with success false.
		new SocketHandlerImpl().judge(null);
	}

	@Test
	public void uploadJudgeTakesTheFaultstringAsErrorMsg() throws Exception {
		SDKResult result = new SocketHandlerUploadImpl().UploadJudge(FAULT);
		assertFalse(result.isSuccess());
		assertEquals("no such operation", result.getErrorMsg());
	}

	@Test
	public void uploadJudgeGivesNoPagesForAReplyWithoutImages() throws Exception {
		// An upload reply with no page entries gives an empty objIds list, so callers can loop
		// over it without a null check.
		SDKResult result = new SocketHandlerUploadImpl().UploadJudge(reply("<return><success>true</success><uuid>u2</uuid><tradeNo>t2</tradeNo></return>"));
		assertTrue(result.isSuccess());
		assertEquals("u2", result.getUuid());
		assertEquals(0, result.getObjIds().size());
	}
}
