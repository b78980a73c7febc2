// Stand-in for TUIKit's customised CustomOrderMessage (not served here): an order or goods card,
// sent as JSON.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class CustomOrderMessage {
    public String businessID;
    public String goodsId;
    public String huazhanType;
    public String img;
    public String name;
    public String orderId;
    public String price;
    public String type;
    public int version;
}
