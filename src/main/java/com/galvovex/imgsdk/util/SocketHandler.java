package com.galvovex.imgsdk.util;

import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.SDKResult;

/**
 * Per-container adapter: prepareXML wraps the outgoing request; judge and UploadJudge turn raw
 * response text into download or upload results.
 */
public interface SocketHandler {

	/**
	 * 处理影像请求xml，为了容器处理做的封装
	 * @param uploadXmlForString
	 * @return
	 */
	public String prepareXML(String uploadXmlForString);

	/**
	 * 针对不同容器调用工具类返回结果要做判断，必须做Response结果格式的抽象
	 * @param response
	 * @return
	 * @throws Exception 
	 */
	public DownloadResult judge(String response) throws Exception;

	/**
	 * 获取超时时间
	 */
	public int getTimeout();

	/**
	 *获取Soap调用地址，针对不同容器封装
	 */
	public String getSoapAction();
	
	/**
	 * 上传结果的判断
	 */
	public SDKResult UploadJudge(String response)throws Exception;
}
