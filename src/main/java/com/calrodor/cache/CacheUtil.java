/*
 * Static helpers for the cache layer, with no shared state between them. computeExpiry turns a
 * timeout into an absolute time in milliseconds. md5 turns a string into a lowercase hex digest.
 * loadCacheConfigs parses the bundled cache.xml asset into CacheConfig objects keyed by their key
 * attribute.
 */
package com.calrodor.cache;

import android.content.Context;

import com.calrodor.model.CacheConfig;

import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 缓存工具类
 * 
 */
public final class CacheUtil {

	/**
	 * 计算过期时间，timeout不大于0时返回当前时间
	 * 
	 * @param timeout
	 *            超时时长（毫秒）
	 * @return 过期时间
	 */
	public static long computeExpiry(long timeout) {
		// A timeout of zero or less yields the current time, so the expiry is already reached. For
		// example, a timeout of 5000 at time T gives T+5000.
		if (timeout > 0) {
			return new Date().getTime() + timeout;
		} else {
			return new Date().getTime();
		}
	}

	/**
	 * 对path求MD5
	 * 
	 * @param path
	 *            待计算的字符串
	 * @return MD5
	 */
	public static String md5(String path) {
		StringBuffer buf = new StringBuffer(0);

		try {
			// The digest is taken of the URL-encoded form, so a space is hashed as "+".
			path = URLEncoder.encode(path);
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(path.getBytes());
			byte b[] = md.digest();

			int i;
			for (int n = 0; n < b.length; n++) {
				// Bytes are signed, so -1 becomes 255 here and prints as "ff" rather than
				// "ffffffff".
				i = b[n];
				if (i < 0)
					i += 256;
				String hexStr = Integer.toHexString(i);
				// Single hex digits are padded, so 10 becomes "0a"; the 16 digest bytes give 32
				// characters.
				if (hexStr.length() < 2)
					hexStr = "0" + hexStr;
				buf.append(hexStr);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// If MD5 is unavailable, nothing was appended and the buffer is returned as is.
		return buf.toString();
	}

	/**
	 * 读取cache.xml，初始化配置
	 * @param context Context
	 * @return configs Map
	 */
	public static Map loadCacheConfigs(Context context) {
		// Configs are keyed by key, so a later detail with the same key replaces an earlier one.
		Map<String, CacheConfig> configs = new HashMap<String, CacheConfig>();
		final String FILE_NAME = "cache.xml";

		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(FILE_NAME);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			// Every element named detail is matched, at any depth; one with no attributes is
			// skipped.
			NodeList nl = doc.getElementsByTagName("detail");
			for (int i = 0, len = nl.getLength(); i < len; i++) {
				Node node = nl.item(i);
				if (node.hasAttributes()) {
					NamedNodeMap nnm = node.getAttributes();
					CacheConfig cc = new CacheConfig();
					// A missing attribute makes getNamedItem return null, and a non-numeric
					// max-row or timeout throws. Either way the loop stops, and entries already
					// put stay in the map.
					cc.setKey(nnm.getNamedItem("key").getNodeValue());
					cc.setMaxRow(Integer.parseInt(nnm.getNamedItem("max-row")
							.getNodeValue()));
					cc.setTimeout(Long.parseLong(nnm.getNamedItem("timeout")
							.getNodeValue()));
					cc.setStatus(nnm.getNamedItem("status").getNodeValue());
					configs.put(cc.getKey(), cc);
				}
			}
		} catch (Exception e) {
			// A missing asset or bad XML ends here, so the caller gets an empty or partial map,
			// never null.
			e.printStackTrace();
		} finally {
			try {
				if (null != is) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return configs;
	}
}
