// Stand-in for the app's backend server: the balance and what is paid from it. Every payment from
// the balance checks the trade password and the balance, moves the money and records it; a withdrawal
// is limited by the balance and the minimum; a renewal extends the shop; a top placement is recorded.
// Recharges go through Alipay or WeChat, which answer unpaid here, so they only create the order.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Registers handlers that keep the balance, trade password, deposit and payment records in the
 * calling account's data, and price lists in the shared store. Every charge goes through pay,
 * which checks the trade password, refuses an amount above the balance, subtracts it and appends a
 * record whose expense is formatted to two decimals. Withdrawals, shop renewals, top placements
 * and deposits call pay before they change anything else, so a refusal leaves the account as it
 * was. No action in this file adds to the balance; PayBalance checks the trade password and
 * returns payment parameters built from a new trade number, but stores nothing. The deposit's
 * states value switches between 0 and 1, and revoke refuses unless the value is the one the
 * request expects.
 */
final class MoneyActions {

    private MoneyActions() {
    }

    static void register(final BackendServer server) {
        final Store store = server.store;

        server.actions.put("GetSupBalance", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("Data", request.account.getDouble("Balance"));
            return result;
        });

        server.actions.put("GetSupBalanceList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement r : records(request.account)) {
                String date = r.getAsJsonObject().get("TradeDate").getAsString().substring(0, 10);
                if ((request.get("StartTime").isEmpty() || date.compareTo(request.get("StartTime")) >= 0)
                        && (request.get("EndTime").isEmpty() || date.compareTo(request.get("EndTime")) <= 0)) {
                    found.add(r);
                }
            }
            return EnquiryActions.page(found, request.getInt("PageIndex", 1), request.getInt("pageSize", 10));
        });

        server.actions.put("getbalanceorder", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject o : EnquiryActions.mine(store.list("orders"), request)) {
                boolean settled = o.get("OrderStatus").getAsString().equals("5");
                if (o.get("PaymentType").getAsString().equals("余额支付") && settled == request.get("BalanceOver").equals("1")) {
                    found.add(o);
                }
            }
            return EnquiryActions.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 10));
        });

        server.actions.put("HavedTradePassword", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("Msg", request.account.get("TradePassword").isEmpty() ? "0" : "1");
            return result;
        });

        server.actions.put("ChangeTradePassword", request -> {
            String old = request.account.get("TradePassword");
            if (!old.isEmpty() && !old.equals(request.get("OldTradePassword"))) {
                throw new BackendServer.Refusal("原交易密码错误");
            }
            if (!request.get("TradePassword").matches("\\S{6,20}")) {
                throw new BackendServer.Refusal("交易密码为6-20位");
            }
            request.account.set("TradePassword", request.get("TradePassword"));
            return new JsonObject();
        });

        server.actions.put("ChangePWD", request -> {
            if (!request.account.get("UserName").equals(request.get("userName"))
                    || !request.account.get("PassWord").equals(request.get("oldPassWord"))) {
                throw new BackendServer.Refusal("原密码错误");
            }
            request.account.set("PassWord", request.get("newPassWord"));
            return new JsonObject();
        });

        server.actions.put("GetPaymentMode", request -> EnquiryActions.data(store.list("payTypes")));

        server.actions.put("PayBalance", request -> {
            double amount = request.getDouble("Amount");
            if (amount <= 0) {
                throw new BackendServer.Refusal("请输入充值金额");
            }
            checkTradePassword(request);
            String tradeNo = "C" + store.nextId();
            JsonObject result = new JsonObject();
            if (request.get("PaymentMode").equals("wxpay")) {
                JsonObject pay = new JsonObject();
                for (String key : new String[]{"appid", "partnerid", "noncestr", "sign"}) {
                    pay.addProperty(key, key + "-" + tradeNo);
                }
                pay.addProperty("prepayid", tradeNo);
                pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.addProperty("package", "Sign=WXPay");
                result.add("Data", pay);
            } else {
                result.addProperty("Data", "out_trade_no=" + tradeNo + "&total_amount=" + String.format("%.2f", amount) + "&subject=余额充值");
            }
            return result;
        });

        server.actions.put("InitDataDrawRequest", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("Balance", request.account.getDouble("Balance"));
            result.addProperty("MinimumSingleShot", store.data.get("minimumWithdraw").getAsDouble());
            result.add("PayTypes", store.list("drawTypes"));
            return result;
        });

        server.actions.put("DrawRequest", request -> {
            double amount = request.getDouble("amount");
            if (amount < store.data.get("minimumWithdraw").getAsDouble()) {
                throw new BackendServer.Refusal("提现金额不能小于" + store.data.get("minimumWithdraw").getAsDouble());
            }
            boolean bank = request.get("DrawRequestType").equals("0");
            if (bank ? request.get("MerchantCode").isEmpty() : request.get("AlipayCode").isEmpty()) {
                throw new BackendServer.Refusal("请填写收款账户");
            }
            pay(request, amount, "提现");
            return new JsonObject();
        });

        server.actions.put("GetExpiredList", request -> EnquiryActions.data(store.list("renewCycles")));

        server.actions.put("ShopRenew", request -> {
            JsonObject cycle = byId(store.list("renewCycles"), "Id", request.get("ID"));
            pay(request, cycle.get("Money").getAsDouble(), "店铺续费");
            LocalDate until = LocalDate.parse(request.account.get("ExpireTime"));
            if (until.isBefore(LocalDate.now())) {
                until = LocalDate.now();
            }
            until = until.plusMonths(cycle.get("Months").getAsInt());
            request.account.set("ExpireTime", until.toString());
            request.account.set("ExpireDay", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), until)));
            return new JsonObject();
        });

        server.actions.put("GetTopGradeSet", request -> EnquiryActions.data(store.list("topGrades")));

        server.actions.put("GetMyPaidTopGradeSet", request -> {
            JsonArray mine = new JsonArray();
            for (JsonElement top : store.list("paidTops")) {
                if (top.getAsJsonObject().get("SupplierId").getAsString().equals(request.account.get("UserId"))) {
                    mine.add(top);
                }
            }
            return EnquiryActions.page(mine, request.getInt("PageIndex", 1), 20);
        });

        server.actions.put("PayTop", request -> {
            for (JsonElement brand : store.list("topGrades")) {
                for (JsonElement position : brand.getAsJsonObject().getAsJsonArray("Node")) {
                    for (JsonElement period : position.getAsJsonObject().getAsJsonArray("Node")) {
                        JsonObject p = period.getAsJsonObject();
                        if (p.get("TopId").getAsString().equals(request.get("TOPID"))) {
                            pay(request, Double.parseDouble(p.get("Price").getAsString()), "购买置顶");
                            JsonObject paid = new JsonObject();
                            paid.addProperty("SupplierId", request.account.get("UserId"));
                            paid.add("PricingBrandName", brand.getAsJsonObject().get("Name"));
                            paid.add("Position", position.getAsJsonObject().get("Name"));
                            // A free position starts on the day it is bought, a taken one at the period's start.
                            LocalDate start = brand.getAsJsonObject().get("CanPay").getAsBoolean() && position.getAsJsonObject().get("CanPay").getAsBoolean()
                                    ? LocalDate.now() : LocalDate.parse(p.get("StartTime").getAsString());
                            paid.addProperty("TradeDate", start.toString());
                            paid.addProperty("EndDate", start.plusDays(p.get("Name").getAsString().contains("周") ? 7 : 30).toString());
                            store.list("paidTops").add(paid);
                            return new JsonObject();
                        }
                    }
                }
            }
            throw new BackendServer.Refusal("置顶位置不存在");
        });

        server.actions.put("GetMyGuaranteeGradeInfo", request -> {
            JsonObject result = new JsonObject();
            if (request.account.data.has("Deposit")) {
                result.add("Data", request.account.data.get("Deposit"));
            }
            return result;
        });

        server.actions.put("GetGuaranteeGradeList", request -> EnquiryActions.data(store.list("depositLevels")));

        server.actions.put("PayGuaranteeMoney", request -> {
            if (request.account.data.has("Deposit")) {
                throw new BackendServer.Refusal("已缴纳保证金");
            }
            JsonObject level = byId(store.list("depositLevels"), "Id", request.get("ID")).deepCopy();
            pay(request, level.get("Price").getAsDouble(), "缴纳保证金");
            level.addProperty("states", 0);
            request.account.data.add("Deposit", level);
            request.account.set("Guarantee", level.get("Price").getAsDouble());
            return new JsonObject();
        });

        server.actions.put("RevokeGuaranteeMoney", request -> revoke(request, 0, 1));

        server.actions.put("NoRevokeGuaranteeMoney", request -> revoke(request, 1, 0));

        server.actions.put("GetSupplieFreeShipping", request -> {
            JsonArray texts = new JsonArray();
            // Each slot in its place, the empty ones too.
            for (String text : request.account.get("Promotions").split("\\|", -1)) {
                JsonObject row = new JsonObject();
                row.addProperty("Des", text);
                texts.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("RecordList", texts);
            return result;
        });

        server.actions.put("SaveSupplieFreeShipping", request -> {
            request.account.set("Promotions", request.get("Des"));
            return new JsonObject();
        });

        server.actions.put("GetGuaranteeAgreement", request -> {
            JsonObject result = new JsonObject();
            result.add("Msg", store.data.get("guaranteeAgreement"));
            return result;
        });
    }

    private static JsonArray records(Store.Account account) {
        if (!account.data.has("Records")) {
            account.data.add("Records", new JsonArray());
        }
        return account.data.getAsJsonArray("Records");
    }

    private static void checkTradePassword(BackendServer.Request request) {
        String password = request.account.get("TradePassword");
        if (password.isEmpty()) {
            throw new BackendServer.Refusal("请先设置交易密码");
        }
        if (!password.equals(request.get("TradePassword"))) {
            throw new BackendServer.Refusal("交易密码错误");
        }
    }

    /** Takes the amount from the balance, after the trade password, and records it. */
    private static void pay(BackendServer.Request request, double amount, String what) {
        checkTradePassword(request);
        double balance = request.account.getDouble("Balance");
        if (amount > balance) {
            throw new BackendServer.Refusal("余额不足");
        }
        request.account.set("Balance", balance - amount);
        JsonObject record = new JsonObject();
        record.addProperty("TradeType", what);
        record.addProperty("TradeDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        record.addProperty("Income", "");
        record.addProperty("Expenses", String.format("%.2f", amount));
        records(request.account).add(record);
    }

    private static JsonObject revoke(BackendServer.Request request, int from, int to) {
        checkTradePassword(request);
        JsonObject deposit = request.account.data.has("Deposit") ? request.account.data.getAsJsonObject("Deposit") : null;
        if (deposit == null || deposit.get("states").getAsInt() != from) {
            throw new BackendServer.Refusal(deposit == null ? "未缴纳保证金" : "保证金状态已变化，请刷新");
        }
        deposit.addProperty("states", to);
        return new JsonObject();
    }

    private static JsonObject byId(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal("请选择有效项目");
    }
}
