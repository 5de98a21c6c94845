/*
 * Holds one product-list response: a product page, its total count, the chosen vehicle text, and
 * the main-category, sub-category and brand lists used as filters. The JSON is handed to BaseModel
 * on construction, while the category lists are kept raw and turned into AppCategoires objects
 * only when read. Each of the three filter getters returns a new list whose first item is a 全部
 * entry with id 0, so callers always get one more item than was stored.
 */
package com.valsadex.supplier.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductListModel extends BaseModel {

    public ProductListModel(JSONObject json) {
        super(json);
    }

    public ArrayList<AppProducts> getAppProducts() {
        return AppProducts;
    }

    public void setAppProducts(ArrayList<AppProducts> appProducts) {
        AppProducts = appProducts;
    }

    private ArrayList<AppProducts> AppProducts;

    /**
     * Builds a new list on each call, so the AppCategoires objects are fresh every time and any
     * selection state set on them is lost by the next call. Every stored element must be a
     * JSONObject or the cast throws. With two stored categories the result has three items, 全部
     * first and then the two in stored order. getSubCategoires below follows the same steps.
     */
    public ArrayList<AppCategoires> getMainCategoires() {
        ArrayList<AppCategoires> list = new ArrayList();
        if (MainCategoires != null) {
            for (int i = 0; i < MainCategoires.size(); i++) {
                JSONObject jsonObject = (JSONObject) MainCategoires.get(i);
                list.add(new AppCategoires(jsonObject));
            }
        }

        AppCategoires model = new AppCategoires();
        model.setCategoryId(0);
        model.setName("全部");
        model.setIsSelect(false);

        list.add(0,model);
        return list;
    }

    public void setMainCategoires(ArrayList mainCategoires) {
        MainCategoires = mainCategoires;
    }

    private ArrayList MainCategoires;

    public ArrayList<AppCategoires> getSubCategoires() {
        ArrayList<AppCategoires> list = new ArrayList();
        if (SubCategoires != null) {
            for (int i = 0; i < SubCategoires.size(); i++) {
                JSONObject jsonObject = (JSONObject) SubCategoires.get(i);
                list.add(new AppCategoires(jsonObject));
            }
        }

        AppCategoires model = new AppCategoires();
        model.setCategoryId(0);
        model.setName("全部");
        model.setIsSelect(false);

        list.add(0,model);
        return list;
    }

    public void setSubCategoires(ArrayList subCategoires) {
        SubCategoires = subCategoires;
    }

    private ArrayList SubCategoires;

    public String getSelectVehicle() {
        return SelectVehicle;
    }

    public void setSelectVehicle(String selectVehicle) {
        SelectVehicle = selectVehicle;
    }

    private String SelectVehicle;


    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    private int Total;

    /**
     * Copies the stored references into a new list, so adding to or removing from the result
     * leaves the field alone, though the Brands objects themselves are shared. A null field gives
     * a list holding only the 全部 entry.
     */
    public ArrayList<Brands> getBrands() {
        ArrayList<Brands> r=new ArrayList<>();
        if(Brands!=null){
            r.addAll(Brands);
        }
        Brands model = new Brands();
        model.setBrandId(0);
        model.setName("全部");
        model.setIsSelect(false);
        r.add(0, model);
        return r;
    }

    public void setBrands(ArrayList brands) {
        Brands = brands;
    }

    private ArrayList Brands;
}
