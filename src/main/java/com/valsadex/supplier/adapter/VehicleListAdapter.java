/*
 * Backs a list view of vehicles. setVehicles swaps in the list and redraws it. getView inflates a
 * row only for a new view, caches its child views in a ViewHolder stored as the view's tag, and
 * binds the license text and the brand image through the shared image loader. The holder keeps the
 * bound vehicle, so its call button dials that vehicle's cellphone even after the row view is
 * reused for another position.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.VehicleModel;
import com.valsadex.supplier.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VehicleListAdapter extends BaseAdapter
{
    private Context context;

    /**
     * The shared singleton loader, used by every ViewHolder to fetch a brand image into its row's
     * image view.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Null until setVehicles is first called; getCount reports 0 in that case.
     */
    private ArrayList<VehicleModel> vehicles;

    public VehicleListAdapter(Context context)
    {
        this.context = context;
    }

    public void setVehicles(ArrayList<VehicleModel> vehicles)
    {
        this.vehicles = vehicles;
        // Without this, a list already on screen keeps drawing the old rows until something else
        // refreshes it.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.vehicles != null ? this.vehicles.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return this.vehicles.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // Rows are inflated and their children looked up only on first creation; a recycled
        // convertView already carries its holder as its tag.
        if(convertView == null)
        {
            convertView = View.inflate(this.context, R.layout.vehicle_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebinding on every call is needed because a recycled view still shows the item it held
        // before.
        viewHolder.setVehicleModel((VehicleModel) this.getItem(position));
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener
    {
        private TextView titleText;

        private ImageView brandImg;

        private TextView infoText;

        private ImageView callBtn;

        private VehicleModel vehicleModel;

        public ViewHolder(View convertView)
        {
            this.titleText = (TextView) convertView.findViewById(R.id.titleText);
            this.brandImg = (ImageView) convertView.findViewById(R.id.brandImg);
            this.infoText = (TextView) convertView.findViewById(R.id.infoText);
            this.callBtn = (ImageView) convertView.findViewById(R.id.telBtn);
            // The listener is set once per holder and reads vehicleModel at click time, not at
            // construction.
            this.callBtn.setOnClickListener(this);
        }

        public void setVehicleModel(VehicleModel vehicleModel)
        {
            this.vehicleModel = vehicleModel;
            this.titleText.setText(vehicleModel.getLicense());
            imageLoader.displayImage(vehicleModel.getBrandImage(), this.brandImg);
        }

        @Override
        public void onClick(View view)
        {
            // Uses the model from the latest setVehicleModel call, so a reused row dials the
            // number of the vehicle it currently shows.
            AppUtils.dialWithPhone(context, this.vehicleModel.getCellphone());
        }
    }
}
