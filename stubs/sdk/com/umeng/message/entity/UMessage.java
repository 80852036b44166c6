// Stand-in for Umeng push's message (not served by any registry): the fields the app reads.
package com.umeng.message.entity;

public class UMessage {
    public String ticker;
    public String title;
    public String text;
}
