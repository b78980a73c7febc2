// Stand-in for the app server's endpoints of wallet, bank cards, withdrawals and referral earnings (part of the server stand-in).
package stubserver;

import stubserver.ApiServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;

/**
 * Tables: moneyRecords (the wallet's income type 1 and expenses type 2), memberBanks (the users' cards
 * on banks), shouyiRecords (referral earnings, state 1 pending, 2 settled) and shouyiTixian (withdrawals
 * of earnings). Withdrawal records start in state 0 (pending review); a refused one (2) gives the money back.
 */
class Wallet {
    private final Store store;

    Wallet(ApiServer server, Store store) {
        this.store = store;
        server.on("my/moneyRecordPage", this::moneyRecordPage);
        server.on("my/memberBankPage", this::memberBankPage);
        server.on("my/deleteMemberBank", this::deleteMemberBank);
        server.on("my/bankList", this::bankList);
        server.on("my/addMemberBank", this::addMemberBank);
        server.on("my/applyWithdraw", this::applyWithdraw);
        server.on("my/applyWithdrawShouyi", this::applyWithdrawShouyi);
        server.on("my/shouyiRecordPage", this::shouyiRecordPage);
        server.on("my/shouyiTixianRecordPage", this::shouyiTixianRecordPage);
    }

    /**
     * {pageNo,type}: the user's wallet records of that type (1 income, 2 expense), newest first.
     */
    private Map<String, Object> moneyRecordPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> records = newestFirst(mine("moneyRecords", userId), "createDate");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (Store.text(record.get("type")).equals(r.str("type"))) {
                out.add(Store.pick(record, "id", "title", "type", "createDate", "money", "payType", "state"));
            }
        }
        return ApiServer.page(r, out);
    }

    /**
     * {pageNo}: the user's cards with their bank's name and card picture.
     */
    private Map<String, Object> memberBankPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> card : mine("memberBanks", userId)) {
            Map<String, Object> row = Store.pick(card, "id", "bankId", "kahao", "xingming");
            Map<String, Object> bank = store.find("banks", Store.text(card.get("bankId")));
            row.put("name", bank == null ? "" : Store.text(bank.get("name")));
            row.put("beijing", bank == null ? "" : Store.text(bank.get("beijing")));
            out.add(row);
        }
        return ApiServer.page(r, out);
    }

    /**
     * {id}: removes one of the user's cards.
     */
    private Map<String, Object> deleteMemberBank(Request r) {
        Map<String, Object> card = ownCard(r);
        store.table("memberBanks").remove(card);
        return null;
    }

    private Map<String, Object> bankList(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", Store.pick(store.table("banks"), "id", "name", "beijing"));
        return out;
    }

    /**
     * {bankId,kahao,xingming,idcard}
     */
    private Map<String, Object> addMemberBank(Request r) {
        String userId = Store.text(r.user().get("id"));
        if (store.find("banks", r.str("bankId")) == null) {
            throw fail("请选择银行");
        }
        String kahao = r.str("kahao").replace(" ", "");
        if (kahao.isEmpty()) {
            throw fail("请输入银行卡号");
        }
        if (r.str("xingming").trim().isEmpty()) {
            throw fail("请输入姓名");
        }
        if (r.str("idcard").trim().isEmpty()) {
            throw fail("请输入身份证号");
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", store.newId());
        card.put("userId", userId);
        card.put("bankId", r.str("bankId"));
        card.put("kahao", kahao);
        card.put("xingming", r.str("xingming").trim());
        card.put("idcard", r.str("idcard").trim());
        store.table("memberBanks").add(card);
        return null;
    }

    /**
     * {bankId,money}: takes money off the balance and records a pending expense.
     */
    private Map<String, Object> applyWithdraw(Request r) {
        Map<String, Object> user = r.user();
        BigDecimal balance = money(user.get("balance"));
        BigDecimal amount = withdrawal(r, balance);
        user.put("balance", format(balance.subtract(amount)));
        store.table("moneyRecords").add(withdrawalRecord(user, r, "余额提现", amount));
        return null;
    }

    /**
     * {bankId,money}: takes money off the settled referral earnings and records a pending withdrawal.
     */
    private Map<String, Object> applyWithdrawShouyi(Request r) {
        Map<String, Object> user = r.user();
        BigDecimal amount = withdrawal(r, earnings(user).ketixian);
        store.table("shouyiTixian").add(withdrawalRecord(user, r, "收益提现", amount));
        earnings(user);
        return null;
    }

    /**
     * {state,pageNo}: the user's earnings in that state, newest first, with the totals.
     */
    private Map<String, Object> shouyiRecordPage(Request r) {
        Map<String, Object> user = r.user();
        String userId = Store.text(user.get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> record : newestFirst(mine("shouyiRecords", userId), "leixingDate")) {
            if (Store.text(record.get("state")).equals(r.str("state"))) {
                rows.add(Store.pick(record, "id", "nickname", "headimg", "type", "state", "leixingId", "leixingDate", "shouyimoney"));
            }
        }
        Map<String, Object> out = ApiServer.page(r, rows);
        Earnings e = earnings(user);
        out.put("totalCount", String.valueOf(e.count));
        out.put("daidaozhang", format(e.pending));
        out.put("zongshouyi", format(e.total));
        out.put("ketixian", format(e.ketixian));
        out.put("today", format(e.today));
        out.put("benzhou", format(e.week));
        out.put("benyue", format(e.month));
        return out;
    }

    /**
     * {pageNo}: the user's withdrawals of earnings, newest first.
     */
    private Map<String, Object> shouyiTixianRecordPage(Request r) {
        String userId = Store.text(r.user().get("id"));
        return ApiServer.page(r, Store.pick(newestFirst(mine("shouyiTixian", userId), "createDate"),
                "id", "title", "type", "createDate", "money", "payType", "state"));
    }

    private static class Earnings {
        int count;
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal pending = BigDecimal.ZERO;
        BigDecimal ketixian = BigDecimal.ZERO;
        BigDecimal today = BigDecimal.ZERO;
        BigDecimal week = BigDecimal.ZERO;
        BigDecimal month = BigDecimal.ZERO;
    }

    /**
     * Sums the user's earnings: settled ones less withdrawals not refused can be withdrawn. Keeps the
     * user's summary fields (read by myInfo) up to date.
     */
    private Earnings earnings(Map<String, Object> user) {
        String userId = Store.text(user.get("id"));
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        Earnings e = new Earnings();
        for (Map<String, Object> record : mine("shouyiRecords", userId)) {
            BigDecimal amount = money(record.get("shouyimoney"));
            e.count++;
            e.total = e.total.add(amount);
            if (Store.text(record.get("state")).equals("1")) {
                e.pending = e.pending.add(amount);
            } else {
                e.ketixian = e.ketixian.add(amount);
            }
            LocalDate day = day(record.get("leixingDate"));
            if (day != null) {
                if (day.equals(today)) {
                    e.today = e.today.add(amount);
                }
                if (!day.isBefore(monday) && !day.isAfter(today)) {
                    e.week = e.week.add(amount);
                }
                if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) {
                    e.month = e.month.add(amount);
                }
            }
        }
        for (Map<String, Object> withdrawal : mine("shouyiTixian", userId)) {
            if (!Store.text(withdrawal.get("state")).equals("2")) {
                e.ketixian = e.ketixian.subtract(money(withdrawal.get("money")));
            }
        }
        user.put("zongshouyi", format(e.total));
        user.put("daidaozhang", format(e.pending));
        user.put("ketixian", format(e.ketixian));
        return e;
    }

    /**
     * The amount asked for, to one of the user's cards, at least 1 and at most available.
     */
    private BigDecimal withdrawal(Request r, BigDecimal available) {
        String userId = Store.text(r.user().get("id"));
        Map<String, Object> card = store.find("memberBanks", r.str("bankId"));
        if (card == null || !Store.text(card.get("userId")).equals(userId)) {
            throw fail("请选择银行");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.str("money").trim());
        } catch (NumberFormatException e) {
            throw fail("请输入提现金额");
        }
        if (amount.compareTo(BigDecimal.ONE) < 0) {
            throw fail("暂无法提现");
        }
        if (amount.compareTo(available) > 0) {
            throw fail("可提现余额不足");
        }
        return amount.setScale(2, RoundingMode.DOWN);
    }

    private Map<String, Object> withdrawalRecord(Map<String, Object> user, Request r, String title, BigDecimal amount) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", store.newId());
        record.put("userId", Store.text(user.get("id")));
        record.put("title", title);
        record.put("type", "2");
        record.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.put("money", format(amount));
        record.put("payType", "");
        record.put("state", "0");
        record.put("memberBankId", r.str("bankId"));
        return record;
    }

    private Map<String, Object> ownCard(Request r) {
        Map<String, Object> card = store.find("memberBanks", r.str("id"));
        if (card == null || !Store.text(card.get("userId")).equals(Store.text(r.user().get("id")))) {
            throw fail("银行卡不存在");
        }
        return card;
    }

    private List<Map<String, Object>> mine(String table, String userId) {
        return store.where(table, "userId", userId);
    }

    /**
     * Sorted by the date field (text "yyyy-MM-dd HH:mm:ss"), newest first; equal dates keep later-added first.
     */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records, String field) {
        List<Map<String, Object>> out = new ArrayList<>(records);
        Collections.reverse(out);
        out.sort((a, b) -> Store.text(b.get(field)).compareTo(Store.text(a.get(field))));
        return out;
    }

    private static LocalDate day(Object date) {
        String s = Store.text(date);
        try {
            return s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10), DateTimeFormatter.ISO_LOCAL_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static BigDecimal money(Object value) {
        try {
            return new BigDecimal(Store.text(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String format(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
