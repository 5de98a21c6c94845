/*
 * Shows members in a ListView with name, address, mobile number, star rating and a picture, and
 * dials the member's number when the picture or the number is tapped. Each row's holder is created
 * once, listens to its own image and number views, and is rebound to another MemberModel on reuse,
 * so a tap dials the member bound last. Pictures load through the shared ImageLoader from
 * getDoorPictureThum100.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.MemberModel;
import com.valsadex.supplier.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**成员列表数据适配器
 */
public class MemberListAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<MemberModel> members;//成员列表

    public MemberListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置成员列表
     * @param members
     */
    public void setMembers(ArrayList<MemberModel> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberModel member = (MemberModel) getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.member_list_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            holder.addressText = (TextView) convertView.findViewById(R.id.addressText);
            holder.mobileText = (TextView) convertView.findViewById(R.id.mobileText);
            holder.starBar = (RatingBar) convertView.findViewById(R.id.starImg);
            holder.callImg = (ImageView) convertView.findViewById(R.id.iconImg);
            // Read before any picture is loaded into this view, so it holds the layout's own image
            // and not a member's.
            holder.defaultImg = holder.callImg.getDrawable();
            // Clicks on the image come here too, and onClick dials for both the image and
            // mobileText.
            holder.callImg.setOnClickListener(holder);
            holder.mobileText.setOnClickListener(holder);//单击事件
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and reused rows alike, so every field is overwritten and no value from
        // another member remains.
        holder.setMember(member);
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {

        TextView titleText;//名称（姓名/公司名）
        TextView addressText;//地址
        TextView mobileText;//电话号码
        RatingBar starBar;//星级
        ImageView callImg;//门面图片
        Drawable defaultImg;
        private MemberModel member;//某成员信息

        public void setMember(MemberModel member) {
            this.member = member;


            titleText.setText(member.getUserName());//为文本设置姓名/公司（名）称
            addressText.setText(member.getFullAddress());//为文本设置地址
            mobileText.setText(member.getCellPhone());//为文本设置手机号码

            // When there is no door picture, the image view shows its original image again.
            if (!TextUtils.isEmpty(member.getDoorPicture())) {//若门面照片存在
                ImageLoader.getInstance().displayImage(member.getDoorPictureThum100(), callImg);//将门面照片显示在电话的位置
            } else {
                // Cancelling stops a load started for the row's previous member from finishing
                // later and replacing the default image.
                ImageLoader.getInstance().cancelDisplayTask(callImg);
                callImg.setImageDrawable(defaultImg);
            }

            starBar.setRating(member.getStar());//设置星级
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iconImg:
                case R.id.mobileText:
                    // Uses the member bound last, so the number dialled matches the text the row
                    // currently shows.
                    AppUtils.dialWithPhone(context, member.getCellPhone());
                    break;

                default:
                    break;
            }
        }
    }
}
