/*
 * Binds parallel lists of course fields into clickable cards inflated from item_course_related,
 * one card per index of the title list. Each bind fills the card's text, rating and Glide image
 * from the same index of every list, and turns sector and language ids into text through
 * MasterDataHelper. Tapping a card stores "1" as the course details number and the card's course
 * id in SessionManager. It then replaces the activity's main container with a
 * CourseDetailsFragment and adds that change to the back stack.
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

/**
 * Customized adapter class for showing the recycler view items that is related to course
 */
class RelatedCourseAdapter extends RecyclerView.Adapter<RelatedCourseAdapter.RelatedViewHolder> {

    /**
     * The eight lists are read in parallel: entry n of every list describes the same course. Each
     * list must therefore hold at least as many entries as titles, or onBindViewHolder throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> titles;
    private ArrayList<String> images;
    private ArrayList<String> durations;
    private ArrayList<String> languageIds;
    private ArrayList<String> fees;
    private ArrayList<String> ratings;
    private ArrayList<String> sectorIds;
    private ArrayList<String> courseIds;
    /**
     * Used for resources, the database helper, Glide and the fragment transaction; the click
     * handler casts it to AppCompatActivity, so it must be one.
     */
    Context context;
    MasterDataHelper dbHelper;
    SessionManager session;


    /**
     * Keeps the caller's list references instead of copying them, so rows the caller appends later
     * appear once the caller calls notifyDataSetChanged.
     */
    public RelatedCourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> titles, ArrayList<String> images, ArrayList<String> languageIds, ArrayList<String> durations, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> sectorIds) {
        this.courseIds = courseIds;
        this.titles = titles;
        this.images = images;
        this.languageIds = languageIds;
        this.durations = durations;
        this.fees = fees;
        this.ratings = ratings;
        this.sectorIds = sectorIds;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone; the other lists are assumed to match it.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(final RelatedViewHolder holder, int position) {

        // Both helpers are rebuilt on every bind and stored in fields shared by all rows; each
        // click listener reads the session field as it stands at click time.
        session = new SessionManager(context);
        dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        holder.cardView.setPreventCornerOverlap(false);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                session.setCourseDetailsNumber("1");
                // Reads the id from the hidden courseIdView text set during bind rather than from
                // position, so a recycled holder always opens the course it currently shows.
                session.setCourseId(holder.courseIdView.getText().toString());
                FragmentTransaction transection = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transection.replace(R.id.containermainactivity, courseDetailsFragment);
                // The back stack entry lets the back button return to this list instead of leaving
                // the activity.
                transection.addToBackStack(null);
                transection.commit();

            }
        });
        holder.jobTitleView.setText(titles.get(position));
         // Each sectorIds entry must be an integer string, since Integer.parseInt throws
         // NumberFormatException otherwise.
         holder.sectorTitleView.setText(context.getResources().getString(R.string.sector)+dbHelper.getShortSector(Integer.parseInt(sectorIds.get(position))));
        // Only the exact string "0" counts as free. "0" shows the price label followed by FREE,
        // while "0.00" or "250" show the price label, the Rs string and the raw value.
        if (fees.get(position).equals("0")) {
            holder.feeView.setText(context.getResources().getString(R.string.price) + "FREE");
        } else {
            holder.feeView.setText(context.getResources().getString(R.string.price)+context.getResources().getString(R.string.Rs) + fees.get(position));

        }
        holder.languageView.setText(context.getResources().getString(R.string.langtxt)+dbHelper.getLanguage(Integer.parseInt(languageIds.get(position))));
        holder.durationView.setText(durations.get(position));
        holder.courseIdView.setText(courseIds.get(position));
        // Ratings are parsed as floats, so "4.5" fills four and a half stars; a non-numeric value
        // throws NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
        com.bumptech.glide.request.RequestOptions request = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sm1);
        // The stored image path is appended to ApiConstants.emptyValueD. The sm1 drawable shows
        // until the image arrives, and center-crop fills the view.
        com.bumptech.glide.Glide.with(context).load(ApiConstants.emptyValueD +images.get(position))
                .apply(request)
                .into(holder.courseImageView);

    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_related, parent, false);
        return new RelatedViewHolder(view);
    }


    /**
     * Finds each child view once when the holder is created, so binding does not search the view
     * tree again.
     */
    public class RelatedViewHolder extends RecyclerView.ViewHolder {
        private TextView jobTitleView;
        private CardView cardView;
        private TextView sectorTitleView;
       private TextView feeView;
        private TextView languageView;
        private TextView durationView;
        private ImageView courseImageView;
        private RatingBar ratingBar;
        private TextView courseIdView;


        public RelatedViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView_rel);
            jobTitleView = (TextView) itemView.findViewById(R.id.jobtitle_rel);
            sectorTitleView = (TextView) itemView.findViewById(R.id.sectortitle_rel);
            feeView = (TextView) itemView.findViewById(R.id.coursefeetype_rel);
            languageView = (TextView) itemView.findViewById(R.id.sectorlan_rel);
            durationView = (TextView) itemView.findViewById(R.id.sectordua_rel);
            courseImageView = (ImageView) itemView.findViewById(R.id.courseimg_rel);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1_rel);
            courseIdView = (TextView) itemView.findViewById(R.id.courseiditem_rel);


        }
    }
}
