// Stand-in for ShareSDK's ShareSDK, written from this app's callers: hands out a Platform by name.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
