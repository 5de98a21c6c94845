/*
 * Lists quick enquiries one row each and forwards taps on a row's reply or inspect button to a
 * listener the caller sets. setEnquiryList replaces the data and redraws, and getView inflates or
 * reuses a row and binds the enquiry through its ViewHolder. Each holder is also the click handler
 * for its two buttons and remembers the enquiry it last bound. A tap therefore reports the enquiry
 * the row currently shows, not the one the row was first built for.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.QuickEnquiryModel;

import java.util.ArrayList;

public class QuickEnquiryListAdapter extends BaseAdapter {

    /**
     * Callback for the two per-row buttons; each method receives the enquiry of the row whose
     * button was tapped.
     */
    public interface OnItemButtonsClickListener {
        void onReplyButtonClick(QuickEnquiryModel enquiryModel);
        void onInspectButtonClick(QuickEnquiryModel enquiryModel);
    }

    private Context context;
    private ArrayList<QuickEnquiryModel> enquiryList;

    /**
     * May stay null, in which case button taps are ignored.
     */
    private OnItemButtonsClickListener onItemButtonsClickListener;

    public QuickEnquiryListAdapter(Context context) {
        this.context = context;
    }

    public void setEnquiryList(ArrayList<QuickEnquiryModel> enquiryList) {
        this.enquiryList = enquiryList;
        this.notifyDataSetChanged();
    }

    public void setOnItemButtonsClickListener(OnItemButtonsClickListener onItemButtonsClickListener) {
        this.onItemButtonsClickListener = onItemButtonsClickListener;
    }

    @Override
    public int getCount() {
        // The list is null until setEnquiryList is called, which gives an empty view.
        return enquiryList!=null?enquiryList.size():0;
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
        ViewHolder viewHolder = null;
        // Only a freshly inflated row gets a new ViewHolder, so the button listeners are attached
        // once per row view.
        if (convertView==null) {
            convertView = View.inflate(context, R.layout.ly_quick_enquiry_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setEnquiryModel((QuickEnquiryModel) getItem(position));
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {
        private TextView titleText;
        private TextView addressText;
        private TextView timeText;
        private TextView statusText;
        private TextView replyBtn;
        private TextView inspectBtn;

        /**
         * Replaced on every bind and read by onClick, which keeps clicks tied to the row's current
         * data.
         */
        private QuickEnquiryModel enquiryModel;
        private TextView phoneText;

        public ViewHolder(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.titleText);
            addressText = (TextView) convertView.findViewById(R.id.addressText);
            timeText = (TextView) convertView.findViewById(R.id.timeText);
            inspectBtn = (TextView) convertView.findViewById(R.id.inspectBtn);
            replyBtn = (TextView) convertView.findViewById(R.id.replyBtn);
            statusText = (TextView) convertView.findViewById(R.id.statusText);
            phoneText = (TextView) convertView.findViewById(R.id.phoneText);
            inspectBtn.setOnClickListener(this);
            replyBtn.setOnClickListener(this);
        }

        public void setEnquiryModel(QuickEnquiryModel enquiryModel) {
            this.enquiryModel = enquiryModel;
            // The member name and the region each get a fixed Chinese caption in front of the
            // value.
            titleText.setText("会员名："+enquiryModel.getUserName());
            addressText.setText("地区："+enquiryModel.getRegionName());
            phoneText.setText(enquiryModel.getCellPhone());
            timeText.setText(enquiryModel.getCreateTime());
            statusText.setText(enquiryModel.getIsReplyText());
            // Exactly one of the two buttons shows: reply while the enquiry is unanswered, inspect
            // once it has a reply.
            replyBtn.setVisibility(enquiryModel.getIsReply()?View.GONE:View.VISIBLE);
            inspectBtn.setVisibility(enquiryModel.getIsReply()?View.VISIBLE:View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (onItemButtonsClickListener==null) return;
            if (view.getId()==R.id.replyBtn) {
                onItemButtonsClickListener.onReplyButtonClick(enquiryModel);
            }
            else if (view.getId()==R.id.inspectBtn) {
                onItemButtonsClickListener.onInspectButtonClick(enquiryModel);
            }
        }
    }


}
