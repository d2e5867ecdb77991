package com.galvovex.service.inter;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.SDKResult;

import javax.jws.WebService;

/**
 * JAX-WS endpoint interface. Method names and parameters define the published operations, so
 * renaming or reordering them changes what clients call. Upload returns SDKResult and
 * reloadSessionTypes returns a String. Every other operation returns DownloadResult.
 */
@WebService
public interface ImageSDKInter {
	/**
	 *<pre>
	 * <b>上传交易信息服务类型</b>
	 * </pre>
	 */
	public SDKResult uploadOneStoreTrade(DocType docType);
	/**
	 *<pre>
	 * <b>下载交易消息中的图片</b>
	 * </pre>
	 */
	public DownloadResult downloadOneStroeTrade(DocType docType);
	/**
	 *<pre>
	 * <b>下载多页图片服务</b>
	 * </pre>
	 */
	public DownloadResult downloadOneImage(DocType docType);
	/**
	 *<pre>
	 * <b>下载指定一页图片</b>
	 * </pre>
	 */
	public DownloadResult downloadAppointImage(DocType docType,String imageTid);
	/**
	 *<pre>
	 * <b>删除一个交易业务</b>
	 * </pre>
	 */
	public DownloadResult deleteOneStoreTrade(DocType docType,String tradeId);
	/**
	 *<pre>
	 * <b>删除指定图片信息</b>
	 * </pre>
	 */
	public DownloadResult deleteOneImage(DocType docType);
	/**
	 *<pre>
	 * <b>替换一页图片</b>
	 * </pre>
	 */
	public DownloadResult replaceOneImage(DocType docType);
	/**
	 *<pre>
	 * <b>增加一页图片</b>
	 * </pre>
	 */
	public DownloadResult insertImage(DocType docType);
	/**
	 *<pre>
	 * <b>更新交易信息</b>
	 * </pre>
	 */
	public DownloadResult updateTrade(DocType docType);
	/**
	 *<pre>
	 * <b>查询指定交易消息</b>
	 * </pre>
	 */
	public DownloadResult findOneStoreTrade(DocType docType);
	/**
	 *<pre>
	 * <b>重新加载服务端配置文件中的类型对照信息</b>
	 * </pre>
	 */
	public String reloadSessionTypes();
}
