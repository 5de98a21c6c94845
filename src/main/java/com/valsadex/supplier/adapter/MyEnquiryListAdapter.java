/*
 * Shows the user's enquiries in a ListView, each row with a brand logo, title, vehicle text,
 * submit date, a type image, a status, and View and Reply buttons. Each inflated row gets one
 * holder that is rebound to another MyEnquiryModel on reuse. Button taps go to the single listener
 * set with setOnItemButtonsClickListener, passing the model currently bound to that row, and with
 * no listener set they do nothing. The Reply button and the status text are enabled only while the
 * status name is the pending-reply text.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.MyEnquiryModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**我的询价列表的数据源适配器
 */
public class MyEnquiryListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyEnquiryModel> enquiryList;//我的询价列表数据源
    private OnItemButtonsClickListener onItemButtonsClickListener;//按钮的点击事件监听器

    public MyEnquiryListAdapter(Context context) {
        this.context = context;
    }

    public void setEnquiryList(ArrayList<MyEnquiryModel> enquiryList) {
        this.enquiryList = enquiryList;
        notifyDataSetChanged();
    }

    /**
     * Both callbacks receive the row's model, not its position.
     */
    public interface OnItemButtonsClickListener {
        void onReplyButtonClick(MyEnquiryModel myEnquiryModel);//「回复」按钮的点击事件
        void onInspectButtonClick(MyEnquiryModel myEnquiryModel);//「查看」按钮的点击事件
    }

    public void setOnItemButtonsClickListener(OnItemButtonsClickListener onItemButtonsClickListener) {
        this.onItemButtonsClickListener = onItemButtonsClickListener;
    }

    @Override
    public int getCount() {
        return enquiryList != null ? enquiryList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return enquiryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_my_enquiry_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyEnquiryModel enquiryModel = (MyEnquiryModel) getItem(position);
        // Every field is rebound on each call, so a reused row never keeps another enquiry's data.
        holder.setEnquiryModel(enquiryModel);
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {

        private MyEnquiryModel enquiryModel;//某询价模型
        private ImageView expiredImg;//询价类型图片
        private ImageView imgView;//车品牌的LOGO图片
        private TextView titleText;//名称
        private TextView vehicleText;//车及零部件
        private TextView timeText;//询价时间/有效截至时间
        private TextView inspectBtn;//「查看」按钮
        private TextView replyBtn;//「回复」按钮，待回复/已回复
        private TextView statusText;//询价状态/是否已回复

        public ViewHolder(View view) {
            expiredImg = (ImageView) view.findViewById(R.id.expiredImg);
            imgView = (ImageView) view.findViewById(R.id.imgView);
            titleText = (TextView) view.findViewById(R.id.titleText);
            vehicleText = (TextView) view.findViewById(R.id.vehicleText);
            timeText = (TextView) view.findViewById(R.id.timeText);
            inspectBtn = (TextView) view.findViewById(R.id.inspectBtn);
            replyBtn = (TextView) view.findViewById(R.id.replyBtn);
            statusText = (TextView) view.findViewById(R.id.statusText);

            inspectBtn.setOnClickListener(this);
            replyBtn.setOnClickListener(this);
        }

        public void setEnquiryModel(MyEnquiryModel enquiryModel) {
            this.enquiryModel = enquiryModel;
            // Loads through the shared ImageLoader; a new request on a reused row replaces the
            // earlier one for the same view.
            ImageLoader.getInstance().displayImage(enquiryModel.getBrandImage(), imgView);//显示车品牌logo图片
            titleText.setText(enquiryModel.getTitle());//设置名称（标题）为文本
            vehicleText.setText(enquiryModel.getCarStyleName());//设置车及零部件为文本
            timeText.setText(enquiryModel.getSubmitDate());//设置询价时间为文本
            // formType 1 picks the first type image; any other value picks the second.
            expiredImg.setImageResource(enquiryModel.getFormType() == 1 ? R.mipmap.enquiry_type1 : R.mipmap.enquiry_type2);//根据询价单类型设置图片
            // Compared as an exact string, so any other status name disables the button.
            replyBtn.setEnabled(enquiryModel.getStatusName().equals("待回复"));//询价状态为「待回复」
            statusText.setText(enquiryModel.getStatusName());//询价状态名称
            statusText.setEnabled(replyBtn.isEnabled());//状态文本是否可用跟随replyBtn的可用状态
        }

        @Override
        public void onClick(View v) {
            if (onItemButtonsClickListener == null) {
                return;
            }
            switch (v.getId()) {
                // A disabled replyBtn does not receive clicks, so this branch runs only for
                // enquiries still awaiting a reply.
                case R.id.replyBtn://点击了「回复」按钮
                    onItemButtonsClickListener.onReplyButtonClick(enquiryModel);
                    break;

                case R.id.inspectBtn://点击了「查看」按钮
                    onItemButtonsClickListener.onInspectButtonClick(enquiryModel);
                    break;

                default:
                    break;
            }
        }
    }
}
