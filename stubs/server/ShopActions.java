// Stand-in for the app's backend server: products and the parts mall, suppliers and their shop pages,
// ratings and call records, members, points and gifts, coupons, sharing and the shop profile.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class ShopActions {

    private ShopActions() {
    }

    static void register(final BackendServer server) {
        final Store store = server.store;

        server.actions.put("GetProducts", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject p : EnquiryActions.mine(store.list("products"), request)) {
                // Status 3 is the "all" tab.
                if (request.get("saleStatus").equals("3") || p.get("SaleStatus").getAsString().equals(request.get("saleStatus"))) {
                    found.add(p);
                }
            }
            return EnquiryActions.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 20));
        });

        server.actions.put("GetProductList", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : store.list("products")) {
                JsonObject p = element.getAsJsonObject();
                if (p.get("SaleStatus").getAsInt() == 1
                        && p.get("ProductName").getAsString().contains(request.get("keyWord"))
                        && matches(p, "CategoryId", request.get("categoryId")) && matches(p, "SubcategoryId", request.get("subcategoryId"))
                        && matches(p, "BrandId", request.get("brandId")) && matches(p, "VehicleId", request.get("vehicleId"))) {
                    found.add(appProduct(store, p));
                }
            }
            if (request.get("sort").equals("Saleprice") || request.get("sort").equals("showsaleCounts")) {
                String key = request.get("sort").equals("Saleprice") ? "Price" : "SaleCounts";
                java.util.List<JsonElement> sorted = new java.util.ArrayList<>(found.asList());
                sorted.sort(java.util.Comparator.comparingDouble(e -> e.getAsJsonObject().get(key).getAsDouble()));
                if (request.get("order").equals("desc")) {
                    java.util.Collections.reverse(sorted);
                }
                found = new JsonArray();
                sorted.forEach(found::add);
            }
            JsonObject result = EnquiryActions.page(found, request.getInt("page", 1), request.getInt("size", 20));
            result.add("AppProducts", result.remove("Data"));
            result.add("MainCategoires", filters(store.list("categories"), "0", request.get("categoryId")));
            result.add("SubCategoires", request.get("categoryId").isEmpty() ? new JsonArray()
                    : filters(store.list("categories"), request.get("categoryId"), request.get("subcategoryId")));
            JsonArray brands = new JsonArray();
            for (JsonElement b : store.list("brands")) {
                JsonObject brand = new JsonObject();
                brand.add("BrandId", b.getAsJsonObject().get("BrandId"));
                brand.add("Name", b.getAsJsonObject().get("BrandName"));
                brand.addProperty("IsSelect", b.getAsJsonObject().get("BrandId").getAsString().equals(request.get("brandId")));
                brands.add(brand);
            }
            result.add("Brands", brands);
            String vehicle = "";
            for (JsonElement v : store.list("catalogue")) {
                if (v.getAsJsonObject().get("VehicleId").getAsString().equals(request.get("vehicleId"))) {
                    vehicle = v.getAsJsonObject().get("VehicleName").getAsString();
                }
            }
            result.addProperty("SelectVehicle", vehicle);
            return result;
        });

        server.actions.put("CategoryData", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : store.list("categories")) {
                JsonObject c = element.getAsJsonObject();
                if (c.get("ParentId").getAsString().equals(request.get("Id").isEmpty() ? "0" : request.get("Id"))) {
                    JsonObject row = new JsonObject();
                    row.add("Id", c.get("Id"));
                    row.add("CategoryId", c.get("Id"));
                    row.add("Name", c.get("Name"));
                    row.addProperty("IconUrl", "");
                    row.addProperty("ImageUrl", "");
                    found.add(row);
                }
            }
            return EnquiryActions.data(found);
        });

        server.actions.put("GetShopIndex", request -> {
            JsonObject result = new JsonObject();
            result.add("AppBanners", store.list("banners"));
            result.add("AppCategoires", filters(store.list("categories"), "0", ""));
            JsonArray hot = new JsonArray();
            for (JsonElement p : store.list("products")) {
                if (p.getAsJsonObject().get("SaleStatus").getAsInt() == 1) {
                    hot.add(appProduct(store, p.getAsJsonObject()));
                }
            }
            result.add("AppProducts", hot);
            return result;
        });

        BackendServer.Action brandGroups = request -> EnquiryActions.data(EnquiryActions.byLetter(store.list("brands"),
                request.get("brandTypeId"), EnquiryActions::appBrand, "Name", "AppBrands"));
        server.actions.put("BrandTypeDataShow", brandGroups);
        server.actions.put("SingleBrand", brandGroups);

        // Suppliers of a brand or whose name or introduction has the keyword, by grade.
        server.actions.put("supplierdataorderbygrades", request -> {
            JsonObject result = new JsonObject();
            JsonArray vip = new JsonArray(), gold = new JsonArray(), normal = new JsonArray();
            for (JsonElement element : store.list("accounts")) {
                Store.Account a = new Store.Account(element.getAsJsonObject());
                boolean brand = request.get("Id").isEmpty() || a.data.getAsJsonArray("Brands").contains(new com.google.gson.JsonPrimitive(request.getInt("Id", -1)));
                boolean key = (a.get("SupplierName") + a.get("Intro")).contains(request.get("keyword"));
                if (brand && key) {
                    JsonObject s = supplier(a);
                    (a.get("Grade").equals("3") ? vip : a.get("Grade").equals("2") ? gold : normal).add(s);
                }
            }
            result.addProperty("Adv", "");
            result.addProperty("URL", "");
            result.addProperty("Total", vip.size() + gold.size() + normal.size());
            result.add("VipSupplier", vip);
            result.add("GoldSupplier", gold);
            result.add("NormalSupplier", normal);
            result.add("AppSuppliers", new JsonArray());
            return result;
        });

        server.actions.put("SupplierInfo", request -> {
            Store.Account a = supplierAccount(store, request.get("Id"));
            JsonObject s = supplier(a);
            s.addProperty("ImageUrl", a.get("Picture"));
            s.addProperty("Address", a.get("Address"));
            s.addProperty("ShortIntroduction", a.get("Intro"));
            s.addProperty("DetailsIntro", "<p>" + a.get("Intro") + "</p>");
            for (String key : new String[]{"Tel1", "Tel2", "Weixin", "LinkQQ"}) {
                s.addProperty(key, a.get(key));
            }
            s.add("EvaluationData", a.data.get("Evaluations"));
            s.addProperty("Title", a.get("SupplierName"));
            s.addProperty("Content", a.get("Intro"));
            s.addProperty("Pictures", a.get("Picture"));
            s.addProperty("Href", request.baseUrl + "/appshop/SupplierDetails.aspx?supplierId=" + a.get("UserId"));
            s.addProperty("IsExpire", Integer.parseInt(a.get("ExpireDay")) < 0 ? 1 : 0);
            s.addProperty("ExpireDay", Integer.parseInt(a.get("ExpireDay")));
            s.addProperty("IsFavourite", "N");
            s.addProperty("Brand", "");
            s.addProperty("IsQuickInquiry", "Y");
            s.addProperty("IsOpenSupplierComment", !a.get("UserId").equals(request.account.get("UserId")));
            return EnquiryActions.data(s);
        });

        server.actions.put("SumitEvaluation", request -> {
            Store.Account a = supplierAccount(store, request.get("supplierId"));
            int star = request.getInt("Star", 0);
            if (star < 1 || star > 5) {
                throw new BackendServer.Refusal("请选择评分");
            }
            if (a.get("UserId").equals(request.account.get("UserId"))) {
                throw new BackendServer.Refusal("不能评价自己的店铺");
            }
            JsonObject rating = new JsonObject();
            rating.addProperty("UserName", request.account.get("UserName"));
            rating.addProperty("OrderId", "");
            rating.addProperty("Content", request.get("ReviewText"));
            rating.addProperty("SubmitDate", LocalDate.now().toString());
            rating.addProperty("Star", star);
            rating.addProperty("DoorPictureThum100", request.account.get("Picture"));
            JsonArray ratings = a.data.getAsJsonArray("Evaluations");
            ratings.add(rating);
            int sum = 0;
            for (JsonElement r : ratings) {
                sum += r.getAsJsonObject().get("Star").getAsInt();
            }
            a.data.addProperty("Star", Math.round((float) sum / ratings.size()));
            JsonObject result = new JsonObject();
            result.addProperty("Msg", "评价成功");
            return result;
        });

        server.actions.put("suppliercellphone", request -> {
            Store.Account a = supplierAccount(store, request.get("id"));
            JsonArray phones = new JsonArray();
            for (JsonElement c : a.data.getAsJsonArray("Contacts")) {
                JsonObject row = c.getAsJsonObject().deepCopy();
                row.addProperty("SupplierId", Integer.parseInt(a.get("UserId")));
                phones.add(row);
            }
            return EnquiryActions.data(phones);
        });

        // The call is logged with the called supplier, who finds it among who called the shop.
        server.actions.put("AddSupplierCallRecord", request -> {
            Store.Account a = supplierAccount(store, request.get("Id"));
            JsonObject record = new JsonObject();
            record.addProperty("SupplierId", Integer.parseInt(a.get("UserId")));
            record.addProperty("SupplierName", a.get("SupplierName"));
            record.addProperty("TypeId", "1");
            record.addProperty("UserId", Integer.parseInt(request.account.get("UserId")));
            record.addProperty("UserName", request.account.get("UserName"));
            record.addProperty("SourceType", "电话");
            record.addProperty("RegionId", Integer.parseInt(request.account.get("RegionId")));
            record.addProperty("FullRegionName", request.account.get("RegionName"));
            record.addProperty("CreateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            record.addProperty("Mobile", request.account.get("CellPhone"));
            record.addProperty("DoorPicture", request.account.get("Picture"));
            record.addProperty("Address", request.account.get("Address"));
            record.addProperty("Tel", request.account.get("CellPhone"));
            store.list("callRecords").add(record);
            return new JsonObject();
        });

        // A member of the shop, or a supplier who called it, as the member detail reads them.
        server.actions.put("GetMemberDetail", request -> {
            JsonObject member = null;
            for (JsonObject m : EnquiryActions.mine(store.list("members"), request)) {
                if (m.get("UserId").getAsString().equals(request.get("UserId"))) {
                    member = m;
                }
            }
            if (member == null) {
                Store.Account a = store.account("UserId", request.get("UserId"));
                if (a == null) {
                    throw new BackendServer.Refusal("会员不存在");
                }
                member = new JsonObject();
                member.addProperty("UserId", Integer.parseInt(a.get("UserId")));
                member.addProperty("CompanyName", a.get("SupplierName"));
                member.addProperty("RealName", "");
                member.addProperty("CellPhone", a.get("CellPhone"));
                member.addProperty("FullAddress", a.get("Address"));
                member.addProperty("DoorPicture", a.get("Picture"));
                member.addProperty("Major", a.get("Intro"));
            }
            JsonObject result = new JsonObject();
            result.add("Data", member);
            for (String key : new String[]{"Major", "Title", "Content"}) {
                result.addProperty(key, member.has(key) ? member.get(key).getAsString() : "");
            }
            return result;
        });

        server.actions.put("GetSupplierRecord", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : store.list("callRecords")) {
                JsonObject r = element.getAsJsonObject();
                String day = r.get("CreateTime").getAsString().substring(0, 10);
                if (r.get("SupplierId").getAsString().equals(request.account.get("UserId"))
                        && r.get("TypeId").getAsString().equals(request.get("typeId"))
                        && (request.get("startTime").isEmpty() || day.compareTo(request.get("startTime")) >= 0)
                        && (request.get("endTime").isEmpty() || day.compareTo(request.get("endTime")) <= 0)) {
                    found.add(r);
                }
            }
            JsonObject result = EnquiryActions.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 10));
            result.add("RecordList", result.remove("Data"));
            return result;
        });

        server.actions.put("GetMembers", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject m : EnquiryActions.mine(store.list("members"), request)) {
                if (m.get("UserName").getAsString().contains(request.get("UserName"))
                        && (request.get("RegionId").isEmpty() || request.get("RegionId").equals(m.get("RegionId").getAsString())
                        || request.get("RegionId").equals(m.get("TopRegionId").getAsString()))) {
                    found.add(m);
                }
            }
            JsonObject result = EnquiryActions.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 10));
            result.add("UserList", result.remove("Data"));
            return result;
        });

        // The provinces and districts the supplier's members are in.
        server.actions.put("GetCurrentRegions", request -> {
            java.util.Map<String, JsonObject> provinces = new java.util.LinkedHashMap<>();
            for (JsonObject m : EnquiryActions.mine(store.list("members"), request)) {
                JsonObject province = provinces.computeIfAbsent(m.get("TopRegionId").getAsString(), id -> {
                    JsonObject row = new JsonObject();
                    row.add("text", m.get("TopRegionName"));
                    row.addProperty("value", id);
                    row.add("children", new JsonArray());
                    return row;
                });
                JsonObject district = new JsonObject();
                district.add("text", m.get("RegionName"));
                district.addProperty("value", m.get("RegionId").getAsString());
                if (!province.getAsJsonArray("children").contains(district)) {
                    province.getAsJsonArray("children").add(district);
                }
            }
            JsonArray regions = new JsonArray();
            provinces.values().forEach(regions::add);
            JsonObject result = new JsonObject();
            result.add("RegionList", regions);
            return result;
        });

        server.actions.put("GetOnlineGift", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement g : store.list("gifts")) {
                if (request.get("classId").isEmpty() || g.getAsJsonObject().get("ClassId").getAsString().equals(request.get("classId"))) {
                    found.add(g);
                }
            }
            JsonObject result = EnquiryActions.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 20));
            result.add("Categorys", store.list("giftClasses"));
            result.addProperty("MyPoint", (int) request.account.getDouble("Points"));
            result.addProperty("MyUsedPoint", (int) request.account.getDouble("UsedPoints"));
            return result;
        });

        server.actions.put("GetPointBgImg", request -> {
            if (store.data.get("pointBgImg").getAsString().isEmpty()) {
                throw new BackendServer.Refusal("未配置图片");
            }
            JsonObject result = new JsonObject();
            result.addProperty("Msg", request.baseUrl + "/uploads/" + store.data.get("pointBgImg").getAsString());
            return result;
        });

        server.actions.put("GetGiftDetail", request -> {
            JsonObject gift = Store.find(store.list("gifts"), "Id", request.get("Id"), "礼品不存在").deepCopy();
            gift.addProperty("MyPoint", String.valueOf((int) request.account.getDouble("Points")));
            gift.addProperty("MyUsedPoint", String.valueOf((int) request.account.getDouble("UsedPoints")));
            return EnquiryActions.data(gift);
        });

        server.actions.put("GetUserPointInfo", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement r : request.account.data.getAsJsonArray("PointRecords")) {
                String date = r.getAsJsonObject().get("TradeDate").getAsString();
                if ((request.get("startDate").isEmpty() || date.compareTo(request.get("startDate")) >= 0)
                        && (request.get("endDate").isEmpty() || date.compareTo(request.get("endDate")) <= 0)) {
                    found.add(r);
                }
            }
            return EnquiryActions.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 10));
        });

        server.actions.put("ReceiveCoupons", request -> {
            JsonObject coupon = Store.find(store.list("coupons"), "Id", request.get("couponId"), "优惠券不存在");
            if (!request.account.data.has("Coupons")) {
                request.account.data.add("Coupons", new JsonArray());
            }
            JsonArray mine = request.account.data.getAsJsonArray("Coupons");
            if (mine.contains(coupon.get("Id"))) {
                throw new BackendServer.Refusal("您已领取过该优惠券");
            }
            mine.add(coupon.get("Id"));
            return new JsonObject();
        });

        // The new shop's gift coupons, and the coupons it may still claim.
        server.actions.put("getcoupons", request -> {
            request.account.data.addProperty("GiftCouponsTaken", true);
            JsonArray open = new JsonArray();
            JsonElement mine = request.account.data.get("Coupons");
            for (JsonElement c : store.list("coupons")) {
                if (mine == null || !mine.getAsJsonArray().contains(c.getAsJsonObject().get("Id"))) {
                    open.add(c);
                }
            }
            JsonObject result = EnquiryActions.data(open);
            result.add("maxTime", store.data.get("couponsDeadline"));
            result.addProperty("BgImg", "");
            return result;
        });

        server.actions.put("SetUserName", request -> {
            for (String key : new String[]{"CompanyName", "RealName", "txtAddress", "TopRegionId", "RegionId"}) {
                if (request.get(key).isEmpty()) {
                    throw new BackendServer.Refusal("信息请填写完整！");
                }
            }
            Store.Account a = request.account;
            a.set("CompanyName", request.get("CompanyName"));
            a.set("RealName", request.get("RealName"));
            a.set("Address", request.get("txtAddress"));
            a.set("DoorPic", request.get("DoorPic"));
            a.set("RegionId", request.get("RegionId"));
            JsonObject result = new JsonObject();
            result.addProperty("IsOpenGiftCoupons", !a.data.has("GiftCouponsTaken"));
            return result;
        });

        server.actions.put("RegisterAgreement", request -> {
            JsonObject result = new JsonObject();
            result.add("Msg", store.data.get("registerAgreement"));
            return result;
        });

        // A share is rewarded once a day: points are added to the account and its history.
        server.actions.put("share", request -> {
            JsonObject reward = store.data.getAsJsonObject("shareReward").deepCopy();
            String today = LocalDate.now().toString();
            if (today.equals(request.account.get("LastShareDate"))) {
                reward.addProperty("RewardValue", 0);
                return reward;
            }
            request.account.set("LastShareDate", today);
            int points = reward.get("RewardValue").getAsInt();
            request.account.set("Points", request.account.getDouble("Points") + points);
            JsonObject record = new JsonObject();
            record.addProperty("PointTypeName", "分享奖励");
            record.addProperty("TradeDate", today);
            record.addProperty("Points", "+" + points);
            request.account.data.getAsJsonArray("PointRecords").add(record);
            return reward;
        });

        server.actions.put("BindWeiXin", request -> {
            if (request.get("oauthopenId").isEmpty()) {
                throw new BackendServer.Refusal("微信授权失败");
            }
            Store.Account other = store.account("OpenId", request.get("oauthopenId"));
            if (other != null && other.data != request.account.data) {
                throw new BackendServer.Refusal("该微信已绑定其他账号");
            }
            request.account.set("OpenId", request.get("oauthopenId"));
            request.account.set("Unionid", request.get("unionid"));
            return new JsonObject();
        });
    }

    private static boolean matches(JsonObject item, String key, String wanted) {
        return wanted.isEmpty() || wanted.equals("0") || item.get(key).getAsString().equals(wanted);
    }

    /** The categories under the parent as filter options, the wanted one selected. */
    private static JsonArray filters(JsonArray categories, String parent, String selected) {
        JsonArray found = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject c = element.getAsJsonObject();
            if (c.get("ParentId").getAsString().equals(parent)) {
                JsonObject row = new JsonObject();
                row.add("CategoryId", c.get("Id"));
                row.add("Name", c.get("Name"));
                row.addProperty("IsSelect", c.get("Id").getAsString().equals(selected));
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject appProduct(Store store, JsonObject p) {
        JsonObject row = new JsonObject();
        row.add("Pic", p.get("ThumbnailUrl40"));
        row.add("Name", p.get("ProductName"));
        row.add("PartNum", p.get("PartNum"));
        String vehicle = "";
        for (JsonElement v : store.list("catalogue")) {
            if (v.getAsJsonObject().get("VehicleId").equals(p.get("VehicleId"))) {
                vehicle = v.getAsJsonObject().get("VehicleName").getAsString();
            }
        }
        row.addProperty("Vehicle", vehicle);
        row.addProperty("SupplierName", supplierAccount(store, p.get("SupplierId").getAsString()).get("SupplierName"));
        row.addProperty("Price", p.get("SalePrice").getAsString());
        row.add("Unit", p.get("Unit"));
        row.addProperty("Url", "http://www.shop.example/appshop/productdetails.aspx?productId=" + p.get("ProductId").getAsString());
        row.addProperty("SaleCounts", p.get("SaleNum").getAsString());
        return row;
    }

    private static Store.Account supplierAccount(Store store, String userId) {
        Store.Account account = store.account("UserId", userId.trim());
        if (account == null) {
            throw new BackendServer.Refusal("供应商不存在");
        }
        return account;
    }

    private static JsonObject supplier(Store.Account a) {
        JsonObject s = new JsonObject();
        s.addProperty("Id", Integer.parseInt(a.get("UserId")));
        s.addProperty("LogoImageUrl", a.get("Picture"));
        s.addProperty("Name", a.get("SupplierName"));
        s.addProperty("Intro", a.get("Intro"));
        s.addProperty("Grade", a.get("Grade"));
        s.addProperty("GradeName", a.get("GradeName"));
        s.addProperty("IsCertified", a.get("IsCertified"));
        s.addProperty("CellPhone400", a.get("Tel1"));
        s.addProperty("HavedCellPhone400", a.get("Tel1").isEmpty() ? "N" : "Y");
        s.addProperty("TopDisplaySequence", 0);
        s.addProperty("OpenYunXinToken", false);
        s.addProperty("Fright", a.get("Fright"));
        s.addProperty("DaySum", 0);
        s.addProperty("Star", (int) a.getDouble("Star"));
        s.addProperty("GuaranteeGradeName", a.getDouble("Guarantee") > 0 ? "已缴保证金" : "");
        s.addProperty("GuaranteeGradeImg", "");
        s.addProperty("Year", (int) a.getDouble("Year"));
        s.addProperty("IsLicense", a.get("IsCertified").equals("Y") ? 1 : 0);
        s.addProperty("BusinessCircle", a.get("Address"));
        return s;
    }
}
