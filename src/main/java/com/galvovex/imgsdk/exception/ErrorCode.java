package com.galvovex.imgsdk.exception;

/**
 * ImageEAI与三方接口交互时返回的所有错误码
 * 规则：针对不同操作在对异常种类不同，所以区分异常类型，比如上传异常是01103,代表01是上传操作，下载异常式03103（03代表下载操作）
 *      针对不同异常种类，初始化动作00100，这样根据错误码定位错误类型和错误原因
 */
public class ErrorCode {
	
	//初始化异常00X
	public static final String CREATE_SESSIONMANAGER = "00100";//"create session manager error!";
	public static final String CREATE_SESSION = "00101";//"create session error!";
	public static final String DFC_TRANSACTION = "00102";//"dfc transaction error";
	public static final String DFC_COLLECTION_ERROR = "00103";//"dfc collection error";
	public static final String CREATE_DOCPATH_ERROR = "00104";//"create docPath failed";
	
	//上传异常01X
	public static final String SAVE_IMAGE_ERROR = "01103";//"save imagestream error！";
	
	//物流下载异常 02X
	public static final String DOWNLOAD_STOCK_IMAGE_ERROR = "02103";//"download stock image error!";	
	
	//页面下载异常 03X
	public static final String DOWNLOAD_PAGE_IMAGE_ERROR = "03103";//"download  image error!";
		
	//三证类型下载异常 04X
	public static final String DOWNLOAD_APPOINT_IMAGE_ERROR = "04103";//"download  appoint image error!";
	
    //删除物流资料行列异常 05X
	public static final String DELETE_STOCK_IMAGES_ERROR = "05103";//"delete stock images error!";
	
	//删除页面资料行列异常 06X
	public static final String DELETE_IMAGES_ERROR = "06103";//"delete images error!";

    //物理删除三证类型资料影像 07X    
	public static final String DELETE_IMAGETYPE_ERROR = "07103";//"delete imageType error!";

    //页面资料替换异常 08X    
	public static final String REPLACE_IMAGE_ERROR = "08103";//"replace page image error!";

    //物流插入异常 09X    
	public static final String INSERT_IMAGE_ERROR = "09103";//"insert stock image error!";

    //物流更新异常 10X    
	public static final String UPDATE_STOCK_IMAGE_ERROR = "10103";//"update stock image error!";

    //页面更新异常 11X    
	public static final String UPDATE_PAGE_IMAGE_ERROR = "11103";//"update page image error";
 
    //查询物流文档异常 12X    
	public static final String FIND_STOCK_IMAGE_ERROR = "12103";//"find stock image error!";

	/**
	 * From 13103 on, each variant gets its own new two-digit prefix instead of reusing a group
	 * above. Prefixes up to 21 are taken, and 31 by IOEXCEPTION.
	 */
	public static final String DOWNLOAD_STOCK_IMAGE_ERROR_TRADENO = "13103";//"download stock image error TradeNo!";	

	public static final String DOWNLOAD_STOCK_IMAGE_ERROR_STREAM = "14103";//"download stock image ImageStream error!";	

    public static final String INSERT_IMAGES_ERROR = "15103";//"insert images error!";

    public static final String FIND_PAGE_IMAGE_ERROR = "16103";//"find page image error!";

	public static final String REPLACE_IMAGE_ERROR_STREAM = "17103";//"replace page image ImageStream error!";

	public static final String DOWNLOAD_PAGE_IMAGE_ERROR_STREAM = "18103";//"download page image ImageStream error!";

	/**
	 * Same message text as DOWNLOAD_PAGE_IMAGE_ERROR_STREAM, so only the code tells the two apart.
	 */
	public static final String DOWNLOAD_PAGE_IMAGE_ERROR_STREAM_TYPE = "19103";//"download page image ImageStream error!";

	public static final String DOWNLOAD_PAGE_IMAGE_ERROR_STREAM_TRADENO = "20103";//"download page image ImageStream TradeNo error!";
	
	public static final String SELECT_STOCK_IMAGE_ERROR_TRADENO = "21103";//"select stock image TradeNo error!";
		
	//初始化构造函数异常
	public static final String INIT_SESSIONMANAGER_ERROR = "00204";//"init session manager error!";

	/**
	 * 88888 and 99999 fall outside the prefix-plus-kind scheme and map to no operation group.
	 */
	public static final String UUIDNOTFOUND = "88888";//"The UUID not found!";	
	public static final String IMAGENOTFOUND = "99999";//"The stockImage not found!";
	
	//参数校验
	public static final String TRADENO_ERROR = "00501";//"Tradeno error!";	
	/**
	 * Parameter-check codes share the 00 prefix with initialization codes; only the last three
	 * digits separate them.
	 */
	public static final String SYSNO_ERROR = "00505";//"Sysno error!";	
	
	//初始化接口异常
    public static final String INIT_ERROR = "00606"; //"init error!";
	
	/**
	 * Ends in 101, not 103, and its prefix 31 belongs to no operation group above.
	 */
	public static final String IOEXCEPTION = "31101";//IOException
}
