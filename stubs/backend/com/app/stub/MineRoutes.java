/* Part of the stand-in for the app's own backend (see Backend.java): task center, chest, sign-in, messages and read rewards. */
package com.app.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The mine tab: task center (gold, cash, sign-in), treasure chest, unread messages, read rewards. */
class MineRoutes {
    private final Backend backend;
    private final JsonObject data;
    /** uid -> next chest opening (s); uid -> last sign-in day; uid|type|day -> read rewards given */
    private final Map<String, Long> chestOpen = new ConcurrentHashMap<>();
    private final Map<String, String> signDay = new ConcurrentHashMap<>();
    private final Map<String, Integer> reads = new ConcurrentHashMap<>();

    MineRoutes(Backend backend) {
        this.backend = backend;
        this.data = backend.data("mine").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("tasks").entrySet()) {
            JsonObject user = backend.users.get(e.getKey());
            if (user != null) {
                user.add("task", e.getValue().deepCopy());
            }
        }
        for (JsonObject user : backend.users.values()) {
            task(user);
        }
        backend.route("/taskcenter/fightCenter", req -> task(backend.user(req)));
        backend.route("/taskcenter/treasureBox", req -> "2".equals(req.param("type")) ? openChest(req) : chestStatus(req));
        backend.route("/my/myMsgNum", this::msgNum);
        backend.route("/taskcenter/daySign", this::daySign);
        backend.route("/taskcenter/getReadReward", this::readReward);
    }

    /** The user's task record, added when missing; yesterday's sign-in is cleared. */
    private JsonObject task(JsonObject user) {
        if (!user.has("task")) {
            user.add("task", data.getAsJsonObject("newTask").deepCopy());
        }
        JsonObject task = user.getAsJsonObject("task");
        String day = signDay.get(user.get("uid").getAsString());
        if (day != null && !day.equals(LocalDate.now().toString())) {
            task.addProperty("signIn", "0/1");
        }
        return task;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JsonObject chest(long next) {
        JsonObject chest = new JsonObject();
        chest.addProperty("nextOpenTime", String.valueOf(next));
        chest.addProperty("curTime", String.valueOf(now()));
        return chest;
    }

    private Object chestStatus(Backend.Request req) {
        // a visitor's chest is always ready: opening it asks for login
        if (req.param("uid").isEmpty()) {
            return chest(0);
        }
        backend.user(req);
        Long next = chestOpen.get(req.param("uid"));
        return chest(next == null || next <= now() ? 0 : next);
    }

    private Object openChest(Backend.Request req) {
        JsonObject task = task(backend.user(req));
        Long next = chestOpen.get(req.param("uid"));
        if (next != null && next > now()) {
            throw new Backend.Fail("宝箱还没到开启时间");
        }
        JsonObject rule = data.getAsJsonObject("chest");
        int gold = rule.get("gold").getAsInt();
        addGold(task, gold);
        addCash(task, rule.get("cash").getAsString());
        long nextOpen = now() + rule.get("interval").getAsLong();
        chestOpen.put(req.param("uid"), nextOpen);
        JsonObject chest = chest(nextOpen);
        chest.addProperty("gold", task.get("gold").getAsString());
        chest.addProperty("cash", task.get("cash").getAsString());
        chest.addProperty("militarPay", "+" + gold + "金币  +" + rule.get("cash").getAsString() + "元");
        return chest;
    }

    private Object msgNum(Backend.Request req) {
        int sys = 0, board = 0;
        for (JsonElement m : data.getAsJsonArray("messages")) {
            JsonObject msg = m.getAsJsonObject();
            if (msg.get("uid").getAsString().equals(req.param("uid"))) {
                if ("sys".equals(msg.get("type").getAsString())) sys++;
                else board++;
            }
        }
        JsonObject num = new JsonObject();
        num.addProperty("sysMsgNum", String.valueOf(sys));
        num.addProperty("boardMsg", String.valueOf(board));
        return num;
    }

    private Object daySign(Backend.Request req) {
        JsonObject task = task(backend.user(req));
        if ("1/1".equals(task.get("signIn").getAsString())) {
            return reward(task, null); // signed already today: the totals as they are, nothing more
        }
        task.addProperty("signIn", "1/1");
        signDay.put(req.param("uid"), LocalDate.now().toString());
        addGold(task, data.get("signGold").getAsInt());
        return reward(task, "签到");
    }

    private Object readReward(Backend.Request req) {
        JsonObject task = task(backend.user(req));
        JsonObject rule = data.getAsJsonObject("readReward").getAsJsonObject(req.require("type", "type"));
        String key = req.param("uid") + "|" + req.param("type") + "|" + LocalDate.now();
        int done = reads.getOrDefault(key, 0);
        if (done >= rule.get("daily").getAsInt()) {
            return reward(task, null);
        }
        reads.put(key, done + 1);
        addGold(task, rule.get("gold").getAsInt());
        return reward(task, rule.get("task").getAsString());
    }

    /** A GetTaskBean: the totals after the task, and the task rewarded this time (if any). */
    private static JsonObject reward(JsonObject task, String taskName) {
        JsonObject bean = new JsonObject();
        bean.addProperty("gold", task.get("gold").getAsString());
        bean.addProperty("cash", task.get("cash").getAsString());
        bean.add("taskNames", Backend.GSON.toJsonTree(taskName == null ? new String[0] : new String[] {taskName}));
        return bean;
    }

    private static void addGold(JsonObject task, int gold) {
        task.addProperty("gold", String.valueOf(Integer.parseInt(task.get("gold").getAsString()) + gold));
    }

    private static void addCash(JsonObject task, String cash) {
        task.addProperty("cash", new BigDecimal(task.get("cash").getAsString()).add(new BigDecimal(cash)).setScale(2).toPlainString());
    }
}
