// Stand-in for TUIKit's customised CustomOrderMessageBean (not served here): a chat message holding
// an order or goods card.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomOrderMessage;

public class CustomOrderMessageBean extends TUIMessageBean {
    private final CustomOrderMessage order;

    public CustomOrderMessageBean(CustomOrderMessage order) {
        this.order = order;
    }

    public String getType() {
        return order.type;
    }

    public String getBusinessID() {
        return order.businessID;
    }

    public String getGoodsId() {
        return order.goodsId;
    }

    public String getHuazhanType() {
        return order.huazhanType;
    }

    public String getImageUrl() {
        return order.img;
    }
}
