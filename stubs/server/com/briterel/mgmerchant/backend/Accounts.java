/*
 * Backend replacement, account side: the hello handshake and start ad, SMS codes, register, log-in
 * (password, WeChat), password recovery, the user's profile, daily sign-in, system messages, the
 * version check, OSS credentials and the franchise / supplier applications.
 *
 * There is no SMS gateway: an issued code is kept in table "sms" ({mobile_phone, code, token, text,
 * add_time}, one row per phone); its text is what the phone would receive and what util.ReadSMS
 * picks out of the device's SMS inbox. A WeChat auth code stands for the WeChat account
 * "wx-" + code. Applications have no staff to review them: each is judged when it arrives, passed
 * when complete and well-formed (ID number checksum), refused otherwise.
 */
package com.briterel.mgmerchant.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briterel.mgmerchant.backend.Backend.Refused;
import com.briterel.mgmerchant.backend.Backend.Req;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static com.briterel.mgmerchant.backend.Backend.obj;
import static com.briterel.mgmerchant.backend.Backend.ok;
import static com.briterel.mgmerchant.backend.Backend.user;

class Accounts {

    /** The fields of bean.LoginBean's body (and, in part, WXLoginBean's user_data). */
    private static final String[] PROFILE = {"user_id", "email", "user_name", "is_surplus_open", "surplus_password",
            "birthday", "user_money", "frozen_money", "pay_points", "rank_points", "reg_time", "visit_count", "user_rank",
            "is_special", "alias", "msn", "qq", "office_phone", "home_phone", "mobile_phone", "credit_line", "country",
            "province", "city", "district", "headimg", "role", "token", "supplier_id", "rank_name", "rank_expiration",
            "wx_union_id"};
    /** Sign-in points as db.sign_rule tells the user: 5 a day, 20 more on each 7th day in a row. */
    private static final int SIGN_POINTS = 5;
    private static final int SIGN_WEEK_BONUS = 20;
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        b.on("default/Hello", req -> ok(JSON.parseObject(b.hello())));
        b.on("home/startAd", req -> ok(obj("start_ad", b.db.containsKey("start_ad") ? b.db.get("start_ad") : new JSONArray())));

        b.on("user/regSms", req -> {
            String phone = phone(req);
            if (b.find("users", "mobile_phone", phone) != null) {
                throw new Refused(400, "该手机号已注册");
            }
            return ok(obj("token", sms(b, phone).getString("token"), "mobile_phone", phone));
        });
        b.on("user/register", req -> {
            String phone = phone(req);
            if (b.find("users", "mobile_phone", phone) != null) {
                throw new Refused(400, "该手机号已注册");
            }
            String password = need(req, "password", "请输入密码");
            checkCode(b, req, phone);
            JSONObject user = newUser(b, phone, password, req.get("user_name", ""), req.get("email", ""), "");
            user.put("token", newToken());
            return ok(obj("token", user.getString("token"), "user_id", user.getString("user_id")));
        });
        b.on("user/login", req -> {
            JSONObject user = b.find("users", "mobile_phone", need(req, "mobile_phone", "请输入手机号"));
            if (user == null) {
                throw new Refused(400, "该手机号未注册");
            }
            if (!user.getString("password").equalsIgnoreCase(req.get("password", ""))) {
                throw new Refused(400, "密码错误");
            }
            return signIn(user);
        });
        b.on("user/unionidlogin", req -> {
            JSONObject user = b.find("users", "wx_union_id", need(req, "wx_union_id", "微信账号未绑定"));
            if (user == null) {
                throw new Refused(400, "微信账号未绑定");
            }
            return signIn(user);
        });
        b.on("user/setup", req -> {
            JSONObject setup = (JSONObject) b.db.getJSONObject("setup").clone();
            setup.put("token", req.get("token", ""));
            return ok(setup);
        });
        b.on("user/findPwd", req -> {
            String phone = phone(req);
            if (b.find("users", "mobile_phone", phone) == null) {
                throw new Refused(400004, "该手机号未注册");
            }
            return ok(obj("token", sms(b, phone).getString("token"), "mobile_phone", phone));
        });
        b.on("user/passwordUpdate", req -> {
            String phone = phone(req);
            JSONObject user = b.find("users", "mobile_phone", phone);
            if (user == null) {
                throw new Refused(400004, "该手机号未注册");
            }
            String password = need(req, "password", "请输入密码");
            checkCode(b, req, phone);
            user.put("password", password);
            return ok(obj());
        });

        b.on("user/wxlogin", req -> {
            String union = "wx-" + need(req, "code", "微信授权失败");
            JSONObject user = b.find("users", "wx_union_id", union);
            if (user == null) {
                // not yet tied to a phone: WXVerifyPhoneActivity follows (the answer has no "user_name")
                return ok(obj("unionid", union));
            }
            user.put("token", newToken());
            return ok(obj("type", "2", "token", user.getString("token"), "user_data", profile(user)));
        });
        b.on("user/wxmobile", req -> {
            String phone = req.get("mobile", "");
            if (!phone.matches("1\\d{10}")) {
                throw new Refused(400, "手机号码格式不正确");
            }
            if (b.find("users", "mobile_phone", phone) != null) {
                return ok(obj("type", "2", "mobile_phone", phone));
            }
            return ok(obj("type", "1", "token", sms(b, phone).getString("token"), "mobile_phone", phone));
        });
        b.on("user/wxloginregister", req -> {
            String phone = phone(req);
            if (b.find("users", "mobile_phone", phone) != null) {
                throw new Refused(400, "该手机号已注册");
            }
            String password = need(req, "password", "请输入密码");
            String union = need(req, "wx_union_id", "微信授权已失效，请重新登录");
            checkCode(b, req, phone);
            return signIn(newUser(b, phone, password, "", "", union));
        });
        b.on("user/wxloginpass", req -> {
            JSONObject user = b.find("users", "mobile_phone", phone(req));
            if (user == null) {
                throw new Refused(400, "该手机号未注册");
            }
            if (!user.getString("password").equalsIgnoreCase(req.get("password", ""))) {
                throw new Refused(400, "密码错误");
            }
            user.put("wx_union_id", need(req, "wx_union_id", "微信授权已失效，请重新登录"));
            return signIn(user);
        });
        b.on("user/wxbind", req -> {
            JSONObject user = user(req);
            String union = "wx-" + need(req, "code", "微信授权失败");
            JSONObject other = b.find("users", "wx_union_id", union);
            if (other != null && other != user) {
                throw new Refused(400, "该微信已绑定其他账号");
            }
            user.put("wx_union_id", union);
            return ok(obj("wx_union_id", union));
        });

        b.on("user/info", req -> {
            JSONObject user = user(req);
            return ok(obj("headimg", user.getString("headimg"), "user_name", user.getString("user_name"),
                    "rank_name", user.getString("rank_name"), "rank_expiration", user.getString("rank_expiration")));
        });
        b.on("user/infoUpdate", req -> {
            JSONObject user = user(req);
            if (req.get("user_name") != null) {
                user.put("user_name", need(req, "user_name", "请输入姓名").trim());
            }
            if (req.get("headimg") != null) {
                user.put("headimg", need(req, "headimg", "头像上传失败"));
                JSONObject shop = b.find("suppliers", "user_id", user.getString("user_id"));
                if (shop != null) {
                    // a supplier's avatar is its shop's logo (SupplierInfoActivity)
                    shop.put("supplier_logo", user.getString("headimg"));
                }
            }
            return ok(obj("token", user.getString("token"), "user_name", user.getString("user_name"),
                    "headimg", user.getString("headimg")));
        });

        b.on("sign", req -> ok(signPage(b, user(req))));
        b.on("sign/checkIn", req -> {
            JSONObject user = user(req);
            String today = LocalDate.now(ZONE).toString();
            Set<String> days = signDays(b, user);
            if (days.contains(today)) {
                throw new Refused(400, "亲,您已签到");
            }
            int points = signPoints(run(days, LocalDate.now(ZONE).minusDays(1)) + 1);
            b.table("signs").add(obj("user_id", user.getString("user_id"), "date", today, "integral", String.valueOf(points)));
            user.put("pay_points", String.valueOf(user.getIntValue("pay_points") + points));
            return ok(obj("integral", String.valueOf(points), "total_points", user.getString("pay_points")));
        });

        b.on("information/list", req -> {
            String userId = user(req).getString("user_id");
            List<Object> mine = new ArrayList<>();
            for (Object row : b.table("messages")) {
                if (userId.equals(((JSONObject) row).getString("user_id"))) {
                    mine.add(0, row);
                }
            }
            return ok(Catalog.page(req, mine, 10));
        });
        b.on("information/clear", req -> {
            String userId = user(req).getString("user_id");
            b.table("messages").removeIf(row -> userId.equals(((JSONObject) row).getString("user_id")));
            return ok(obj("token", req.get("token")));
        });

        b.on("hotfix/AutoUpdate", req -> {
            JSONObject hotfix = b.db.getJSONObject("hotfix");
            boolean latest = compareVersions(req.get("version", "0"), hotfix.getString("version")) >= 0;
            return ok(obj("version", hotfix.getString("version"), "packet_number", hotfix.getString("packet_number"),
                    "update_mode", latest ? "-1" : "1", "info", hotfix.getJSONArray("info"), "url", hotfix.getString("url")));
        });
        // The credentials are made up here: "STS." plus a new id and random hex strings in the
        // shape of an Aliyun STS answer, which Aliyun OSS itself would not accept. Expiration is
        // one hour from now, written as an ISO-8601 instant in UTC.
        b.on("AliyunOss/Accredit", req -> ok(obj("AccessKeyId", "STS." + b.nextId(),
                "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                "SecurityToken", UUID.randomUUID().toString().replace("-", ""),
                "Expiration", Instant.ofEpochSecond(System.currentTimeMillis() / 1000 + 3600).toString())));

        b.on("franchise/identityApply", req -> {
            JSONObject user = user(req);
            JSONObject franchise = franchise(b, user);
            for (String field : new String[]{"id_card", "positive_img", "negative_img"}) {
                franchise.put(field, req.get(field, ""));
            }
            boolean passed = validIdCard(franchise.getString("id_card"))
                    && !franchise.getString("positive_img").isEmpty() && !franchise.getString("negative_img").isEmpty();
            franchise.put("identity_status", passed ? "2" : "3");
            message(b, user.getString("user_id"), passed ? "您的加盟店身份认证已通过" : "您的加盟店身份认证未通过，请核对后重新提交");
            return ok(obj("identity_status", franchise.getString("identity_status")));
        });
        b.on("franchise/shopApply", req -> {
            JSONObject user = user(req);
            JSONObject franchise = franchise(b, user);
            if (!"2".equals(franchise.getString("identity_status"))) {
                throw new Refused(400, "身份认证通过后才能进行店铺认证");
            }
            boolean passed = true;
            for (String field : new String[]{"franchise_name", "business_license", "store_address", "facade_img", "layout_img"}) {
                franchise.put(field, req.get(field, ""));
                passed &= !franchise.getString(field).trim().isEmpty();
            }
            franchise.put("shop_status", passed ? "2" : "3");
            message(b, user.getString("user_id"), passed ? "您的加盟店店铺认证已通过" : "您的加盟店店铺认证未通过，请核对后重新提交");
            return ok(obj("shop_status", franchise.getString("shop_status")));
        });
        b.on("franchise/view", req -> {
            JSONObject franchise = b.find("franchises", "user_id", user(req).getString("user_id"));
            if (franchise == null || !"2".equals(franchise.getString("shop_status"))) {
                throw new Refused(400, "您还不是加盟店");
            }
            return ok(franchise);
        });
        b.on("franchise/getStatus", req -> {
            JSONObject franchise = b.find("franchises", "user_id", user(req).getString("user_id"));
            return ok(obj("identity_status", franchise == null ? "0" : franchise.getString("identity_status"),
                    "shop_status", franchise == null ? "0" : franchise.getString("shop_status")));
        });

        b.on("supplier/apply", req -> {
            JSONObject user = user(req);
            JSONObject apply = b.find("supplier_applies", "user_id", user.getString("user_id"));
            if (apply == null) {
                apply = obj("user_id", user.getString("user_id"));
                b.table("supplier_applies").add(apply);
            }
            boolean passed = validIdCard(req.get("id_card_no", ""));
            for (String field : new String[]{"str_id", "supplier_name", "business_licence_number", "business_sphere", "address",
                    "facade_img", "layout_img", "positive_img", "negative_img", "id_card_no", "bank_card_no", "bank_card_name",
                    "bank_card_img"}) {
                apply.put(field, req.get(field, ""));
                passed &= !apply.getString(field).trim().isEmpty();
            }
            apply.put("add_time", now());
            apply.put("status", passed ? "1" : "-1");
            if (passed) {
                String id = b.nextId();
                b.table("suppliers").add(obj("supplier_id", id, "user_id", user.getString("user_id"),
                        "supplier_name", apply.getString("supplier_name"), "supplier_logo", user.getString("headimg"),
                        "supplier_banner", apply.getString("facade_img"), "status", "1",
                        "mobile_phone", user.getString("mobile_phone"), "address", apply.getString("address"),
                        "id_card_no", apply.getString("id_card_no"), "str_name", apply.getString("bank_card_name"),
                        "business_licence_number", apply.getString("business_licence_number"),
                        "business_sphere", apply.getString("business_sphere"), "str_id", apply.getString("str_id"),
                        "bank_card_no", apply.getString("bank_card_no"), "bank_card_name", apply.getString("bank_card_name")));
                user.put("role", "1");
                user.put("supplier_id", id);
                user.put("rank_name", "供货商");
            }
            message(b, user.getString("user_id"), passed ? "您的供货商申请已通过，请重新登录" : "您的供货商申请未通过，请核对资料");
            return ok(obj("status", apply.getString("status")));
        });
        b.on("supplier/status", req -> {
            JSONObject user = user(req);
            JSONObject apply = b.find("supplier_applies", "user_id", user.getString("user_id"));
            // "2": no application yet (the form opens); "0" in review, "1" passed, "-1" refused
            String status = "1".equals(user.getString("role")) ? "1" : apply == null ? "2" : apply.getString("status");
            return ok(obj("status", status));
        });
    }

    /** Writes a system message (type "0", a notice) for the user, shown by information/list. */
    static void message(Backend b, String userId, String title) {
        message(b, userId, title, "0", "");
    }

    /** A system message: type "0" notice, "1" order (param order id), "2" goods (goods id), "3" activity (URL). */
    static void message(Backend b, String userId, String title, String type, String param) {
        b.table("messages").add(obj("user_id", userId, "info_title", title, "info_icon", b.root() + "/img/message" + type + ".png",
                "type", type, "param", param, "add_time", now()));
    }

    private static String phone(Req req) {
        String phone = req.get("mobile_phone", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused(400, "手机号码有误");
        }
        return phone;
    }

    private static String need(Req req, String field, String message) {
        String value = req.get(field, "");
        if (value.trim().isEmpty()) {
            throw new Refused(400, message);
        }
        return value;
    }

    /** Issues a new 6-digit code for the phone; the row's token stays the same for the phone until the code is used. */
    private static JSONObject sms(Backend b, String phone) {
        JSONObject sms = b.find("sms", "mobile_phone", phone);
        if (sms == null) {
            sms = obj("mobile_phone", phone, "token", "sms-" + UUID.randomUUID().toString().replace("-", ""));
            b.table("sms").add(sms);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.put("code", code);
        sms.put("text", "【示例商城网】您的验证码是" + code + "，请勿告诉他人。");
        sms.put("add_time", now());
        return sms;
    }

    /** The code (and the token that came with it) must be the phone's last issued ones; a used code is gone. */
    private static void checkCode(Backend b, Req req, String phone) {
        JSONObject sms = b.find("sms", "mobile_phone", phone);
        if (sms == null || !sms.getString("code").equals(req.get("code", "").trim())
                || !sms.getString("token").equals(req.get("token", ""))) {
            throw new Refused(400, "验证码错误");
        }
        b.table("sms").remove(sms);
    }

    private static JSONObject newUser(Backend b, String phone, String password, String name, String email, String union) {
        String id = b.nextId();
        JSONObject user = obj("user_id", id, "mobile_phone", phone, "password", password,
                "user_name", name.isEmpty() ? "用户" + phone.substring(7) : name, "email", email,
                "headimg", b.root() + "/img/head" + id + ".png", "user_money", "0.00", "frozen_money", "0.00",
                "pay_points", "0", "rank_name", "普通会员", "rank_expiration", "", "role", "0", "supplier_id", "0",
                "wx_union_id", union, "is_surplus_open", "0", "surplus_password", "", "birthday", "", "qq", "",
                "reg_time", now(), "visit_count", "0", "token", "");
        b.table("users").add(user);
        message(b, id, "欢迎注册示例商城，祝您购物愉快");
        return user;
    }

    /** Signs the user in: a new token on the user, answered with the profile (LoginBean). */
    private static JSONObject signIn(JSONObject user) {
        user.put("token", newToken());
        user.put("visit_count", String.valueOf(user.getIntValue("visit_count") + 1));
        return ok(profile(user));
    }

    private static JSONObject profile(JSONObject user) {
        JSONObject profile = new JSONObject(true);
        for (String field : PROFILE) {
            profile.put(field, user.getString(field) == null ? "" : user.getString(field));
        }
        return profile;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static JSONObject franchise(Backend b, JSONObject user) {
        JSONObject franchise = b.find("franchises", "user_id", user.getString("user_id"));
        if (franchise == null) {
            franchise = obj("user_id", user.getString("user_id"), "identity_status", "0", "shop_status", "0",
                    "id_card", "", "positive_img", "", "negative_img", "", "franchise_name", "", "business_license", "",
                    "store_address", "", "facade_img", "", "layout_img", "");
            b.table("franchises").add(franchise);
        }
        return franchise;
    }

    /** A mainland ID number: 15 digits, or 17 digits and the GB 11643 check character. */
    private static boolean validIdCard(String card) {
        card = card.trim().toUpperCase();
        if (card.matches("\\d{15}")) {
            return true;
        }
        if (!card.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == card.charAt(17);
    }

    private static Set<String> signDays(Backend b, JSONObject user) {
        Set<String> days = new HashSet<>();
        for (Object row : b.table("signs")) {
            if (user.getString("user_id").equals(((JSONObject) row).getString("user_id"))) {
                days.add(((JSONObject) row).getString("date"));
            }
        }
        return days;
    }

    /** How many days in a row were signed, counting back from (and including) the given day. */
    private static int run(Set<String> days, LocalDate last) {
        int run = 0;
        while (days.contains(last.minusDays(run).toString())) {
            run++;
        }
        return run;
    }

    private static int signPoints(int dayInRow) {
        return SIGN_POINTS + (dayInRow % 7 == 0 ? SIGN_WEEK_BONUS : 0);
    }

    /** SignBean's body: the cells are yesterday, today and the 4 days after, as if signing on every day. */
    private static JSONObject signPage(Backend b, JSONObject user) {
        LocalDate today = LocalDate.now(ZONE);
        Set<String> days = signDays(b, user);
        int before = run(days, today.minusDays(1));
        boolean signedToday = days.contains(today.toString());
        JSONArray signs = new JSONArray();
        for (int i = -1; i <= 4; i++) {
            LocalDate day = today.plusDays(i);
            boolean signed = days.contains(day.toString());
            int points = i < 0 ? (signed ? signPoints(run(days, day)) : 0) : signPoints(before + 1 + i);
            signs.add(obj("status", signed ? "1" : "0", "integral", String.valueOf(points),
                    "date", day.format(DateTimeFormatter.ofPattern("MM-dd"))));
        }
        return obj("total_points", user.getString("pay_points"), "integral", String.valueOf(signPoints(before + 1)),
                "sign_days", String.valueOf(before + (signedToday ? 1 : 0)), "rule", b.db.getString("sign_rule"), "signs", signs);
    }

    /** Dotted version numbers compared part by part ("1.10" is after "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
