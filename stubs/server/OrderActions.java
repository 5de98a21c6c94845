// Stand-in for the app's backend server: the order and after-sales actions. Shipping moves an order
// awaiting shipment to shipped; a return or exchange goes from pending to agreed (awaiting the goods)
// or refused, then received (a return ends, an exchange waits for its replacement to be shipped).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class OrderActions {

    private OrderActions() {
    }

    /** The states of a return or exchange, and the list tags that show them. */
    private static final int PENDING = 1, AWAITING_GOODS = 3, SHIP_REPLACEMENT = 4, DONE = 5, REFUSED = 9;
    private static final String[] STATE_NAMES = {"", "待审核", "", "待收货", "待发货", "已完成", "", "", "", "已拒绝"};

    static void register(final BackendServer server) {
        final Store store = server.store;

        server.actions.put("getneworders", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject o : EnquiryActions.mine(store.list("orders"), request)) {
                if (o.get("OrderStatus").getAsString().equals(request.get("OrderStatus"))) {
                    JsonObject row = o.deepCopy();
                    row.addProperty("OrderStatusText", statusText(o));
                    row.addProperty("canSendGoods", o.get("OrderStatus").getAsString().equals("2"));
                    row.addProperty("productNum", o.getAsJsonArray("orderItems").size());
                    found.add(row);
                }
            }
            return EnquiryActions.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 20));
        });

        server.actions.put("GetShippingOrderDetails", request -> {
            JsonObject o = order(store, request, request.get("OrderId")).deepCopy();
            o.addProperty("StatusName", statusText(o));
            JsonObject result = new JsonObject();
            result.add("order", o);
            return result;
        });

        server.actions.put("SendGoods", request -> {
            JsonObject o = order(store, request, request.get("OrderId"));
            if (!o.get("OrderStatus").getAsString().equals("2")) {
                throw new BackendServer.Refusal("该订单当前不能发货");
            }
            ship(o, request);
            o.addProperty("OrderStatus", 3);
            return new JsonObject();
        });

        server.actions.put("ChangeSendGoods", request -> {
            JsonObject s = null;
            for (JsonObject a : EnquiryActions.mine(store.list("afterSales"), request)) {
                if (a.get("OrderId").getAsString().equals(request.get("OrderId")) && a.get("Statu").getAsInt() == SHIP_REPLACEMENT) {
                    s = a;
                }
            }
            if (s == null) {
                throw new BackendServer.Refusal("该售后单当前不能发货");
            }
            ship(s, request);
            state(s, DONE);
            return new JsonObject();
        });

        server.actions.put("GetReturnServiceOrders", request -> {
            String tag = request.get("status");
            JsonArray found = new JsonArray();
            for (JsonObject a : EnquiryActions.mine(store.list("afterSales"), request)) {
                int statu = a.get("Statu").getAsInt();
                boolean kind = (a.get("OrderType").getAsInt() == 1) == request.get("OrderType").equals("Return");
                boolean shown = tag.equals("0") || tag.equals(String.valueOf(statu))
                        || (tag.equals("2") && statu == REFUSED) || ((tag.equals("6") || tag.equals("7")) && statu == AWAITING_GOODS);
                if (kind && shown && (request.get("OrderId").isEmpty() || a.get("OrderId").getAsString().contains(request.get("OrderId")))) {
                    found.add(named(a));
                }
            }
            JsonObject result = EnquiryActions.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 20));
            result.add("OrderList", result.remove("Data"));
            return result;
        });

        server.actions.put("GetReturnServiceDetails", request -> named(service(store, request)));

        server.actions.put("Audit", request -> move(service(store, request), PENDING, AWAITING_GOODS));

        server.actions.put("CancelAudit", request -> {
            if (request.get("AuditNote").trim().isEmpty()) {
                throw new BackendServer.Refusal("请填写拒绝理由");
            }
            JsonObject s = service(store, request);
            move(s, PENDING, REFUSED);
            s.addProperty("AuditNote", request.get("AuditNote"));
            return new JsonObject();
        });

        server.actions.put("ReciveGoods", request -> {
            JsonObject s = service(store, request);
            return move(s, AWAITING_GOODS, s.get("OrderType").getAsInt() == 1 ? DONE : SHIP_REPLACEMENT);
        });
    }

    private static String statusText(JsonObject order) {
        switch (order.get("OrderStatus").getAsString()) {
            case "1": return "待付款";
            case "2": return "待发货";
            case "3": return "已发货";
            default: return "已完成";
        }
    }

    private static void ship(JsonObject target, BackendServer.Request request) {
        if (request.get("ShipCompany").trim().isEmpty() || request.get("ShipOrderNumber").isEmpty()) {
            throw new BackendServer.Refusal("请填写物流公司和物流单号");
        }
        target.addProperty("ShipCompany", request.get("ShipCompany"));
        target.addProperty("ShipOrderNumber", request.get("ShipOrderNumber"));
    }

    private static JsonObject order(Store store, BackendServer.Request request, String id) {
        return Store.find(EnquiryActions.mine(store.list("orders"), request), "OrderId", id, "订单不存在");
    }

    private static JsonObject service(Store store, BackendServer.Request request) {
        return Store.find(EnquiryActions.mine(store.list("afterSales"), request), "ServiceOrderId", request.get("ServiceOrderId"), "售后单不存在");
    }

    private static JsonObject move(JsonObject service, int from, int to) {
        if (service.get("Statu").getAsInt() != from) {
            throw new BackendServer.Refusal("售后单状态已变化，请刷新");
        }
        state(service, to);
        return new JsonObject();
    }

    private static void state(JsonObject service, int statu) {
        service.addProperty("Statu", statu);
        service.addProperty("LastEditDate", LocalDate.now().toString());
    }

    private static JsonObject named(JsonObject service) {
        JsonObject row = service.deepCopy();
        row.addProperty("StatusName", STATE_NAMES[service.get("Statu").getAsInt()]);
        return row;
    }
}
