/*
 * Shows country rows in a RecyclerView and turns a tap into a location choice. Each cell shows the
 * item's name and flag drawable. A click saves the country code and flag resource id through
 * SetLocalPreferences, sets RESULT_OK on the hosting Activity and finishes it. The list is kept by
 * reference as passed in.
 */
package free.vpn.unblock.chavi.indiaVpn.location;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import free.vpn.unblock.chavi.indiaVpn.R;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.MyViewHolder> {
    private List<LocationItem> locationList;
    LayoutInflater inflater;
    private Activity mContext;

    /**
     * The context must be an Activity, because a click calls setResult and finish on it.
     */
    public LocationAdapter(Activity context, List<LocationItem> viewList) {
        this.locationList = viewList;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtCountryName.setText(locationList.get(position).getCountryName());
        holder.imgCountry.setImageResource(locationList.get(position).getCountryId());

        // The click handler reads the list at the position captured when this row was bound.
        holder.layout_cell.setOnClickListener(v -> {
            SetLocalPreferences setLocalPreferences=new SetLocalPreferences(mContext);
            setLocalPreferences.setUserLocation(locationList.get(position).getCountryCode());
            setLocalPreferences.setLocationImage(locationList.get(position).getCountryId());
            // The result Intent carries no extras, so the caller learns the choice only from the
            // preferences saved just above.
            Intent returnIntent = new Intent();
            mContext.setResult(Activity.RESULT_OK,returnIntent);
            mContext.finish();
        });
    }

    @Override
    public int getItemCount() {

        return locationList.size();
    }

    /**
     * Looks up the cell, flag and name views once per inflated row so binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCountry;
        TextView txtCountryName;
        RelativeLayout layout_cell;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.layout_cell = itemView.findViewById(R.id.rel_item);
            this.imgCountry = itemView.findViewById(R.id.img_country);
            this.txtCountryName = itemView.findViewById(R.id.txt_countryName);
        }
    }
}
