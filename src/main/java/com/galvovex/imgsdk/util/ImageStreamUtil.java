/*
 * Fills each image of a DocType with its bytes in place. When isImageStream is false it reads the
 * file at the image's path; otherwise it copies the image's in-memory stream. Each image's byte
 * count is recorded as a string, and both paths reject a total above 50 MiB with SDKException,
 * which also wraps I/O failures.
 */
package com.galvovex.imgsdk.util;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.exception.SDKException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * ImageStream工具类
 */
public class ImageStreamUtil {
	/**
	 *  DocType表单逻辑转换工具类
	 *  主要功能：将DocType中的影像（文件路径或流）转换为字节数组
	 * 
	 * @return DocType
	 */
	public static DocType imageStreamChange(DocType stockImage)throws SDKException{

        // Running total over all images, which the 50M check uses; each image's size is its own.
        long tradeImageSize = 0l;
        List<Image> images = stockImage.getImages();
		if(!stockImage.isImageStream()){
			//按影像路径读取文件
			for(Image image : images){
				File file = new File(image.getImagePath());
				byte[] imageByte;
				try (FileInputStream fis = new FileInputStream(file)) {
					imageByte = IOUtils.toByteArray(fis);
				} catch (FileNotFoundException e) {
					throw new SDKException("FileNotFoundException",e);
				} catch (IOException e) {
					throw new SDKException("IOException",e);
				}
				image.setImageByte(imageByte);
				// A blank or missing real name falls back to the file name, so a path ending in
				// /a.jpg gives a.jpg.
				if(image.getRealName() == null || image.getRealName().trim().equals("")){
					image.setRealName(file.getName());
				}
				tradeImageSize = tradeImageSize + imageByte.length;
				image.setImageSize(String.valueOf(imageByte.length));
			}
			// The check runs after every file is already read.
			if(tradeImageSize>50L*1024*1024){
				throw new SDKException("imageSize must less than 50M");	
			}
		}else{
			//ImageStream对象
			for(Image image : images){
				try {
					tradeImageSize = tradeImageSize+ image.getStreamImage().toByteArray().length;
					byte[] imageByte= image.getStreamImage().toByteArray();
					image.setImageSize(String.valueOf(imageByte.length));
					image.getStreamImage().close();
					//设置到imageByte数组
					image.setImageByte(imageByte);
					// The stream is closed and dropped once copied, so afterwards only imageByte
					// carries the content.
					image.setStreamImage(null);
				} catch (IOException e) {
					throw new SDKException("IOException",e);
				}
			}
			// 50L*1024*1024 is 52,428,800 bytes, computed in long arithmetic. A total of exactly
			// that passes, and one byte more fails.
			if(tradeImageSize>50L*1024*1024){
				throw new SDKException("imageSize must less than 50M");	
			}
		}       
		return stockImage;
	}
}
