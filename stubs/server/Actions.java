// Stand-in for the app's backend server: the account, start-up and member-centre actions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Actions {

    private Actions() {
    }

    static void register(final BackendServer server) {
        final Store store = server.store;

        server.actions.put("AppUpgrade", request -> {
            String latest = store.data.get("latestVersion").getAsString();
            if (compareVersions(latest, request.get("version")) <= 0) {
                throw new BackendServer.Refusal("已是最新版本");
            }
            JsonObject result = new JsonObject();
            result.addProperty("downUrl", store.data.get("downUrl").getAsString());
            result.addProperty("isMust", store.data.get("isMust").getAsBoolean());
            return result;
        });

        server.actions.put("Login", request -> {
            Store.Account account;
            if (!request.get("userName").isEmpty() || !request.get("passWord").isEmpty()) {
                account = store.account("UserName", request.get("userName"));
                if (account == null || !account.get("PassWord").equals(request.get("passWord"))) {
                    throw new BackendServer.Refusal("用户名或密码错误");
                }
                if (!request.get("oauthopenId").isEmpty()) {
                    account.set("OpenId", request.get("oauthopenId"));
                    account.set("Unionid", request.get("unionid"));
                }
            } else {
                account = store.account("OpenId", request.get("oauthopenId"));
                if (account == null) {
                    JsonObject unbound = new JsonObject();
                    unbound.addProperty("UserType", 0);
                    throw new BackendServer.Refusal("该微信尚未绑定账号，请先绑定", unbound);
                }
            }
            account.set("AppClientId", request.get("AppClientId"));
            JsonObject result = new JsonObject();
            result.addProperty("SessionId", store.openSession(account));
            for (String key : new String[]{"UserId", "uid", "UserName", "ExpireDay", "RongCloudToken", "CellPhone", "SupplierName", "SupplierGradeName"}) {
                result.addProperty(key, account.get(key));
            }
            return result;
        });

        server.actions.put("Logout", request -> {
            store.sessions.values().remove(request.account);
            return new JsonObject();
        });

        server.actions.put("InitData", request -> {
            Store.Account account = request.account;
            JsonObject result = new JsonObject();
            result.addProperty("SubmitTotal", count(store.list("enquiries"), request, "State", "0"));
            result.addProperty("CheckedTotal", count(store.list("enquiries"), request, "State", "1"));
            result.addProperty("QuickNumN", count(store.list("quickEnquiries"), request, "IsReply", "False"));
            result.addProperty("QuickNumY", count(store.list("quickEnquiries"), request, "IsReply", "True"));
            result.addProperty("WaitBuyerPayNum", count(store.list("orders"), request, "OrderStatus", "1"));
            result.addProperty("BuyerAlreadyPaidNum", count(store.list("orders"), request, "OrderStatus", "2"));
            result.addProperty("SellerAlreadySentNum", count(store.list("orders"), request, "OrderStatus", "3"));
            result.addProperty("FinishedNum", count(store.list("orders"), request, "OrderStatus", "5"));
            result.addProperty("OrderNum", count(store.list("orders"), request, null, null));
            result.add("Data", store.list("banners"));
            result.addProperty("Picture", account.get("Picture"));
            result.addProperty("Balance", String.format("%.2f", account.getDouble("Balance")));
            result.addProperty("Guarantee", String.format("%.2f", account.getDouble("Guarantee")));
            result.addProperty("ExpireTime", account.get("ExpireTime"));
            result.addProperty("ExpireDay", account.get("ExpireDay"));
            result.addProperty("Unionid", account.get("Unionid"));
            // What sharing the platform from the member centre shares.
            result.addProperty("Title", "汽配供应商平台");
            result.addProperty("Content", "询价、报价、订单一站办理");
            result.addProperty("Pictures", "");
            result.addProperty("Href", store.data.get("downUrl").getAsString());
            return result;
        });

        server.actions.put("UploadImg", request -> {
            byte[] file = request.files.get("imgFileName");
            if (file == null || file.length == 0) {
                throw new BackendServer.Refusal("请选择图片");
            }
            String name = store.nextId() + ".jpg";
            store.uploads.put(name, file);
            JsonObject result = new JsonObject();
            result.addProperty("Msg", request.baseUrl + "/uploads/" + name);
            return result;
        });

        server.actions.put("UpdatePicture", request -> {
            if (request.get("Picture").isEmpty()) {
                throw new BackendServer.Refusal("请上传头像");
            }
            request.account.set("Picture", request.get("Picture"));
            return new JsonObject();
        });

        server.actions.put("CheckUserPermission", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("IsPerfectInfo", !request.account.get("CompanyName").isEmpty());
            result.addProperty("IsAudit", request.account.data.get("IsAudit").getAsBoolean());
            return result;
        });
    }

    /** The items of the list that belong to the supplier and, when a key is given, have that value. */
    static int count(JsonArray list, BackendServer.Request request, String key, String value) {
        int count = 0;
        for (JsonObject item : EnquiryActions.mine(list, request)) {
            if (key == null || value.equals(item.get(key).getAsString())) {
                count++;
            }
        }
        return count;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
