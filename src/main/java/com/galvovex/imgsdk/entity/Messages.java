/*
 * Holds the SDK's Chinese message templates and two reflection-based helpers for logging. format
 * fills a template's numbered placeholders through MessageFormat. getStructure renders any object
 * as an indented block by calling getProperties, which invokes each public no-argument get or is
 * method. It recurses into values that are not strings, boxed primitives, attachments or arrays,
 * prefixing nested names with the parent path.
 */
package com.galvovex.imgsdk.entity;

import com.galvovex.imgsdk.exception.SDKException;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.activation.DataHandler;

public class Messages {

	/**
	 * Placeholders such as {0} are positional and filled by format; the date templates format
	 * argument 0 as a Date with the pattern shown, and URLError expects three arguments.
	 */
	public static final String URLInfo = "Web Service服务地址：{0}";

	public static final String DateStartInfo = "作业启动时间：{0,date,yyyy-MM-dd HH:mm:ss}";

	public static final String DateEndInfo = "作业结束时间：{0,date,yyyy-MM-dd HH:mm:ss}";

	public static final String SocketInfo = "Socket连接地址：{0}:{1}";

	public static final String InvokeResult = "服务调用结果：{0}";

	public static final String URLError = "Web Service地址({0})解析错误，请检查CMBC_TB_WebServiceURL表的{1}字段值是否是正确的Web Service地址（不包含空格）\n{2}";

	public static final String URLError_S = "Web Service 地址({0})解析错误";

	public static final String ServiceError = "Web Service初始化异常，请确保Web Service地址是可用的\n{0}";

	public static final String ServiceError_S = "Web Service初始化异常，{0}";

	public static final String RemoteError = "Web Service调用异常，请检查网络是否通畅，且目标服务是否运行正常\n{0}";

	public static final String RemoteError_S = "Web Service服务调用错误，请检查网络是否通畅，且目标服务是否运行正常";

	public static final String UnknownHostError = "错误的主机名，请检查CMBC_TB_WebServiceURL表的{0}字段值是否是正确的Web Service地址（不包含空格）\n{1}";

	public static final String UnknownHostError_S = "错误的主机名：{0}";

	public static final String IOError = "网络连接异常，请检查网络是否通畅，并确认目标服务是否正常运行\n{0}";

	public static final String IOError_S = "网络连接异常：{0}";

	public static final String ParserError = "构建Dom实例出现错误：{0}";

	public static final String ParserError_S = "构建Dom实例出现错误：{0}";

	public static final String SAXError = "服务调用返回报文解析错误，请检查返回的报文是否正确。如果报文不正确，则是目标服务的返回有误，请确认目标服务的运行是否成功";

	public static final String SAXError_S = "服务调用返回报文解析错误";

	public static final String ResultNullError = "返回值为空，不能判断服务完成状态，请检查服务是否正常启动且完成";

	public static final String FieldNotFound = "找不到指定的字段:{0}";

	// 常量定义块结束
	// 静态方法块开始

	/**
	 * format(String, Object[]) - 格式化字符串方法 根据MessageFormat规则返回格式化后的字符串。
	 * 
	 * @param pattern
	 *            - 消息模版
	 * @param args
	 *            - 消息参数
	 * @return String - 格式化后的字符串
	 */
	public static String format(String pattern, Object[] args) {
		String value = null;
		// With pattern InvokeResult and args {"OK"} the {0} is replaced by OK; a placeholder with
		// no matching argument is left in the text as written.
		value = MessageFormat.format(pattern, args);
		return value;
	}

	public static String getStructure(Object obj) throws SDKException {
		// 存储空格的字符串
		String blank = "    ";
		StringBuffer info = new StringBuffer();
		// obj must be non-null, since obj.getClass() throws NullPointerException otherwise; each
		// collected entry is indented by two blanks inside the braces.
		info.append(blank + obj.getClass().getName() + " 值的结构：\n");
		info.append(blank + "{\n");
		List<String> list = new ArrayList<String>();
		getProperties(list, obj);
		for (int i = 0; i < list.size(); i++) {
			info.append(blank + blank + list.get(i) + "\n");
		}
		info.append(blank + "}\n");
		return info.toString();
	}

	public static List<String> getProperties(List<String> list, Object obj)
			throws SDKException {
		return Messages.getProperties(list, obj, null);
	}

	public static List<String> getProperties(List<String> list, Object obj,
			String id) throws SDKException {
		// 获取对象的所有方法
		Method[] m = obj.getClass().getMethods();
		for (int i = 0; i < m.length; i++) {
			// 方法名称
			String property = m[i].getName();
			String name = null;
			// 判断方法名称是否为getClass或者静态方法,如果是,则跳过获取值
			if ("getClass".equals(property)
					|| Modifier.isStatic(m[i].getModifiers())) {
				continue;
			} else {
				// indexOf(...) == 0 is a prefix test; a method named just get or is leaves an
				// empty name and is skipped below, as is any prefixed method that takes
				// parameters.
				if (property.indexOf("get") == 0) {
					name = property.substring(3);
				} else if (property.indexOf("is") == 0) {
					name = property.substring(2);
				}
			}
			// 判断是否为get或is方法，如果不是则跳过获取值。
			if (name != null && name.length() > 0) {
				name = name.substring(0, 1).toLowerCase() + name.substring(1);
				// Nested names form a dotted path: a DocType whose images list is empty yields
				// images.empty:true, because the list is walked like any bean and isEmpty is its
				// only no-argument is method.
				name = (id == null ? name : id + "." + name);
				Class[] paramTypes = m[i].getParameterTypes();
				if (paramTypes.length == 0) {
					try {
						// The getter really runs, side effects included: on an Image,
						// getStreamImage consumes the pending byte array, so imageByte may list as
						// null depending on method order.
						Object value = m[i].invoke(obj);
						if (value != null) {
							if (value instanceof String) {
								list.add(name + ":" + (String) value);
							} else if (value instanceof Integer) {
								list.add(name + ":" + (Integer) value);
							} else if (value instanceof Long) {
								list.add(name + ":" + (Long) value);
							} else if (value instanceof Short) {
								list.add(name + ":" + (Short) value);
							} else if (value instanceof Byte) {
								list.add(name + ":" + (Byte) value);
							} else if (value instanceof Float) {
								list.add(name + ":" + (Float) value);
							} else if (value instanceof Double) {
								list.add(name + ":" + (Double) value);
							} else if (value instanceof Boolean) {
								list.add(name + ":" + (Boolean) value);
							} else if (value instanceof DataHandler) {
								// An attachment is named, not walked: its getters open streams.
								list.add(name + ":" + ((DataHandler) value).getName());
							} else if (value.getClass().isArray()) {
								// 逐个取出元素，基本类型数组同样适用
								Object[] items = new Object[Array.getLength(value)];
								// Array.get boxes primitive elements, so a byte array {1, 2, 3} is
								// listed as name:[1, 2, 3].
								for (int j = 0; j < items.length; j++) {
									items[j] = Array.get(value, j);
								}
								list.add(name + ":"
										+ Arrays.asList(items));
							} else {
								Messages.getProperties(list, value, name);
							}
						} else {
							list.add(name + ":null");
						}
					} catch (IllegalArgumentException e) {
						// Reflection failures are wrapped in SDKException with the exception type
						// name as message; an exception thrown inside a getter arrives as
						// InvocationTargetException.
						throw new SDKException("IllegalArgumentException", e);
					} catch (IllegalAccessException e) {
						throw new SDKException("IllegalAccessException", e);
					} catch (InvocationTargetException e) {
						throw new SDKException("InvocationTargetException", e);
					}
				}

			}
		}
		return list;
	}
}
