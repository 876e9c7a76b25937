/*
 * RecyclerView adapter that shows each AppList entry as a card with its name and a center-cropped
 * icon loaded by Glide, using the launcher icon until the image arrives. Tapping a card opens that
 * entry's app URL with ACTION_VIEW. The click looks up the item through getAdapterPosition at tap
 * time, so it follows the row's current position rather than the position it was bound with.
 */
package dalnotro.pencilphotosketch.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dalnotro.pencilphotosketch.R;
import dalnotro.pencilphotosketch.parser.AppList;

public class AppLIstAdapterSplash extends RecyclerView.Adapter<AppLIstAdapterSplash.AppListViewHolder> {

    Context context;
    ArrayList<AppList> appLists = new ArrayList<>();
    /**
     * Holds only the most recently inflated row; each holder keeps its own reference to its row.
     */
    View view;
    LayoutInflater layoutInflater;

    public AppLIstAdapterSplash(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
        public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            view = layoutInflater.inflate(R.layout.list_appstore_splash, parent, false);
            return new AppListViewHolder(view);
        }

    @Override
        public void onBindViewHolder(AppListViewHolder holder, int position) {

        holder.txtAppName.setText(appLists.get(position).getAppName());
        // asBitmap makes Glide decode a still bitmap, so an animated image shows a single frame.
        Glide.with(context).load(appLists.get(position).getAppImage()).asBitmap().centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.ivApp);

        }

    @Override
        public int getItemCount() {
            return appLists.size();
        }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;
        ImageView ivApp;
        LinearLayout cvApp;
        CardView card_view;

        public AppListViewHolder(View itemView) {
            super(itemView);
            txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            // The selected state is what lets a marquee-ellipsized TextView scroll, so long names
            // can move if the layout uses marquee.
            txtAppName.setSelected(true);
            ivApp = (ImageView) itemView.findViewById(R.id.imgLogo);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {


                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    }  catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
