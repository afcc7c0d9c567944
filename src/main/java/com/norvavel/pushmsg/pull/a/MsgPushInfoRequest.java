/*
 * Builds the device-info request that NetUtil.sendInfo posts, then turns the XML reply into result
 * fields, MsgType groups and PushMessage objects. The constructor reads screen size, model and OS
 * release once. toString produces the posted XML body, and buildParams produces a query-style
 * string. parse first reads the stream into a nested HashMap with parseNode, then walks its
 * "msgpush" subtree. Every message it builds is also added to the shared
 * TomPushMsgService.pendingMessages, so one parse call both fills this object and feeds that
 * collection.
 */
package com.norvavel.pushmsg.pull.a;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.norvavel.pushmsg.pull.TomPushMsgService;
import com.norvavel.pushmsg.pull.b.Logger;
import com.norvavel.pushmsg.pull.b.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class MsgPushInfoRequest {
	/**
	 * Comes from msgpush/ac and is 0 when that value is not an integer. parse builds msgTypes only
	 * when it is above 0.
	 */
	public int resultCode;
	public String reqTime;
	public String viewTime;
	/**
	 * Stays null unless parse finds msgpush with an ac above 0.
	 */
	public List<MsgType> msgTypes;
	/**
	 * Maps each element name either to its trimmed-free text (a string) or to another map of the
	 * same shape.
	 */
	private HashMap responseTree; 
	
	/**
	 * The constructor overwrites this with "height_width". For example, a 800 by 480 display gives
	 * "800_480".
	 */
	private String mdpi = "M";
	
	/**
	 * Starts true and is set false only by parse, when the reply's first st element has a value
	 * other than "0".
	 */
	public boolean success = true;
	
	private String msgVsn;
	public String uid ; 
	private String partnerId;
	private String qid;
	private String gid;
	private String model;
	private String sysVsn;
	
	public MsgPushInfoRequest(Context ctx,String uid,String msgVsn,
			String partnerId,String qid, String gid){
		this.msgVsn = msgVsn;
		this.uid = uid;
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth(); 
		this.partnerId = partnerId;
		this.qid = qid;
		this.gid = gid;

		// Removes straight and curly double quotes and single quotes from the model name and wraps
		// it in CDATA. Both toString and buildParams embed this wrapped form.
		this.model = "<![CDATA["+Build.MODEL.replaceAll("\"", "").replaceAll("”", "").replaceAll("“", "").replaceAll("'", "")+"]]>";
		
		this.sysVsn = "Android"+Build.VERSION.RELEASE;
		this.mdpi = new StringBuilder().append(height).append("_").append(width).toString();
	}
	
	/**
	 * node of xml to HashMap.
	 * @param node root node
	 * @return
	 */
	private HashMap parseNode(Element node){
		// Returns null for a null node and for a node with no child nodes at all.
		HashMap nodeTree = null;
		if(node!=null){
			NodeList nl = node.getChildNodes();
			if(nl.getLength()>0){
				nodeTree = new HashMap();
				for(int i=0;i<nl.getLength();i++){
					// Only element children become entries. Whitespace text and comments between
					// elements are skipped, although they still advance i.
					if(nl.item(i).getNodeType()!=Node.ELEMENT_NODE)
						continue;
					Element ele = (Element)nl.item(i);
					if(ele.getChildNodes().getLength()>0){
						// An element whose only child is text becomes a string entry, so
						// <ac>3</ac> maps "ac" to "3". A text-only duplicate overwrites the
						// earlier value. An element with no children is dropped, so its key is
						// absent.
						if(ele.getChildNodes().getLength()==1 && ele.getChildNodes().item(0).getNodeType()==Node.TEXT_NODE){
							nodeTree.put(ele.getNodeName(), ele.getChildNodes().item(0).getNodeValue());
						}else{
							// A repeated tag with nested content gets its child index appended.
							// For example, a second <msg> at child position 5 is stored as "msg5",
							// while the first keeps the plain key "msg".
							if(nodeTree.containsKey(ele.getTagName()))
								nodeTree.put(new StringBuilder().append(ele.getTagName()).append(i).toString(),parseNode(ele));
							else
								nodeTree.put(ele.getTagName(), parseNode(ele));//递归子元素
						}
					}
				}
			}
		}
		return nodeTree;
	}
	
	/**
	 * 组装请求参数
	 * @return
	 */
	public final String buildParams(){
		// Values are appended without URL encoding. time is the epoch milliseconds at the moment
		// of the call.
		StringBuilder sb = new StringBuilder();
		sb.append("partnerid=").append(partnerId);
		sb.append("&qid=").append(qid);
		sb.append("&gid=").append(gid);
		sb.append("&msgvsn=").append(msgVsn);
		sb.append("&mdpi=").append(mdpi);
		sb.append("&mtype=").append(model);
		sb.append("&time=").append(System.currentTimeMillis());
		return sb.toString();
	}
	
	/**
	 * 解析服务器返回的xml数据
	 * @param is
	 */
	public final void parse(InputStream is){
		// Parser and I/O failures are only logged. Fields that are not reached keep their earlier
		// values.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			
			DocumentBuilder builder = dbf.newDocumentBuilder();  
			Document doc = builder.parse(is);
			
			Element root = doc.getDocumentElement();
			
			// The st element is looked up before the msgpush walk but is checked only after that
			// walk.
			NodeList stList = root.getElementsByTagName("st");
			
			responseTree = parseNode(root);
			
			// A missing required node (msgpush ac or reqtime, a type's ac, tname or type, or a
			// message's id) makes toString throw on null. The catch below stops the whole walk at
			// that point. Messages already added stay in pendingMessages, but a partly built type
			// is never added to msgTypes.
			try{
				if(responseTree.containsKey("msgpush")){
					HashMap res = (HashMap)responseTree.get("msgpush");
					resultCode = NetUtil.toInt(res.get("ac").toString());
					reqTime = res.get("reqtime").toString();
					// viewTime falls back to "60000" when the node is absent.
					viewTime = NetUtil.toStringOr(res.get("viewtime"), "60000");
					if(resultCode>0){
						msgTypes = new ArrayList<>();
						
						// HashMap iteration order is unspecified, so msgTypes and messages do not
						// follow document order.
						for(Iterator typeIterator = res.entrySet().iterator();typeIterator.hasNext();){
							Map.Entry typeEntry = (Map.Entry)typeIterator.next();
							// Matches "msgtype" and renamed duplicates such as "msgtype4". A
							// text-only value here would throw ClassCastException, which the
							// NullPointerException handler does not catch.
							if(typeEntry.getKey().toString().startsWith("msgtype")){
								
								HashMap typeMap = (HashMap)typeEntry.getValue();
								
								MsgType type = new MsgType();
								type.count = NetUtil.toInt(typeMap.get("ac").toString());
								type.typeName = typeMap.get("tname").toString();
								int typeInt = NetUtil.toInt(typeMap.get("type").toString());//类型id
								String typeMsgVsn = NetUtil.toStringOr(typeMap.get("msgvsn"), "");//消息版本
								// When count is 0 or below, messages stays null even if msg nodes
								// are present.
								if(type.count>0){	
									
									type.messages = new ArrayList<>();
									
									for(Iterator it = typeMap.entrySet().iterator();it.hasNext();){
										
										Map.Entry entry = (Map.Entry)it.next();
										// Picks "msg" and indexed keys such as "msg7", and skips
										// "msgvsn".
										if(entry.getKey().toString().startsWith("msg") 
												&& !entry.getKey().toString().endsWith("vsn")){
											HashMap msgMap = (HashMap)entry.getValue();

											PushMessage msg = new PushMessage();
											
											msg.type = typeInt;
											msg.msgVsn = typeMsgVsn;
											
											msg.id = NetUtil.toInt(msgMap.get("id").toString());
											msg.info = NetUtil.toStringOr(msgMap.get("msginfo"), "");
											msg.title = NetUtil.toStringOr(msgMap.get("msgtitle"), "");
											msg.url = NetUtil.toStringOr(msgMap.get("msgurl"), "");
											msg.isFp = NetUtil.toStringOr(msgMap.get("isfp"), "");
											msg.pTime = NetUtil.toStringOr(msgMap.get("ptime"), "");
											
											// showTime falls back to ptime when stime is missing
											// or blank. toStringOr trims, so an stime of only
											// spaces counts as blank.
											String showTime = "";
											try{
												showTime = NetUtil.toStringOr(msgMap.get("stime"), "");
											}catch(Exception e){
												e.printStackTrace();
											}
											if(TextUtils.isEmpty(showTime)){
												try{
													showTime = NetUtil.toStringOr(msgMap.get("ptime"), "");
												}catch(Exception e){
													e.printStackTrace();
												}
											}
											msg.showTime = showTime;
											msg.eTime = NetUtil.toStringOr(msgMap.get("etime"), "");
											msg.action = NetUtil.toStringOr(msgMap.get("action"), "");
											// The default "0_" splits to ["0"] because split drops
											// trailing empty strings. That gives length 1, so
											// pageType stays 0 and pageInfo stays null.
											msg.pageId = NetUtil.toStringOr(msgMap.get("pageid"), "0_");
											//解析页面id用的参数类型,页面id
											String[] pageIdParts = msg.pageId.split("_");
											if(pageIdParts.length>=2){
												// A non-numeric prefix throws NumberFormatException,
												// which escapes the NullPointerException handler and
												// leaves parse.
												msg.pageType = Integer.valueOf(pageIdParts[0]);
												if (msg.pageType == 1) {
													// For type 1, "1_home?x=1" gives pageInfo "home" and
													// pageInfoParam "x=1". Extra "?" or "_" segments are
													// dropped, so "2_a_b" gives pageInfo "a".
													String[] pageParam = pageIdParts[1].split("\\?");
													if(pageParam!=null && pageParam.length>=2){
														msg.pageInfo = pageParam[0];
														msg.pageInfoParam = pageParam[1];
													}else if(pageParam!=null && pageParam.length==1){
														msg.pageInfo = pageParam[0];
													}
												} else {
													msg.pageInfo = pageIdParts[1];
												}
											}
											
											type.messages.add(msg);
											
											// Added even when the enclosing type is never reached
											// in msgTypes.
											TomPushMsgService.pendingMessages.add(msg);
										}
									}
								}
								msgTypes.add(type);
							}
						}
					}
				}
			}catch(NullPointerException npe){
				Logger.error("no request tag.. "+npe.toString());
			}
			if(stList.getLength()>0 && !"0".equals(stList.item(0).getChildNodes().item(0).getNodeValue())){
				success = false;
			}
		} catch (ParserConfigurationException e){
			Logger.error(e.toString());
		} catch (SAXException e) {
			Logger.error(e.toString());
		} catch (IOException e) {
			Logger.error(e.toString());
		}
	}

	/**
	 * Unlike buildParams, this adds uid and msysvsn. This string is the body that sendInfo posts.
	 */
	@Override
	public final String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		sb.append("<a>getmsgpushinfov05</a>");
		sb.append("<cmd>getmsgpushinfov05</cmd>");
		sb.append("<uid>").append(uid).append("</uid>");
		sb.append("<partnerid>").append(partnerId).append("</partnerid>");
		sb.append("<qid>").append(qid).append("</qid>");
		sb.append("<gid>").append(gid).append("</gid>");
		sb.append("<msgvsn>").append(msgVsn).append("</msgvsn>");
		sb.append("<mdpi>").append(mdpi).append("</mdpi>");
		sb.append("<mtype>").append(model).append("</mtype>");
		sb.append("<msysvsn>").append(sysVsn).append("</msysvsn>");
		sb.append("</xml>");
		return sb.toString();
	}
}
