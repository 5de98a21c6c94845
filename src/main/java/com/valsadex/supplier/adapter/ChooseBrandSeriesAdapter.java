/*
 * Lists car series grouped by brand: each outer row shows a brand name over a single-column grid
 * of series names, reusing the brand-list row layout. Series are fed in through setSeriesModels.
 * Taps in any row's grid go to this adapter's onItemClick, which reads the CarSeries stored as the
 * tapped cell's plain tag. It passes that series, with its position in the grid, to the optional
 * listener. Inner cells keep their holder under a keyed tag so the plain tag stays free for the
 * series.
 */
package com.valsadex.supplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.model.BrandSeriesModel;
import com.valsadex.supplier.model.CarSeries;
import com.valsadex.supplier.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChooseBrandSeriesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    private Context context;
    private ArrayList<BrandSeriesModel> seriesModels;
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickedListener onItemClickedListener;

    public interface OnItemClickedListener {
        public void itemClicked(int position,CarSeries carSeries);
    }
    public ChooseBrandSeriesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is accepted and shows an empty list, since getCount then returns 0.
     */
    public void setSeriesModels(ArrayList<BrandSeriesModel> seriesModels) {
        this.seriesModels = seriesModels;
        notifyDataSetChanged();
    }
    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener){
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public int getCount() {
        return seriesModels != null ? seriesModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return seriesModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandSeriesModel data = (BrandSeriesModel) getItem(position);
        ViewHolder holder = null;
        // The grid, its column count, its click listener and its inner adapter are set up once per
        // inflated row; recycled rows only rebind data through the holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ly_choose_vehicle_brand_list_item, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
            holder.brandsGrid = (MyGridView) convertView.findViewById(R.id.brandsGrid);
            // One column turns the grid into a vertical list of series names inside the row.
            holder.brandsGrid.setNumColumns(1);
            holder.brandsGrid.setOnItemClickListener(this);
            holder.brandsGrid.setAdapter(new SeriesGridAdapter(context));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setSeries(data);
        return convertView;
    }

    private class ViewHolder {
        public TextView titleText;
        public MyGridView brandsGrid;

        public void setSeries(BrandSeriesModel data) {
            titleText.setText(data.getBrandName());
            // A brand with null series clears the recycled grid, so it shows none.
            SeriesGridAdapter adapter = (SeriesGridAdapter) brandsGrid.getAdapter();
            adapter.setSerieses(data.getCarSeries());
        }
    }

    public class SeriesGridAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<CarSeries> serieses;
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public SeriesGridAdapter(Context context) {
            this.context = context;
        }

        public void setSerieses(ArrayList<CarSeries> serieses) {
            this.serieses = serieses;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return serieses != null ? serieses.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return serieses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarSeries data = (CarSeries) getItem(position);
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.ly_simple_list_item1, null);
                // Each series cell uses the one-line layout with a gray bottom border as a divider
                // between entries.
                convertView.setBackgroundResource(R.drawable.gray_bottom_border);
                holder.titleText = (TextView) convertView.findViewById(R.id.titleText);
                // A keyed tag keeps the holder apart from the CarSeries set below; R.id.logoImg is
                // used only as a tag key here.
                convertView.setTag(R.id.logoImg, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.logoImg);
            }
            // This is rebound on every call, so a recycled cell reports the series it currently
            // shows when tapped.
            convertView.setTag(data);
            holder.setCarSeries(data);
            return convertView;
        }

        private class ViewHolder {
            public TextView titleText;

            public void setCarSeries(CarSeries carSeries) {
                titleText.setText(carSeries.getAmSeriesName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's plain tag holds its CarSeries; position counts within that brand's
        // grid, so the first series under any brand gives 0.
        CarSeries carSeries = (CarSeries)view.getTag();
        if(onItemClickedListener != null){
            onItemClickedListener.itemClicked(position,carSeries);
        }
    }
}
