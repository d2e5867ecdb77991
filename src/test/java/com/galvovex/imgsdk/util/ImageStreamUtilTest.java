/*
 * Checks ImageStreamUtil.imageStreamChange, which fills each Image of a DocType with imageByte and
 * imageSize, taking the bytes from imagePath when imageStream is false and from streamImage when
 * it is true. Each case uses two images of different sizes, so a size copied from the wrong image
 * would be caught.
 */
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

	/**
	 * Builds the DocType passed to imageStreamChange, with the images in the given order.
	 */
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
	public void filesBecomeImageByteWithTheirOwnSizeAndNameAnEmptyRealName() throws Exception {
		File file = temp.newFile("scan.jpg");
		Files.write(file.toPath(), new byte[10]);
		File other = temp.newFile("other.jpg");
		Files.write(other.toPath(), new byte[20]);
		Image named = new Image();
		named.setImagePath(file.getPath());
		named.setRealName("given.jpg");
		Image unnamed = new Image();
		unnamed.setImagePath(other.getPath());
		unnamed.setRealName(" ");
		ImageStreamUtil.imageStreamChange(docType(false, named, unnamed));
		assertArrayEquals(new byte[10], named.getImageByte());
		assertEquals("given.jpg", named.getRealName());
		assertEquals("other.jpg", unnamed.getRealName());
		// imageSize is the byte count as a decimal string, 10 and 20 here.
		assertEquals("10", named.getImageSize());
		assertEquals("20", unnamed.getImageSize());
	}

	@Test
	public void streamsBecomeImageByteWithTheirOwnSize() throws Exception {
		Image image = streamImage(new byte[] { 7, 8, 9 });
		Image other = streamImage(new byte[20]);
		ImageStreamUtil.imageStreamChange(docType(true, image, other));
		assertArrayEquals(new byte[] { 7, 8, 9 }, image.getImageByte());
		assertEquals("3", image.getImageSize());
		assertEquals("20", other.getImageSize());
	}

	@Test
	public void aTradeOverFiftyMegabytesIsRefused() throws Exception {
		try {
			// The two pages total 50 MiB plus one byte, and the call is expected to refuse them
			// with this message instead of filling in the images.
			ImageStreamUtil.imageStreamChange(docType(true, streamImage(new byte[50 * 1024 * 1024]), streamImage(new byte[1])));
			fail("no SDKException");
		} catch (SDKException e) {
			assertEquals("imageSize must less than 50M", e.getMessage());
		}
	}
}
