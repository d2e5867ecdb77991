/*
 * Runs each public call of ImageSDKImpl from start to finish against the local image service that
 * StubServiceCase starts once per class and points the library at before each test. Most tests
 * first store a fresh two-page trade through uploadTrade, under a new trade number so no two tests
 * touch the same trade. They then act on that trade by uuid, tradeNo or a page's imageId, and read
 * the outcome back through a separate download or find call instead of trusting only the call's
 * own return value. Page contents are compared with PAGE_ONE (front.jpg, type ID, file a.jpg) and
 * PAGE_TWO (back.jpg, type LIC, file b.jpg).
 */
package com.galvovex.imgsdk.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.entity.Messages;
import com.galvovex.imgsdk.entity.ResultImage;
import com.galvovex.imgsdk.entity.SDKResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.junit.Test;

/**
 * One test for each job of shared/JOBS.md, through ImageSDKImpl against the stand-in service.
 */
public class ImageSDKJobsTest extends StubServiceCase {

	/**
	 * Reads a downloaded file whole so it can be compared byte for byte with the uploaded array.
	 */
	private static byte[] read(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Counts and orders of pages after an insert or delete come from this fresh lookup of the
	 * trade, so they reflect what the service now holds rather than what the changing call
	 * returned.
	 */
	private List<ResultImage> pages(String uuid) throws Exception {
		return sdk.findOneStorkeImage(uuid, SYS_NO).getResultDocType().getResultImages();
	}

	@Test
	public void job01UploadsStreamsAsOneTrade() throws Exception {
		DocType docType = new DocType();
		docType.setSysNo(SYS_NO);
		docType.setTradeNo(newTradeNo());
		// With imageStream set, each page's bytes are taken from its streamImage, so this Image
		// needs no imagePath; the non-ASCII page name checks that names survive the round trip.
		docType.setImageStream(true);
		Image image = new Image();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(PAGE_TWO);
		image.setStreamImage(stream);
		image.setImageName("正面.jpg");
		docType.setImages(new ArrayList<Image>(Arrays.asList(image)));
		SDKResult result = sdk.uploadOneStorkeImage(docType);
		assertTrue(result.isSuccess());
		assertEquals(32, result.getUuid().length());
		assertEquals(1, result.getObjIds().size());
		// The upload writes the assigned imageId back into the caller's own Image, so the id on
		// the request object and the one in the result must be equal.
		assertEquals(image.getImageId(), result.getObjIds().get(0).getImageId());
		assertEquals("正面.jpg", result.getObjIds().get(0).getImageName());
		assertFalse(result.getObjIds().get(0).getRObjectId().isEmpty());
		// PAGE_TWO holds bytes 200 and 255, above 127, so any text conversion on the way would
		// change them and fail this comparison.
		assertArrayEquals(PAGE_TWO, bytes(sdk.downloadOneStorkeImageStream(result.getUuid(), SYS_NO).getResultDocType().getResultImages().get(0).getImageStream()));
	}

	/**
	 * Two uploadOrInsert calls share one tradeNo: the first creates the trade and the second must
	 * add to it, so both return the first uuid and the trade ends with 2 pages.
	 */
	@Test
	public void job02UploadOrInsertAddsToTheTradeWithThatTradeNo() throws Exception {
		String tradeNo = newTradeNo();
		SDKResult first = null;
		for (int i = 0; i < 2; i++) {
			DocType docType = new DocType();
			docType.setSysNo(SYS_NO);
			docType.setTradeNo(tradeNo);
			docType.setImages(new ArrayList<Image>(Arrays.asList(page("p.jpg", "p" + i + ".jpg", "ID", PAGE_ONE))));
			SDKResult result = sdk.uploadOrInsert(docType);
			assertTrue(result.isSuccess());
			// Keeps the first loop pass's result, so the second pass compares its uuid with the
			// one the first call created.
			first = first == null ? result : first;
			assertEquals(first.getUuid(), result.getUuid());
		}
		assertEquals(2, pages(first.getUuid()).size());
	}

	@Test
	public void job03DownloadsATradeByUuidUnderImageNames() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		File folder = temp.newFolder();
		// downloadOneStorkeImage names each written file by the page's imageName (front.jpg,
		// back.jpg), while the tradeNo download in job04 names it by realName.
		DownloadResult result = sdk.downloadOneStorkeImage(uploaded.getUuid(), folder.getPath(), SYS_NO);
		assertTrue(result.isSussess());
		assertArrayEquals(PAGE_ONE, read(new File(folder, "front.jpg")));
		assertArrayEquals(PAGE_TWO, read(new File(folder, "back.jpg")));
	}

	@Test
	public void job04DownloadsATradeByTradeNoUnderRealNames() throws Exception {
		String tradeNo = newTradeNo();
		uploadTrade(tradeNo);
		File folder = temp.newFolder();
		// realName is the source file's name, filled in at upload when none is given, so
		// uploadTrade's pages come back as a.jpg and b.jpg.
		sdk.downloadOneStorkeImageByTradeNo(tradeNo, SYS_NO, folder.getPath());
		assertArrayEquals(PAGE_ONE, read(new File(folder, "a.jpg")));
		assertArrayEquals(PAGE_TWO, read(new File(folder, "b.jpg")));
	}

	@Test
	public void job05DownloadsATradeAsStreamsByUuid() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		// Pages come back in upload order, so index 0 is PAGE_ONE and index 1 is PAGE_TWO.
		List<ResultImage> images = sdk.downloadOneStorkeImageStream(uploaded.getUuid(), SYS_NO).getResultDocType().getResultImages();
		assertArrayEquals(PAGE_ONE, bytes(images.get(0).getImageStream()));
		assertArrayEquals(PAGE_TWO, bytes(images.get(1).getImageStream()));
	}

	@Test
	public void job06DownloadsATradeAsStreamsByTradeNo() throws Exception {
		String tradeNo = newTradeNo();
		uploadTrade(tradeNo);
		List<ResultImage> images = sdk.downloadOneStorkeImageStreamByTradeNo(tradeNo, SYS_NO).getResultDocType().getResultImages();
		assertEquals(2, images.size());
		assertArrayEquals(PAGE_TWO, bytes(images.get(1).getImageStream()));
	}

	@Test
	public void job07DownloadsOnePageIntoAFolder() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		File folder = temp.newFolder();
		// Index 1 of the upload result is back.jpg, so the single-page download must write only
		// that page.
		ResultImage image = sdk.downloadOnePageImage(uploaded.getObjIds().get(1).getImageId(), folder.getPath(), SYS_NO);
		assertTrue(image.isFlag());
		// Listing the folder shows that exactly one file was written and no other page of the
		// trade.
		assertEquals(Arrays.asList("back.jpg"), Arrays.asList(folder.list()));
		assertArrayEquals(PAGE_TWO, read(new File(folder, "back.jpg")));
	}

	@Test
	public void job08DownloadsOnePageAsAStream() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		ResultImage image = sdk.downloadOnePageImageStream(uploaded.getObjIds().get(0).getImageId(), SYS_NO);
		assertTrue(image.isFlag());
		assertArrayEquals(PAGE_ONE, bytes(image.getImageStream()));
	}

	@Test
	public void job09DownloadsOnlyPagesOfOneTypeIntoAFolder() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		File folder = temp.newFolder();
		// Only pages whose credType is LIC are written; of uploadTrade's pages that is back.jpg
		// alone.
		sdk.downloadAppointDocumentImage(uploaded.getUuid(), folder.getPath(), "LIC", SYS_NO);
		assertEquals(Arrays.asList("back.jpg"), Arrays.asList(folder.list()));
		assertArrayEquals(PAGE_TWO, read(new File(folder, "back.jpg")));
	}

	@Test
	public void job10DownloadsOnlyPagesOfOneTypeAsStreams() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		// The ID filter keeps front.jpg only, and the returned page carries its credType.
		List<ResultImage> images = sdk.downloadAppointDocumentImageStream(uploaded.getUuid(), "ID", SYS_NO).getResultDocType().getResultImages();
		assertEquals(1, images.size());
		assertEquals("ID", images.get(0).getCredType());
		assertArrayEquals(PAGE_ONE, bytes(images.get(0).getImageStream()));
	}

	@Test
	public void job11DeletesATrade() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		// The delete reports success, and a later stream download of that uuid returns code 88888
		// with no ResultDocType instead of throwing.
		assertTrue(sdk.deleteOneStorkeImage(uploaded.getUuid(), SYS_NO));
		DownloadResult result = sdk.downloadOneStorkeImageStream(uploaded.getUuid(), SYS_NO);
		assertEquals("88888", result.getCode());
		assertEquals(null, result.getResultDocType());
	}

	@Test
	public void job12DeletesPages() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		// Deletes page 0 by its imageId; the remaining page must be page 1, which shows the call
		// removed the named page and not simply the first or the last one.
		assertTrue(sdk.deleteOnePageImage(Collections.singletonList(uploaded.getObjIds().get(0).getImageId()), SYS_NO));
		List<ResultImage> left = pages(uploaded.getUuid());
		assertEquals(1, left.size());
		assertEquals(uploaded.getObjIds().get(1).getImageId(), left.get(0).getImageId());
	}

	@Test
	public void job13DeletesOnlyPagesOfOneType() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		// Removing the ID pages leaves the LIC page alone, so exactly one page remains.
		assertTrue(sdk.deleteAppointDocumentImage(uploaded.getUuid(), "ID", SYS_NO));
		List<ResultImage> left = pages(uploaded.getUuid());
		assertEquals(1, left.size());
		assertEquals("LIC", left.get(0).getCredType());
	}

	@Test
	public void job14ReplacesAPageFromAFile() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		String imageId = uploaded.getObjIds().get(0).getImageId();
		// The replacement bytes differ from both PAGE arrays, so the check cannot pass on the old
		// contents.
		byte[] replacement = "new scan".getBytes();
		assertTrue(sdk.replaceOnePageImage(imageId, file("new.jpg", replacement).getPath(), SYS_NO));
		assertArrayEquals(replacement, bytes(sdk.downloadOnePageImageStream(imageId, SYS_NO).getImageStream()));
	}

	@Test
	public void job15ReplacesAPageFromAStream() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		String imageId = uploaded.getObjIds().get(1).getImageId();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(PAGE_ONE);
		// Page 1 held PAGE_TWO, and after the stream replacement it must hold PAGE_ONE under the
		// same imageId.
		assertTrue(sdk.replaceOnePageImageStream(imageId, stream, SYS_NO));
		assertArrayEquals(PAGE_ONE, bytes(sdk.downloadOnePageImageStream(imageId, SYS_NO).getImageStream()));
	}

	@Test
	public void job16InsertsOnePage() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		byte[] content = "third page".getBytes();
		// insertOneStorkeImage returns the stored page with its given name and content; the trade
		// grows from 2 pages to 3.
		ResultImage inserted = sdk.insertOneStorkeImage(uploaded.getUuid(), page("c.jpg", "third.jpg", "ID", content), SYS_NO);
		assertEquals("third.jpg", inserted.getImageName());
		assertArrayEquals(content, bytes(inserted.getImageStream()));
		assertEquals(3, pages(uploaded.getUuid()).size());
	}

	@Test
	public void job17InsertsSeveralPages() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		List<Image> images = new ArrayList<Image>();
		images.add(page("c.jpg", "c.jpg", "ID", PAGE_TWO));
		images.add(page("d.jpg", "d.jpg", "LIC", PAGE_ONE));
		// Two inserted pages on a two-page trade make 4, and the result list keeps the order of
		// the input list.
		List<ResultImage> inserted = sdk.insertOneStorkeImageList(uploaded.getUuid(), images, SYS_NO);
		assertEquals(2, inserted.size());
		// As with uploads, the assigned imageIds are written back into the caller's Image objects.
		assertEquals(images.get(1).getImageId(), inserted.get(1).getImageId());
		assertEquals(4, pages(uploaded.getUuid()).size());
	}

	@Test
	public void job18UpdatesATradesData() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		DocType update = new DocType();
		update.setBatchNo("B7");
		update.setDocId("D7");
		update.setIsOld("1");
		// Only batchNo, docId and isOld are set on the update; the find that follows shows each
		// one stored on the trade.
		assertTrue(sdk.updateOneStorkeData(uploaded.getUuid(), update, SYS_NO));
		DownloadResult found = sdk.findOneStorkeImage(uploaded.getUuid(), SYS_NO);
		assertEquals("B7", found.getResultDocType().getBatchNo());
		assertEquals("D7", found.getResultDocType().getDocId());
		assertEquals("1", found.getResultDocType().getIsOld());
	}

	@Test
	public void job19UpdatesAPagesData() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		String imageId = uploaded.getObjIds().get(0).getImageId();
		Image update = new Image();
		update.setCredType("PASS");
		update.setImageIndex("9");
		// scanNo holds the XML special characters <, > and & and a non-ASCII character, so it must
		// be escaped in the request and restored from the reply unchanged.
		update.setScanNo("N<42> & 签");
		assertTrue(sdk.updateOnePageData(imageId, update, SYS_NO));
		ResultImage found = sdk.findOnePageImage(imageId, SYS_NO);
		assertEquals("PASS", found.getCredType());
		assertEquals("9", found.getImageIndex());
		assertEquals("N<42> & 签", found.getScanNo());
	}

	@Test
	public void job20FindsATradeByUuid() throws Exception {
		String tradeNo = newTradeNo();
		SDKResult uploaded = uploadTrade(tradeNo);
		DownloadResult found = sdk.findOneStorkeImage(uploaded.getUuid(), SYS_NO);
		assertTrue(found.isSussess());
		assertEquals(tradeNo, found.getResultDocType().getTradeNo());
		assertEquals(SYS_NO, found.getResultDocType().getSysNo());
		// The RObjectId from the find must match the one the upload reported for the same page.
		assertEquals(uploaded.getObjIds().get(1).getRObjectId(), found.getResultDocType().getResultImages().get(1).getRObjectId());
		// imageSize is the page's byte count as a string; for the 5-byte PAGE_TWO that is "5".
		assertEquals(String.valueOf(PAGE_TWO.length), found.getResultDocType().getResultImages().get(1).getImageSize());
	}

	@Test
	public void job21FindsATradeByTradeNo() throws Exception {
		// Appends & and <co> to the tradeNo so the lookup by tradeNo must escape it correctly to
		// find the trade.
		String tradeNo = newTradeNo() + " & <co>";
		SDKResult uploaded = uploadTrade(tradeNo);
		DownloadResult found = sdk.findOneStorkeImageStreamByTradeNo(tradeNo, SYS_NO);
		assertEquals(uploaded.getUuid(), found.getResultDocType().getUuid());
		assertEquals(2, found.getResultDocType().getResultImages().size());
	}

	@Test
	public void job22FindsOnePage() throws Exception {
		SDKResult uploaded = uploadTrade(newTradeNo());
		ResultImage found = sdk.findOnePageImage(uploaded.getObjIds().get(1).getImageId(), SYS_NO);
		assertTrue(found.isFlag());
		// imageName is the name given at upload and realName the source file's name, which is how
		// back.jpg and b.jpg differ here.
		assertEquals("back.jpg", found.getImageName());
		assertEquals("b.jpg", found.getRealName());
	}

	@Test
	public void job23PrintsTheServiceUrlOfTheNamedSettingsFile() throws Exception {
		File settings = file("other.properties", "ServiceUrl=http://localhost:9/elsewhere\n".getBytes());
		// Runs ServiceConstant's main in a child JVM on the same class path, with
		// com.galvovex.imgsdkclient naming the settings file; a separate process keeps this
		// setting apart from the ServiceConstant loaded here, whose SERVICE_ADDRESS the tests
		// overwrite.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dcom.galvovex.imgsdkclient=" + settings.getPath(), "-cp", System.getProperty("java.class.path"),
				"com.galvovex.service.constant.ServiceConstant").start();
		// The child's output is trimmed because println adds a line end after the address.
		assertEquals("http://localhost:9/elsewhere", new String(bytes(process.getInputStream())).trim());
	}

	@Test
	public void job24DescribesAnEntitysValues() throws Exception {
		DocType docType = new DocType();
		docType.setTradeNo("T-24");
		docType.setImages(new ArrayList<Image>(Arrays.asList(new Image())));
		// getStructure prints each field as name:value on its own line, indented by eight spaces;
		// a null prints as null, a boolean as true or false, and a list as its .empty flag.
		String structure = Messages.getStructure(docType);
		assertTrue(structure.contains("\n        tradeNo:T-24\n"));
		assertTrue(structure.contains("\n        uuid:null\n"));
		assertTrue(structure.contains("\n        imageStream:false\n"));
		assertTrue(structure.contains("\n        images.empty:false\n"));
		// An Image given both imageByte and imageData: getStreamImage must return imageByte
		// followed by the attachment's bytes, and reading the attachment must leave its file as it
		// was.
		Image image = new Image();
		image.setImageByte(PAGE_ONE);
		File attachment = file("att.jpg", PAGE_TWO);
		image.setImageData(new DataHandler(new FileDataSource(attachment)));
		assertTrue(Messages.getStructure(image).contains("\n        imageId:null\n"));
		ByteArrayOutputStream both = new ByteArrayOutputStream();
		both.write(PAGE_ONE);
		both.write(PAGE_TWO);
		assertArrayEquals(both.toByteArray(), image.getStreamImage().toByteArray());
		assertArrayEquals(PAGE_TWO, read(attachment));
	}
}
