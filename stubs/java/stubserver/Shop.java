// Stand-in for the app server's endpoints of shop, cart, orders and payment (part of the server stand-in).
// The payment providers' part is played by confirmPayment: a *Pay call only starts a payment and leaves
// the order unpaid.
package stubserver;

import stubserver.ApiServer.Request;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.ApiServer.fail;

class Shop {
    /** The WeChat app id the app registers; an empty appid would make the app take the order as paid. */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String WX_PARTNER_ID = "WX_PARTNER_ID_PLACEHOLDER";
    private static final String ALIPAY_APP_ID = "ALIPAY_APP_ID_PLACEHOLDER";
    /** Minutes an unpaid order waits for its payment. */
    private static final int PAY_MINUTES = 30;

    private final Store store;

    Shop(ApiServer server, Store store) {
        this.store = store;
        server.payments(this::confirmPayment);
        server.on("huigou/indexInfo", this::indexInfo);
        server.on("huigou/huigouPage", this::huigouPage);
        server.on("huigou/pingpaiList", this::pingpaiList);
        server.on("huigou/xilieList", this::xilieList);
        server.on("huigou/huigouDetails", this::huigouDetails);
        server.footprintOn("huigou/huigouDetails", "3", "");
        server.on("huigou/huigouCollection", this::huigouCollection);
        server.on("v2/goodsSkuDetail", this::goodsSkuDetail);
        server.on("huigou/addShopcar", this::addShopcar);
        server.on("huigou/shopcarPage", this::shopcarPage);
        server.on("huigou/shopcarUpdateNum", this::shopcarUpdateNum);
        server.on("huigou/deleteShopcar", this::deleteShopcar);
        server.on("huigou/checkGoodsState", this::checkGoodsState);
        server.on("my/getDefaultAddress", this::getDefaultAddress);
        server.on("index/buyZuopingCreateOrder", this::buyZuopingCreateOrder);
        server.on("huigou/buyHuigouCreateOrder", this::buyHuigouCreateOrder);
        server.on("huigou/huigouShopcarCreateOrder", this::huigouShopcarCreateOrder);
        server.on("huigou/huigouOrderPay", r -> pay(r, "goods", "kecheng"));
        server.on("index/buyZuopingOrderPay", r -> pay(r, "work"));
        server.on("my/orderHuigouPage", r -> orderPage(r, "goods"));
        server.on("my/orderZuopingPage", r -> orderPage(r, "work"));
        server.on("my/orderHuodongPage", r -> orderPage(r, "huodong"));
        server.on("my/kechengOrderPage", r -> orderPage(r, "kecheng"));
        server.on("my/orderHuigouDetails", r -> orderDetails(r, "goods"));
        server.on("my/orderZuopingDetails", r -> orderDetails(r, "work"));
        server.on("my/goodsOrderQuxiao", r -> cancel(r, "goods"));
        server.on("my/zuopingOrderQuxiao", r -> cancel(r, "work"));
        server.on("my/orderHuodongQuxiao", r -> cancel(r, "huodong"));
        server.on("my/kechengOrderQuxiao", r -> cancel(r, "kecheng"));
        server.on("my/goodsOrderQuerenshouhuo", r -> receive(r, "goods", "3", "5"));
        server.on("my/zuopingOrderShouhuo", r -> receive(r, "work", "2", "3"));
        server.on("my/goodsOrderDelete", r -> delete(r, "goods", "5", "6", "7"));
        server.on("my/zuopingOrderDelete", r -> delete(r, "work", "3", "4"));
        server.on("v2/orderAddShopcar", this::orderAddShopcar);
        server.on("v2/orderUpdateAddress", this::orderUpdateAddress);
        server.on("v2/getKuaidiGuiji", this::getKuaidiGuiji);
        server.on("my/tuihuoReasonList", r -> reasons("tuihuo"));
        server.on("my/applyTuihuo", this::applyTuihuo);
        server.on("my/applyTuihuo_quxiao", this::applyTuihuoQuxiao);
        server.on("my/applyTuihuoEditDanhao", this::applyTuihuoEditDanhao);
        server.on("my/zuopingJubaoReasonList", r -> reasons("zuopingJubao"));
        server.on("my/zuopingOrderJubao", this::zuopingOrderJubao);
    }

    // ---- goods ----

    /**
     * The brand strip and the category grid of the shop home.
     */
    private Map<String, Object> indexInfo(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pinpaiList", Store.pick(store.table("brands"), "id", "name", "img"));
        out.put("jingangquList", Store.pick(store.table("goodsGrid"), "id", "icon", "name"));
        return out;
    }

    /**
     * Goods on sale, filtered by keyword (or title), category, brand, series and price range; sortType
     * 1 as listed, 2/3 sales up/down, 4/5 price up/down, 6/7 newest/oldest first.
     */
    private Map<String, Object> huigouPage(Request r) {
        String keyword = r.str("keyword").trim().isEmpty() ? r.str("title").trim() : r.str("keyword").trim();
        BigDecimal low = decimalOrNull(r.str("price1"));
        BigDecimal high = decimalOrNull(r.str("price2"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : store.table("goods")) {
            if (!"1".equals(Store.text(g.get("state")))
                    || !matches(r.str("jingangquId"), g.get("jingangquId"))
                    || !matches(r.str("pinpaiId"), g.get("pinpaiId"))
                    || !matches(r.str("xilieId"), g.get("xilieId"))
                    || !keyword.isEmpty() && !Store.text(g.get("name")).contains(keyword)
                    && !Store.text(g.get("ppname")).contains(keyword)) {
                continue;
            }
            BigDecimal price = money(g.get("price"));
            if (low != null && price.compareTo(low) < 0 || high != null && price.compareTo(high) > 0) {
                continue;
            }
            list.add(g);
        }
        Comparator<Map<String, Object>> bySales = Comparator.comparingLong(g -> Long.parseLong(Store.text(g.get("sales"))));
        Comparator<Map<String, Object>> byPrice = Comparator.comparing(g -> money(g.get("price")));
        Comparator<Map<String, Object>> byId = Comparator.comparingLong(g -> Long.parseLong(Store.text(g.get("id"))));
        switch (r.str("sortType")) {
            case "2": list.sort(bySales); break;
            case "3": list.sort(bySales.reversed()); break;
            case "4": list.sort(byPrice); break;
            case "5": list.sort(byPrice.reversed()); break;
            case "6": list.sort(byId.reversed()); break;
            case "7": list.sort(byId); break;
            default: break;
        }
        return ApiServer.page(r, Store.pick(list, "id", "name", "title", "cover", "ppname", "price", "oldPrice", "sales", "bqnames"));
    }

    private Map<String, Object> pingpaiList(Request r) {
        return dataList(Store.pick(store.table("brands"), "id", "name", "img"));
    }

    private Map<String, Object> xilieList(Request r) {
        return dataList(Store.pick(store.table("series"), "id", "name", "pinpaiId"));
    }

    /**
     * One goods item with the user's collect flag and the collect count.
     */
    private Map<String, Object> huigouDetails(Request r) {
        Map<String, Object> g = goods(r.str("id"));
        Map<String, Object> out = Store.pick(g, "id", "name", "title", "subtitle", "cover", "imgs", "bqnames", "ppname",
                "oldPrice", "price", "sales", "contentUrl", "video", "yunfei");
        Map<String, Object> user = r.userOrNull();
        String id = Store.text(g.get("id"));
        out.put("ifShoucang", user != null && store.ownOf(Store.text(user.get("id")), "collects", "3", id) != null ? "1" : "0");
        out.put("shoucang", String.valueOf(store.countOwn("collects", "3", id)));
        return out;
    }

    private Map<String, Object> huigouCollection(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> g = goods(r.str("id"));
        boolean held = store.toggleOwn(userId, "collects", "3", Store.text(g.get("id")), "");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ifShoucang", held ? "1" : "0");
        out.put("shoucang", String.valueOf(store.countOwn("collects", "3", Store.text(g.get("id")))));
        return out;
    }

    /**
     * The goods' two spec dimensions and its SKUs; a SKU's content is the JSON array of its spec values.
     */
    private Map<String, Object> goodsSkuDetail(Request r) {
        Map<String, Object> g = goods(r.str("id"));
        List<Map<String, Object>> skus = new ArrayList<>();
        for (Map<String, Object> sku : store.where("skus", "goodsId", Store.text(g.get("id")))) {
            Map<String, Object> s = Store.pick(sku, "id", "price", "stock", "img");
            List<Map<String, Object>> values = new ArrayList<>();
            for (Object v : (List<?>) sku.get("specs")) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("value", v);
                values.add(value);
            }
            s.put("content", ApiServer.GSON.toJson(values));
            skus.add(s);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("specs", g.get("specs"));
        out.put("dataList", skus);
        return out;
    }

    // ---- cart ----

    /**
     * {id, num, skuId}: adds to the row of the same SKU, within the SKU's stock.
     */
    private Map<String, Object> addShopcar(Request r) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> g = goods(r.str("id"));
        Map<String, Object> sku = sku(g, r.str("skuId"));
        int num = positive(r.integer("num", 0));
        List<Map<String, Object>> cart = store.own(userId, "cart");
        Map<String, Object> row = null;
        for (Map<String, Object> c : cart) {
            if (Store.text(c.get("skuId")).equals(Store.text(sku.get("id")))) {
                row = c;
            }
        }
        int total = num + (row == null ? 0 : r2i(row.get("num")));
        if (total > r2i(sku.get("stock"))) {
            throw fail("商品可售数量不足！");
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("id", store.newId());
            row.put("huigouId", Store.text(g.get("id")));
            row.put("skuId", Store.text(sku.get("id")));
            cart.add(0, row);
        }
        row.put("num", String.valueOf(total));
        return null;
    }

    /**
     * The user's cart rows as the goods and SKUs stand now, keyword-filtered; sum is the number of rows.
     */
    private Map<String, Object> shopcarPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : store.own(userId, "cart")) {
            Map<String, Object> row = cartRow(c);
            if (keyword.isEmpty() || Store.text(row.get("name")).contains(keyword)) {
                rows.add(row);
            }
        }
        Map<String, Object> out = ApiServer.page(r, rows);
        out.put("sum", String.valueOf(store.own(userId, "cart").size()));
        return out;
    }

    private Map<String, Object> shopcarUpdateNum(Request r) {
        Map<String, Object> c = cartOf(r, r.str("id"));
        Map<String, Object> row = cartRow(c);
        int num = positive(r.integer("num", 0));
        if (num > r2i(row.get("stock"))) {
            throw fail("商品可售数量不足！");
        }
        c.put("num", String.valueOf(num));
        return null;
    }

    private Map<String, Object> deleteShopcar(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids(r.str("ids"))) {
            rows.add(cartOf(r, id));
        }
        store.own(Store.text(r.user().get("id")), "cart").removeAll(rows);
        return null;
    }

    /**
     * {ids}: every chosen row must be on sale with enough stock.
     */
    private Map<String, Object> checkGoodsState(Request r) {
        for (String id : ids(r.str("ids"))) {
            checkRow(cartRow(cartOf(r, id)));
        }
        return null;
    }

    // ---- addresses and order creation ----

    /**
     * The user's default address, else the first one; without addresses every field is absent.
     */
    private Map<String, Object> getDefaultAddress(Request r) {
        List<Map<String, Object>> list = store.own(Store.text(r.user().get("id")), "addresses");
        for (Map<String, Object> a : list) {
            if ("1".equals(Store.text(a.get("ifDefault")))) {
                return Store.pick(a, "id", "name", "phone", "area", "address");
            }
        }
        return list.isEmpty() ? null : Store.pick(list.get(0), "id", "name", "phone", "area", "address");
    }

    /**
     * {id, addressId, beizhu}: a work for sale and not yet sold; price plus freight.
     */
    private Map<String, Object> buyZuopingCreateOrder(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> work = store.find("works", r.str("id"));
        if (work == null) {
            throw fail("作品不存在");
        }
        if (!"1".equals(Store.text(work.get("ifShoumai"))) || "1".equals(Store.text(work.get("ifShouchu")))) {
            throw fail("该作品不可购买");
        }
        for (Map<String, Object> o : store.where("orders", "kind", "work")) {
            if (Store.text(o.get("workId")).equals(Store.text(work.get("id"))) && "0".equals(Store.text(o.get("state")))) {
                throw fail("该作品已被下单");
            }
        }
        Map<String, Object> order = newOrder(user, "work", "0", r);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", store.newId());
        item.put("huazhanId", Store.text(work.get("id")));
        item.put("title", work.get("title"));
        item.put("img", work.get("img"));
        item.put("num", "1");
        item.put("price", money(work.get("price")).toPlainString());
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        order.put("workId", Store.text(work.get("id")));
        order.put("huazhanId", Store.text(work.get("id")));
        Map<String, Object> seller = store.find("users", Store.text(work.get("memberId")));
        if (seller != null) {
            order.put("mjId", Store.text(seller.get("id")));
            order.put("mjName", seller.get("nickname"));
            order.put("mjHeadimg", seller.get("headimg"));
        }
        price(order, items, money(work.get("yunfei")));
        return created(order);
    }

    /**
     * {id, addressId, num, beizhu, skuId}: goods bought now (the SKU's price, within its stock); a
     * course id (or a 素质教育 item's, Study's suzhi table) makes a course order instead, free ones paid at once.
     */
    private Map<String, Object> buyHuigouCreateOrder(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> course = store.find("courses", r.str("id"));
        if (course == null) {
            course = store.find("suzhi", r.str("id"));
        }
        if (course != null && store.find("goods", r.str("id")) == null) {
            boolean free = "1".equals(Store.text(course.get("ifFree")));
            Map<String, Object> order = newOrder(user, "kecheng", free ? "1" : "0", r);
            order.put("kid", Store.text(course.get("id")));
            order.put("title", course.get("title"));
            order.put("name", course.get("name"));
            order.put("cover", course.get("cover"));
            order.put("ifFree", free ? "1" : "0");
            BigDecimal price = free ? BigDecimal.ZERO.setScale(2) : money(course.get("price"));
            order.put("price", price.toPlainString());
            order.put("num", "1");
            order.put("goodsPrice", price.toPlainString());
            order.put("youfei", "0.00");
            order.put("orderPrice", price.toPlainString());
            if (free) {
                order.put("payDate", Store.now());
            }
            return created(order);
        }
        Map<String, Object> g = goods(r.str("id"));
        Map<String, Object> sku = sku(g, r.str("skuId"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("huigouId", Store.text(g.get("id")));
        row.put("skuId", Store.text(sku.get("id")));
        row.put("num", String.valueOf(positive(r.integer("num", 0))));
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(cartRow(row));
        return goodsOrder(r, user, rows);
    }

    /**
     * {ids, addressId, beizhu}: one order of the chosen cart rows, which leave the cart.
     */
    private Map<String, Object> huigouShopcarCreateOrder(Request r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> chosen = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids(r.str("ids"))) {
            Map<String, Object> c = cartOf(r, id);
            chosen.add(c);
            rows.add(cartRow(c));
        }
        if (rows.isEmpty()) {
            throw fail("请选择商品");
        }
        Map<String, Object> out = goodsOrder(r, user, rows);
        store.own(Store.text(user.get("id")), "cart").removeAll(chosen);
        return out;
    }

    private Map<String, Object> goodsOrder(Request r, Map<String, Object> user, List<Map<String, Object>> rows) {
        BigDecimal fare = BigDecimal.ZERO.setScale(2);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            checkRow(row);
            Map<String, Object> item = Store.pick(row, "name", "cover", "imgs", "ppname", "price", "num");
            item.put("id", store.newId());
            item.put("gid", row.get("huigouId"));
            item.put("skuId", row.get("skuId"));
            item.put("skuname", row.get("skuName"));
            item.put("tuihuoState", "");
            items.add(item);
            fare = fare.add(money(row.get("yunfei")));
        }
        Map<String, Object> order = newOrder(user, "goods", "1", r);
        for (Map<String, Object> item : items) {
            Map<String, Object> sku = store.find("skus", Store.text(item.get("skuId")));
            sku.put("stock", (long) (r2i(sku.get("stock")) - r2i(item.get("num"))));
        }
        price(order, items, fare);
        return created(order);
    }

    // ---- payment ----

    /**
     * {orderId, payType 1 WeChat / 2 Alipay}: starts a payment of the user's unpaid order with the
     * provider and answers the provider's order (payInfo3 for WeChat, payInfo2 for Alipay). The order
     * stays unpaid until the provider confirms (confirmPayment).
     */
    private Map<String, Object> pay(Request r, String... kinds) {
        Map<String, Object> order = order(r, r.str("orderId"), kinds);
        if (!unpaidState(order).equals(Store.text(order.get("state")))) {
            throw fail("订单状态已改变");
        }
        return startPayment(order, r.str("payType"));
    }

    /**
     * Starts the payment of an unpaid order {id, orderPrice} of any kind with the provider of payType (1 WeChat,
     * 2 Alipay) and answers the provider's order (payInfo3 / payInfo2).
     */
    static Map<String, Object> startPayment(Map<String, Object> order, String payType) {
        if (!payType.equals("1") && !payType.equals("2")) {
            throw fail("请选择支付方式");
        }
        // The prepay id is made up here from a random UUID behind "wx", and no request goes to
        // WeChat Pay. With the real service, the prepay id comes back from WeChat Pay's
        // unified-order call, so WeChat does not know an id made here.
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        order.put("payType", payType);
        order.put("prepayId", prepayId);
        String amount = Store.text(order.get("orderPrice"));
        Map<String, Object> out = new LinkedHashMap<>();
        if (payType.equals("1")) {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appid", WX_APP_ID);
            wx.put("partnerid", WX_PARTNER_ID);
            wx.put("prepayid", prepayId);
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The real WeChat Pay app signature (MD5 form) joins the parameters sorted by key
            // name, with package among them, and adds the merchant's API key as &key=… before
            // hashing. This stub joins the fields in insertion order, puts package last and adds
            // no key. Its sign is an upper-case MD5 that WeChat would not accept.
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, Object> e : wx.entrySet()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            signed.append("package=Sign=WXPay");
            wx.put("sign", md5(signed.toString()).toUpperCase());
            out.put("payInfo3", wx);
        } else {
            String content = "{\"out_trade_no\":\"" + order.get("id") + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"订单" + order.get("id") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // At Alipay, sign_type=RSA2 means an RSA signature over SHA-256, made with the
            // merchant's private key and Base64-encoded. This stub uses the hex MD5 of the info
            // string plus the prepay id instead, so Alipay would not accept the order string's
            // sign.
            String info = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + content + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
            out.put("payInfo2", info + "&sign=" + md5(info + prepayId));
        }
        return out;
    }

    /**
     * The provider's confirmation: the order whose payment was started is paid now.
     */
    private void confirmPayment(String orderId) {
        Map<String, Object> event = store.find("eventOrders", orderId);
        if (event != null && !Store.text(event.get("payType")).isEmpty()) {
            if ("0".equals(Store.text(event.get("state")))) {
                event.put("state", "1");
                event.put("payDate", Store.now());
            }
            return;
        }
        Map<String, Object> order = store.find("orders", orderId);
        if (order == null || Store.text(order.get("prepayId")).isEmpty()) {
            throw fail("无此支付");
        }
        if (!unpaidState(order).equals(Store.text(order.get("state")))) {
            return;
        }
        String kind = Store.text(order.get("kind"));
        order.put("state", kind.equals("goods") ? "2" : "1");
        order.put("payDate", Store.now());
        if (kind.equals("goods")) {
            for (Map<String, Object> item : items(order)) {
                Map<String, Object> g = store.find("goods", Store.text(item.get("gid")));
                if (g != null) {
                    g.put("sales", String.valueOf(Long.parseLong(Store.text(g.get("sales"))) + r2i(item.get("num"))));
                }
            }
        } else if (kind.equals("work")) {
            Map<String, Object> work = store.find("works", Store.text(order.get("workId")));
            if (work != null) {
                work.put("ifShouchu", "1");
            }
        }
    }

    // ---- my orders ----

    /**
     * {pageNo, state, keyword}: the user's orders of kind, newest first; state "" is every state.
     */
    private Map<String, Object> orderPage(Request r, String kind) {
        String userId = Store.text(r.user().get("id"));
        String state = r.str("state");
        String keyword = r.str("keyword").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        // Sign-up orders are Exhibitions' "eventOrders" (by memberId, newest first).
        List<Map<String, Object>> all = new ArrayList<>();
        if (kind.equals("huodong")) {
            for (Map<String, Object> o : store.where("eventOrders", "memberId", userId)) {
                all.add(0, o);
            }
        } else {
            all.addAll(store.where("orders", "kind", kind));
        }
        for (Map<String, Object> o : all) {
            if (!kind.equals("huodong") && !Store.text(o.get("userId")).equals(userId)
                    || !state.isEmpty() && !Store.text(o.get("state")).equals(state)) {
                continue;
            }
            if (!keyword.isEmpty() && !Store.text(o.get("id")).contains(keyword)
                    && !ApiServer.GSON.toJson(o.get("itemList")).contains(keyword)
                    && !Store.text(o.get("title")).contains(keyword)) {
                continue;
            }
            list.add(0, o);
        }
        return ApiServer.page(r, list);
    }

    private Map<String, Object> orderDetails(Request r, String kind) {
        return new LinkedHashMap<>(order(r, r.str("id"), kind));
    }

    /**
     * An unpaid order is cancelled; goods go back to stock.
     */
    private Map<String, Object> cancel(Request r, String kind) {
        Map<String, Object> order = order(r, r.str("id"), kind);
        if (!unpaidState(order).equals(Store.text(order.get("state")))) {
            throw fail("订单状态已改变");
        }
        order.put("state", kind.equals("goods") ? "7" : "4");
        if (kind.equals("goods")) {
            for (Map<String, Object> item : items(order)) {
                Map<String, Object> sku = store.find("skus", Store.text(item.get("skuId")));
                if (sku != null) {
                    sku.put("stock", (long) (r2i(sku.get("stock")) + r2i(item.get("num"))));
                }
            }
        }
        return null;
    }

    private Map<String, Object> receive(Request r, String kind, String from, String to) {
        Map<String, Object> order = order(r, r.str("id"), kind);
        if (!from.equals(Store.text(order.get("state")))) {
            throw fail("订单状态已改变");
        }
        order.put("state", to);
        order.put("shouhuoDate", Store.now());
        return null;
    }

    private Map<String, Object> delete(Request r, String kind, String... states) {
        Map<String, Object> order = order(r, r.str("id"), kind);
        if (!Arrays.asList(states).contains(Store.text(order.get("state")))) {
            throw fail("该订单不能删除");
        }
        store.table("orders").remove(order);
        return null;
    }

    /**
     * {id}: buy again: the goods order's items go back into the cart.
     */
    private Map<String, Object> orderAddShopcar(Request r) {
        Map<String, Object> order = order(r, r.str("id"), "goods");
        List<Map<String, Object>> cart = store.own(Store.text(r.user().get("id")), "cart");
        for (Map<String, Object> item : items(order)) {
            Map<String, Object> row = null;
            for (Map<String, Object> c : cart) {
                if (Store.text(c.get("skuId")).equals(Store.text(item.get("skuId")))) {
                    row = c;
                }
            }
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("id", store.newId());
                row.put("huigouId", Store.text(item.get("gid")));
                row.put("skuId", Store.text(item.get("skuId")));
                row.put("num", "0");
                cart.add(0, row);
            }
            row.put("num", String.valueOf(r2i(row.get("num")) + r2i(item.get("num"))));
        }
        return null;
    }

    /**
     * {id, addressId}: an order not yet shipped takes another of the user's addresses.
     */
    private Map<String, Object> orderUpdateAddress(Request r) {
        Map<String, Object> order = order(r, r.str("id"), "goods", "work");
        String state = Store.text(order.get("state"));
        if (!state.equals(unpaidState(order)) && !state.equals(order.get("kind").equals("goods") ? "2" : "1")) {
            throw fail("订单已发货，不能修改地址");
        }
        setAddress(order, Store.text(r.user().get("id")), r.str("addressId"));
        return null;
    }

    /**
     * {com, num}: the courier's track of the user's parcel, as the tracking service's JSON in info2.
     */
    private Map<String, Object> getKuaidiGuiji(Request r) {
        String userId = Store.text(r.user().get("id"));
        for (Map<String, Object> o : store.where("orders", "userId", userId)) {
            if (Store.text(o.get("kuaidiCode")).equals(r.str("com")) && Store.text(o.get("kuaidiDanhao")).equals(r.str("num"))
                    && o.get("kuaidiTrack") != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("com", r.str("com"));
                info.put("nu", r.str("num"));
                info.put("data", o.get("kuaidiTrack"));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("info2", ApiServer.GSON.toJson(info));
                return out;
            }
        }
        throw fail("暂无物流信息");
    }

    // ---- returns and reports ----

    private Map<String, Object> reasons(String kind) {
        return dataList(Store.pick(store.where("reasons", "kind", kind), "id", "name"));
    }

    /**
     * {id, type 1 refund only / 2 return and refund, iids, reason, content}: the chosen items of a
     * shipped or completed goods order wait for review, and the order is in after-sales.
     */
    private Map<String, Object> applyTuihuo(Request r) {
        Map<String, Object> order = order(r, r.str("id"), "goods");
        String state = Store.text(order.get("state"));
        if (!state.equals("2") && !state.equals("3") && !state.equals("5")) {
            throw fail("该订单不能申请售后");
        }
        if (r.str("reason").trim().isEmpty()) {
            throw fail("请选择退货原因");
        }
        List<Map<String, Object>> chosen = r.str("iids").isEmpty() ? items(order) : itemsOf(order, r.str("iids"));
        if (chosen.isEmpty()) {
            throw fail("请选择退货商品");
        }
        for (Map<String, Object> item : chosen) {
            item.put("tuihuoState", "1");
            item.put("tuihuoType", r.str("type").isEmpty() ? "2" : r.str("type"));
            item.put("tuihuoReason", r.str("reason"));
            item.put("tuihuoContent", r.str("content"));
            item.put("tuiMoney", money(item.get("price")).multiply(new BigDecimal(Store.text(item.get("num")))).toPlainString());
        }
        order.put("stateBeforeTuihuo", state);
        order.put("state", "4");
        order.put("tuihuoState", "1");
        order.put("tuihuoDate", Store.now());
        return null;
    }

    /**
     * {id, iids}: the after-sales request is withdrawn; the order goes back to its earlier state.
     */
    private Map<String, Object> applyTuihuoQuxiao(Request r) {
        Map<String, Object> order = order(r, r.str("id"), "goods");
        if (!"4".equals(Store.text(order.get("state")))) {
            throw fail("订单状态已改变");
        }
        for (Map<String, Object> item : r.str("iids").isEmpty() ? items(order) : itemsOf(order, r.str("iids"))) {
            item.put("tuihuoState", "");
        }
        boolean open = false;
        for (Map<String, Object> item : items(order)) {
            open |= !Store.text(item.get("tuihuoState")).isEmpty();
        }
        if (!open) {
            order.put("state", order.get("stateBeforeTuihuo"));
            order.put("tuihuoState", "");
            order.remove("tuihuoDate");
        }
        return null;
    }

    /**
     * {id, iids, danhao, miaoshu}: the tracking number of the parcel sent back for approved items.
     */
    private Map<String, Object> applyTuihuoEditDanhao(Request r) {
        Map<String, Object> order = order(r, r.str("id"), "goods");
        if (r.str("danhao").trim().isEmpty()) {
            throw fail("请输入退货单号");
        }
        List<Map<String, Object>> chosen = itemsOf(order, r.str("iids"));
        for (Map<String, Object> item : chosen) {
            if (!"2".equals(Store.text(item.get("tuihuoState")))) {
                throw fail("退货申请尚未审核");
            }
        }
        for (Map<String, Object> item : chosen) {
            item.put("tuihuoState", "3");
            item.put("tuihuoDanhao", r.str("danhao").trim());
            item.put("tuihuoMiaoshu", r.str("miaoshu"));
        }
        return null;
    }

    /**
     * {id, reason, content}: a complaint about the user's work order, kept for review.
     */
    private Map<String, Object> zuopingOrderJubao(Request r) {
        Map<String, Object> order = order(r, r.str("id"), "work");
        if (r.str("reason").trim().isEmpty()) {
            throw fail("请选择原因");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("id", store.newId());
        report.put("userId", order.get("userId"));
        report.put("type", "zuopingOrder");
        report.put("typeId", order.get("id"));
        report.put("reason", r.str("reason"));
        report.put("content", r.str("content"));
        report.put("createDate", Store.now());
        store.table("reports").add(report);
        return null;
    }

    // ---- helpers ----

    private Map<String, Object> goods(String id) {
        Map<String, Object> g = store.find("goods", id);
        if (g == null) {
            throw fail("商品不存在");
        }
        return g;
    }

    private Map<String, Object> sku(Map<String, Object> goods, String skuId) {
        Map<String, Object> sku = store.find("skus", skuId);
        if (sku == null || !Store.text(sku.get("goodsId")).equals(Store.text(goods.get("id")))) {
            throw fail("请选择规格");
        }
        return sku;
    }

    /**
     * A cart record {id, huigouId, skuId, num} as the cart screen shows it.
     */
    private Map<String, Object> cartRow(Map<String, Object> c) {
        Map<String, Object> g = store.find("goods", Store.text(c.get("huigouId")));
        Map<String, Object> sku = store.find("skus", Store.text(c.get("skuId")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", c.get("id"));
        row.put("huigouId", c.get("huigouId"));
        row.put("skuId", c.get("skuId"));
        row.put("num", c.get("num"));
        row.put("type", "1");
        row.put("ifFree", "0");
        row.put("delState", g == null || sku == null ? "1" : "0");
        if (g != null) {
            row.putAll(Store.pick(g, "name", "cover", "imgs", "ppname", "yunfei"));
            row.put("state", "1".equals(Store.text(g.get("state"))) ? "0" : "1");
        }
        if (sku != null) {
            row.put("skuName", String.join(",", texts((List<?>) sku.get("specs"))));
            row.put("price", money(sku.get("price")).toPlainString());
            row.put("stock", (long) r2i(sku.get("stock")));
        } else {
            row.put("stock", 0L);
        }
        return row;
    }

    private static void checkRow(Map<String, Object> row) {
        if ("1".equals(Store.text(row.get("delState"))) || "1".equals(Store.text(row.get("state")))) {
            throw fail("商品“" + Store.text(row.get("name")) + "”已下架，请重新选择");
        }
        if (r2i(row.get("num")) > r2i(row.get("stock"))) {
            throw fail("商品“" + Store.text(row.get("name")) + "”库存不足，请重新选择");
        }
    }

    private Map<String, Object> cartOf(Request r, String id) {
        for (Map<String, Object> c : store.own(Store.text(r.user().get("id")), "cart")) {
            if (Store.text(c.get("id")).equals(id)) {
                return c;
            }
        }
        throw fail("购物车中没有该商品");
    }

    /**
     * The user's order of one of the kinds.
     */
    private Map<String, Object> order(Request r, String id, String... kinds) {
        String userId = Store.text(r.user().get("id"));
        if (kinds.length == 1 && kinds[0].equals("huodong")) {
            Map<String, Object> event = store.find("eventOrders", id);
            if (event == null || !Store.text(event.get("memberId")).equals(userId)) {
                throw fail("订单不存在");
            }
            return event;
        }
        Map<String, Object> order = store.find("orders", id);
        if (order == null || !Store.text(order.get("userId")).equals(userId)
                || !Arrays.asList(kinds).contains(Store.text(order.get("kind")))) {
            throw fail("订单不存在");
        }
        return order;
    }

    private Map<String, Object> newOrder(Map<String, Object> user, String kind, String state, Request r) {
        Map<String, Object> order = new LinkedHashMap<>();
        String now = Store.now();
        order.put("id", store.newId());
        order.put("userId", Store.text(user.get("id")));
        order.put("kind", kind);
        order.put("state", state);
        order.put("createDate", now);
        order.put("quxiaoDate", later(now, PAY_MINUTES));
        order.put("payDate", "");
        order.put("beizhu", r.str("beizhu"));
        order.put("tuihuoState", "");
        if (!kind.equals("kecheng")) {
            if (r.str("addressId").isEmpty()) {
                throw fail("请选择收货地址");
            }
            setAddress(order, Store.text(user.get("id")), r.str("addressId"));
        }
        return order;
    }

    private void setAddress(Map<String, Object> order, String userId, String addressId) {
        for (Map<String, Object> a : store.own(userId, "addresses")) {
            if (Store.text(a.get("id")).equals(addressId)) {
                order.put("addressId", addressId);
                order.put("addressName", a.get("name"));
                order.put("addressPhone", a.get("phone"));
                order.put("addressArea", a.get("area"));
                order.put("addressAddress", a.get("address"));
                return;
            }
        }
        throw fail("请选择收货地址");
    }

    /**
     * Sets the items and the order's goods price (Σ price × num), freight and total.
     */
    private static void price(Map<String, Object> order, List<Map<String, Object>> items, BigDecimal fare) {
        BigDecimal goods = BigDecimal.ZERO.setScale(2);
        long num = 0;
        for (Map<String, Object> item : items) {
            goods = goods.add(money(item.get("price")).multiply(new BigDecimal(Store.text(item.get("num")))));
            num += r2i(item.get("num"));
        }
        order.put("itemList", items);
        order.put("num", String.valueOf(num));
        order.put("goodsPrice", goods.toPlainString());
        order.put("youfei", fare.setScale(2).toPlainString());
        order.put("orderPrice", goods.add(fare).setScale(2).toPlainString());
        order.put("price", goods.add(fare).setScale(2).toPlainString());
    }

    private Map<String, Object> created(Map<String, Object> order) {
        store.table("orders").add(order);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderId", order.get("id"));
        out.put("price", order.get("orderPrice"));
        out.put("havePay", unpaidState(order).equals(order.get("state")) ? "1" : "0");
        return out;
    }

    private static String unpaidState(Map<String, Object> order) {
        return "goods".equals(Store.text(order.get("kind"))) ? "1" : "0";
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> order) {
        Object items = order.get("itemList");
        return items == null ? new ArrayList<>() : (List<Map<String, Object>>) items;
    }

    private static List<Map<String, Object>> itemsOf(Map<String, Object> order, String iids) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> wanted = ids(iids);
        for (Map<String, Object> item : items(order)) {
            if (wanted.contains(Store.text(item.get("id")))) {
                out.add(item);
            }
        }
        return out;
    }

    private static Map<String, Object> dataList(List<Map<String, Object>> list) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", list);
        return out;
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static List<String> texts(List<?> values) {
        List<String> out = new ArrayList<>();
        if (values != null) {
            for (Object v : values) {
                out.add(Store.text(v));
            }
        }
        return out;
    }

    private static boolean matches(String wanted, Object value) {
        return wanted.isEmpty() || wanted.equals(Store.text(value));
    }

    private static BigDecimal money(Object value) {
        String s = Store.text(value).trim();
        return (s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s)).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    private static BigDecimal decimalOrNull(String s) {
        try {
            return s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw fail("请输入正确的价格");
        }
    }

    private static int r2i(Object value) {
        String s = Store.text(value).trim();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static int positive(int num) {
        if (num < 1) {
            throw fail("请选择数量");
        }
        return num;
    }

    private static String later(String time, int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.format(new java.util.Date(format.parse(time).getTime() + minutes * 60_000L));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
