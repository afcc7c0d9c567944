package com.calrodor.pantry.android.util;

import java.io.BufferedInputStream;
import java.io.IOException;

public class ResourceReader {
	public static String readResourceAsString(String sourcePath) {
		StringBuffer contents = new StringBuffer(0);
		BufferedInputStream bis = null;
		try {
			// Reads from the class path; a missing resource or failed read is printed and yields
			// whatever was read so far, possibly an empty string.
			bis = new BufferedInputStream(ResourceReader.class.getResourceAsStream(sourcePath));
			int len;
			byte[] buffer= new byte[2048];
			while(-1 != (len = bis.read(buffer))) {
				contents.append(new String(buffer, 0, len, "UTF-8") );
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
		return contents.toString();
	}

}
