// Stand-in for the app server's account endpoints (part of the server stand-in): SMS codes, register,
// log in (by password or by a WeChat/QQ id), cancel the account, reset password, change phone, bind and
// unbind WeChat/QQ and the user's own summary. The SMS carrier's part is played by printing the code on
// the server's log.
package stubserver;

import stubserver.ApiServer.Request;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.ApiServer.fail;

class Account {
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** phone → code issued by sendSms and not yet used */
    private final Map<String, String> codes = new HashMap<>();
    /** phone → last code issued, used or not */
    private final Map<String, String> lastCodes = new HashMap<>();

    Account(ApiServer server, Store store) {
        this.store = store;
        server.on("sendSms", this::sendSms);
        server.on("login/registered", this::registered);
        server.on("login/login", this::login);
        server.on("login/retrievePassword", this::retrievePassword);
        server.on("my/logout", this::logout);
        server.on("my/checkPhoneCode", this::checkPhoneCode);
        server.on("my/updatePhone", this::updatePhone);
        server.on("my/myInfo", this::myInfo);
        server.on("login/wxThreeLogin", r -> threeLogin(r, "wx"));
        server.on("login/qqThreeLogin", r -> threeLogin(r, "qq"));
        server.on("login/wxThreeBindPhone", r -> threeBindPhone(r, "wx"));
        server.on("login/qqThreeBindPhone", r -> threeBindPhone(r, "qq"));
        server.on("my/bindWx", r -> bind(r, "wx"));
        server.on("my/bindQq", r -> bind(r, "qq"));
        server.on("my/untieWx", r -> untie(r, "wx"));
        server.on("my/untieQq", r -> untie(r, "qq"));
    }

    String lastSmsCode(String phone) {
        synchronized (store) {
            return lastCodes.get(phone);
        }
    }

    /**
     * {phone,timestamp,sign}: sign is md5(timestamp + the shared salt).
     */
    private Map<String, Object> sendSms(Request r) {
        String phone = r.str("phone").trim();
        if (phone.isEmpty()) {
            throw fail("请输入手机号");
        }
        String expected = md5(r.str("timestamp") + Store.text(store.settings.get("smsSignSalt")));
        if (!expected.equalsIgnoreCase(r.str("sign"))) {
            throw fail("签名错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    /**
     * {phone,code,password,password2}
     */
    private Map<String, Object> registered(Request r) {
        String phone = r.str("phone").trim();
        if (store.userByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        String password = checkedPassword(r);
        useCode(phone, r.str("code"));
        newUser(phone, password);
        return null;
    }

    /**
     * {phone,password} → apptoken (a new session), tanchuImg, userSig.
     */
    private Map<String, Object> login(Request r) {
        Map<String, Object> user = store.userByPhone(r.str("phone").trim());
        String password = user == null ? "" : Store.text(user.get("password"));
        if (password.isEmpty() || !password.equals(r.str("password"))) {
            throw fail("手机号或密码错误");
        }
        return session(user);
    }

    /**
     * A new session of user: apptoken, tanchuImg and the user's IM signature userSig.
     */
    private Map<String, Object> session(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sessions.put(token, Store.text(user.get("id")));
        if (Store.text(user.get("userSig")).isEmpty()) {
            user.put("userSig", new BigInteger(128, random).toString(16));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("apptoken", token);
        out.put("tanchuImg", Store.text(store.settings.get("tanchuImg")));
        out.put("userSig", user.get("userSig"));
        return out;
    }

    /**
     * {threeId,name,headimg}: kind is "wx" or "qq", the user field that holds the bound id. A bound id opens a
     * session (isBind "1"); an unknown one answers isBind "0" with an empty apptoken and echoes the profile
     * back for the bind-phone step.
     */
    private Map<String, Object> threeLogin(Request r, String kind) {
        String threeId = r.str("threeId").trim();
        if (threeId.isEmpty()) {
            throw fail("授权失败");
        }
        List<Map<String, Object>> bound = store.where("users", kind, threeId);
        if (!bound.isEmpty()) {
            Map<String, Object> out = session(bound.get(0));
            out.put("isBind", "1");
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("apptoken", "");
        out.put("isBind", "0");
        out.put("threeId", threeId);
        out.put("name", r.str("name"));
        out.put("headimg", r.str("headimg"));
        return out;
    }

    /**
     * {phone,code,threeId,name,headimg}: binds the WeChat/QQ id to the phone's account, or to a new account
     * with that phone, and opens a session.
     */
    private Map<String, Object> threeBindPhone(Request r, String kind) {
        String phone = r.str("phone").trim();
        String threeId = r.str("threeId").trim();
        if (threeId.isEmpty()) {
            throw fail("授权失败");
        }
        if (!store.where("users", kind, threeId).isEmpty()) {
            throw fail("wx".equals(kind) ? "该微信已绑定其他账号" : "该QQ已绑定其他账号");
        }
        Map<String, Object> user = store.userByPhone(phone);
        if (user != null && !Store.text(user.get(kind)).isEmpty()) {
            throw fail("wx".equals(kind) ? "该手机号已绑定其他微信" : "该手机号已绑定其他QQ");
        }
        useCode(phone, r.str("code"));
        if (user == null) {
            user = newUser(phone, "");
            if (!r.str("name").isEmpty()) {
                user.put("nickname", r.str("name"));
            }
            user.put("headimg", r.str("headimg"));
        }
        user.put(kind, threeId);
        user.put(kind + "Name", r.str("name"));
        return session(user);
    }

    /**
     * {wx|qq,name,headimg}: binds a WeChat/QQ id to the logged-in user.
     */
    private Map<String, Object> bind(Request r, String kind) {
        Map<String, Object> user = r.user();
        String threeId = r.str(kind).trim();
        if (threeId.isEmpty()) {
            throw fail("授权失败");
        }
        for (Map<String, Object> holder : store.where("users", kind, threeId)) {
            if (holder != user) {
                throw fail("wx".equals(kind) ? "该微信已绑定其他账号" : "该QQ已绑定其他账号");
            }
        }
        user.put(kind, threeId);
        user.put(kind + "Name", r.str("name"));
        return null;
    }

    private Map<String, Object> untie(Request r, String kind) {
        Map<String, Object> user = r.user();
        if (Store.text(user.get(kind)).isEmpty()) {
            throw fail("wx".equals(kind) ? "未绑定微信" : "未绑定QQ");
        }
        user.put(kind, "");
        user.put(kind + "Name", "");
        return null;
    }

    /**
     * Cancels the account (Setting's 注销账号): the user and all of the user's sessions are gone.
     */
    private Map<String, Object> logout(Request r) {
        Map<String, Object> user = r.user();
        String id = Store.text(user.get("id"));
        store.table("users").remove(user);
        store.sessions.values().removeIf(id::equals);
        return null;
    }

    /**
     * {phone,code,password,password2}
     */
    private Map<String, Object> retrievePassword(Request r) {
        String phone = r.str("phone").trim();
        Map<String, Object> user = store.userByPhone(phone);
        if (user == null) {
            throw fail("该手机号未注册");
        }
        String password = checkedPassword(r);
        useCode(phone, r.str("code"));
        user.put("password", password);
        return null;
    }

    /**
     * {phone,code}: proves the logged-in user holds the bound phone.
     */
    private Map<String, Object> checkPhoneCode(Request r) {
        Map<String, Object> user = r.user();
        String phone = r.str("phone").trim();
        if (!Store.text(user.get("phone")).equals(phone)) {
            throw fail("请输入当前绑定的手机号");
        }
        useCode(phone, r.str("code"));
        return null;
    }

    /**
     * {phone,code}: binds the new phone.
     */
    private Map<String, Object> updatePhone(Request r) {
        Map<String, Object> user = r.user();
        String phone = r.str("phone").trim();
        Map<String, Object> holder = store.userByPhone(phone);
        if (holder != null && holder != user) {
            throw fail("该手机号已被绑定");
        }
        useCode(phone, r.str("code"));
        user.put("phone", phone);
        return null;
    }

    /**
     * The user's own summary; the three counts are the sizes of the user's follows, collects and footprints.
     */
    private Map<String, Object> myInfo(Request r) {
        Map<String, Object> user = r.user();
        String id = Store.text(user.get("id"));
        Map<String, Object> out = Store.pick(user, "id", "phone", "nickname", "headimg", "sex", "type", "ifshiming",
                "memberTeacherId", "memberYishujiaId", "jigouHualangId",
                "memberTeacherState", "memberYishujiaState", "jigouHualangState",
                "wxName", "qqName", "balance", "daidaozhang", "zongshouyi", "ketixian");
        out.put("guanzhu", String.valueOf(store.own(id, "follows").size()));
        out.put("shoucang", String.valueOf(store.own(id, "collects").size()));
        out.put("zuji", String.valueOf(store.own(id, "footprints").size()));
        return out;
    }

    /**
     * Adds an ordinary user (type 0) with that phone and password ("" for one made by a WeChat/QQ sign-in,
     * which has no password until it is reset).
     */
    private Map<String, Object> newUser(String phone, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", store.newId());
        user.put("phone", phone);
        user.put("password", password);
        user.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.put("headimg", "");
        user.put("sex", "");
        user.put("type", "0");
        user.put("ifshiming", "0");
        user.put("memberTeacherId", "");
        user.put("memberYishujiaId", "");
        user.put("jigouHualangId", "");
        user.put("memberTeacherState", "");
        user.put("memberYishujiaState", "");
        user.put("jigouHualangState", "");
        user.put("wxName", "");
        user.put("qqName", "");
        user.put("balance", "0.00");
        user.put("daidaozhang", "0.00");
        user.put("zongshouyi", "0.00");
        user.put("ketixian", "0.00");
        store.table("users").add(user);
        return user;
    }
    private static String checkedPassword(Request r) {
        String password = r.str("password");
        if (password.length() < 6 || password.length() > 20) {
            throw fail("请输入6-20位密码，需包含字母数字");
        }
        if (!password.matches(".*\\d.*") || !password.matches(".*\\p{L}.*")) {
            throw fail("请输入6-20位密码，需包含字母数字");
        }
        if (!password.equals(r.str("password2"))) {
            throw fail("密码不一致");
        }
        return password;
    }

    /**
     * Accepts the code sendSms issued to phone, once.
     */
    private void useCode(String phone, String code) {
        String issued = codes.get(phone);
        if (issued == null || !issued.equals(code.trim())) {
            throw fail("验证码错误");
        }
        codes.remove(phone);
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
