package com.taltatia.jinfu.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * Log-in (OAuth password grant), the account (SMS codes, registration, password reset and change,
 * mobile change) and the adviser's own card.
 * <p>
 * Seeded accounts (seed.json store.users): 13800000000 / 123456 (demo adviser, VIP, id 10001) and
 * 13900000000 / 123456 (new adviser, not VIP, id 10002).
 * <p>
 * SMS codes: SendCodeToMobileByApp keeps one code per mobile in the Store collection "smsCodes"
 * ({mobile, code, whereUse, sentAt}) and also answers it in data.code, which LoginActivity's
 * forgot-password step checks the typed code against; a test can read it either way
 * ({@code server.store().get("smsCodes", "mobile", m)}). A code is used up by the call it verifies.
 */
public final class AccountHandlers implements HandlerGroup {

    @Override
    public void register(Registry r) {
        r.route("oauth/token", this::token);
        r.asmx("GetPFPS_User_FinancerInfoByApp", this::financerInfo);
        // UserApi.getFinancerInfo / getClientConfig: the caller's own card by Bearer token
        r.route("apiproxy/User/GetFinancerInfo", this::ownCard);
        r.route("apiproxy/User/GetClientConfig", this::ownCard);
        r.asmx("SendCodeToMobileByApp", this::sendCode);
        r.asmx("UserRegisterByApp", this::register);
        r.asmx("AlterUserPasswordByFindAPP", this::resetPassword);
        r.asmx("AlterUserPasswordByOldPasswordApp", this::changePassword);
        r.asmx("AlterUserMobilePhoneByApp", this::changeMobile);
        r.asmx("AlterPFPS_User_FinancerInfoByApp", this::alterCard);
    }

    /**
     * grant_type=password (username = mobile, password) or refresh_token. The answer is the bare
     * TokenBean JSON (no envelope); a refusal is HTTP 200 with error/error_description, which the
     * app reads as "登录失败".
     */
    Reply token(Call call) {
        String grant = call.str("grant_type", "password");
        if ("refresh_token".equals(grant)) {
            String refresh = call.str("refresh_token");
            JsonObject user = call.store().user(call.store().tokens.userForRefresh(refresh));
            JsonObject token = user == null ? null : call.store().tokens.refresh(refresh, Data.str(user, "mobile"));
            return token != null ? Reply.json(token) : tokenError("invalid_grant", "登录已过期，请重新登录");
        }
        if (!"password".equals(grant)) {
            return tokenError("unsupported_grant_type", "不支持的登录方式：" + grant);
        }
        String mobile = call.str("username").trim();
        String password = call.str("password");
        if (mobile.isEmpty() || password.isEmpty()) {
            return tokenError("invalid_request", "请输入手机号和密码");
        }
        JsonObject user = call.store().userByMobile(mobile);
        if (user == null || !password.equals(Data.str(user, "password"))) {
            return tokenError("invalid_grant", "手机号或密码错误");
        }
        return Reply.json(call.store().tokens.issue(Data.str(user, "userId"), mobile));
    }

    private static Reply tokenError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return Reply.json(o);
    }

    /** jsonStr userId (the card's owner, any form), clientId (the viewer, plain) -> card. */
    Reply financerInfo(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok(Cards.card(call, user, call.plainId("clientId")));
    }

    /** Own card for the Bearer token; "401" without a valid token. */
    Reply ownCard(Call call) {
        JsonObject user = call.tokenUser();
        if (user == null) {
            return Reply.unauthorized();
        }
        return Reply.ok(Cards.card(call, user, Data.str(user, "userId")));
    }

    // ---- account -------------------------------------------------------------------------

    static final String CODES = "smsCodes";
    /** whereUse values: 1 register, 2 find password, 3 change mobile. */
    static final String USE_REGISTER = "1";
    static final String USE_FIND_PASSWORD = "2";
    static final String USE_CHANGE_MOBILE = "3";

    private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");
    private final SecureRandom random = new SecureRandom();

    /**
     * jsonStr userId, mobilePhone, whereUse, intDiff, codeLength -> a new code for the mobile
     * (replacing an earlier one); data {mobilePhone, code, whereUse, intDiff}. Registration and
     * mobile change refuse a registered number, find-password an unknown one.
     */
    Reply sendCode(Call call) {
        String mobile = call.str("mobilePhone").trim();
        if (mobile.isEmpty()) {
            return Reply.fail("请输入手机号码");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            return Reply.fail("请输入正确的手机号码");
        }
        String use = call.str("whereUse", USE_REGISTER);
        boolean registered = call.store().userByMobile(mobile) != null;
        if (USE_REGISTER.equals(use) && registered) {
            return Reply.fail("该手机号已注册，请直接登录");
        }
        if (USE_FIND_PASSWORD.equals(use) && !registered) {
            return Reply.fail("该手机号尚未注册");
        }
        if (USE_CHANGE_MOBILE.equals(use) && registered) {
            return Reply.fail("该手机号已被其他账号绑定");
        }
        int length = Math.max(4, Math.min(8, call.num("codeLength", 6)));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        JsonObject record = new JsonObject();
        record.addProperty("mobile", mobile);
        record.addProperty("code", code.toString());
        record.addProperty("whereUse", use);
        record.addProperty("sentAt", StartHandlers.now());
        synchronized (call.store()) {
            call.store().delete(CODES, "mobile", mobile);
            call.store().insert(CODES, null, record);
        }
        JsonObject data = new JsonObject();
        data.addProperty("mobilePhone", mobile);
        data.addProperty("code", code.toString());
        data.addProperty("whereUse", use);
        data.addProperty("intDiff", call.str("intDiff", "60"));
        return Reply.ok(data);
    }

    /** Null when code is the one last sent to mobile (and uses it up), else the refusal text. */
    private static String takeCode(Call call, String mobile, String code) {
        synchronized (call.store()) {
            JsonObject sent = call.store().get(CODES, "mobile", mobile);
            if (sent == null) {
                return "请先获取验证码";
            }
            if (code == null || !code.trim().equals(Data.str(sent, "code"))) {
                return "验证码错误";
            }
            call.store().delete(CODES, "mobile", mobile);
            return null;
        }
    }

    /**
     * jsonStr mobilePhone, password, verifyCode -> a new account (a new adviser without card
     * details); data {userId (encoded), mobilePhone}. The app then logs in with oauth/token.
     */
    Reply register(Call call) {
        String mobile = call.str("mobilePhone").trim();
        String password = call.str("password");
        if (!MOBILE.matcher(mobile).matches()) {
            return Reply.fail("请输入正确的手机号码");
        }
        if (password.trim().isEmpty()) {
            return Reply.fail("密码不能为空");
        }
        synchronized (call.store()) {
            if (call.store().userByMobile(mobile) != null) {
                return Reply.fail("该手机号已注册，请直接登录");
            }
            String refused = takeCode(call, mobile, call.str("verifyCode"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            String id = call.store().nextId("users", "userId");
            JsonObject user = new JsonObject();
            user.addProperty("userId", id);
            user.addProperty("mobile", mobile);
            user.addProperty("password", password);
            for (String field : Cards.STORED) {
                user.addProperty(field, "");
            }
            user.addProperty("certificateLevel", "0");
            user.addProperty("certificateStatus", "-1");
            user.addProperty("idCardStatus", "-1");
            user.addProperty("isVip", false);
            user.addProperty("recommendCode", "JF" + id);
            user.addProperty("recommended", "");
            user.addProperty("totalIntegral", 0);
            user.addProperty("createDate", StartHandlers.now());
            call.store().insert("users", "userId", user);
            JsonObject data = new JsonObject();
            data.addProperty("userId", UserIds.encrypt(id));
            data.addProperty("mobilePhone", mobile);
            return Reply.ok(data);
        }
    }

    /**
     * jsonStr mobilePhone, newPwd (the app sends no code: its code step checked the texted one;
     * verifyCode is checked when present) -> the new password. Needs a code sent to the number
     * first (the forgot-password step), which this uses up. Drops the account's tokens.
     */
    Reply resetPassword(Call call) {
        String mobile = call.str("mobilePhone").trim();
        String newPwd = call.str("newPwd");
        JsonObject user = call.store().userByMobile(mobile);
        if (user == null) {
            return Reply.fail("该手机号尚未注册");
        }
        if (newPwd.trim().isEmpty()) {
            return Reply.fail("新密码不能为空");
        }
        synchronized (call.store()) {
            String code = call.str("verifyCode");
            String refused = !code.isEmpty() ? takeCode(call, mobile, code)
                    : call.store().get(CODES, "mobile", mobile) == null ? "请先获取验证码" : null;
            if (refused != null) {
                return Reply.fail(refused);
            }
            call.store().delete(CODES, "mobile", mobile);
            setPassword(call, user, newPwd);
        }
        call.store().tokens.revokeUser(Data.str(user, "userId"));
        return Reply.ok(new JsonObject());
    }

    /** jsonStr userId (any form), oldPwd, newPwd; a wrong old password is refused. */
    Reply changePassword(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        if (!call.str("oldPwd").equals(Data.str(user, "password"))) {
            return Reply.fail("原密码错误");
        }
        String newPwd = call.str("newPwd");
        if (newPwd.trim().isEmpty()) {
            return Reply.fail("新密码不能为空");
        }
        setPassword(call, user, newPwd);
        return Reply.ok(new JsonObject());
    }

    private static void setPassword(Call call, JsonObject user, String password) {
        JsonObject change = new JsonObject();
        change.addProperty("password", password);
        call.store().update("users", "userId", Data.str(user, "userId"), change);
    }

    /**
     * jsonStr userId (any form), mobilePhone (the new number), verifyCode (texted to it) -> the
     * card with the new mobilePhone. The log-in name becomes the new number.
     */
    Reply changeMobile(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        String mobile = call.str("mobilePhone").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            return Reply.fail("请输入正确的手机号码");
        }
        if (mobile.equals(Data.str(user, "mobile"))) {
            return Reply.fail("新手机号与当前绑定的手机号相同");
        }
        synchronized (call.store()) {
            if (call.store().userByMobile(mobile) != null) {
                return Reply.fail("该手机号已被其他账号绑定");
            }
            String refused = takeCode(call, mobile, call.str("verifyCode"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            JsonObject change = new JsonObject();
            change.addProperty("mobile", mobile);
            call.store().update("users", "userId", Data.str(user, "userId"), change);
        }
        JsonObject updated = call.store().user(Data.str(user, "userId"));
        return Reply.ok(Cards.card(call, updated, Data.str(updated, "userId")));
    }

    /**
     * AlterPFPS_User_FinancerInfoByApp: jsonStr userId (any form) and card fields (userName, sex,
     * headImage, provinceId, cityId, workUnit, personDuty, email, goodAtdomain, jobCertificate,
     * personTags, ...). Every stored card field that is sent overwrites the stored one (the app
     * re-sends the whole card) except idCardStatus, certificateStatus and certificateLevel, which
     * only the certification calls and the approval change; the answer is the updated card
     * (ChangeName reads its share texts).
     */
    Reply alterCard(Call call) {
        JsonObject user = call.store().user(call.plainId("userId"));
        if (user == null) {
            return Reply.fail("用户不存在，请重新登录");
        }
        JsonObject change = new JsonObject();
        for (String field : Cards.STORED) {
            JsonElement value = call.raw(field);
            if (value != null && !value.isJsonNull() && !Cards.CERTIFIED.contains(field)) {
                change.addProperty(field, call.str(field));
            }
        }
        call.store().update("users", "userId", Data.str(user, "userId"), change);
        JsonObject updated = call.store().user(Data.str(user, "userId"));
        return Reply.ok(Cards.card(call, updated, Data.str(updated, "userId")));
    }
}
