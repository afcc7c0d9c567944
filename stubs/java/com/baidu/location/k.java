package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (obfuscated name com.baidu.location.k): whether
 * GPS may be used, the coordinate type, the product name and whether the address is wanted.
 */
public class k {

    boolean openGps;

    String coorType;

    String productName;

    boolean withAddress;

    /** 打开GPS */
    public void a() {
        openGps = true;
    }

    /** 坐标类型，如 bd09ll */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** 产品名称 */
    public void b(String productName) {
        this.productName = productName;
    }

    /** 返回地址信息（城市） */
    public void b() {
        withAddress = true;
    }
}
