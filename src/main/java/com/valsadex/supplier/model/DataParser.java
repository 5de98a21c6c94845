/*
 * Turns server JSON replies into model objects and lists, and turns failed replies into
 * HiDataException. Two envelopes are handled: parseData checks a root "Result" object whose
 * "Status" must be true and returns that object, while parseSealData checks a root "code" of 200
 * and returns the root "result" object. Most list getters run parseData, take one named array from
 * the returned object, and wrap each element with its model's JSONObject constructor. getFriends
 * and getFriendInfo use the second envelope, and getVinNum reads raw JSON with no envelope.
 * resolveDataException is the UI side: it shows the error message and redirects for some fixed
 * messages.
 */
package com.valsadex.supplier.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.valsadex.supplier.WebViewActivity;
import com.valsadex.supplier.application.ExitApplication;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.rongcloudim.db.model.UserInfo;
import com.valsadex.supplier.utils.StringUtil;
import com.valsadex.supplier.view.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Has no fields and only static methods, so each call works only on the string it is given and
 * calls need no set order; every getter reparses its input from scratch.
 */
public class DataParser {

    /**
     * Reads the second envelope and builds a list holding exactly one UserModel from the whole
     * "result" object, then overwrites its id and name. The numeric "id" becomes text, so 42 gives
     * "42" and a missing id gives "0". A missing "nickname" gives an empty name.
     */
    public static ArrayList<UserModel> getFriends(String json) throws HiDataException {
        ArrayList<UserModel> friends = new ArrayList<>();
        JSONObject data = parseSealData(json);
        UserModel user = new UserModel(data);
        user.setId(data.optInt("id") + "");
        user.setName(data.optString("nickname", ""));
        friends.add(user);
        return friends;
    }

    /**
     * Expects the user under "result" then "user". When that object is absent, the method still
     * returns a UserInfo with none of its setters called, rather than throwing. isFriend defaults
     * to false, the id follows the same int-to-text rule as getFriends, and portraitUri falls back
     * to optString's empty string.
     */
    public static UserInfo getFriendInfo(String json) throws HiDataException {
        JSONObject data = parseSealData(json);
        JSONObject jsonObject = data.optJSONObject("user");
        UserInfo user = new UserInfo();
        if (jsonObject != null) {
            user.setId(jsonObject.optInt("id") + "");
            user.setPortraitUri(jsonObject.optString("portraitUri"));
            user.setName(jsonObject.optString("nickname", ""));
            user.setIsFriend(jsonObject.optBoolean("isFriend", false));
        }
        return user;
    }


    /**
     * Takes the array through getArrayData, which is the "Data" array inside the successful
     * "Result" object. An element whose lookup raises JSONException is logged and skipped, so the
     * returned list can be shorter than the array.
     */
    public static ArrayList<SecondCarModel> getSecondCars(String json) throws HiDataException {
        ArrayList<SecondCarModel> secondCars = new ArrayList<>();
        JSONArray array = getArrayData(json);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject j = (JSONObject) array.get(i);
                SecondCarModel item = new SecondCarModel(j);
                secondCars.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return secondCars;
    }

    /**
     * When "Data" is missing or is not an array, optJSONArray yields null and this returns an
     * empty list instead of failing. Items keep the server's array order.
     */
    public static ArrayList<SetTopModel> getSetTopOptionList(String json) throws HiDataException {
        ArrayList<SetTopModel> setTops = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject j = (JSONObject) data.get(i);
                    SetTopModel item = new SetTopModel(j);
                    setTops.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return setTops;
    }

    /**
     * Same guarded pattern as the option list, but each element becomes a SetTopRecordModel; a
     * missing "Data" gives an empty list.
     */
    public static ArrayList<SetTopRecordModel> getSetTopRecordList(String json) throws HiDataException {
        ArrayList<SetTopRecordModel> records = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject j = (JSONObject) data.get(i);
                    SetTopRecordModel item = new SetTopRecordModel(j);
                    records.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }

    /**
     * A failure inside parseData propagates as HiDataException before anything is parsed. A single
     * element whose lookup fails is dropped after its stack trace is printed, and the rest of the
     * orders are still returned.
     */
    public static ArrayList<OrderModel> getOrderList(String json) throws HiDataException {
        ArrayList<OrderModel> orders = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject j = (JSONObject) data.get(i);
                    OrderModel item = new OrderModel(j);
                    orders.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return orders;
    }

    /**
     * Lets the caller choose which array key inside "Result" to read; the one-argument overload
     * passes "Data". After each model is built, "value" is read again and stored as text,
     * replacing anything the constructor set. For example, {"value": 310000} gives "310000", and a
     * missing or non-numeric value gives "0".
     */
    public static ArrayList<RegionModel> getRegionList(String json, String arrayName) throws HiDataException {
        ArrayList<RegionModel> regions = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray(arrayName);
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    RegionModel item = new RegionModel((JSONObject) data.get(i));
                    item.setValue(((JSONObject) data.get(i)).optInt("value", 0) + "");
                    regions.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return regions;
    }

    /**
     * Builds CycleModel items from "Data". An absent array gives an empty list rather than null,
     * so callers can iterate without a check.
     */
    public static ArrayList<CycleModel> getCycles(String json) throws HiDataException {
        ArrayList<CycleModel> cycles = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    CycleModel item = new CycleModel((JSONObject) data.get(i));
                    cycles.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cycles;
    }

    /**
     * Reads the "RecordList" key instead of "Data", as getCalledRecords does; an absent list
     * yields an empty result.
     */
    public static ArrayList<ActivityModel> getActivities(String json) throws HiDataException {
        ArrayList<ActivityModel> activities = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("RecordList");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    ActivityModel item = new ActivityModel((JSONObject) data.get(i));
                    activities.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return activities;
    }

    /**
     * Produces DepositModel items, whose picker text is each deposit's Name; a missing "Data"
     * gives an empty list.
     */
    public static ArrayList<DepositModel> getDeposits(String json) throws HiDataException {
        ArrayList<DepositModel> deposits = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    DepositModel item = new DepositModel((JSONObject) data.get(i));
                    deposits.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return deposits;
    }

    /**
     * Each element is parsed as an OrderDetailModel, not the OrderModel that getOrderList uses,
     * even though both read "Data" from the same envelope.
     */
    public static ArrayList<OrderDetailModel> getBalanceOrders(String json) throws HiDataException {
        ArrayList<OrderDetailModel> orders = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    OrderDetailModel item = new OrderDetailModel((JSONObject) data.get(i));
                    orders.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return orders;
    }

    /**
     * Guarded like the other "Data" getters: a missing array returns an empty list, and a bad
     * element is skipped.
     */
    public static ArrayList<PayTypeModel> getPayTypes(String json) throws HiDataException {
        ArrayList<PayTypeModel> types = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    PayTypeModel item = new PayTypeModel((JSONObject) data.get(i));
                    types.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return types;
    }

    /**
     * Reads the coupons from "Data". getCouponsDeadLine and getCouponsBG read other keys of the
     * same Result object, so one response string can be passed to all three.
     */
    public static ArrayList<CouponModel> getCouponList(String json) throws HiDataException {
        ArrayList<CouponModel> coupons = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    CouponModel item = new CouponModel((JSONObject) data.get(i));
                    coupons.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return coupons;
    }

    /**
     * Returns "maxTime" as text, or an empty string when it is absent; nothing is converted to a
     * date here.
     */
    public static String getCouponsDeadLine(String json) throws HiDataException {
        String deadLine = parseData(json).optString("maxTime", "");
        return deadLine;
    }

    /**
     * Returns "BgImg" as text, empty when missing. Each call parses the whole response again.
     */
    public static String getCouponsBG(String json) throws HiDataException {
        String bgimg = parseData(json).optString("BgImg", "");
        return bgimg;
    }

    /**
     * Expects "Part" to be present in Result, since the loop reads its length with no null check
     * before it.
     */
    public static ArrayList<EnquiryPartModel> getEnquiryPartList(String json) throws HiDataException {
        ArrayList<EnquiryPartModel> enquiryParts = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Part");
        for (int i = 0; i < data.length(); i++) {
            try {
                EnquiryPartModel item = new EnquiryPartModel((JSONObject) data.get(i));
                enquiryParts.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return enquiryParts;
    }

    /**
     * Reads "Supplier" from the same Result shape as getEnquiryPartList, so one enquiry response
     * can feed both lists. Like that method, it expects the key to be present.
     */
    public static ArrayList<EnquirySupplierModel> getEnquirySupplierList(String json) throws HiDataException {
        ArrayList<EnquirySupplierModel> enquirySuppliers = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Supplier");
        for (int i = 0; i < data.length(); i++) {
            try {
                EnquirySupplierModel item = new EnquirySupplierModel((JSONObject) data.get(i));
                enquirySuppliers.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return enquirySuppliers;
    }

    /**
     * Reads the "OrderList" array. getEnquiryList reads the same key into MyEnquiryModel, so the
     * same key holds different item shapes depending on the endpoint.
     */
    public static ArrayList<AfterSalesOrderModel> getAfterSalesList(String json) throws HiDataException {
        ArrayList<AfterSalesOrderModel> orders = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("OrderList");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    AfterSalesOrderModel item = new AfterSalesOrderModel((JSONObject) data.get(i));
                    orders.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return orders;
    }

    /**
     * Guarded read of "OrderList": a missing array returns an empty list of enquiries.
     */
    public static ArrayList<MyEnquiryModel> getEnquiryList(String json) throws HiDataException {
        ArrayList<MyEnquiryModel> enquiries = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("OrderList");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    MyEnquiryModel item = new MyEnquiryModel((JSONObject) data.get(i));
                    enquiries.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return enquiries;
    }

    /**
     * Guarded read of "Data" into QuickEnquiryModel items, in server order.
     */
    public static ArrayList<QuickEnquiryModel> getQuickEnquiryList(String json) throws HiDataException {
        ArrayList<QuickEnquiryModel> quickEnquiries = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                try {
                    QuickEnquiryModel item = new QuickEnquiryModel((JSONObject) data.get(i));
                    quickEnquiries.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return quickEnquiries;
    }

    /**
     * Expects a "Data" array and makes each element an InquiryPartModel; there is no null guard
     * before the loop.
     */
    public static ArrayList<InquiryPartModel> getInquiryParts(String json) throws HiDataException {
        ArrayList<InquiryPartModel> iquiryParts = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                InquiryPartModel item = new InquiryPartModel((JSONObject) data.get(i));
                iquiryParts.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return iquiryParts;
    }

    /**
     * Same unguarded "Data" pattern, producing InquiryVehicleModel items.
     */
    public static ArrayList<InquiryVehicleModel> getInquiryVehicles(String json) throws HiDataException {
        ArrayList<InquiryVehicleModel> iquiryVehicles = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                InquiryVehicleModel item = new InquiryVehicleModel((JSONObject) data.get(i));
                iquiryVehicles.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return iquiryVehicles;
    }

    /**
     * Builds SimpleVehicleModel items from "Data". The list variable's name follows
     * getInquiryVehicles, but the element type differs.
     */
    public static ArrayList<SimpleVehicleModel> getChooseVehicles(String json) throws HiDataException {
        ArrayList<SimpleVehicleModel> iquiryVehicles = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                SimpleVehicleModel item = new SimpleVehicleModel((JSONObject) data.get(i));
                iquiryVehicles.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return iquiryVehicles;
    }

    /**
     * Unguarded "Data" read; each element becomes a BrandSeriesModel.
     */
    public static ArrayList<BrandSeriesModel> getBrandSeries(String json) throws HiDataException {
        ArrayList<BrandSeriesModel> brandSeries = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                BrandSeriesModel item = new BrandSeriesModel((JSONObject) data.get(i));
                brandSeries.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return brandSeries;
    }

    /**
     * Returns flat Brands entries, while getGroupBrands reads the same key into letter-grouped
     * models.
     */
    public static ArrayList<Brands> getVehicleBrands(String json) throws HiDataException {
        ArrayList<Brands> brands = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                Brands item = new Brands((JSONObject) data.get(i));
                brands.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return brands;
    }

    /**
     * Each "Data" element is handed whole to GroupByLetterBrandsModel, which receives the full
     * element.
     */
    public static ArrayList<GroupByLetterBrandsModel> getGroupBrands(String json) throws HiDataException {
        ArrayList<GroupByLetterBrandsModel> brands = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                GroupByLetterBrandsModel item = new GroupByLetterBrandsModel((JSONObject) data.get(i));
                brands.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return brands;
    }

    /**
     * Unguarded "Data" read into AppCategoires items, skipping any element whose lookup fails.
     */
    public static ArrayList<AppCategoires> getCategories(String json) throws HiDataException {
        ArrayList<AppCategoires> categories = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                AppCategoires item = new AppCategoires((JSONObject) data.get(i));
                categories.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categories;
    }

    /**
     * Builds TradeRecordModel items from "Data" in server order.
     */
    public static ArrayList<TradeRecordModel> getTradeRecords(String json) throws HiDataException {
        ArrayList<TradeRecordModel> records = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                TradeRecordModel item = new TradeRecordModel((JSONObject) data.get(i));
                records.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    /**
     * Builds TelephoneModel items from "Data"; a failed element is printed and skipped.
     */
    public static ArrayList<TelephoneModel> getTelephones(String json) throws HiDataException {
        ArrayList<TelephoneModel> telephones = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                TelephoneModel item = new TelephoneModel((JSONObject) data.get(i));
                telephones.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return telephones;
    }

    /**
     * Builds CarTypeModel items from "Data", in server order.
     */
    public static ArrayList<CarTypeModel> getCarModels(String json) throws HiDataException {
        ArrayList<CarTypeModel> carTypes = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                CarTypeModel item = new CarTypeModel((JSONObject) data.get(i));
                carTypes.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return carTypes;
    }

    /**
     * Reads "recordId" from the "Data" object (not an array) inside Result via getJsonData. optInt
     * gives 0 when the key is absent or non-numeric, so 0 cannot be told apart from a missing id.
     */
    public static int getRecordId(String json) throws HiDataException {
        JSONObject data = getJsonData(json);
        int recordId = data.optInt("recordId");
        return recordId;
    }

    /**
     * Builds PointsRecordModel items from "Data".
     */
    public static ArrayList<PointsRecordModel> getPointsRecords(String json) throws HiDataException {
        ArrayList<PointsRecordModel> records = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                PointsRecordModel item = new PointsRecordModel((JSONObject) data.get(i));
                records.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    /**
     * Shortcut for the common case where regions sit under "Data".
     */
    public static ArrayList<RegionModel> getRegionList(String json) throws HiDataException {
        return getRegionList(json, "Data");
    }

    /**
     * Unguarded "Data" read into VehicleModel items.
     */
    public static ArrayList<VehicleModel> getVehicleList(String json) throws HiDataException {
        ArrayList<VehicleModel> vehicles = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                VehicleModel item = new VehicleModel((JSONObject) data.get(i));
                vehicles.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vehicles;
    }

    /**
     * Reads the "VinList" array inside a normal Result reply, unlike getVinNum, which scans raw
     * recognition output.
     */
    public static ArrayList<VinValueModel> getVinList(String json) throws HiDataException {
        ArrayList<VinValueModel> vinList = new ArrayList<>();
        JSONArray array = parseData(json).optJSONArray("VinList");
        for (int i = 0; i < array.length(); i++) {
            try {
                VinValueModel item = new VinValueModel((JSONObject) array.get(i));
                vinList.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return vinList;
    }

    /**
     * Reads "UserList". A failing element is caught inside the loop and skipped, so the remaining
     * members are still returned.
     */
    public static ArrayList<MemberModel> getMembers(String json) throws HiDataException, JSONException {
        ArrayList<MemberModel> members = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("UserList");
        for (int i = 0; i < data.length(); i++) {
            try {
                MemberModel item = new MemberModel((JSONObject) data.get(i));
                members.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return members;
    }

    /**
     * Reads "RecordList" into CalledRecord items, the same key that getActivities uses.
     */
    public static ArrayList<CalledRecord> getCalledRecords(String json) throws HiDataException {
        ArrayList<CalledRecord> records = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("RecordList");
        for (int i = 0; i < data.length(); i++) {
            try {
                CalledRecord item = new CalledRecord((JSONObject) data.get(i));
                records.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    /**
     * Returns the first recognised text line that StringUtil.isVIN accepts. The input is parsed
     * directly, with neither envelope, from a "words_result" array whose items carry a "words"
     * string. For example, if the entries are "foo" and " bar " and isVIN accepts only "bar", the
     * result is "bar". Unparsable JSON, any other Throwable while scanning, and no accepted entry
     * all end in the same HiDataException message.
     */
    public static String getVinNum(String json) throws HiDataException {
        String vinNumber = "";
        try {
            JSONObject data = new JSONObject(json);
            JSONArray array = data.optJSONArray("words_result");
            // Stops at the first match, so any later line that would also pass isVIN is ignored.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.opt(i);
                String word = obj.optString("words").trim();
                if (StringUtil.isVIN(word)) {
                    vinNumber = word.trim();
                    break;
                }
            }
        } catch (JSONException e) {
            // Logs the parser message under the tag getVinNum before converting it. This
            // JSONException catch must stay before the Throwable catch, because Java rejects a
            // subclass catch placed after its superclass.
            Log.d("getVinNum", "getVinNum: " + e.getMessage());
            HiDataException dataException = new HiDataException();
            dataException.Message = "未能识别出VIN码，请把VIN码放入指示框内！";
            throw dataException;
        } catch (Throwable e) {
            // Missing or malformed "words_result" entries count as an unrecognised VIN
            HiDataException dataException = new HiDataException();
            dataException.Message = "未能识别出VIN码，请把VIN码放入指示框内！";
            throw dataException;
        }
        // Reached when parsing succeeded but no entry passed isVIN, including an empty
        // words_result array; vinNumber still holds its initial empty string.
        if (vinNumber.isEmpty()) {
            HiDataException dataException = new HiDataException();
            dataException.Message = "未能识别出VIN码，请把VIN码放入指示框内！";
            throw dataException;
        }
        return vinNumber;
    }

    /**
     * Builds ProductModel items from "Data", in server order.
     */
    public static ArrayList<ProductModel> getProducts(String json) throws HiDataException {
        ArrayList<ProductModel> productModels = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                ProductModel item = new ProductModel((JSONObject) data.get(i));
                productModels.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return productModels;
    }

    /**
     * Builds AppSuppliers items from "Data"; a failed element lookup is printed and skipped.
     */
    public static ArrayList<AppSuppliers> getSupplies(String json) throws HiDataException {
        ArrayList<AppSuppliers> suppliers = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                AppSuppliers item = new AppSuppliers((JSONObject) data.get(i));
                suppliers.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return suppliers;
    }

    /**
     * Builds FriendCircleModel items from "Data".
     */
    public static ArrayList<FriendCircleModel> getFriendCircleList(String json) throws HiDataException {
        ArrayList<FriendCircleModel> circles = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                FriendCircleModel item = new FriendCircleModel((JSONObject) data.get(i));
                circles.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return circles;
    }

    /**
     * Reads the "Letters" key rather than "Data", giving Letter items in server order.
     */
    public static ArrayList<Letter> getLetters(String json) throws HiDataException {
        ArrayList<Letter> letters = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Letters");
        for (int i = 0; i < data.length(); i++) {
            try {
                Letter item = new Letter((JSONObject) data.get(i));
                letters.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return letters;
    }

    /**
     * Builds AppBrands items from "Data". This is a different model from the Brands used by
     * getVehicleBrands.
     */
    public static ArrayList<AppBrands> getBrands(String json) throws HiDataException {
        ArrayList<AppBrands> brands = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        for (int i = 0; i < data.length(); i++) {
            try {
                AppBrands item = new AppBrands((JSONObject) data.get(i));
                brands.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return brands;
    }

    /**
     * Returns null, not an empty list, when "Data" is missing, so callers must check for null.
     * Each CityModel is built by assigning its public CityIds and CityName fields directly, not
     * through a JSON constructor. Positions where opt returns null are skipped.
     */
    public static ArrayList<CityModel> getCities(String json) throws HiDataException {
        ArrayList<CityModel> cities = new ArrayList<>();
        JSONArray data = parseData(json).optJSONArray("Data");
        if (data == null) {
            return null;
        }
        for (int i = 0; i < data.length(); i++) {
            Object o = data.opt(i);
            if (o != null) {
                JSONObject j = (JSONObject) o;
                CityModel city = new CityModel();
                city.CityIds = j.optString("CityIds");
                city.CityName = j.optString("CityName");
                cities.add(city);
            }
        }
        return cities;
    }

    /**
     * Passes the whole Result object, Status and Msg included, to UserModel instead of a nested
     * "Data" object.
     */
    public static UserModel getUser(String json) throws HiDataException {
        JSONObject data = parseData(json);
        UserModel user = new UserModel(data);
        return user;
    }

    /**
     * Returns Result.Data when it is an array, and null when it is missing or is, for example, an
     * object. getJsonData is the object counterpart.
     */
    public static JSONArray getArrayData(String json) throws HiDataException {
        JSONObject data = parseData(json);
        return data.optJSONArray("Data");
    }

    /**
     * Returns Result.Data when it is a JSON object, and null otherwise; getRecordId reads from
     * this.
     */
    public static JSONObject getJsonData(String json) throws HiDataException {
        JSONObject data = parseData(json);
        return data.optJSONObject("Data");
    }

    /**
     * Only reached on success, since parseData throws on a false Status. It returns the Msg of a
     * successful reply, or an empty string when Msg is absent.
     */
    public static String getMessage(String json) throws HiDataException {
        return parseData(json).optString("Msg");
    }

    /**
     * Reads "Total" from Result and returns 0 when the key is absent or not numeric.
     */
    public static int getTotalCount(String json) throws HiDataException {
        return parseData(json).optInt("Total");
    }

    /**
     * Validates the main envelope and returns the inner "Result" object. For example,
     * {"Result":{"Status":false,"Msg":"m"}} throws with Message "m".
     * {"Result":{"Status":true,"Total":3}} returns that inner object, so getTotalCount gives 3.
     */
    public static JSONObject parseData(String json) throws HiDataException {
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject root = null;
        try {
            root = new JSONObject(jsonParser);
        } catch (JSONException e) {
            // A syntax error becomes a HiDataException with an empty Message.
            e.printStackTrace();
            HiDataException dataException = new HiDataException();
            // With an empty Message, resolveDataException shows no toast and takes no redirect for
            // a malformed reply.
            dataException.Message = "";
            throw dataException;
        }
        JSONObject result = root.optJSONObject("Result");
        // optBoolean treats a missing Status as false, so a reply without it is a failure just
        // like an explicit false. A missing Result also fails, with an empty Message.
        if (result == null || !result.optBoolean("Status")) {
            HiDataException dataException = new HiDataException();
            dataException.Message = result != null ? result.optString("Msg") : "";
            throw dataException;
        }
        return result;
    }

    /**
     * Checks the other envelope: the root "code" must equal 200, otherwise the root "message"
     * becomes the Message. For example, {"code":200,"result":{"id":7}} returns {"id":7}, and
     * {"code":500,"message":"m"} throws with Message "m". A 200 reply without "result" returns
     * null.
     */
    public static JSONObject parseSealData(String json) throws HiDataException {
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject root = null;
        try {
            root = new JSONObject(jsonParser);
        } catch (JSONException e) {
            e.printStackTrace();
            HiDataException dataException = new HiDataException();
            dataException.Message = "";
            throw dataException;
        }
        JSONObject result = root.optJSONObject("result");
        // A missing code defaults to 0, which fails the 200 check, so the reply is treated as an
        // error.
        int code = root.optInt("code", 0);
        if (code != 200) {
            HiDataException dataException = new HiDataException();
            dataException.Message = root.optString("message", "");
            throw dataException;
        }
        return result;
    }

    /**
     * Turns a caught HiDataException into UI feedback: a toast for any non-empty Message, then an
     * exact-string match on three fixed server messages. Two of them send the user to login
     * through ExitApplication.goLogin. The third opens WebViewActivity with a fixed page address
     * under the "webUrl" extra. Any other message only gets the toast.
     */
    public static void resolveDataException(Context context, HiDataException e) {
        // The toast is shown before any redirect, so the user still sees the message when
        // navigation follows.
        if (!TextUtils.isEmpty(e.Message)) {
            ToastHelper.showToast(context, e.Message);
        }
        String errorMessage = e.Message;
        // Matching is exact, trailing punctuation included, so a server message worded any other
        // way gets only the toast.
        if (errorMessage.equals("请先登录!")) {
            ExitApplication.getInstance().goLogin(context);
        } else if (errorMessage.equals("个人信息未填充完整！")) {
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra("webUrl", "https://www.parts-shop.example/appshop//UserInfo.aspx?edit=true");
            context.startActivity(i);

        } else if (errorMessage.equals("密码已更改，请重新登录!")) {
            ExitApplication.getInstance().goLogin(context);
        }
    }

}
