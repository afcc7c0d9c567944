/*
 * Reads a classpath resource fully into memory and decodes it as UTF-8. Any exception is printed,
 * and the bytes read so far are still decoded, so a failure yields a partial or empty string
 * rather than null.
 */
package com.calrodor.pantry.android.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class ResourceReader {
	public static String readResourceAsString(String sourcePath) {
		ByteArrayOutputStream contents = new ByteArrayOutputStream();
		BufferedInputStream bis = null;
		try {
			// A path starting with "/" is resolved from the classpath root; otherwise it is
			// resolved relative to this class's package.
			bis = new BufferedInputStream(ResourceReader.class.getResourceAsStream(sourcePath));
			int len;
			byte[] buffer= new byte[2048];
			// read returns -1 at end of stream, and each chunk of up to 2048 bytes is appended in
			// order.
			while(-1 != (len = bis.read(buffer))) {
				contents.write(buffer, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		// 读完再解码，多字节字符不会被缓冲区截断
		return new String(contents.toByteArray(), Charset.forName("UTF-8"));
	}

}
