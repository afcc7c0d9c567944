/*
 * Groups a reply's messages by category. messages is null when count is not positive.
 */
package com.norvavel.pushmsg.pull.a;

import java.util.List;

public final class MsgType {

	public int count;
	public String typeName;//from the msgtype's tname node
	public List<PushMessage> messages;
}
