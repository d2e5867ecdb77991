/*
 * Loads the service URL and the local image buffer path once, when the class loads, from a
 * properties file. That file is named by the com.galvovex.imgsdkclient system property or, if that
 * is unset, found as the classpath resource /clientConfig.properties.
 */
package com.galvovex.service.constant;

import com.galvovex.imgsdk.exception.SDKException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServiceConstant {
	// 名称
	public static final String SYSTEM_PROPERTY_NAME = "com.galvovex.imgsdkclient";
	public static final String clientConfiName     = "/clientConfig.properties";
	public static String SERVICE_ADDRESS;    
	public static String localImageBufferPath;
	static {
		InputStream in  = null;
		try {
			String resource = System.getProperty(SYSTEM_PROPERTY_NAME);
			if(resource != null){
				in = new FileInputStream(new File(resource));
			}else{
				in = ServiceConstant.class.getResourceAsStream(clientConfiName);
			}
			
			Properties pro = new Properties();
			// The try-with-resources closes whichever stream was opened, even when load fails.
			try (InputStream config = in) {
				pro.load(config);
			}
			// A key missing from the file leaves its field null.
			SERVICE_ADDRESS = pro.getProperty("ServiceUrl");
			localImageBufferPath = pro.getProperty("localImageBufferPath");
		} catch (IOException e) {
			// An IOException is only printed, so both fields stay null.
			try {
				throw new SDKException("IOException" , e);
			} catch (SDKException e1) {
				e1.printStackTrace();
			}
		} 
	}
	
	public static void main(String[] args) {
		System.out.println(SERVICE_ADDRESS);
	}
	
}
