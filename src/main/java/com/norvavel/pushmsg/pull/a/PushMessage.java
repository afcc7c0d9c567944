/*
 * Holds one pushed message, filled field by field by MsgPushInfoRequest.parse. Times, URL and
 * flags stay as the reply's strings. Equality depends only on id, so two messages with the same id
 * are equal whatever their other fields hold.
 */
package com.norvavel.pushmsg.pull.a;

import java.io.Serializable;

public final class PushMessage implements Serializable{
	
	public int type;
	
	public int id;
	
	public String info;
	
	public String title;
	
	public String url;
	
	public String msgVsn;
	
	public String isFp;
	
	/**
	 * pushtime.
	 */
	public String pTime;
	
	/**
	 * show time.
	 */
	public String showTime;
	
	/**
	 * expired time.
	 */
	public String eTime;
	
	/**
	 * dealwith action.
	 */
	public String action;
	
	/**
	 * pageId:pageType_pageInfo?pageInfoParam
	 */
	public String pageId;
	
	public int pageType;
	
	public String pageInfo;
	
	public String pageInfoParam;
	
	/**
	 * instanceof is false for null, so comparing with null returns false rather than throwing.
	 */
	@Override
	public final boolean equals(Object o){
		boolean same = false;
		try{
			if(o instanceof PushMessage && ((PushMessage)o).id==this.id){
				same = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return same;
	}
	
	/**
	 * Produces key=value pairs joined by "&" with no encoding, and null fields print as "null".
	 */
	@Override
	public final String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("msgType=").append(type);
		sb.append("&pushMsgContent=").append(info);
		sb.append("&pushMsgeAction=").append(action);
		sb.append("&pushMsgePage=").append(pageId);
		sb.append("&pushMsgePageInfo=").append(pageInfo);
		sb.append("&pushMsgePageInfoParam=").append(pageInfoParam);
		sb.append("&pushMsgePageType=").append(pageType);
		sb.append("&pushMsgTitle=").append(title);
		sb.append("&pushMsgpTime=").append(pTime);
		sb.append("&pushMsgeTime=").append(eTime);
		sb.append("&pushMsgUrl=").append(url);
		sb.append("&pushMsgVsn=").append(msgVsn);
		sb.append("&pushMsgisFp=").append(isFp);
		
		return sb.toString();
	}
}
