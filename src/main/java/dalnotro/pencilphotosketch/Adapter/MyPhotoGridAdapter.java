/*
 * Grid adapter for saved photos. Each cell is sized to half the screen width and a fraction of the
 * screen height, shows its file through Glide, and offers full-screen view, share and delete. The
 * path list is a static field that each constructor replaces, so every instance, and any code
 * reading MyPhotoGridAdapter.filepath, shares one list. Deleting removes the file, drops its path
 * from that list, asks the media scanner to rescan the path and refreshes the grid. Click
 * listeners are attached again on every getView call because each one captures the current
 * position.
 */
package dalnotro.pencilphotosketch.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import dalnotro.pencilphotosketch.R;

public class MyPhotoGridAdapter extends BaseAdapter {

    Activity activity;

    LayoutInflater inflater;
    /**
     * Static and public: the constructor swaps in the caller's list, and deletions made here
     * change that list for everyone who holds the reference.
     */
    public static ArrayList<String> filepath = new ArrayList<>();

    public MyPhotoGridAdapter(Activity activity, ArrayList<String> filepath) {
        this.activity = activity;
        MyPhotoGridAdapter.filepath = filepath;
    }

    @Override
    public int getCount() {
        return filepath.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the path.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rowView = convertView;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        if (rowView == null) {
            rowView = LayoutInflater.from(activity).inflate(R.layout.gridphoto, parent, false);
            holder = new Holder();

            // Cells are half the screen wide and screen height / 2.3 tall; on a 1080×1920 screen
            // that is 540 by 834 pixels (1920 / 2.3 = 834.78, truncated).
            rowView.setLayoutParams(new AbsListView.LayoutParams(width / 2, (int) (height / 2.3)));

            holder.frm_imgIcon = (FrameLayout) rowView.findViewById(R.id.frm_imgIcon);
            holder.imageIcon = (ImageView) rowView.findViewById(R.id.imgIcon);

            // setClipToOutline exists only from API 21, so older devices get a different frame
            // drawable and no clipping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.imageIcon.setClipToOutline(true);
                holder.frm_imgIcon.setBackgroundResource(R.drawable.back_stroke);

            } else {
                holder.frm_imgIcon.setBackgroundResource(R.drawable.back_stroke2);

            }

            holder.imgDelete = (ImageView) rowView.findViewById(R.id.imgDelete);
            holder.imgShare = (ImageView) rowView.findViewById(R.id.imgShare);

            rowView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Listeners are set on every bind, whether or not the cell is recycled, so a reused cell
        // acts on its new position.
        holder.imageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int height = dm.heightPixels;
                int width = dm.widthPixels;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.setContentView(R.layout.fullscreenimage);

                // Sizes the translucent dialog to the full display metrics so the image view can
                // fill the screen.
                dialog.getWindow().setLayout(width, height);
                dialog.setCanceledOnTouchOutside(true);
                ImageView imagfull = (ImageView) dialog.findViewById(R.id.imgDisplay);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imagfull.setClipToOutline(true);

                }

                // The stored path is parsed as a URI string here, whereas sharing wraps the same
                // path with Uri.fromFile.
                imagfull.setImageURI(Uri.parse(filepath.get(position)));
                dialog.show();

            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath.get(position))));
                activity.startActivity(Intent.createChooser(share, "Share Image using"));

            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setMessage("Do you want to delete this photo?");
                alertDialogBuilder.setPositiveButton("DELETE",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Runs only after the user confirms. A file that is already gone
                                // is skipped, but its path is still removed from the list.
                                File fD = new File(filepath.get(position));
                                if (fD.exists()) {
                                    fD.delete();
                                }

                                filepath.remove(position);
                                // The scan broadcast on the now-missing path lets the media store
                                // drop its entry for the file.
                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fD)));
                                // Refreshes the grid so that the listeners in other cells are
                                // rebound to positions in the shortened list.
                                notifyDataSetChanged();


                                // After the last photo is removed the grid is empty, so a toast
                                // reports it.
                                if (filepath.size() == 0) {
                                    Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                alertDialogBuilder.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        // The image is loaded last, after the listeners are set, into the cell's icon as a still
        // bitmap.
        Glide.with(activity)
                .load(filepath.get(position)).asBitmap()
                .into(holder.imageIcon);


        System.gc();
        return rowView;

    }

    private static class Holder {
        ImageView imageIcon, imgDelete, imgShare;
        FrameLayout frm_imgIcon;
    }

}
