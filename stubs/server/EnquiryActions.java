// Stand-in for the app's backend server: the enquiry actions. Enquiries sent to the supplier are
// listed, shown and replied to (a reply uses one of the free replies; past them it is refused);
// quick enquiries likewise; the supplier's own enquiries start from a vehicle of the catalogue (by
// VIN or id), collect parts from the standard part names and go from the quick form to the other
// suppliers, whose replies come back as quotes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class EnquiryActions {

    private EnquiryActions() {
    }

    static void register(final BackendServer server) {
        final Store store = server.store;

        server.actions.put("GetPricingOrders", request -> {
            String status = request.get("status");
            JsonArray found = new JsonArray();
            for (JsonObject e : mine(store.list("enquiries"), request)) {
                String date = e.get("SubmitDate").getAsString();
                if ((status.equals("2") && !state(e, "0")) || (status.equals("3") && !state(e, "1"))
                        || (!request.get("startTime").isEmpty() && date.compareTo(request.get("startTime")) < 0)
                        || (!request.get("endTime").isEmpty() && date.compareTo(request.get("endTime")) > 0)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String key : new String[]{"PricingOrderId", "Type", "Title", "CarStyleName", "SubmitDate", "FormType"}) {
                    row.add(key, e.get(key));
                }
                row.addProperty("StatusName", state(e, "0") ? "待回复" : "已回复");
                found.add(row);
            }
            JsonObject result = page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 20));
            result.add("OrderList", result.remove("Data"));
            return result;
        });

        server.actions.put("GetPricingOrderDetail", request -> {
            JsonObject e = enquiry(store, request, request.get("pricingOrderId"));
            JsonObject info = new JsonObject();
            for (String key : new String[]{"PricingOrderId", "UserId", "UserName", "RealName", "CellPhone", "Address", "Vin", "FormType", "OpenInvoice", "Remark", "Pay", "SubmitDate"}) {
                info.add(key, e.get(key));
            }
            info.addProperty("PricingCarStyleName", e.get("CarStyleName").getAsString());
            info.addProperty("CanReply", state(e, "0"));
            info.addProperty("StatusName", state(e, "0") ? "待回复" : "已回复");
            info.addProperty("CheckedDate", e.has("CheckedDate") ? e.get("CheckedDate").getAsString() : "");
            JsonObject result = new JsonObject();
            result.add("OrderInfo", info);
            result.add("OrderItems", e.get("Items"));
            result.add("ReplyItems", e.get("Replies"));
            return result;
        });

        server.actions.put("NeedPaidReplyMoney", request -> {
            enquiry(store, request, request.get("pricingOrderId"));
            JsonObject result = new JsonObject();
            result.addProperty("Msg", request.account.getDouble("FreeReplies") > 0 ? "0" : "5.00");
            return result;
        });

        server.actions.put("PricingOrderReply", request -> {
            JsonObject e = enquiry(store, request, request.get("pricingOrderId"));
            if (!state(e, "0")) {
                throw new BackendServer.Refusal("此单已回复");
            }
            if (Integer.parseInt(request.account.get("ExpireDay")) < 0) {
                throw new BackendServer.Refusal("您的店铺已经过期，请续费后再回复");
            }
            if (request.account.getDouble("FreeReplies") <= 0) {
                throw new BackendServer.Refusal("您好，本次回复报价已满");
            }
            JsonArray replies = new JsonArray();
            for (JsonElement element : JsonParser.parseString(request.body.isEmpty() ? "[]" : request.body).getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                JsonObject reply = new JsonObject();
                for (String key : new String[]{"GoodsName", "Type", "Quantity", "Unit", "Remark", "ReserveDay"}) {
                    reply.add(key, row.get(key));
                }
                reply.addProperty("Price", Double.parseDouble(row.get("Price").getAsString()));
                reply.add("Reserve", row.get("IsReserve"));
                replies.add(reply);
            }
            if (replies.size() == 0) {
                throw new BackendServer.Refusal("至少填写一个配件类型的价格");
            }
            request.account.set("FreeReplies", request.account.getDouble("FreeReplies") - 1);
            e.add("Replies", replies);
            if (e.has("FromOrderId")) {
                quote(store, request.account, e.get("FromOrderId").getAsString(), replies);
            }
            e.addProperty("CheckedDate", LocalDate.now().toString());
            e.addProperty("State", "1");
            return new JsonObject();
        });

        server.actions.put("getquickinquirylist", request -> {
            String status = request.get("status");
            JsonArray found = new JsonArray();
            for (JsonObject q : mine(store.list("quickEnquiries"), request)) {
                boolean replied = q.get("IsReply").getAsString().equals("True");
                if ((status.equals("6") && replied) || (status.equals("7") && !replied)) {
                    continue;
                }
                JsonObject row = q.deepCopy();
                row.addProperty("IsReplyText", replied ? "已回复" : "待回复");
                found.add(row);
            }
            return page(found, request.getInt("page", 1), request.getInt("Size", 20));
        });

        server.actions.put("getquickinquirydetail", request -> quick(store, request, request.get("Id")).deepCopy());

        server.actions.put("submmitquickinquiryreply", request -> {
            JsonObject q = quick(store, request, request.get("quickInquiryId"));
            if (q.get("IsReply").getAsString().equals("True")) {
                throw new BackendServer.Refusal("此单已回复");
            }
            request.getDouble("totalPrice");
            q.addProperty("IsReply", "True");
            q.addProperty("TotalPrice", request.get("totalPrice"));
            q.addProperty("ManagerRemark", request.get("Remark"));
            q.addProperty("Pictures", request.get("ThumbnailsUrl").replaceAll(",$", ""));
            q.addProperty("ReplyDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            return new JsonObject();
        });

        server.actions.put("getvins", request -> {
            String vin = vin(request.get("LevelID"));
            JsonArray maker = store.data.getAsJsonObject("wmi").getAsJsonArray(vin.substring(0, 3));
            JsonArray list = new JsonArray();
            list.add(nameValue("VIN码", vin));
            list.add(nameValue("厂商", maker == null ? "未知" : maker.get(0).getAsString()));
            list.add(nameValue("产地", maker == null ? "未知" : maker.get(1).getAsString()));
            list.add(nameValue("年款", modelYear(vin.charAt(9))));
            JsonObject result = new JsonObject();
            result.add("VinList", list);
            return result;
        });

        server.actions.put("GetVehicleResult", request -> {
            String vin = vin(request.get("vin"));
            JsonArray found = new JsonArray();
            for (JsonElement element : store.list("catalogue")) {
                if (element.getAsJsonObject().get("Wmi").getAsString().equals(vin.substring(0, 3))) {
                    JsonObject vehicle = element.getAsJsonObject().deepCopy();
                    vehicle.addProperty("VIN", vin);
                    found.add(vehicle);
                    remember(request.account, vehicle);
                }
            }
            JsonObject result = new JsonObject();
            result.add("Data", found);
            return result;
        });

        server.actions.put("GetHistoryVehicle", request -> {
            JsonObject result = new JsonObject();
            result.add("Data", history(request.account));
            return result;
        });

        server.actions.put("GetResultByVehicleId", request -> {
            JsonObject result = new JsonObject();
            result.add("Data", vehicle(store, request.get("vehicleId")));
            return result;
        });

        server.actions.put("SelectVehicle", request -> {
            JsonObject vehicle = vehicle(store, request.get("vehicleId")).deepCopy();
            vehicle.addProperty("VIN", request.get("vin"));
            remember(request.account, vehicle);
            JsonObject draft = new JsonObject();
            draft.addProperty("OrderId", store.nextId());
            draft.addProperty("PricingOrderId", draft.get("OrderId").getAsString());
            draft.addProperty("OwnerId", request.account.get("UserId"));
            draft.add("Vehicle", vehicle);
            draft.add("Parts", new JsonArray());
            store.list("drafts").add(draft);
            JsonObject result = new JsonObject();
            result.addProperty("orderId", draft.get("PricingOrderId").getAsString());
            return result;
        });

        server.actions.put("GetAlertEnquire", request -> {
            JsonObject result = new JsonObject();
            JsonObject last = null;
            for (JsonElement element : store.list("drafts")) {
                if (element.getAsJsonObject().get("OwnerId").getAsString().equals(request.account.get("UserId"))) {
                    last = element.getAsJsonObject();
                }
            }
            result.addProperty("IsAlert", last != null);
            if (last != null) {
                JsonObject data = new JsonObject();
                data.add("PricingOrderId", last.get("PricingOrderId"));
                data.add("OrderId", last.get("OrderId"));
                data.addProperty("Vehicle", last.getAsJsonObject("Vehicle").get("VehicleName").getAsString());
                result.add("Data", data);
            }
            return result;
        });

        server.actions.put("DeletePricingOrders", request -> {
            store.list("drafts").remove(draft(store, request, request.get("orderId")));
            return new JsonObject();
        });

        server.actions.put("GetSelectParts", request -> {
            JsonObject draft = draft(store, request, request.get("orderId"));
            JsonObject result = new JsonObject();
            result.add("SelectVehicle", draft.get("Vehicle"));
            result.add("Data", draft.get("Parts"));
            return result;
        });

        server.actions.put("SearchPart", request -> parts(store.list("standardParts"), request.get("serachKey")));

        server.actions.put("GetCommonParts", request -> parts(store.list("commonParts"), ""));

        BackendServer.Action addPart = request -> {
            JsonArray parts = draft(store, request, request.get("orderId")).getAsJsonArray("Parts");
            for (JsonElement part : parts) {
                if (part.getAsJsonObject().get("StdPartName").getAsString().equals(request.get("stdPartName"))) {
                    throw new BackendServer.Refusal("该配件已添加");
                }
            }
            JsonObject part = new JsonObject();
            part.addProperty("ItemId", String.valueOf(store.nextId()));
            part.addProperty("StdPartName", request.get("stdPartName"));
            part.addProperty("Oe", request.get("oe"));
            part.addProperty("OeId", request.get("oeId"));
            part.addProperty("Remark", "");
            part.add("Imgs", new JsonArray());
            parts.add(part);
            return new JsonObject();
        };
        server.actions.put("AddCommonPart", addPart);
        server.actions.put("AddPart", addPart);

        server.actions.put("DeletePart", request -> {
            JsonArray parts = draft(store, request, request.get("orderId")).getAsJsonArray("Parts");
            for (JsonElement part : parts) {
                if (part.getAsJsonObject().get("ItemId").getAsString().equals(request.get("itemId"))) {
                    parts.remove(part);
                    return new JsonObject();
                }
            }
            throw new BackendServer.Refusal("配件不存在");
        });

        server.actions.put("SendSecondHandCar/getAllEPCBrands", request ->
                data(byLetter(store.list("brands"), null, b -> b, "Letters", "Brands")));

        server.actions.put("SendSecondHandCar/getHotEPCBrands", request -> {
            JsonArray hot = new JsonArray();
            for (JsonElement brand : store.list("brands")) {
                if (brand.getAsJsonObject().get("Hot").getAsBoolean()) {
                    hot.add(brand);
                }
            }
            return data(hot);
        });

        server.actions.put("SendSecondHandCar/getEPCSeries", request -> {
            JsonArray series = new JsonArray();
            String brandName = "";
            for (JsonElement s : store.list("series")) {
                if (s.getAsJsonObject().get("amBrandId").getAsString().equals(request.get("amBrandId"))) {
                    series.add(s);
                }
            }
            for (JsonElement b : store.list("brands")) {
                if (b.getAsJsonObject().get("amBrandId").getAsString().equals(request.get("amBrandId"))) {
                    brandName = b.getAsJsonObject().get("BrandName").getAsString();
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("BrandName", brandName);
            row.addProperty("amBrandId", request.get("amBrandId"));
            row.add("carSeries", series);
            JsonArray rows = new JsonArray();
            rows.add(row);
            return data(rows);
        });

        server.actions.put("SendSecondHandCar/getEPCVehicle", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : store.list("catalogue")) {
                JsonObject v = element.getAsJsonObject();
                if (v.get("amSeriesId").getAsString().equals(request.get("amSeriesId"))
                        || (!request.get("searchKey").isEmpty() && v.get("VehicleName").getAsString().contains(request.get("searchKey")))) {
                    JsonObject row = new JsonObject();
                    row.add("amVehicleId", v.get("VehicleId"));
                    row.add("amVehicleName", v.get("VehicleName"));
                    found.add(row);
                }
            }
            return data(found);
        });

        server.actions.put("BrandTypeData", request -> data(store.list("brandTypes")));

        server.actions.put("BrandDataForPricing", request -> {
            JsonArray brands = new JsonArray();
            for (JsonElement element : store.list("brands")) {
                if (element.getAsJsonObject().get("TypeId").getAsString().equals(request.get("Id"))) {
                    brands.add(appBrand(element.getAsJsonObject()));
                }
            }
            return data(brands);
        });

        // The brand's series, a series' years and a year's styles, read off the catalogue.
        server.actions.put("CarSeriesData", request -> {
            String brandName = "";
            for (JsonElement b : store.list("brands")) {
                if (b.getAsJsonObject().get("BrandId").getAsString().equals(request.get("Id"))) {
                    brandName = b.getAsJsonObject().get("BrandName").getAsString();
                }
            }
            return models(store, "BrandName", brandName, null, null, "amSeriesId", "SeriesName");
        });
        server.actions.put("CarYearData", request -> models(store, "amSeriesId", request.get("Id"), null, null, "Year", "Year"));
        server.actions.put("CarStyleData", request -> models(store, "amSeriesId", request.get("Id"), "Year", request.get("Year"), "VehicleId", "VehicleName"));

        server.actions.put("GetPartItem", request -> {
            JsonObject result = new JsonObject();
            result.add("Data", part(store, request, request.get("ItemId")));
            return result;
        });

        server.actions.put("UpdatePartExtentInfo", request -> {
            JsonObject part = part(store, request, request.get("itemId"));
            part.addProperty("Remark", request.get("remark"));
            JsonArray imgs = new JsonArray();
            for (String url : request.get("img").split(",")) {
                if (!url.isEmpty()) {
                    imgs.add(url);
                }
            }
            part.add("Imgs", imgs);
            return new JsonObject();
        });

        server.actions.put("GetSearchVehicle", request -> {
            JsonArray newestFirst = new JsonArray();
            for (JsonElement vehicle : history(request.account)) {
                newestFirst.add(vehicle);
            }
            java.util.Collections.reverse(newestFirst.asList());
            return page(newestFirst, request.getInt("pageIndex", 1), request.getInt("pageSize", 20));
        });

        server.actions.put("GetEnquireVehicle", request -> data(own(store, request).get("Vehicle")));

        // The quotes of one's own enquiry, grouped by part and by supplier.
        server.actions.put("GetEnquireDetail", request -> {
            JsonObject own = own(store, request);
            JsonArray parts = new JsonArray();
            for (JsonElement element : own.getAsJsonArray("Parts")) {
                JsonObject part = element.getAsJsonObject().deepCopy();
                JsonArray quotes = new JsonArray();
                for (JsonElement quote : own.getAsJsonArray("Quotes")) {
                    if (quote.getAsJsonObject().get("PartName").equals(part.get("GoodsName"))) {
                        quotes.add(quote);
                    }
                }
                part.add("Suppliers", quotes);
                parts.add(part);
            }
            java.util.Map<String, JsonObject> bySupplier = new java.util.LinkedHashMap<>();
            for (JsonElement element : own.getAsJsonArray("Quotes")) {
                JsonObject quote = element.getAsJsonObject();
                JsonObject supplier = bySupplier.computeIfAbsent(quote.get("SupplierId").getAsString(), id -> {
                    JsonObject row = new JsonObject();
                    row.add("SupplierId", quote.get("SupplierId"));
                    row.add("SupplierName", quote.get("SupplierName"));
                    row.add("SupplierAddress", quote.get("SupplierAddress"));
                    row.add("PartList", new JsonArray());
                    return row;
                });
                // Under its supplier a quote shows its part's name: the adapter takes an empty supplier name for that.
                JsonObject item = quote.deepCopy();
                item.addProperty("SupplierName", "");
                supplier.getAsJsonArray("PartList").add(item);
            }
            JsonArray suppliers = new JsonArray();
            bySupplier.values().forEach(suppliers::add);
            JsonObject result = new JsonObject();
            result.add("Part", parts);
            result.add("Supplier", suppliers);
            return result;
        });

        server.actions.put("UpdateReplyQuantity", request -> {
            JsonObject own = own(store, request, request.get("orderId"));
            String[] ids = request.get("replayIds").split(","), counts = request.get("needNums").split(",");
            if (ids.length != counts.length) {
                throw new BackendServer.Refusal("请选择配件");
            }
            for (int i = 0; i < ids.length; i++) {
                JsonObject quote = null;
                for (JsonElement element : own.getAsJsonArray("Quotes")) {
                    if (element.getAsJsonObject().get("ReplyPricingId").getAsString().equals(ids[i])) {
                        quote = element.getAsJsonObject();
                    }
                }
                int count = Integer.parseInt(counts[i]);
                if (quote == null || count <= 0) {
                    throw new BackendServer.Refusal("请选择配件");
                }
                quote.addProperty("Quantity", count);
            }
            own.addProperty("ChosenReplies", request.get("replayIds"));
            return new JsonObject();
        });

        server.actions.put("SaveInstrust", request -> {
            if (request.get("vehicleName").isEmpty() || request.get("type").isEmpty()) {
                throw new BackendServer.Refusal("请选择车型和品质类型");
            }
            if (!request.get("orderId").isEmpty()) {
                // A precise enquiry's draft: its parts go out in the quality chosen on the quick form.
                JsonObject draft = draft(store, request, request.get("orderId"));
                JsonArray items = new JsonArray();
                for (JsonElement element : draft.getAsJsonArray("Parts")) {
                    JsonObject part = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("GoodsName", part.get("StdPartName"));
                    item.add("oe", part.get("Oe"));
                    item.addProperty("Quantity", 1);
                    item.addProperty("SourceType", request.get("type").replace("件", ""));
                    item.add("Remark", part.get("Remark"));
                    java.util.List<String> imgs = new java.util.ArrayList<>();
                    part.getAsJsonArray("Imgs").forEach(img -> imgs.add(img.getAsString()));
                    item.addProperty("PicUrl", String.join(",", imgs));
                    items.add(item);
                }
                JsonObject vehicle = draft.getAsJsonObject("Vehicle");
                JsonObject header = new JsonObject();
                for (String key : new String[]{"IconUrl", "SeriesName", "VehicleName", "VIN"}) {
                    header.add(key, vehicle.get(key));
                }
                send(store, request, draft.get("PricingOrderId").getAsString(), header, items, request.get("remark"), null)
                        .addProperty("img", request.get("img"));
                store.list("drafts").remove(draft);
                return new JsonObject();
            }
            JsonObject quick = new JsonObject();
            quick.addProperty("OwnerId", request.account.get("UserId"));
            for (String key : new String[]{"brandName", "seriesName", "vehicleName", "year", "vin", "type", "vinPic", "img", "remark"}) {
                quick.addProperty(key, request.get(key));
            }
            store.list("myQuickEnquiries").add(quick);
            return new JsonObject();
        });
    }

    /**
     * Keeps the sender's own enquiry of the parts for the vehicle in the header, and sends it to the
     * one supplier named, or to every other one: each finds it among the enquiries sent to them, and
     * their replies come back to it as quotes. Answers the own enquiry.
     */
    static JsonObject send(Store store, BackendServer.Request request, String id, JsonObject header, JsonArray parts, String remark, String supplierId) {
        if (parts.size() == 0) {
            throw new BackendServer.Refusal("请选择询价配件");
        }
        JsonObject own = new JsonObject();
        own.addProperty("PricingOrderId", id);
        own.addProperty("OwnerId", request.account.get("UserId"));
        own.addProperty("Type", "2");
        own.add("Vehicle", header);
        own.add("Parts", parts);
        own.add("Quotes", new JsonArray());
        store.list("myEnquiries").add(own);
        String model = header.get("VehicleName").getAsString();
        for (JsonElement element : store.list("accounts")) {
            Store.Account to = new Store.Account(element.getAsJsonObject());
            if (supplierId != null ? !to.get("UserId").equals(supplierId) : to.get("UserId").equals(request.account.get("UserId"))) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("SupplierId", to.get("UserId"));
            e.addProperty("PricingOrderId", "E" + own.get("PricingOrderId").getAsString());
            e.add("FromOrderId", own.get("PricingOrderId"));
            e.addProperty("State", "0");
            e.addProperty("Type", 1);
            e.addProperty("Title", model + " 询价");
            e.addProperty("CarStyleName", model);
            e.addProperty("SubmitDate", LocalDate.now().toString());
            e.addProperty("FormType", 1);
            e.addProperty("UserId", Integer.parseInt(request.account.get("UserId")));
            e.addProperty("UserName", request.account.get("UserName"));
            e.addProperty("RealName", request.account.get("SupplierName"));
            e.addProperty("CellPhone", request.account.get("CellPhone"));
            e.addProperty("Address", "");
            e.add("Vin", header.get("VIN"));
            e.addProperty("Remark", remark);
            e.addProperty("Pay", false);
            e.addProperty("OpenInvoice", false);
            e.add("Items", own.get("Parts").deepCopy());
            e.add("Replies", new JsonArray());
            store.list("enquiries").add(e);
        }
        return own;
    }

    private static boolean state(JsonObject enquiry, String state) {
        return enquiry.get("State").getAsString().equals(state);
    }

    static java.util.List<JsonObject> mine(JsonArray list, BackendServer.Request request) {
        return mine(list, "SupplierId", request);
    }

    /** The items of the list whose owner key names the caller. */
    static java.util.List<JsonObject> mine(JsonArray list, String ownerKey, BackendServer.Request request) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(ownerKey).getAsString().equals(request.account.get("UserId"))) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** The page of the list as Data, with the list's size as Total. */
    static JsonObject page(JsonArray list, int index, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(index - 1, 0) * size; i < list.size() && page.size() < size; i++) {
            page.add(list.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("Data", page);
        result.addProperty("Total", list.size());
        return result;
    }

    private static JsonObject enquiry(Store store, BackendServer.Request request, String id) {
        return Store.find(mine(store.list("enquiries"), request), "PricingOrderId", id, "询价单不存在");
    }

    private static JsonObject own(Store store, BackendServer.Request request) {
        return own(store, request, request.get("PricingOrderId"));
    }

    private static JsonObject own(Store store, BackendServer.Request request, String id) {
        return Store.find(mine(store.list("myEnquiries"), "OwnerId", request), "PricingOrderId", id, "询价单不存在");
    }

    /** A supplier's reply to an enquiry that came from another supplier's own enquiry, as its quotes. */
    private static void quote(Store store, Store.Account from, String ownId, JsonArray replies) {
        for (JsonElement element : store.list("myEnquiries")) {
            JsonObject own = element.getAsJsonObject();
            if (own.get("PricingOrderId").getAsString().equals(ownId)) {
                for (JsonElement reply : replies) {
                    JsonObject r = reply.getAsJsonObject();
                    JsonObject quote = new JsonObject();
                    quote.addProperty("ReplyPricingId", store.nextId());
                    quote.add("PartName", r.get("GoodsName"));
                    quote.add("Price", r.get("Price"));
                    quote.add("Type", r.get("Type"));
                    quote.add("Unit", r.get("Unit"));
                    quote.add("Remark", r.get("Remark"));
                    quote.add("Quantity", r.get("Quantity"));
                    quote.addProperty("SupplierLogo", from.get("Picture"));
                    quote.addProperty("SupplierName", from.get("SupplierName"));
                    quote.addProperty("SupplierAddress", from.get("Address"));
                    quote.addProperty("SupplierId", Integer.parseInt(from.get("UserId")));
                    own.getAsJsonArray("Quotes").add(quote);
                }
            }
        }
    }

    private static JsonObject quick(Store store, BackendServer.Request request, String id) {
        return Store.find(mine(store.list("quickEnquiries"), request), "Id", id, "询价单不存在");
    }

    private static JsonObject draft(Store store, BackendServer.Request request, String id) {
        return Store.find(mine(store.list("drafts"), "OwnerId", request), "PricingOrderId", id, "询价单不存在");
    }

    private static JsonObject part(Store store, BackendServer.Request request, String itemId) {
        return Store.find(draft(store, request, request.get("orderId")).getAsJsonArray("Parts"), "ItemId", itemId, "配件不存在");
    }

    private static JsonObject vehicle(Store store, String id) {
        return Store.find(store.list("catalogue"), "VehicleId", id, "车型不存在");
    }

    private static JsonArray history(Store.Account account) {
        if (!account.data.has("History")) {
            account.data.add("History", new JsonArray());
        }
        return account.data.getAsJsonArray("History");
    }

    private static void remember(Store.Account account, JsonObject vehicle) {
        JsonArray history = history(account);
        for (JsonElement seen : history) {
            if (seen.getAsJsonObject().get("VehicleId").equals(vehicle.get("VehicleId"))) {
                history.remove(seen);
                break;
            }
        }
        history.add(vehicle);
    }

    private static JsonObject parts(JsonArray names, String key) {
        JsonArray found = new JsonArray();
        for (JsonElement name : names) {
            if (name.getAsString().contains(key)) {
                JsonObject part = new JsonObject();
                part.add("StdPartName", name);
                found.add(part);
            }
        }
        JsonObject result = new JsonObject();
        result.add("Data", found);
        return result;
    }

    /** A VIN: 17 letters and digits, never I, O or Q. */
    private static String vin(String vin) {
        vin = vin.trim().toUpperCase();
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            throw new BackendServer.Refusal("请输入有效VIN码");
        }
        return vin;
    }

    /** The model year a VIN's tenth character stands for (the 30-year cycle from 2010). */
    private static String modelYear(char code) {
        String codes = "ABCDEFGHJKLMNPRSTVWXY123456789";
        int at = codes.indexOf(code);
        return at < 0 ? "未知" : String.valueOf(2010 + at);
    }

    /** The distinct {Id, Name} of the catalogue's vehicles that match one or two keys. */
    private static JsonObject models(Store store, String key, String value, String key2, String value2, String id, String name) {
        JsonArray found = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement element : store.list("catalogue")) {
            JsonObject v = element.getAsJsonObject();
            if (v.get(key).getAsString().equals(value) && (key2 == null || v.get(key2).getAsString().equals(value2))
                    && seen.add(v.get(id).getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("Id", v.get(id).getAsString());
                row.addProperty("Name", v.get(name).getAsString());
                found.add(row);
            }
        }
        return data(found);
    }

    /** A brand of the catalogue as the app's AppBrands. */
    static JsonObject appBrand(JsonObject b) {
        JsonObject brand = new JsonObject();
        brand.add("Id", b.get("BrandId"));
        brand.add("Name", b.get("BrandName"));
        brand.add("ImageUrl", b.get("IconUrl"));
        brand.addProperty("Introduction", "");
        return brand;
    }

    /** The brands (of the type, when one is given) in groups by their first letter: {letterKey, listKey: [...]}. */
    static JsonArray byLetter(JsonArray brands, String typeId, java.util.function.UnaryOperator<JsonObject> shown, String letterKey, String listKey) {
        java.util.Map<String, JsonArray> byLetter = new java.util.TreeMap<>();
        for (JsonElement element : brands) {
            JsonObject b = element.getAsJsonObject();
            if (typeId == null || b.get("TypeId").getAsString().equals(typeId)) {
                byLetter.computeIfAbsent(b.get("Letter").getAsString(), k -> new JsonArray()).add(shown.apply(b));
            }
        }
        JsonArray groups = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> group : byLetter.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty(letterKey, group.getKey());
            row.add(listKey, group.getValue());
            groups.add(row);
        }
        return groups;
    }

    static JsonObject data(JsonElement data) {
        JsonObject result = new JsonObject();
        result.add("Data", data);
        return result;
    }

    private static JsonObject nameValue(String name, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("Name", name);
        row.addProperty("Value", value);
        return row;
    }
}
