// Stand-in for the app's backend server: the repair book. A supplier's customer vehicles, each with
// its repair records and their parts; a record's parts are sent as the supplier's own enquiry to one
// or all other suppliers, who then find it among the enquiries sent to them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

final class RepairActions {

    private RepairActions() {
    }

    static void register(final BackendServer server) {
        final Store store = server.store;

        server.actions.put("BindPricing", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("UserName", request.account.get("SupplierName"));
            result.addProperty("CellPhone", request.account.get("CellPhone"));
            return result;
        });

        server.actions.put("SaveVehicleInfo", request -> {
            JsonObject info = JsonParser.parseString(request.get("vehicleInfo")).getAsJsonObject();
            if (info.get("Contact").getAsString().isEmpty() || info.get("Cellphone").getAsString().isEmpty()) {
                throw new BackendServer.Refusal("请填写联系人和电话");
            }
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("Id", store.nextId());
            vehicle.addProperty("OwnerId", request.account.get("UserId"));
            for (String key : new String[]{"BrandId", "BrandName", "Vin", "License", "Contact", "Cellphone", "DrivingLicenseUrl"}) {
                vehicle.add(key, info.get(key));
            }
            vehicle.add("Model", info.get("styleName"));
            vehicle.addProperty("BrandImage", "");
            for (JsonElement brand : store.list("brands")) {
                if (brand.getAsJsonObject().get("BrandId").equals(info.get("BrandId"))) {
                    vehicle.add("BrandImage", brand.getAsJsonObject().get("IconUrl"));
                }
            }
            vehicle.add("RecordData", new JsonArray());
            store.list("vehicles").add(vehicle);
            return record(store, vehicle, request.get("recordInfo"), request.get("recordItems"));
        });

        server.actions.put("SaveVehicleRecordInfo", request ->
                record(store, vehicle(store, request, request.get("VehicleId")), request.get("RecordInfo"), request.get("RecordItems")));

        server.actions.put("GetVehicleList", request -> {
            String key = request.get("key");
            JsonArray found = new JsonArray();
            for (JsonObject vehicle : owned(store, request)) {
                if (key.isEmpty() || (vehicle.get("License").getAsString() + vehicle.get("Contact").getAsString()
                        + vehicle.get("Cellphone").getAsString() + vehicle.get("Model").getAsString()).contains(key)) {
                    found.add(vehicle);
                }
            }
            return EnquiryActions.page(found, request.getInt("page", 1), request.getInt("size", 20));
        });

        server.actions.put("GetVehicleInfo", request -> EnquiryActions.data(vehicle(store, request, request.get("Id"))));

        server.actions.put("EditVehicleInfo", request -> {
            if (request.get("Contact").isEmpty() || request.get("Cellphone").isEmpty()) {
                throw new BackendServer.Refusal("请填写联系人和电话");
            }
            JsonObject vehicle = vehicle(store, request, request.get("VehicleId"));
            vehicle.addProperty("Contact", request.get("Contact"));
            vehicle.addProperty("Cellphone", request.get("Cellphone"));
            return new JsonObject();
        });

        server.actions.put("GetVehicleRecordInfo", request -> EnquiryActions.data(findRecord(store, request, request.get("Id"))));

        server.actions.put("EditVehicleRecordInfo", request -> {
            JsonObject record = findRecord(store, request, request.get("recordId"));
            fill(store, record, request.get("RecordInfo"), request.get("RecordItems"));
            return new JsonObject();
        });

        server.actions.put("BindVehiclePricing", request -> {
            JsonObject record = findRecord(store, request, request.get("Id"));
            JsonArray suppliers = new JsonArray();
            for (JsonElement element : store.list("accounts")) {
                Store.Account other = new Store.Account(element.getAsJsonObject());
                if (!other.get("UserId").equals(request.account.get("UserId"))) {
                    JsonObject supplier = new JsonObject();
                    supplier.addProperty("UserName", other.get("SupplierName"));
                    supplier.addProperty("uid", other.get("UserId"));
                    suppliers.add(supplier);
                }
            }
            JsonObject info = new JsonObject();
            info.add("RecordItems", record.get("RecordItemData"));
            info.addProperty("HasSupplier", false);
            info.add("supplierList", suppliers);
            return EnquiryActions.data(info);
        });

        server.actions.put("SubmitVehiclePricing", request -> {
            JsonObject record = findRecord(store, request, request.get("Id"));
            JsonObject vehicle = vehicle(store, request, record.get("VehicleId").getAsString());
            JsonArray items = new JsonArray();
            for (JsonElement element : JsonParser.parseString(request.get("RecordItems")).getAsJsonArray()) {
                JsonObject chosen = element.getAsJsonObject();
                for (JsonElement item : record.getAsJsonArray("RecordItemData")) {
                    if (item.getAsJsonObject().get("Id").equals(chosen.get("Id"))) {
                        item.getAsJsonObject().addProperty("Readonly", true);
                        JsonObject part = new JsonObject();
                        part.add("GoodsName", chosen.get("GoodsName"));
                        part.addProperty("oe", "");
                        part.add("Quantity", chosen.get("Quantity"));
                        part.addProperty("SourceType", request.get("SourceType"));
                        part.addProperty("Remark", "");
                        items.add(part);
                    }
                }
            }
            JsonObject header = new JsonObject();
            header.addProperty("IconUrl", vehicle.get("BrandImage").getAsString());
            header.addProperty("SeriesName", vehicle.get("BrandName").getAsString());
            header.addProperty("VehicleName", vehicle.get("Model").getAsString());
            header.addProperty("VIN", vehicle.get("Vin").getAsString());
            EnquiryActions.send(store, request, "M" + store.nextId(), header, items, request.get("Remark"),
                    request.get("IsSingleSupplier").equals("true") ? request.get("SupplierId") : null);
            record.addProperty("Status", "已询价");
            return new JsonObject();
        });
    }

    private static JsonObject record(Store store, JsonObject vehicle, String recordInfo, String recordItems) {
        JsonObject record = new JsonObject();
        record.addProperty("Id", store.nextId());
        record.add("VehicleId", vehicle.get("Id"));
        record.addProperty("CreateTime", LocalDate.now().toString());
        record.addProperty("Status", "未询价");
        record.addProperty("RepairFees", 0);
        record.addProperty("LaborFees", 0);
        fill(store, record, recordInfo, recordItems);
        vehicle.getAsJsonArray("RecordData").add(record);
        JsonObject data = new JsonObject();
        data.add("recordId", record.get("Id"));
        return EnquiryActions.data(data);
    }

    /** Sets the record's mileage, description, photos and parts from the app's JSON texts. */
    private static void fill(Store store, JsonObject record, String recordInfo, String recordItems) {
        JsonObject info = JsonParser.parseString(recordInfo).getAsJsonArray().get(0).getAsJsonObject();
        if (!info.has("ImageUrl")) {
            throw new BackendServer.Refusal("请上传外观照片");
        }
        String mileage = info.get("Mileage").getAsString();
        record.addProperty("Mileage", mileage.isEmpty() ? 0 : Double.parseDouble(mileage));
        record.add("Des", info.get("Des"));
        for (String key : new String[]{"ImageUrl", "ImageUrl2", "ImageUrl3", "ImageUrl4", "ImageUrl5"}) {
            record.addProperty(key, info.has(key) ? info.get(key).getAsString() : "");
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : JsonParser.parseString(recordItems).getAsJsonArray()) {
            JsonObject item = new JsonObject();
            item.addProperty("Id", store.nextId());
            item.addProperty("Quantity", 1);
            item.add("GoodsName", element.getAsJsonObject().get("GoodsName"));
            item.addProperty("Readonly", false);
            items.add(item);
        }
        record.add("RecordItemData", items);
    }

    private static java.util.List<JsonObject> owned(Store store, BackendServer.Request request) {
        return EnquiryActions.mine(store.list("vehicles"), "OwnerId", request);
    }

    private static JsonObject vehicle(Store store, BackendServer.Request request, String id) {
        return Store.find(owned(store, request), "Id", id, "车辆不存在");
    }

    private static JsonObject findRecord(Store store, BackendServer.Request request, String id) {
        for (JsonObject vehicle : owned(store, request)) {
            for (JsonElement record : vehicle.getAsJsonArray("RecordData")) {
                if (record.getAsJsonObject().get("Id").getAsString().equals(id)) {
                    return record.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.Refusal("记录不存在");
    }
}
