package com.galvovex.imgsdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageStreamUtilTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static DocType docType(boolean imageStream, Image... images) {
		DocType docType = new DocType();
		docType.setImageStream(imageStream);
		List<Image> list = new ArrayList<Image>();
		for (Image image : images) {
			list.add(image);
		}
		docType.setImages(list);
		return docType;
	}

	private static Image streamImage(byte[] bytes) throws Exception {
		Image image = new Image();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(bytes);
		image.setStreamImage(stream);
		return image;
	}

	@Test
	public void fileBecomesImageByteAndNamesAnEmptyRealName() throws Exception {
		File file = temp.newFile("scan.jpg");
		Files.write(file.toPath(), "scan".getBytes());
		Image named = new Image();
		named.setImagePath(file.getPath());
		named.setRealName("given.jpg");
		Image unnamed = new Image();
		unnamed.setImagePath(file.getPath());
		unnamed.setRealName(" ");
		ImageStreamUtil.imageStreamChange(docType(false, named, unnamed));
		assertArrayEquals("scan".getBytes(), named.getImageByte());
		assertEquals("given.jpg", named.getRealName());
		assertEquals("scan.jpg", unnamed.getRealName());
	}

	@Test
	public void streamBecomesImageByte() throws Exception {
		Image image = streamImage(new byte[] { 7, 8, 9 });
		ImageStreamUtil.imageStreamChange(docType(true, image));
		assertArrayEquals(new byte[] { 7, 8, 9 }, image.getImageByte());
	}

	@Test
	public void aTradeOverFiftyMegabytesIsRefused() throws Exception {
		try {
			ImageStreamUtil.imageStreamChange(docType(true, streamImage(new byte[51 * 1024 * 1024])));
			fail("no SDKException");
		} catch (SDKException e) {
			assertEquals("imageSize must less than 50M", e.getMessage());
		}
	}
}
