/*
 * Renders top courses as clickable cards inflated from item_course_top, one card for each entry in
 * the title list, built from parallel string lists supplied by the caller. Each bind pulls the
 * same index from every list, maps sector and language ids to labels through MasterDataHelper,
 * formats the fee and loads the image with Glide. A tap logs the card's course id, saves "2" as
 * the course details number along with that id in SessionManager, then replaces the main container
 * with a CourseDetailsFragment on the back stack.
 */
package nsdc.eskillindia.courses2;

import android.content.Context;
import android.util.Log;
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
 * Customized adapter class for showing the recycler view items of top courses
 */
class TopCourseAdapter extends RecyclerView.Adapter<TopCourseAdapter.TopViewHolder> {

    /**
     * Entries at the same index across these lists form one course; each list needs at least
     * titles.size() entries.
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
     * The tap handler casts this to AppCompatActivity, so callers pass an activity of that type.
     */
    Context context;
    MasterDataHelper dbHelper;
    SessionManager session;


    /**
     * Holds the caller's lists directly, so TopRatedCoursesFragment can append a new page and call
     * notifyDataSetChanged without building a new adapter.
     */
    public TopCourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> titles, ArrayList<String> images, ArrayList<String> languageIds, ArrayList<String> durations, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> sectorIds) {
        this.courseIds = courseIds;
        this.titles = titles;
        this.images = images;
        this.languageIds = languageIds;
        this.durations = durations;
        this.fees = fees;
        this.ratings = ratings;
        this.sectorIds = sectorIds;
        this.sectorIds = sectorIds;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Row count follows titles; the other lists are indexed by the same position.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(final TopViewHolder holder, int position) {

        // Session and database helper are recreated per bind and overwrite shared fields, so a
        // click uses whichever session instance was bound last.
        session = new SessionManager(context);
        dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        holder.cardView.setPreventCornerOverlap(false);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CourseDetails", holder.courseIdView.getText().toString());

                CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                session.setCourseDetailsNumber("2");
                // The id comes from the hidden courseIdView that bind fills, not from position, so
                // a recycled card opens the course it currently displays.
                session.setCourseId(holder.courseIdView.getText().toString());
                FragmentTransaction transection = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transection.replace(R.id.containermainactivity, courseDetailsFragment);
                // The back stack entry lets the back button return to this list.
                transection.addToBackStack(null);
                transection.commit();

            }
        });
        holder.jobTitleView.setText(titles.get(position));
        // The sector id string is parsed with Integer.parseInt; a non-numeric value throws
        // NumberFormatException during bind.
        holder.sectorTitleView.setText(context.getResources().getString(R.string.sector) + dbHelper.getShortSector(Integer.parseInt(sectorIds.get(position))));
        // Free only for the exact string "0": "0" gives the price label plus FREE, while "1200"
        // gives the price label, the Rs string and 1200.
        if (fees.get(position).equals("0")) {
            holder.feeView.setText(context.getResources().getString(R.string.price) + "FREE");
        } else {
            holder.feeView.setText(context.getResources().getString(R.string.price) + context.getResources().getString(R.string.Rs) + fees.get(position));

        }
        holder.languageView.setText(context.getResources().getString(R.string.langtxt) + dbHelper.getLanguage(Integer.parseInt(languageIds.get(position))));
        holder.durationView.setText(durations.get(position));
        holder.courseIdView.setText(courseIds.get(position));
        // Float.parseFloat converts the rating text, so "4" fills four stars; non-numeric text
        // throws.
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
        com.bumptech.glide.request.RequestOptions request = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sm1);
        // Loads ApiConstants.emptyValueD plus the stored image path, center-cropped, showing sm1
        // until the image is ready.
        com.bumptech.glide.Glide.with(context).load(ApiConstants.emptyValueD + images.get(position))
                .apply(request)
                .into(holder.courseImageView);

    }

    @Override
    public TopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_top, parent, false);
        return new TopViewHolder(view);
    }


    /**
     * Looks up the card's child views by their unsuffixed ids once per holder, so binding only
     * sets values.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        private TextView jobTitleView;
        private CardView cardView;
        private TextView sectorTitleView;
        private TextView feeView;
        private TextView languageView;
        private TextView durationView;
        private ImageView courseImageView;
        private RatingBar ratingBar;
        private TextView courseIdView;


        public TopViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView_top);
            jobTitleView = (TextView) itemView.findViewById(R.id.jobtitle);
            sectorTitleView = (TextView) itemView.findViewById(R.id.sectortitle);
            feeView = (TextView) itemView.findViewById(R.id.coursefeetype);
            languageView = (TextView) itemView.findViewById(R.id.sectorlan);
            durationView = (TextView) itemView.findViewById(R.id.sectordua);
            courseImageView = (ImageView) itemView.findViewById(R.id.courseimg);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1);
            courseIdView = (TextView) itemView.findViewById(R.id.courseiditem);


        }
    }
}
