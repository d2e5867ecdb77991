/*
 * Fixed English message texts for SDK errors, kept as public static String constants with no
 * behaviour of their own. Some names match ErrorCode constants, such as DFC_TRANSACTION and
 * CREATE_DOCPATH_ERROR, but the two texts can differ slightly in case and punctuation.
 */
package com.galvovex.imgsdk.exception;

public class ExceptionMessage {
	public static final String NOTFINDIMAGE="The Image not found!"; //无法找到
	public static final String UPLOADFAILED="upload failed!"; //上传失败
	public static final String DOWNLOADFAILED="download failed!"; //下载失败
	public static final String DOWNLOAD_FAILED_NOT_FIND_IMAGE="download filed,can not find image!"; //下载资料失败，未找到影像！
	public static final String REPLACEFAILED="replace failed!";//替换失败
	public static final String INSERTFAILED="insert failed!"; //插入失败
	
	public static final String NOTEXISTBUSSINESS="the business does not exist"; //业务不存在
	/**
	 * Same text as the trailing comment on ErrorCode.UUIDNOTFOUND, whose code is "88888".
	 */
	public static final String UUID_ERROR="The UUID not found!";//UUID找不到
	public static final String SELECT_IMAGE="error to select Image!";//查询失败
	public static final String CREATE_SESSION_ERROR="create session error!"; //创建session异常
	public static final String CREATE_SESSIONMANAGER_ERROR="create sessionManager error!"; //创建SessionManager异常
	public static final String DELETE_ERROR="delete image error!"; //删除资料异常
	public static final String UPDATE_ERROR="update image error!"; //更新资料报错
	public static final String SYSNO_NULL="sysno is null!"; //SYSNO不能为空
	public static final String TRADENO_NULL="tradeno is null!";//tradeno 不能为空
	public static final String DFC_TRANSACTION="dfc transaction error!";//dfc 事物异常
	public static final String DFC_COLLECTION_ERROR="dfc collection error!";//dfc集合异常
	public static final String CREATE_DOCPATH_ERROR="create_docpath_failed!";//创建docpath失败，如根据docType查询docPath时为空
	/**
	 * Ends in the Unicode escape for the full-width exclamation mark, not the ASCII "!" the other
	 * texts use, so text comparisons against it must match that character exactly.
	 */
	public static final String DOCPWD_DOCUSER_ERROR="docUser or docPassword error\uff01";//记录登录docbase时docUser或docPassword是有问题
	public static final String SDKINTER_INIT_ERROR="init SDKInter Error!"; //SDKInter初始化有问题
}
