/*
 * Renders ProDescriMessage items in the chat list and their conversation previews. The ProviderTag
 * annotation binds this provider to that message content. newView inflates the layout once and
 * caches its child views in a ViewHolder stored as the view's tag, so bindView can refill those
 * cached views from each message's title, description, price and image URL without looking them up
 * again. getContentSummary returns a fixed preview text, and onItemClick has an empty body.
 */
package com.valsadex.supplier.rongcloudim.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsadex.supplier.R;
import com.valsadex.supplier.rongcloudim.im.message.ProDescriMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = ProDescriMessage.class)
public class ProDesItemProvider extends IContainerItemProvider.MessageProvider<ProDescriMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        // Passing false for attachToRoot lets the chat container add the view itself, while group
        // still supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.pro_des_define_view, group, false);
        ViewHolder holder = new ViewHolder();
        holder.contentTv1 = (TextView) view.findViewById(R.id.pro_content1);
        holder.contentTv2 = (TextView) view.findViewById(R.id.pro_content2);
        holder.pro_show_price = (TextView) view.findViewById(R.id.pro_show_price);
        holder.icon = (ImageView) view.findViewById(R.id.pro_show_icon);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, ProDescriMessage content, UIMessage message) {
        // The tag has to be the ViewHolder set in newView; a view inflated by other code would
        // fail this cast.
        ViewHolder holder = (ViewHolder) v.getTag();
        Context context = v.getContext();

        String conten1 = content.getTitle();
        String conten2 = content.getDescription();
        String price = content.getPrice();
        String imageUrl = content.getImageUrl();

        holder.contentTv1.setText(conten1);
        holder.contentTv2.setText(conten2);
        holder.pro_show_price.setText(price);
        // Glide ties the load to the view's context, and loading into the recycled icon replaces
        // any earlier request made for it.
        Glide.with(context).load(imageUrl).into(holder.icon);
    }

    @Override
    public Spannable getContentSummary(ProDescriMessage data) {
        // The preview text is the same for every message, and its data is not read.
        return new SpannableString("客户咨询一条商品详情");
    }

    @Override
    public void onItemClick(View view, int position, ProDescriMessage content, UIMessage message) {

    }

    private class ViewHolder {
        TextView contentTv1;
        TextView contentTv2;
        TextView pro_show_price;
        ImageView icon;
    }
}
