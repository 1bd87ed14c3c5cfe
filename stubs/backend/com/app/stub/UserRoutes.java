/* Part of the stand-in for the app's own backend (see Backend.java): accounts, codes, login and account changes. */
package com.app.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/** Accounts: codes sent to phones, login by password or code, register, change password/phone, bind phone. */
public class UserRoutes {

    /** The last code sent to each phone (what the SMS would carry). */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();

    private final Backend backend;
    /** uid -> password (not a UserInfor field, so kept beside the records). */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Random random = new Random();

    UserRoutes(Backend backend) {
        this.backend = backend;
        for (JsonElement e : backend.data("users").getAsJsonArray()) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            String uid = user.get("uid").getAsString();
            passwords.put(uid, user.remove("password").getAsString());
            backend.users.put(uid, user);
        }
        backend.route("/user/checkMobile", req -> {
            if ("change".equals(req.param("type"))) {
                own(req, phone(req));
                check(req, "change", valid(req.param("newPhone")));
            } else {
                check(req, req.param("type"), phone(req));
            }
            return null;
        });
        backend.route("/user/sendCode", req -> {
            String phone = phone(req);
            check(req, req.param("type"), phone);
            codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            return null;
        });
        backend.route("/user/checkCaptcha", req -> {
            code(req, phone(req));
            return null;
        });
        backend.route("/user/login", req -> {
            JsonObject user = registered(phone(req));
            if (!passwords.get(user.get("uid").getAsString()).equals(req.param("password"))) {
                throw new Backend.Fail("密码错误");
            }
            return user;
        });
        backend.route("/user/quickLogin", req -> {
            String phone = phone(req);
            JsonObject user = registered(phone);
            code(req, phone);
            codes.remove(phone);
            return user;
        });
        backend.route("/user/register", req -> {
            String phone = phone(req);
            check(req, "register", phone);
            code(req, phone);
            String password = password(req);
            int n = 10001 + backend.users.size();
            while (backend.users.containsKey(String.valueOf(n))) {
                n++;
            }
            String uid = String.valueOf(n);
            JsonObject user = Backend.GSON.toJsonTree(Map.of("uid", uid, "nickName", "用户" + phone.substring(7),
                    "headPic", "", "phone", phone, "tansImg", "")).getAsJsonObject();
            backend.users.put(uid, user);
            passwords.put(uid, password);
            codes.remove(phone);
            return user;
        });
        backend.route("/user/changePassword", req -> {
            String phone = phone(req);
            JsonObject user = registered(phone);
            code(req, phone);
            passwords.put(user.get("uid").getAsString(), password(req));
            codes.remove(phone);
            return null;
        });
        backend.route("/user/changeMobile", req -> {
            JsonObject user = own(req, phone(req));
            String newPhone = valid(req.param("newPhone"));
            check(req, "change", newPhone);
            code(req, newPhone);
            user.addProperty("phone", newPhone);
            codes.remove(newPhone);
            return user;
        });
        backend.route("/user/boundMobile", req -> {
            JsonObject user = backend.user(req);
            String phone = phone(req);
            check(req, "bindphone", phone);
            code(req, phone);
            passwords.put(user.get("uid").getAsString(), password(req));
            user.addProperty("phone", phone);
            codes.remove(phone);
            return user;
        });
    }

    private static String valid(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Backend.Fail("请输入正确的手机号");
        }
        return phone;
    }

    private static String phone(Backend.Request req) {
        return valid(req.param("phone"));
    }

    private static String password(Backend.Request req) {
        if (req.param("password").length() < 6) {
            throw new Backend.Fail("密码不能少于6位");
        }
        return req.param("password");
    }

    private static void code(Backend.Request req, String phone) {
        if (!req.param("code").equals(codes.get(phone))) {
            throw new Backend.Fail("验证码错误");
        }
    }

    private JsonObject find(String phone) {
        for (JsonObject user : backend.users.values()) {
            if (user.has("phone") && phone.equals(user.get("phone").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject registered(String phone) {
        JsonObject user = find(phone);
        if (user == null) {
            throw new Backend.Fail("该手机号未注册");
        }
        return user;
    }

    /** The logged-in user, when the phone is the one on the account. */
    private JsonObject own(Backend.Request req, String phone) {
        JsonObject user = backend.user(req);
        if (!phone.equals(user.get("phone").getAsString())) {
            throw new Backend.Fail("手机号与账号绑定的不一致");
        }
        return user;
    }

    /** register/bindphone/change want a new phone, login/findpwd a known one, resetpwd the user's own. */
    private void check(Backend.Request req, String type, String phone) {
        switch (type) {
            case "register":
            case "bindphone":
            case "change":
                if (find(phone) != null) {
                    throw new Backend.Fail("该手机号已注册");
                }
                break;
            case "login":
            case "findpwd":
                registered(phone);
                break;
            case "resetpwd":
                own(req, phone);
                break;
            default:
                throw new Backend.Fail("未知的操作");
        }
    }
}
