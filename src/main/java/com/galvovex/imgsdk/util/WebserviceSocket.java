/*
 * Sends an XML body as a raw HTTP/1.1 POST over a plain socket to the host and port of a URL,
 * reads the whole reply until the server closes the connection, and passes the span from its first
 * '<' to its last '>' to a parser that builds the result. Both methods build the request the same
 * way; they differ in the result type and in which handler judges the reply. The serverAddress
 * field is shared between calls on one instance. Failures are logged and returned as an
 * unsuccessful result.
 */
package com.galvovex.imgsdk.util;

import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.imgsdk.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;

import org.apache.log4j.Logger;

public class WebserviceSocket {
	/** 测试记录日志 */
	public static Logger logger = Logger.getLogger("com.galvovex.imgsdk");
	/**
	 * Set from the path of the first URL seen and then reused, so later calls on this instance
	 * post to that path even when post names another one.
	 */
	private String serverAddress=null;
	/**
	 *<pre>
	 * <b>使用Socket发送XML</b>
	 * </pre>
	 * 
	 * @param sh 处理接收消息的接口类
	 * @param xml XML的字符串  
	 * @param post 地址
	 */
	public DownloadResult executeSocket(SocketHandler sh,String xml,String post) throws SDKException {
		String sendstr = null;
		String ret = null;
		String sendinfo = null;
		DownloadResult result = new DownloadResult();
		Socket s = null;
		try {
			URL url = new URL(post);
			// A URL without a port takes its scheme's default port.
			int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
			s = new Socket(url.getHost(), port);
			// The handler's timeout, in milliseconds, bounds each blocking read; by the Socket
			// contract, zero means wait forever.
			s.setSoTimeout(sh.getTimeout());
			OutputStream os = s.getOutputStream();
			InputStream in = s.getInputStream();
			String content = sh.prepareXML(xml);
			String soapActionString = sh.getSoapAction();
			// A null SOAP action is sent as an empty quoted value, SOAPAction: "".
			soapActionString = soapActionString == null ? "" : soapActionString;
			serverAddress = (serverAddress == null) ? url.getPath() : serverAddress;
			// web route
			sendinfo = "POST " + serverAddress + " HTTP/1.1\r\n" + "Host: " + url.getHost() + ":" + port + "\r\n"
					+ "Accept-Encoding:identity\r\n" + "Content-Type: text/xml; charset=utf-8\r\n" + "Connection: close\r\n" + "Content-Length: "
					+ content.getBytes("UTF-8").length + "\r\n" + "SOAPAction: " + "\"" + soapActionString + "\"" + "\r\n\r\n";
			// Content-Length counts UTF-8 bytes, not characters, so it matches the body written
			// below; one Chinese character counts as 3 bytes.
			sendstr = sendinfo + content;
			os.write(sendstr.getBytes("UTF-8"));
			os.flush();
			byte[] buf = new byte[8192];
			int len = -1;
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// With Connection: close, the server ends the stream after its reply, so reading runs
			// until -1; a stalled read throws SocketTimeoutException, which the catch below turns
			// into a failed result.
			while ((len = in.read(buf)) != -1) {
				bo.write(buf, 0, len);
			}
			// The decoded text still holds the status line and headers, which the trimming below
			// removes.
			ret = new String(bo.toByteArray(), "UTF-8");
			String ret1 =null;
			if(ret!=null)
			{
				// Example: "HTTP/1.1 200 OK\r\n...\r\n\r\n<a>x</a>\n" gives "<a>x</a>"; without
				// any '<' or '>', ret1 stays null and is judged as null.
				int ind1 = ret.indexOf("<");
				int ind2 = ret.lastIndexOf(">");
				if(ind1>-1&&ind2>-1)
				{
					ret1 = ret.substring(ind1, ind2+1);
				}
			}
			// The passed handler only supplies the timeout, body and SOAP action; the reply is
			// judged by a new SocketHandlerImpl.
			SocketHandler shh = new SocketHandlerImpl();
			result = shh.judge(ret1);
			in.close();	
			os.close();
			bo.flush();
			s.close();	 
		} catch (Exception e) {
			// If the failure comes after judge has run, its result is marked failed; otherwise the
			// empty result created at the start is.
			logger.error("download failed", e);
			result.setSussess(false);
			result.setResultMessage("error:" + e);
		} finally {
			// Closes the socket again on every path; closing a socket that is already closed has
			// no effect.
			if (s != null) {
				try {
					s.close();
				} catch (Exception e) {
					logger.error("errer: s" + e);
				}
			}
		}
		return result;
	}
	/**
	 *<pre>
	 * <b>使用Socket发送XML</b>
	 * </pre>
	 * 
	 * @param sh 处理接收消息的接口类
	 * @param xml XML的字符串  
	 * @param post 地址
	 */
	public SDKResult uploadSocket(SocketHandler sh,String xml,String post) throws SDKException {
		// Same exchange as executeSocket, except that the reply is judged into an SDKResult by
		// SocketHandlerUploadImpl.
		String sendstr = null;
		String ret = null;
		String sendinfo = null;
		SDKResult result = new SDKResult();
		Socket s = null;
		try {
			URL url = new URL(post);
			int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
			s = new Socket(url.getHost(), port);
			s.setSoTimeout(sh.getTimeout());
			OutputStream os = s.getOutputStream();
			InputStream in = s.getInputStream();
			String content = sh.prepareXML(xml);
			String soapActionString = sh.getSoapAction();
			soapActionString = soapActionString == null ? "" : soapActionString;
			serverAddress = (serverAddress == null) ? url.getPath() : serverAddress;
			// web route
			sendinfo = "POST " + serverAddress + " HTTP/1.1\r\n" + "Host: " + url.getHost() + ":" + port + "\r\n"
					+ "Accept-Encoding:identity\r\n" + "Content-Type: text/xml; charset=utf-8\r\n" + "Connection: close\r\n" + "Content-Length: "
					+ content.getBytes("UTF-8").length + "\r\n" + "SOAPAction: " + "\"" + soapActionString + "\"" + "\r\n\r\n";
			sendstr = sendinfo + content;
			os.write(sendstr.getBytes("UTF-8"));
			os.flush();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// Reads until end of stream, as executeSocket does; a stalled read ends after the socket
			// timeout.
			byte[] buf = new byte[8192];
			int len =0;
			while ((len = in.read(buf)) != -1) {
				bo.write(buf, 0, len);
			}
			ret = new String(bo.toByteArray(), "UTF-8");

			// The streams are closed before trimming here, whereas executeSocket judges the reply
			// first.
			in.close();
			os.close();
			bo.flush();
			s.close();
			String ret1 =null;
			if(ret!=null)
			{
				int ind1 = ret.indexOf("<");
				int ind2 = ret.lastIndexOf(">");
				if(ind1>-1&&ind2>-1)
				{
					ret1 = ret.substring(ind1, ind2+1);
				}
			}
			SocketHandlerUploadImpl shui =new SocketHandlerUploadImpl();
			result = shui.UploadJudge(ret1);			
		} catch (Exception e) {
			logger.error("upload failed", e);
			result.setSuccess(false);
			result.setErrorMsg("error:" + e);
		} catch (Throwable t) {
			// any other failure is swallowed; the socket is still closed below
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (Exception e) {
					logger.error("errer: s" + e);
				}
			}
		}
		return result;
	}
}
