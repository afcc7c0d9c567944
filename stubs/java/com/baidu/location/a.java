package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (obfuscated name com.baidu.location.a). The device's
 * position comes from system properties: baidu.location.city (the city; unset means no fix) and
 * baidu.location.type (61 a GPS fix, 161 a network fix; default 161).
 */
public class a {

    /** 地址信息 */
    public static class Address {
        /** 城市 */
        public String b;
    }

    /** 地址 */
    public final Address b = new Address();

    private final int type;

    a(k option) {
        String city = System.getProperty("baidu.location.city");
        if (city == null || "".equals(city)) {
            // 62：定位失败
            type = 62;
            return;
        }
        int wanted = Integer.parseInt(System.getProperty("baidu.location.type", "161"));
        // A GPS fix needs GPS opened in the options; otherwise the network fix is given.
        type = (wanted == 61 && option != null && option.openGps) ? 61 : 161;
        // The address is filled only when the options ask for it.
        if (option != null && option.withAddress)
            b.b = city;
    }

    /** 定位结果类型：61 GPS定位，161 网络定位，62 失败 */
    public int d() {
        return type;
    }
}
