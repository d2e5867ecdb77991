package com.galvovex.imgsdk.inter;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.entity.ResultImage;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.imgsdk.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** 
 *  定义ImageSDK接口，提供对ImagEAI服务调用的基本方法
 *  具体包含：
 *     上传方法（物流）
 *     下载方法
 *     替换方法
 *     删除方法
 */

public interface ImageSDK {

	/**
	 * 上传资料文档接口
	 * @param docType   资料文档
	 * @return SDKResult
	 * @throws SDKException
	 */
	public SDKResult uploadOneStorkeImage(DocType docType) throws SDKException;

    /**
     * 根据UUID下载物流影像文档
     * @param uuid      UUID
     * @param downFilePath 导出资料地址
     * @param sysNo     系统编号
     * @return DownloadResult
     * @throws SDKException
     */
	public DownloadResult downloadOneStorkeImage(String uuid,String downFilePath,String sysNo)
			throws SDKException;

    /**
     * 根据UUID下载页面影像文档
     * @param imageId   页面影像
     * @param downFilePath 导出资料地址
     * @param sysNo     系统编号
     * @return ResultImage
     * @throws SDKException
     */
	public ResultImage downloadOnePageImage(String imageId,String downFilePath,String sysNo)
			throws SDKException;

    /**
     * 根据资料类型下载资料
     * @param uuid       UUID
     * @param downFilePath 导出资料地址
     * @param imageType  指定资料类型
     * @param sysNo      系统编号
     * @return DownloadResult
     * @throws SDKException
     */
	public DownloadResult downloadAppointDocumentImage(String uuid,
			String downFilePath, String imageType,String sysNo)
			throws SDKException;

    /**
     * 根据形态展示删除物流影像文档
     * @param uuid UUID
     * @param sysNo 系统编号
     * @return boolean
     * @throws SDKException
     */
	public boolean deleteOneStorkeImage(String uuid,
			String sysNo) throws SDKException;

    /**
     * 根据UUID删除单个页面文档
     * @param imageIds imageIds
     * @param sysNo 系统编号
     * @return boolean
     * @throws SDKException
     */
	public boolean deleteOnePageImage(List<String> imageIds, String sysNo)
			throws SDKException;

    /**
     * 根据影像类型IMAGETYPE删除页面影像
     * @param uuid      UUID
     * @param imageType 指定文档类型
     * @param sysNo     系统编号
     * @return boolean
     * @throws SDKException
     */
	public boolean deleteAppointDocumentImage(String uuid,
	                                       String imageType,
			                               String sysNo)
			throws SDKException;

    /**
     * 根据UUID替换影像
     * @param imageId 影像ID
     * @param localPath 影像路径
     * @param sysNo 系统编号
     * @return boolean
     * @throws SDKException
     */
	public boolean replaceOnePageImage(String imageId,
			String localPath, String sysNo) throws SDKException;

    /**
     * 插入物流单个资料的所有影像页面
     * @param uuid        UUID
     * @param image       影像对象
     * @param sysNo       系统编号
     * @return ResultImage
     * @throws SDKException
     */
	public ResultImage insertOneStorkeImage(String uuid,
			Image image,
			String sysNo)
			throws SDKException;

    /**
     * 更新物流文档表数据
     * @param uuid        UUID
     * @param docType     资料文档
     * @param sysNo       系统编号
     * @return boolean
     * @throws SDKException
     */
	public boolean updateOneStorkeData(String uuid,
			DocType docType,
			String sysNo)
			throws SDKException;

    /**
     * 根据UUID更新页面表影像信息
     * @param imageId 影像ID
     * @param image 影像对象
     * @param sysNo 系统编号
     * @return boolean
     * @throws SDKException
     */
	public boolean updateOnePageData(String imageId,
			Image image,
			String sysNo) throws SDKException;

    /**
     * 根据UUID查询单个物流文档
     * @param uuid UUID
     * @param sysNo 系统编号
     * @return DownloadResult
     * @throws SDKException
     */
	public DownloadResult findOneStorkeImage(String uuid,
			String sysNo) throws SDKException;
	
    /**
     * 根据物流信息截图下载影像
     * @param sysNo     系统编号
     * @return DownloadResult
     * @throws SDKException
     */
	public DownloadResult downloadOneStorkeImageByTradeNo(String tradeNo,String sysNo,String downFilePath)
			throws SDKException;
	
    /**
     * 根据物流信息截图下载影像-通过流处理
     * @param sysNo     系统编号
     * @return DownloadResult
     * @throws SDKException
     */	
	public DownloadResult downloadOneStorkeImageStream(String uuid,String sysNo)
	throws SDKException;
	
	/**
     * 批量插入物流影像资料
     * @param imageList 影像列表
     * @return List<ResultImage>
     * @throws SDKException
     */
	public List<ResultImage> insertOneStorkeImageList(String uuid,
			List<Image> imageList, 
			String sysNo)
			throws SDKException;
	
	/**
     * 根据影像ID查询页面文档表数据
     * @param imageId 影像ID
     * @param sysNo 系统编号
     * @return ResultImage
     * @throws SDKException
     */
	public ResultImage findOnePageImage(String imageId,
				String sysNo) throws SDKException;
	
	/**
     * 替换影像-通过流处理 
     * @param imageId 影像ID
     * @param imageStream 影像流
     * @param sysNo 系统编号
     * @return boolean
     * @throws SDKException
     */
	public boolean replaceOnePageImageStream(String imageId,
			ByteArrayOutputStream imageStream, 
			String sysNo)
			throws SDKException;
	
	
    /**
     * 根据UUID下载影像-通过流处理
     * @param sysNo     系统编号
     * @return ResultImage
     * @throws SDKException
     */	
	public ResultImage downloadOnePageImageStream(String imageId,String sysNo)
	throws SDKException;
	
    /**
     * 根据类型展示下载影像
     * @param sysNo     系统编号
     * @return DownloadResult
     * @throws SDKException
     */	
	public DownloadResult downloadAppointDocumentImageStream(String uuid,String imageType,String sysNo)
	throws SDKException;
	
    /**
     * 根据流水号下载影像-通过流处理
     * @param sysNo     系统编号
     * @return DownloadResult
     * @throws SDKException
     */	
	public DownloadResult downloadOneStorkeImageStreamByTradeNo(String tradeNo,String sysNo)
	throws SDKException;
	
	
    /**
     * 根据流水号查询影像
     * @param sysNo     系统编号
     * @return DownloadResult
     * @throws SDKException
     */
	public DownloadResult findOneStorkeImageStreamByTradeNo(String tradeNo,String sysNo)
	throws SDKException;
	
	
    /**
     * 根据流水号上传或插入影像
     * @param docType   资料文档
     * @return SDKResult
     * @throws SDKException
     */
	public SDKResult uploadOrInsert(DocType docType)throws SDKException;
	
}
