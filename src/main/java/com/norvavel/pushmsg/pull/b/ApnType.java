/*
 * The value NetUtil.getApnType gives for the preferred APN. Unknow covers every unmatched or
 * failed lookup.
 */
package com.norvavel.pushmsg.pull.b;

public enum ApnType {
	CMWAP,CMNET,Unknow,CTWAP,CTNET,_3GNET,_3GWAP
}
