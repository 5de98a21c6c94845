/*
 * Renders ProPriceQuesMessage items as inquiry or order cards in the chat list. newView caches the
 * child views in a ViewHolder stored as the view's tag. bindView then fills that holder and uses
 * the message title to pick the card type: a title containing "询价" marks an inquiry, and any other
 * title marks an order. The same title test chooses the preview text in getContentSummary and the
 * screen that the jump view opens, so all three must agree. A null title would throw in each of
 * these places, since contains is called on it.
 */
package com.valsadex.supplier.rongcloudim.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.supplier.EnquiryDetailActivity;
import com.valsadex.supplier.OrderDetailActivity;
import com.valsadex.supplier.R;
import com.valsadex.supplier.rongcloudim.im.message.ProPriceQuesMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = ProPriceQuesMessage.class)
public class ProDesQuesItemProvider extends IContainerItemProvider.MessageProvider<ProPriceQuesMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_des_ques, group, false);
        ViewHolder holder = new ViewHolder();
        holder.contentTv1 = (TextView) view.findViewById(R.id.pro_content1);
        holder.orderId = (TextView) view.findViewById(R.id.orderId);
        holder.order_price = (TextView) view.findViewById(R.id.order_price);
        holder.pay_type = (TextView) view.findViewById(R.id.pay_type);
        holder.orderTitle = (TextView) view.findViewById(R.id.orderTitle);
        holder.pay_name = (TextView) view.findViewById(R.id.pay_name);
        holder.pro_price = (TextView) view.findViewById(R.id.pro_price);
        holder.ques_order_status = (TextView) view.findViewById(R.id.ques_order_status);
        holder.jump = (TextView) view.findViewById(R.id.jump);
        // bindView reads this tag back, so it must be set before the view is returned.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, ProPriceQuesMessage pokeMessage, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        Context context = v.getContext();

        holder.contentTv1.setText(pokeMessage.getDescription());
        holder.orderTitle.setText(pokeMessage.getTitle());
        // Both branches set visibility because views are recycled. For example, if an inquiry card
        // leaves the payment fields GONE, a later order bound to that same view needs them set
        // back to VISIBLE.
        if(pokeMessage.getTitle().contains("询价")){
            holder.pay_name.setVisibility(View.GONE);
            holder.pay_type.setVisibility(View.GONE);
            holder.order_price.setVisibility(View.GONE);
            holder.pro_price.setVisibility(View.GONE);
        }else{
            holder.pay_name.setVisibility(View.VISIBLE);
            holder.pay_type.setVisibility(View.VISIBLE);
            holder.order_price.setVisibility(View.VISIBLE);
            holder.pro_price.setVisibility(View.VISIBLE);
        }
        // These texts are set even when the fields are hidden, so an inquiry's hidden fields still
        // hold that message's values.
        holder.pay_name.setText(pokeMessage.getPaymentName());
        holder.pro_price.setText(pokeMessage.getPrice());
        holder.ques_order_status.setText(pokeMessage.getStatus());
        holder.orderId.setText("订单号：" + pokeMessage.getOrderId());
        // Each bind installs a new listener that replaces the old one. This way a recycled view
        // opens the order it currently shows, which the captured pokeMessage provides.
        holder.jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pokeMessage.getTitle().contains("询价")){
                    // Inquiries open the enquiry screen with the order id and a fixed 1. Orders
                    // open the order screen with the id alone.
                    EnquiryDetailActivity.start(context,pokeMessage.getOrderId(), 1);
                }else{
                    OrderDetailActivity.start(context, pokeMessage.getOrderId());
                }
            }
        });
    }

    @Override
    public Spannable getContentSummary(ProPriceQuesMessage data) {
        // This is the same title test used in bindView, so the conversation preview matches the
        // card type shown in the chat.
        if(data.getTitle().contains("询价")){
            return new SpannableString("收到一条询价单");
        }else{
            return new SpannableString("收到一笔订单");
        }
    }

    @Override
    public void onItemClick(View view, int i, ProPriceQuesMessage proPriceQuesMessage, UIMessage uiMessage) {

    }

    private class ViewHolder {
        TextView contentTv1;
        TextView orderId;
        TextView order_price;
        TextView pay_type;
        TextView orderTitle;
        TextView pay_name;
        TextView pro_price;
        TextView ques_order_status;
        TextView jump;
    }
}
