/*
 * List adapter for an app list in which each row shows a name, a Glide-loaded icon, a blinking
 * install label and a randomly chosen star rating. The rating does not come from the data. getView
 * draws random values between min and max and maps the formatted value to a matching text and star
 * image, so a row's rating can change every time the row is redrawn.
 */
package dalnotro.pencilphotosketch.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import dalnotro.pencilphotosketch.R;
import dalnotro.pencilphotosketch.parser.AppList;

public class AppList_AdapterExit2 extends BaseAdapter {

    private ArrayList<AppList> appLists = new ArrayList<>();

    /**
     * Last random rating drawn; it is a field only because getView writes it.
     */
    private double randomValue;
    private double max = 4.9;
    private double min = 4.3;

    private Activity activity;

    public AppList_AdapterExit2(Activity activity, ArrayList<AppList> appLists) {

        this.activity = activity;
        this.appLists = appLists;

    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the AppList entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;


        if (rowView == null) {
            rowView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit2, parent, false);
            holder = new ViewHolder();

            holder.imgIcon = (ImageView) rowView.findViewById(R.id.imglogo);
            holder.imgStar = (ImageView) rowView.findViewById(R.id.ivStar);
            holder.txtname = (TextView) rowView.findViewById(R.id.txtname);
            holder.txtRating = (TextView) rowView.findViewById(R.id.txtRating);
            holder.txtInstall = (TextView) rowView.findViewById(R.id.txtInstall);
            // The blink animation is attached only when the row is first inflated, and it stays
            // with the view when the row is recycled.
            Animation animation = AnimationUtils.loadAnimation(activity,
                    R.anim.blink);
            holder.txtInstall.setAnimation(animation);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.txtname.setText(appLists.get(position).getAppName());

        Glide.with(activity)
                .load(appLists.get(position).getAppImage())
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .crossFade()
                .into(holder.imgIcon);

        Random r = new Random();

        // Draws one value per list entry, and each draw overwrites the previous one, so only the
        // last draw decides what the row shows.
        for (int i = 0; i < appLists.size(); i++) {
            // The value is uniform in [4.3, 4.9). Example: nextDouble 0.5 gives 4.3 + 0.6 × 0.5 =
            // 4.6, formatted as "4.6".
            randomValue = min + (max - min) * r.nextDouble();

            // Locale.US keeps a dot as the decimal mark so that the string comparisons below
            // match. Rounding can give "4.9" (for example from 4.86), which no branch handles, so
            // the row keeps whatever rating it showed before.
            String s = String.format(Locale.US, "%.1f", randomValue);

            Log.d("GifHeaderParser", "getView: string " + s);

            if (s.equals("4.8")) {
                holder.txtRating.setText("4.8");
                holder.imgStar.setImageResource(R.mipmap.fstar4_8);

            } else if (s.equals("4.7")) {
                holder.txtRating.setText("4.7");
                holder.imgStar.setImageResource(R.mipmap.fstar4_7);

            } else if (s.equals("4.6")) {
                holder.txtRating.setText("4.6");
                holder.imgStar.setImageResource(R.mipmap.fstar4_6);

            } else if (s.equals("4.5")) {
                holder.txtRating.setText("4.5");
                holder.imgStar.setImageResource(R.mipmap.fstar4_5);
            } else if (s.equals("4.4")) {
                holder.txtRating.setText("4.4");
                holder.imgStar.setImageResource(R.mipmap.fstar4_4);

            } else if (s.equals("4.3")) {
                holder.txtRating.setText("4.3");
                holder.imgStar.setImageResource(R.mipmap.fstar4_3);

            }

        }
        System.gc();
        return rowView;
    }


    static class ViewHolder {
        ImageView imgIcon, imgStar;
        TextView txtname;
        TextView txtRating, txtInstall;
    }

}
