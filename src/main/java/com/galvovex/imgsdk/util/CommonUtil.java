/*
 * Static helpers used across the SDK: buffering a DataHandler's content in memory, making
 * dash-free time-based ids, building a metadata DQL lookup by uuid, formatting dates in a fixed
 * GMT+08:00 zone, and URL- or XML-escaping text. Apart from the static fields getUUID assigns, the
 * methods share no state and need no call order.
 */
package com.galvovex.imgsdk.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.commons.io.IOUtils;
import org.safehaus.uuid.EthernetAddress;
import org.safehaus.uuid.UUIDGenerator;

/**
 * 通用工具类
 */
public class CommonUtil {
     
	//将datahandler对象转换为字节流
	public static ByteArrayInputStream dataHandler2ByteStream(
			DataHandler dataHandler) throws IOException{
		// Buffers the whole content in memory and closes the handler's input stream.
		byte[] byts;
		try (InputStream in = dataHandler.getInputStream()) {
			byts = IOUtils.toByteArray(in);
		}
		// The returned stream holds every byte, so available() reports the full content length,
		// which main prints.
		ByteArrayInputStream byteStream = new ByteArrayInputStream(byts);
		return byteStream;
	}
	
	private static final TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");

	static UUIDGenerator ug;

	static EthernetAddress eAddr;

	public static String getUUID(){
		ug = UUIDGenerator.getInstance();
		if (eAddr == null)
			eAddr = new EthernetAddress("02:00:00:00:00:01");	
		if (eAddr == null)
			eAddr = ug.getDummyAddress();
		ug.generateTimeBasedUUID();
		String uuid1 = ug.generateTimeBasedUUID().toString();
		// Removing the four dashes from the UUID's text form leaves 32 hex digits.
		uuid1=uuid1.replaceAll("-","");
		
		return uuid1;
	}
	
	public static String spellDql(String uuid){
		// 单引号加倍转义，防止拼接的DQL被篡改
		StringBuilder dqlString =new StringBuilder("select r_object_id from CMBC_DOCTYPE_METADATA where uuid_id = '").append(String.valueOf(uuid).replace("'", "''")).append("'");
		// For uuid "a'b" the query ends in uuid_id = 'a''b'; a null uuid becomes the text 'null'.
		return dqlString.toString();
	}
	
	
	/**
	 * 用指定的格式把日期转换为字符串,不能对null进行转换
	 * 
	 * @param date
	 * @return
	 */
	public static String getStrDate(Date date, String format) {
		String strDate = null;
		if (date == null || format == null) {
			return strDate;
		}
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
		// across threads. The fixed zone shows every date as GMT+08:00 time, whatever the JVM's
		// default zone is.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		formatter.setTimeZone(timeZone);
		strDate = formatter.format(date);
		return strDate;
	}

	/**
	 * 返回UTF-8格式编码的字符串,不能对空进行编码,null或空串返回空串
	 * 
	 */
	public static String getString(String name)
			throws UnsupportedEncodingException {
		// URLEncoder turns a space into "+" and each non-ASCII character into its UTF-8 %XX bytes,
		// so "a b" becomes "a+b".
		if (name != null && !name.equals(""))
			return URLEncoder.encode(name, "UTF-8");
		else
			return "";

	}
	
	/**
	 * Escapes the XML markup characters of a text written into a SOAP element: "a<b & c" becomes
	 * "a&lt;b &amp; c". A null gives the text null, as concatenation does.
	 */
	public static String escapeXml(String text){
		// "&" must be replaced first; if it were replaced later, the "&lt;" just produced would
		// turn into "&amp;lt;".
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	public static void main(String[] args) {
		try {
			ByteArrayInputStream byteArrayInputStream = dataHandler2ByteStream(new DataHandler(new FileDataSource(new File("D://cut//111.JPG"))));
			System.out.println(byteArrayInputStream.available());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
