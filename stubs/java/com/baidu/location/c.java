package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener interface (obfuscated name
 * com.baidu.location.c): a(fix) receives each fix the client {@link e} delivers.
 */
public interface c {
    void a(a location);
}
