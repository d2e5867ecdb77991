/*
 * Answers SOAP calls over the JDK's HTTP server: it reads the operation element inside
 * soapenv:Body and its arg0 and arg1 children, passes them to the ImageServiceStub that this
 * server holds, and writes the result back inside a SOAP envelope. When parsing or dispatch
 * throws, it sends a soapenv:Fault with status 500 instead. Each call to start makes its own
 * ImageServiceStub, so servers started separately share no trades.
 */
package com.galvovex.service.stub;

import com.galvovex.imgsdk.entity.DocType;
import com.galvovex.imgsdk.entity.DownloadResult;
import com.galvovex.imgsdk.entity.Image;
import com.galvovex.imgsdk.entity.ResultDocType;
import com.galvovex.imgsdk.entity.ResultImage;
import com.galvovex.imgsdk.entity.SDKResult;
import com.galvovex.service.constant.ServiceConstant;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the image service, for trying and testing the library; not the real service.
 * A SOAP front on the JDK's HTTP server: it takes the operation from the first element inside
 * soapenv:Body, reads arg0 into a DocType and arg1 as a String, calls ImageServiceStub and writes
 * the returned result as the reply. It listens on the host, port and path of
 * ServiceConstant.SERVICE_ADDRESS and runs until stopped.
 */
public class ImageServiceSoapServer {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	private final ImageServiceStub service = new ImageServiceStub();

	public static void main(String[] args) throws IOException {
		start(ServiceConstant.SERVICE_ADDRESS);
		System.out.println("image service stand-in listening at " + ServiceConstant.SERVICE_ADDRESS + " (stop it with Ctrl+C)");
	}

	/**
	 * Starts the stand-in on the host, port and path of address; port 0 takes a free port, which
	 * the returned server's getAddress() tells.
	 */
	public static HttpServer start(String address) throws IOException {
		URL url = new URL(address);
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort() == -1 ? url.getDefaultPort() : url.getPort()), 0);
		final ImageServiceSoapServer soap = new ImageServiceSoapServer();
		server.createContext(url.getPath().isEmpty() ? "/" : url.getPath(), exchange -> soap.handle(exchange));
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			reply = call(exchange.getRequestBody().readAllBytes());
		} catch (Exception e) {
			status = 500;
			reply = envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(e.toString())
					+ "</faultstring></soapenv:Fault>");
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private String call(byte[] request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request));
		Element body = (Element) doc.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
		Element operation = body == null ? null : firstElement(body);
		if (operation == null) {
			throw new IllegalArgumentException("no operation in soapenv:Body");
		}
		String op = operation.getLocalName();
		DocType docType = new DocType();
		String arg1 = null;
		for (Element arg : children(operation)) {
			if ("arg0".equals(arg.getLocalName())) {
				docType = readDocType(arg, "insertImage".equals(op));
			} else if ("arg1".equals(arg.getLocalName())) {
				arg1 = value(arg);
			}
		}
		Object result;
		switch (op) {
		case "uploadOneStoreTrade": result = service.uploadOneStoreTrade(docType); break;
		case "uploadOrInsert": result = service.uploadOrInsert(docType); break;
		case "downloadOneStroeTrade": result = service.downloadOneStroeTrade(docType); break;
		case "downloadOneImage": result = service.downloadOneImage(docType); break;
		case "downloadAppointImage": result = service.downloadAppointImage(docType, arg1); break;
		case "deleteOneStoreTrade": result = service.deleteOneStoreTrade(docType, arg1); break;
		case "deleteOneImage": result = service.deleteOneImage(docType); break;
		case "replaceOneImage": result = service.replaceOneImage(docType); break;
		case "insertImage": result = service.insertImage(docType); break;
		case "updateTrade": result = service.updateTrade(docType); break;
		case "findOneStoreTrade": result = service.findOneStoreTrade(docType); break;
		case "reloadSessionTypes": result = service.reloadSessionTypes(); break;
		default: throw new IllegalArgumentException("unknown operation " + op);
		}
		StringBuilder sb = new StringBuilder("<ns2:").append(op).append("Response xmlns:ns2=\"http://inter.service.galvovex.com/\"><return>");
		if (result instanceof SDKResult) {
			writeUpload(sb, (SDKResult) result);
		} else if (result instanceof DownloadResult) {
			writeDownload(sb, (DownloadResult) result);
		} else {
			sb.append(escape(String.valueOf(result)));
		}
		return envelope(sb.append("</return></ns2:").append(op).append("Response>").toString());
	}

	/**
	 * The client URL-encodes realName, provinceName and filePath, and imageName in insertImage.
	 */
	private static DocType readDocType(Element arg0, boolean imageNameEncoded) throws IOException {
		DocType docType = new DocType();
		for (Element e : children(arg0)) {
			String v = value(e);
			switch (e.getLocalName()) {
			case "uuid": docType.setUuid(v); break;
			case "sysNo": docType.setSysNo(v); break;
			case "tradeNo": docType.setTradeNo(v); break;
			case "batchId": docType.setBatchId(v); break;
			case "batchNo": docType.setBatchNo(v); break;
			case "docId": docType.setDocId(v); break;
			case "docStatue": docType.setDocStatue(v); break;
			case "isOld": docType.setIsOld(v); break;
			case "savePlace": docType.setSavePlace(v); break;
			case "downloadFilePath": docType.setDownloadFilePath(v); break;
			case "images":
				List<Image> images = new ArrayList<Image>();
				for (Element imageElement : children(e)) {
					images.add(readImage(imageElement, imageNameEncoded));
				}
				docType.setImages(images);
				break;
			default: break;
			}
		}
		return docType;
	}

	private static Image readImage(Element imageElement, boolean imageNameEncoded) throws IOException {
		Image image = new Image();
		for (Element e : children(imageElement)) {
			String v = value(e);
			switch (e.getLocalName()) {
			case "imageId": image.setImageId(v); break;
			case "imageIndex": image.setImageIndex(v); break;
			case "imageName": image.setImageName(imageNameEncoded ? decode(v) : v); break;
			case "imageSize": image.setImageSize(v); break;
			case "realName": image.setRealName(decode(v)); break;
			case "provinceName": image.setProvinceName(decode(v)); break;
			case "filePath": image.setImagePath(decode(v)); break;
			case "credType": image.setCredType(v); break;
			case "credMemo": image.setCredMemo(v); break;
			case "scanDate": image.setScanDate(v); break;
			case "scanNo": image.setScanNo(v); break;
			case "scanProvince": image.setScanProvince(v); break;
			case "imageByte": image.setImageByte(v == null ? null : Base64.getMimeDecoder().decode(v)); break;
			default: break;
			}
		}
		return image;
	}

	private static void writeUpload(StringBuilder sb, SDKResult result) {
		element(sb, "success", result.isSuccess());
		if (!result.isSuccess()) {
			element(sb, "errorMsg", result.getErrorMsg());
			return;
		}
		element(sb, "uuid", result.getUuid());
		element(sb, "tradeNo", result.getTradeNo());
		sb.append("<images>");
		for (Image image : result.getObjIds()) {
			sb.append("<image>");
			pageFields(sb, image.getImageId(), image.getImageIndex(), image.getImageName(), image.getImageSize(), image.getRealName(),
					image.getProvinceName(), image.getCredType(), image.getScanDate(), image.getScanNo(), image.getScanProvince(), image.getRObjectId());
			sb.append("</image>");
		}
		sb.append("</images>");
	}

	/**
	 * The client's parser takes the first uuid and tradeNo in the reply as the trade's, so they come
	 * before any page's fields.
	 */
	private static void writeDownload(StringBuilder sb, DownloadResult result) {
		ResultDocType trade = result.getResultDocType();
		if (trade != null) {
			sb.append("<resultDocType>");
			element(sb, "uuid", trade.getUuid());
			element(sb, "sysNo", trade.getSysNo());
			element(sb, "tradeNo", trade.getTradeNo());
			element(sb, "batchId", trade.getBatchId());
			element(sb, "batchNo", trade.getBatchNo());
			element(sb, "docId", trade.getDocId());
			element(sb, "isOld", trade.getIsOld());
			element(sb, "savePlace", trade.getSavePlace());
			element(sb, "downloadFilePath", trade.getDownloadFilePath());
			element(sb, "allImageSize", trade.getAllImageSize());
			sb.append("<resultImages>");
			for (ResultImage image : trade.getResultImages()) {
				sb.append("<resultImage>");
				pageFields(sb, image.getImageId(), image.getImageIndex(), image.getImageName(), image.getImageSize(), image.getRealName(),
						image.getProvinceName(), image.getCredType(), image.getScanDate(), image.getScanNo(), image.getScanProvince(), image.getRObjectId());
				element(sb, "imageByte", Base64.getMimeEncoder().encodeToString(image.getImageByte()));
				sb.append("</resultImage>");
			}
			sb.append("</resultImages></resultDocType>");
		}
		element(sb, "resultMessage", result.getResultMessage());
		element(sb, "success", result.isSussess());
	}

	private static final String[] PAGE_FIELDS = { "imageId", "imageIndex", "imageName", "imageSize", "realName", "provinceName",
			"credType", "scanDate", "scanNo", "scanProvince", "RObjectId" };

	/**
	 * Writes one page's fields, each as an element named by PAGE_FIELDS, in that order.
	 */
	private static void pageFields(StringBuilder sb, String... values) {
		for (int i = 0; i < PAGE_FIELDS.length; i++) {
			element(sb, PAGE_FIELDS[i], values[i]);
		}
	}

	private static String envelope(String content) {
		return "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\"><soapenv:Body>" + content + "</soapenv:Body></soapenv:Envelope>";
	}

	private static void element(StringBuilder sb, String name, Object value) {
		sb.append('<').append(name).append('>');
		if (value != null) {
			sb.append(escape(String.valueOf(value)));
		}
		sb.append("</").append(name).append('>');
	}

	/**
	 * Escapes markup; the reply is sent in UTF-8.
	 */
	private static String escape(String text) {
		StringBuilder sb = new StringBuilder();
		text.codePoints().forEach(c -> {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.appendCodePoint(c);
			}
		});
		return sb.toString();
	}

	/**
	 * The client writes a Java null as the text "null"; that and an empty element carry no value.
	 */
	private static String value(Element e) {
		String text = e.getTextContent();
		return text == null || text.isEmpty() || "null".equals(text) ? null : text;
	}

	private static String decode(String text) throws IOException {
		return text == null ? null : URLDecoder.decode(text, "UTF-8");
	}

	private static Element firstElement(Element parent) {
		List<Element> children = children(parent);
		return children.isEmpty() ? null : children.get(0);
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				children.add((Element) n);
			}
		}
		return children;
	}
}
