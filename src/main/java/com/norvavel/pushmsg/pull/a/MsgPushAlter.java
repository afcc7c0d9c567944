/*
 * Holds one message's identifiers and turns them, through toString, into the fixed XML command
 * body that NetUtil.sendAlter posts.
 */
package com.norvavel.pushmsg.pull.a;

public final class MsgPushAlter {
	

	//<xml><a>msgpushalter</a><cmd>msgpushalter</cmd><uid></uid>
	//<qid></qid><gid></gid><partnerid></partnerid>
	//<msgid></msgid><msgtype></msgtype></xml>

	String uid;
	String qid;
	String gid;
	String partnerId;
	int msgId;
	int msgType;
	
	public MsgPushAlter(String uid,String qid,
			String gid,String partnerId,int msgId,int msgType){
		this.uid = uid;
		this.qid = qid;
		this.gid = gid;
		this.partnerId = partnerId;
		this.msgId = msgId;
		this.msgType = msgType;
		
	}
	/**
	 * Values are appended without XML escaping, so markup characters in a field go into the body
	 * unchanged. A null string field prints as "null".
	 */
	@Override
	public final String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		sb.append("<a>msgpushalter</a>");
		sb.append("<cmd>msgpushalter</cmd>");
		sb.append("<uid>").append(uid).append("</uid>");
		sb.append("<qid>").append(qid).append("</qid>");
		sb.append("<gid>").append(gid).append("</gid>");
		sb.append("<partnerid>").append(partnerId).append("</partnerid>");
		sb.append("<msgid>").append(msgId).append("</msgid>");
		sb.append("<msgtype>").append(msgType).append("</msgtype>");
		sb.append("</xml>");
		return sb.toString();
	}
}
