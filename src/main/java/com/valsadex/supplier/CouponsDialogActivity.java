/*
 * Shows a dialog listing coupons the user can claim, along with their claim deadline and an
 * optional background image. The list, deadline and image address arrive as intent extras from
 * start and are read in initData. An inner adapter binds each coupon to a row and puts the coupon
 * on that row's receive button as its tag. A click on the button comes back to onClick, which
 * sends a claim request through receiveCoupon. When the claim succeeds, the coupon is removed from
 * the list and the rows are redrawn.
 */
package com.valsadex.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.supplier.base.BaseDialogActivity;
import com.valsadex.supplier.exception.HiDataException;
import com.valsadex.supplier.model.CouponModel;
import com.valsadex.supplier.model.DataParser;
import com.valsadex.supplier.utils.HttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponsDialogActivity extends BaseDialogActivity {

    private static final int REQUEST_RECEIVE_COUPON = 0xac;

    private static final String INTENT_PARAMS_COUPONS = "coupons";
    private static final String INTENT_PARAMS_DEADLINE = "deadline";
    private static final String INTENT_PARAMS_BG_IMG = "bgImg";

    /**
     * The image extra is only added when bgImg is non-null; initData then also skips loading it
     * when it is empty.
     */
    public static void start(Context context, ArrayList<CouponModel> coupons, String deadline, String bgImg) {
        Intent intent = new Intent(context, CouponsDialogActivity.class);
        intent.putParcelableArrayListExtra(INTENT_PARAMS_COUPONS, coupons);
        intent.putExtra(INTENT_PARAMS_DEADLINE, deadline);

        if (bgImg != null) {
            intent.putExtra(INTENT_PARAMS_BG_IMG, bgImg);
        }

        context.startActivity(intent);
    }

    /**
     * The coupon box image stands in while loading, on failure and for an empty URI. Loaded images
     * are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.coupon_box)
            .showImageOnFail(R.mipmap.coupon_box)
            .showImageOnLoading(R.mipmap.coupon_box)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private TextView deadlineText;
    private ImageView bgImgView;
    private ListView listView;

    private ArrayList<CouponModel> coupons;
    private String deadline;
    private String bgImg;

    private CouponsAdapter couponsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        deadlineText = (TextView) findViewById(R.id.messageText);
        bgImgView = (ImageView) findViewById(R.id.bgImgView);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        // Reads back the extras written by start. The adapter counts rows from coupons, so it is
        // created only after this list is read.
        coupons = getIntent().getParcelableArrayListExtra(INTENT_PARAMS_COUPONS);
        deadline = getIntent().getStringExtra(INTENT_PARAMS_DEADLINE);
        bgImg = getIntent().getStringExtra(INTENT_PARAMS_BG_IMG);

        // The deadline string is appended as given, with no date formatting.
        deadlineText.setText("数量有限，领完为止，领取截止日期" + deadline);

        if (!TextUtils.isEmpty(bgImg)) {
            ImageLoader.getInstance().displayImage(bgImg, bgImgView, options);
        }

        couponsAdapter = new CouponsAdapter();
        listView.setAdapter(couponsAdapter);
    }

    /**
     * Each claim builds a new HttpUtil whose listener holds this coupon. On success, that same
     * coupon is removed from the list.
     */
    private void receiveCoupon(final CouponModel coupon) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("action", "ReceiveCoupons");
        parms.put("couponId", coupon.getId());
        parms.put("SessionId", sessionId);

        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int requestCode) {
                showToast("请求超时");
            }

            @Override
            public void OnError(int requestCode, int errorCode, String errorInfo) {
                showToast(errorInfo);
            }

            @Override
            public void OnSuccess(int requestCode, String json) {
                try {
                    // parseData is called only to raise HiDataException for a failed response; its
                    // return value is not used.
                    DataParser.parseData(json);

                    showToast("领取成功");
                    // The coupon came from the row tag, which was set from coupons.get(position),
                    // so it is an element of this list. Removing it drops the row on the next
                    // redraw.
                    coupons.remove(coupon);
                    couponsAdapter.notifyDataSetChanged();
                } catch (HiDataException e) {
                    DataParser.resolveDataException(CouponsDialogActivity.this, e);
                }
            }

            // No progress dialog is opened for claims, so there is nothing to close here.
            @Override
            public void OnComplete(int requestCode) {

            }
        });
        httpUtil.get("https://www.parts-supplier.example/api/SupplierHandler.ashx", parms, REQUEST_RECEIVE_COUPON, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn:
                finish();
                break;
            case R.id.receiveBtn:
                // The tag is the CouponModel bound to that row by getView.
                receiveCoupon((CouponModel) v.getTag());
                break;
            default:
                break;
        }
    }

    @Override
    protected int contentViewResource() {
        return R.layout.activity_my_coupons;
    }

    class CouponsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The click listener is attached once, when a row is inflated. Recycled rows keep
            // their ViewHolder in the view tag.
            if (convertView == null) {
                convertView = View.inflate(CouponsDialogActivity.this, R.layout.ly_coupon_list_item, null);
                holder = new ViewHolder();

                holder.priceText = (TextView) convertView.findViewById(R.id.priceText);
                holder.discountText = (TextView) convertView.findViewById(R.id.discountText);
                holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
                holder.receiveBtn = (TextView) convertView.findViewById(R.id.receiveBtn);
                holder.receiveBtn.setOnClickListener(CouponsDialogActivity.this);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CouponModel coupon = coupons.get(position);
            holder.priceText.setText("￥" + coupon.getDiscountValue());
            holder.nameText.setText(coupon.getName());
            holder.discountText.setText("满" + coupon.getAmount() + "元可用");
            // Set on every bind, so a recycled button always carries the coupon now shown in its
            // row.
            holder.receiveBtn.setTag(coupon);

            return convertView;
        }

        class ViewHolder {
            TextView priceText;
            TextView discountText;
            TextView nameText;
            TextView receiveBtn;
        }
    }
}
