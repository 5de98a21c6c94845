/*
 * Represents one option in a tree of choices, shown in a picker by its Name. Each node carries
 * ids, pay flags, a stop-pay message, a price text, a TopId and a start time, and keeps its
 * children as raw JSONObjects in Node. getNode turns them into new SetTopModel objects on each
 * call, and each child may hold its own Node list, so the tree is built one level at a time as
 * callers walk it.
 */
package com.valsadex.supplier.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

import org.json.JSONObject;

public class SetTopModel extends BaseModel implements IPickerViewData {


    public SetTopModel(JSONObject json) {
        super(json);
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    private int ID;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private String Name;

    public boolean isCanPay() {
        return CanPay;
    }

    public void setCanPay(boolean canPay) {
        CanPay = canPay;
    }

    private boolean CanPay;

    /**
     * Every element must be a JSONObject or the cast throws ClassCastException. Children are
     * rebuilt on every call, so changes made to a returned child are gone next time, and a null
     * field gives an empty list rather than null.
     */
    public ArrayList<SetTopModel> getNode() {
        ArrayList<SetTopModel> list = new ArrayList();
        if (Node != null) {
            for (int i = 0; i < Node.size(); i++) {
                JSONObject jsonObject = (JSONObject) Node.get(i);
                list.add(new SetTopModel(jsonObject));
            }
        }
        return list;
    }

    public void setNode(ArrayList node) {
        Node = node;
    }

    private ArrayList Node;

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    private int PID;

    public boolean isCanPay2() {
        return CanPay2;
    }

    public void setCanPay2(boolean canPay2) {
        CanPay2 = canPay2;
    }

    private boolean CanPay2;

    public boolean isStopPay() {
        return StopPay;
    }

    public void setStopPay(boolean stopPay) {
        StopPay = stopPay;
    }

    public String getStopPayMsg() {
        return StopPayMsg;
    }

    public void setStopPayMsg(String stopPayMsg) {
        StopPayMsg = stopPayMsg;
    }

    public int getPoID() {
        return PoID;
    }

    public void setPoID(int poID) {
        PoID = poID;
    }

    /**
     * StopPay and StopPayMsg are set on their own; nothing here ties the message to the flag.
     */
    private boolean StopPay;
    private String StopPayMsg;
    private int PoID;

    /**
     * Price is text, so it must be parsed before any arithmetic.
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public int getTopId() {
        return TopId;
    }

    public void setTopId(int topId) {
        TopId = topId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    private String Price;
    private int TopId;
    private String StartTime;


    @Override
    public String getPickerViewText() {
        return Name;
    }
}
