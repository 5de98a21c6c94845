/*
 * Shows OrderMsgMessage items in the chat as order cards. newView inflates order_msg, looks up its
 * TextViews once and stores them in a ViewHolder as the view's tag. bindView reads that tag back,
 * so it works only on views created by newView, and refills the texts from the message on each
 * bind. getContentSummary returns fixed text whatever the message holds, and clicks do nothing.
 */
package com.valsadex.supplier.rongcloudim.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.rongcloudim.im.message.OrderMsgMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = OrderMsgMessage.class)
public class OrderMsgItemProvider extends IContainerItemProvider.MessageProvider<OrderMsgMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_msg, viewGroup, false);

        // Caching the lookups avoids repeated findViewById calls whenever the view is bound again.
        ViewHolder holder = new ViewHolder();

        holder.contentTv1 = (TextView) view.findViewById(R.id.pro_content1);
        holder.orderId = (TextView) view.findViewById(R.id.orderId);
        holder.order_price = (TextView) view.findViewById(R.id.order_price);
        holder.pay_type = (TextView) view.findViewById(R.id.pay_type);
        holder.orderTitle = (TextView) view.findViewById(R.id.orderTitle);
        holder.pay_name = (TextView) view.findViewById(R.id.pay_name);
        holder.pro_price = (TextView) view.findViewById(R.id.pro_price);
        holder.ques_order_status = (TextView) view.findViewById(R.id.ques_order_status);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int i, OrderMsgMessage orderMsgMessage, UIMessage uiMessage) {
        // A view that did not come from newView has no ViewHolder tag, and this cast or the field
        // accesses below would fail.
        ViewHolder holder = (ViewHolder) view.getTag();

        // Visibility is forced back to VISIBLE on every bind, so a view that was hidden in an
        // earlier state still shows these fields.
        holder.pay_name.setVisibility(View.VISIBLE);
        holder.pay_type.setVisibility(View.VISIBLE);
        holder.order_price.setVisibility(View.VISIBLE);
        holder.pro_price.setVisibility(View.VISIBLE);

        // Texts come straight from the message getters, so the card shows exactly the description,
        // title, payment name, price and status strings it carries.
        holder.contentTv1.setText(orderMsgMessage.getDescription());
        holder.orderTitle.setText(orderMsgMessage.getTitle());
        holder.pay_name.setText(orderMsgMessage.getPaymentName());
        holder.pro_price.setText(orderMsgMessage.getPrice());
        holder.ques_order_status.setText(orderMsgMessage.getStatus());

        // The id gets a fixed label: an order id of A123 shows as 订单号：A123, and a null id shows as
        // 订单号：null through string concatenation.
        holder.orderId.setText("订单号：" + orderMsgMessage.getOrderId());
    }


    @Override
    public Spannable getContentSummary(OrderMsgMessage orderMsgMessage) {
        // A new SpannableString is built on each call, and the order's fields are ignored.
        return new SpannableString("收到一条订单");

    }

    @Override
    public void onItemClick(View view, int i, OrderMsgMessage orderMsgMessage, UIMessage uiMessage) {
    }


    /**
     * The holder only caches view references; it is an inner class, so each holder also keeps a
     * reference to its provider.
     */
    private class ViewHolder {
        TextView contentTv1;
        TextView orderId;
        TextView order_price;
        TextView pay_type;
        TextView orderTitle;
        TextView pay_name;
        TextView pro_price;
        TextView ques_order_status;
    }
}
