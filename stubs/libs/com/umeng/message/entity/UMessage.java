// Stand-in for the Umeng push SDK (a push service that no registry serves): one pushed message.
// custom holds the app's own payload text.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
