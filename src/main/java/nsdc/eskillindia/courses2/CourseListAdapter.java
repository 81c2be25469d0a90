/*
 * Shows course cards in a RecyclerView from eight parallel lists that share one index per course.
 * onBindViewHolder fills each card from the lists at the bound position, resolving the sector and
 * language ids through the SQLite helper and loading the image with Glide. A tap stores a details
 * number and the card's course id in the session. It then replaces the main container with a
 * CourseDetailsFragment on the back stack. Apart from the class names and the details number it
 * stores, the adapter matches CourseCardAdapter.
 */
package nsdc.eskillindia.courses2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseListViewHolder> {

    /**
     * The lists share one index per course; each must be at least as long as titles or binding
     * throws IndexOutOfBoundsException.
     */
    private ArrayList<String> courseIds;
    private ArrayList<String> titles;
    private ArrayList<String> imageLocations;
    private ArrayList<String> languages;
    private ArrayList<String> durations;
    private ArrayList<String> fees;
    private ArrayList<String> ratings;
    private ArrayList<String> sectors;
    /**
     * Must be an AppCompatActivity, since the click handler casts it to reach the support fragment
     * manager.
     */
    Context context;
    /**
     * Rebuilt on every bind along with session; the fields hold whatever the last bind created.
     */
    MasterDataHelper dbHelper;

    SessionManager session;


    @Override
    public  int getItemCount() {
        // Only titles determines how many rows exist; an empty list shows nothing.
        return titles.size();
    }

    @Override
    public  void onBindViewHolder(CourseListViewHolder holder, final int position) {
        session = new SessionManager(context);
        dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        // Disables CardView's corner-overlap padding for this card.
        holder.cardView.setPreventCornerOverlap(false);

        // A new listener is set on each bind, overwriting the one from the holder's previous row.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailsFragment course_details = new CourseDetailsFragment();
                // Stores "14" here, where the card adapter stores "13"; this value is how the two
                // adapters' taps differ.
                session.setCourseDetailsNumber("14");
                // Reads the id shown in the holder's courseIdText, filled from courseIds during
                // this bind.
                session.setCourseId(holder.courseIdText.getText().toString());

                // A non-AppCompatActivity context throws ClassCastException here.
                FragmentTransaction fragmentTransaction = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();

                // Swaps containermainactivity's content and records the step so Back restores the
                // list.
                fragmentTransaction.replace(R.id.containermainactivity, course_details).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        holder.jobTitle.setText(titles.get(position));
        // Sector values must be integer strings, or Integer.parseInt throws NumberFormatException;
        // dbHelper maps the id to a short name.
        holder.sectorTitle.setText(context.getResources().getString(R.string.sector) + dbHelper.getShortSector(Integer.parseInt(sectors.get(position))));
        // Free is shown only for the exact string "0"; for "250" the text is the price label, the
        // Rs string and "250".
        if (fees.get(position).equals("0")) {
            holder.feeType.setText(context.getResources().getString(R.string.price) + "FREE");
        } else {
            holder.feeType.setText(context.getResources().getString(R.string.price) + context.getResources().getString(R.string.Rs) + fees.get(position));
        }

        holder.languageText.setText(context.getResources().getString(R.string.langtxt) + dbHelper.getLanguage(Integer.parseInt(languages.get(position))));
        holder.durationText.setText(durations.get(position));
        holder.courseIdText.setText(courseIds.get(position));
        // The rating must be a float string, e.g. "3.5"; otherwise NumberFormatException is
        // thrown.
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
        // Crops to fill the view and shows sm1 while the image loads.
        com.bumptech.glide.request.RequestOptions holderOptions = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sm1);
        // Builds the URL by appending the stored location to ApiConstants.emptyValueD; Glide drops
        // the earlier request when a reused ImageView gets a new one.
        com.bumptech.glide.Glide.with(context)
                .load(ApiConstants.emptyValueD + imageLocations.get(position))
                .apply(holderOptions)
                .into(holder.courseImage);
    }

    @Override
    public  CourseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for all rows; attachToRoot is false so RecyclerView attaches the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_matenr, parent, false);
        return new CourseListViewHolder(view);
    }


    /**
     * Keeps references to the card's child views so findViewById runs once per inflated row.
     */
    public class CourseListViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView jobTitle, sectorTitle, feeType, languageText, durationText, courseIdText;
        private ImageView courseImage;
        private RatingBar ratingBar;

        public CourseListViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView_mat);
            jobTitle = (TextView) itemView.findViewById(R.id.jobtitle_mat);
            sectorTitle = (TextView) itemView.findViewById(R.id.sectortitle_mat);
            feeType = (TextView) itemView.findViewById(R.id.coursefeetype_mat);
            languageText = (TextView) itemView.findViewById(R.id.sectorlan_mat);
            durationText = (TextView) itemView.findViewById(R.id.sectordua_mat);
            courseImage = (ImageView) itemView.findViewById(R.id.courseimg_mat);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1_mat);
            // The id stored here is what a tap sends to the session.
            courseIdText = (TextView) itemView.findViewById(R.id.courseiditem_mat);
        }
    }

    public CourseListAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> titles, ArrayList<String> imageLocations, ArrayList<String> languages, ArrayList<String> durations, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> sectors) {
        this.courseIds = courseIds;
        this.titles = titles;
        this.imageLocations = imageLocations;
        this.languages = languages;
        this.durations = durations;
        this.fees = fees;
        this.ratings = ratings;
        this.sectors = sectors;
        this.context = context;

    }
}
