// Stand-in for the app's backend server: the second-hand market (used parts, accident cars and used
// cars, published with a code sent by SMS to the seller's phone, favourited and deleted by their
// owner) and the friend circle (posts with photos, likes and comments).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/**
 * Registers handlers in the server's action map that read the request's parameters and calling
 * account and change JSON kept in the shared store. Listing queries filter the stored second-hand
 * cars by the requested type, by a per-action test (every car, the caller's own, or the caller's
 * favourites) and by optional comma-separated brand and region ids. Each matching car is returned
 * as a copy with an added IsSelf flag, one page at a time. A listing is added only after
 * sendSecondHandCarPhoneCode has stored a four-digit code for the phone number; a matching code is
 * removed once the listing is added, so it cannot publish a second time. Favourites are kept as an
 * id array in the account's data, and the add action toggles an id in or out of it. Circle posts
 * are listed newest first, likes are matched by user name, comments are nested inside their post,
 * and deleting a listing, post or comment is refused unless the caller's UserId matches its owner.
 */
final class MarketActions {

    private MarketActions() {
    }

    static void register(final BackendServer server) {
        final Store store = server.store;
        final SecureRandom random = new SecureRandom();

        server.actions.put("SendSecondHandCar/getSecondHandCar", request -> listings(store, request, car -> true));
        server.actions.put("SendSecondHandCar/getMySecondHandCar", request ->
                listings(store, request, car -> car.get("OwnerId").getAsString().equals(request.account.get("UserId"))));
        server.actions.put("SendSecondHandCar/getMySecondHandCarFav", request ->
                listings(store, request, car -> favourites(request.account).contains(car.get("Id"))));

        server.actions.put("SendSecondHandCar/getSecondHandCarById", request -> EnquiryActions.data(shown(car(store, request), request)));

        server.actions.put("SendSecondHandCar/isSecondHandCarFav", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("IsFav", favourites(request.account).contains(car(store, request).get("Id")));
            return result;
        });

        server.actions.put("SendSecondHandCar/addSecondHandCarFav", request -> {
            JsonElement id = car(store, request).get("Id");
            JsonArray favourites = favourites(request.account);
            if (!favourites.remove(id)) {
                favourites.add(id);
            }
            return new JsonObject();
        });

        server.actions.put("SendSecondHandCar/deleteMySecondHandCar", request -> {
            request.params.put("carId", request.get(""));
            JsonObject car = car(store, request);
            if (!car.get("OwnerId").getAsString().equals(request.account.get("UserId"))) {
                throw new BackendServer.Refusal("只能删除自己发布的信息");
            }
            store.list("secondHandCars").remove(car);
            return new JsonObject();
        });

        server.actions.put("SendSecondHandCar/getSecondHandCarRegion", request -> EnquiryActions.data(store.list("carRegions")));

        server.actions.put("SendSecondHandCar/getSecondHandCarBrand", request -> {
            JsonArray brands = new JsonArray();
            for (JsonElement b : store.list("brands")) {
                JsonObject brand = new JsonObject();
                for (String key : new String[]{"BrandId", "BrandName", "Name", "IconUrl", "amBrandId"}) {
                    brand.add(key, b.getAsJsonObject().get(key));
                }
                brands.add(brand);
            }
            return EnquiryActions.data(brands);
        });

        server.actions.put("SendSecondHandCar/GetResultByVehicleId", server.actions.get("GetResultByVehicleId"));

        // The code is sent to the phone by SMS; here the console stands for the SMS.
        server.actions.put("SendSecondHandCar/sendSecondHandCarPhoneCode", request -> {
            if (!request.get("cellphone").matches("1\\d{10}")) {
                throw new BackendServer.Refusal("请输入有效电话号码");
            }
            String code = String.format("%04d", random.nextInt(10000));
            smsCodes(store).addProperty(request.get("cellphone"), code);
            System.out.println("SMS to " + request.get("cellphone") + ": 验证码 " + code);
            return new JsonObject();
        });

        server.actions.put("SendSecondHandCar/addSecondHandCar", request -> {
            JsonElement code = smsCodes(store).get(request.get("cellphone"));
            if (code == null || !code.getAsString().equals(request.get("VerifyCode"))) {
                throw new BackendServer.Refusal("验证码错误");
            }
            smsCodes(store).remove(request.get("cellphone"));
            JsonObject car = new JsonObject();
            car.addProperty("Id", store.nextId());
            car.addProperty("OwnerId", request.account.get("UserId"));
            car.addProperty("Type", request.getInt("type", 1));
            for (String[] key : new String[][]{{"Name", "name"}, {"Logo", "logo"}, {"BrandName", "brandName"}, {"VehicleName", "vehicleName"},
                    {"Description", "description"}, {"Cellphone", "cellphone"}, {"BrandId", "brandId"}, {"VehicleId", "vehicleId"},
                    {"ListingDate", "listingDate"}, {"Damage", "damage"}}) {
                car.addProperty(key[0], request.get(key[1]));
            }
            car.addProperty("IsNegotiable", Boolean.parseBoolean(request.get("isNegotiable")));
            car.addProperty("Price", request.get("price").isEmpty() ? 0 : request.getDouble("price"));
            car.addProperty("Mileage", request.get("mileage").isEmpty() ? 0 : request.getDouble("mileage"));
            car.addProperty("RegionId", request.getInt("regionId", 0));
            String regionName = "";
            for (JsonElement region : store.list("carRegions")) {
                if (region.getAsJsonObject().get("RegionId").getAsInt() == car.get("RegionId").getAsInt()) {
                    regionName = region.getAsJsonObject().get("RegionName").getAsString();
                }
            }
            car.addProperty("RegionName", regionName);
            car.addProperty("BrandLogo", "");
            car.addProperty("CreateTime", LocalDate.now().toString());
            JsonArray images = new JsonArray();
            for (String url : request.get("images").split(",")) {
                if (!url.isEmpty()) {
                    images.add(url);
                }
            }
            car.add("Images", images);
            store.list("secondHandCars").add(car);
            return new JsonObject();
        });

        // The friend circle.
        BackendServer.Action feed = request -> {
            JsonArray found = new JsonArray();
            List<JsonElement> posts = new java.util.ArrayList<>(store.list("circlePosts").asList());
            java.util.Collections.reverse(posts);
            for (JsonElement element : posts) {
                JsonObject post = element.getAsJsonObject();
                if (request.get("action").equals("GetAllFriendsCircleInfo") || post.get("UserId").getAsString().equals(request.get("userId"))) {
                    JsonObject row = post.deepCopy();
                    boolean mine = post.get("UserId").getAsString().equals(request.account.get("UserId"));
                    row.addProperty("myself", mine);
                    row.addProperty("Delete", mine);
                    row.addProperty("HasZan", liked(post, request.account) != null);
                    found.add(row);
                }
            }
            return EnquiryActions.page(found, request.getInt("pageIndex", 1), 10);
        };
        server.actions.put("GetAllFriendsCircleInfo", feed);
        server.actions.put("GetMyFriendsCircleInfo", feed);

        server.actions.put("MyFcBackground", request -> {
            Store.Account who = request.get("userId").isEmpty() ? request.account : store.account("UserId", request.get("userId"));
            JsonObject result = new JsonObject();
            result.addProperty("FcBackground", who == null ? "" : who.get("FcBackground"));
            result.addProperty("MyPicture", who == null ? "" : who.get("Picture"));
            return result;
        });

        server.actions.put("UploadFcBackground", request -> {
            request.account.set("FcBackground", request.get("img"));
            return new JsonObject();
        });

        server.actions.put("WriteFriendsCircleInfo", request -> {
            String pictures = request.get("pictures").replaceAll(",$", "");
            if (request.get("Content").trim().isEmpty() && pictures.isEmpty()) {
                throw new BackendServer.Refusal("请输入内容或选择图片");
            }
            JsonObject post = new JsonObject();
            post.addProperty("Id", store.nextId());
            post.addProperty("UserId", Integer.parseInt(request.account.get("UserId")));
            post.addProperty("UserName", request.account.get("UserName"));
            post.addProperty("MyPicture", request.account.get("Picture"));
            post.addProperty("Content", request.get("Content").replace("\n", "<br/>"));
            post.addProperty("Pictures", pictures);
            post.addProperty("smartPictures", pictures);
            post.addProperty("CreateDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            post.add("FriendsCircleZanList", new JsonArray());
            post.add("FriendsCircleCommentList", new JsonArray());
            post.addProperty("IsSupplier", true);
            post.addProperty("Mobile", request.account.get("CellPhone"));
            post.addProperty("ShowPort", 0);
            post.addProperty("URL", "");
            post.addProperty("ProvinceRegionId", 0);
            store.list("circlePosts").add(post);
            return new JsonObject();
        });

        server.actions.put("DelFriendsCircleInfo", request -> {
            JsonObject post = post(store, request.get("fId"));
            if (!post.get("UserId").getAsString().equals(request.account.get("UserId"))) {
                throw new BackendServer.Refusal("只能删除自己的朋友圈");
            }
            store.list("circlePosts").remove(post);
            return new JsonObject();
        });

        server.actions.put("ThumbsUp", request -> {
            JsonObject post = post(store, request.get("fId"));
            JsonArray likes = post.getAsJsonArray("FriendsCircleZanList");
            if (likes.remove(liked(post, request.account))) {
                return new JsonObject();
            }
            JsonObject like = new JsonObject();
            like.addProperty("UserName", request.account.get("UserName"));
            likes.add(like);
            return new JsonObject();
        });

        server.actions.put("WriteFriendsCircleComment", request -> {
            if (request.get("content").trim().isEmpty()) {
                throw new BackendServer.Refusal("请输入评论内容");
            }
            JsonObject post = post(store, request.get("fId"));
            JsonObject comment = new JsonObject();
            comment.addProperty("Id", store.nextId());
            comment.add("FId", post.get("Id"));
            comment.addProperty("PId", request.getInt("pId", 0));
            comment.addProperty("UserId", Integer.parseInt(request.account.get("UserId")));
            comment.addProperty("UserName", request.account.get("UserName"));
            comment.addProperty("ToUserId", 0);
            comment.addProperty("ToUserName", "");
            for (JsonElement other : post.getAsJsonArray("FriendsCircleCommentList")) {
                if (other.getAsJsonObject().get("Id").getAsInt() == comment.get("PId").getAsInt()) {
                    comment.add("ToUserId", other.getAsJsonObject().get("UserId"));
                    comment.add("ToUserName", other.getAsJsonObject().get("UserName"));
                }
            }
            comment.addProperty("Content", request.get("content"));
            comment.addProperty("CreateDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            comment.addProperty("FriendsCircleReply", "");
            post.getAsJsonArray("FriendsCircleCommentList").add(comment);
            JsonObject result = new JsonObject();
            result.add("id", comment.get("Id"));
            return result;
        });

        server.actions.put("DelFriendsCircleComment", request -> {
            for (JsonElement element : store.list("circlePosts")) {
                JsonArray comments = element.getAsJsonObject().getAsJsonArray("FriendsCircleCommentList");
                for (JsonElement comment : comments) {
                    if (comment.getAsJsonObject().get("Id").getAsString().equals(request.get("Id"))) {
                        if (!comment.getAsJsonObject().get("UserId").getAsString().equals(request.account.get("UserId"))) {
                            throw new BackendServer.Refusal("只能删除自己的评论");
                        }
                        comments.remove(comment);
                        return new JsonObject();
                    }
                }
            }
            throw new BackendServer.Refusal("评论不存在");
        });

        server.actions.put("HasOpenYunXin", request -> {
            if (!request.account.data.has("YunXin") || !request.account.data.get("YunXin").getAsBoolean()) {
                throw new BackendServer.Refusal("未开启");
            }
            return new JsonObject();
        });
    }

    /** The codes sent by SMS, by phone number. */
    private static JsonObject smsCodes(Store store) {
        if (!store.data.has("smsCodes")) {
            store.data.add("smsCodes", new JsonObject());
        }
        return store.data.getAsJsonObject("smsCodes");
    }

    /** The account's like of the post, or null. */
    private static JsonElement liked(JsonObject post, Store.Account account) {
        for (JsonElement like : post.getAsJsonArray("FriendsCircleZanList")) {
            if (like.getAsJsonObject().get("UserName").getAsString().equals(account.get("UserName"))) {
                return like;
            }
        }
        return null;
    }

    private static List<String> ids(String joined) {
        return joined.isEmpty() ? List.of() : Arrays.asList(joined.split(","));
    }

    private static JsonArray favourites(Store.Account account) {
        if (!account.data.has("CarFavourites")) {
            account.data.add("CarFavourites", new JsonArray());
        }
        return account.data.getAsJsonArray("CarFavourites");
    }

    /** A page of the listings of the type, brands and regions asked for that the caller's list keeps. */
    private static JsonObject listings(Store store, BackendServer.Request request, java.util.function.Predicate<JsonObject> kept) {
        List<String> brands = ids(request.get("brandIds")), regions = ids(request.get("regionIds"));
        JsonArray found = new JsonArray();
        for (JsonElement element : store.list("secondHandCars")) {
            JsonObject car = element.getAsJsonObject();
            if (car.get("Type").getAsString().equals(request.get("type")) && kept.test(car)
                    && (brands.isEmpty() || brands.contains(car.get("BrandId").getAsString()))
                    && (regions.isEmpty() || regions.contains(car.get("RegionId").getAsString()))) {
                found.add(shown(car, request));
            }
        }
        return EnquiryActions.page(found, request.getInt("pageIndex", 1), request.getInt("pageSize", 100));
    }

    /** The listing as the app reads it: whether it is the caller's own. */
    private static JsonObject shown(JsonObject car, BackendServer.Request request) {
        JsonObject row = car.deepCopy();
        row.addProperty("IsSelf", car.get("OwnerId").getAsString().equals(request.account.get("UserId")));
        return row;
    }

    private static JsonObject car(Store store, BackendServer.Request request) {
        return Store.find(store.list("secondHandCars"), "Id", request.get("carId"), "信息不存在");
    }

    private static JsonObject post(Store store, String id) {
        return Store.find(store.list("circlePosts"), "Id", id, "朋友圈不存在");
    }
}
