/*
 * Shows search results as clickable course cards inflated from item_course_matenr, one per index
 * of the title list, filled from parallel string lists. Binding reads the same index from every
 * list, converts sector and language ids to labels through MasterDataHelper and loads the image
 * with Glide. A tap logs the card's course id, writes "1" and that id into SessionManager, and
 * swaps a CourseDetailsFragment into the main container with a back stack entry.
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
 * Customized adapter class for showing the recycler view items that is related to course
 */
class SearchCourseAdapter extends RecyclerView.Adapter<SearchCourseAdapter.MaterialViewHolder> {

    /**
     * Parallel lists: position n in each list belongs to one course, so none may be shorter than
     * titles.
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
     * Must be an AppCompatActivity, because a card tap casts it to reach the support fragment
     * manager.
     */
    Context context;
    MasterDataHelper dbHelper;
    SessionManager session;


    /**
     * Stores the lists by reference, so later appends by the caller become visible after
     * notifyDataSetChanged.
     */
    public SearchCourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> titles, ArrayList<String> images, ArrayList<String> languageIds, ArrayList<String> durations, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> sectorIds) {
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
        // Only the size of titles decides how many rows exist.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(final MaterialViewHolder holder, int position) {

        // A new SessionManager and MasterDataHelper replace the shared fields on each bind;
        // listeners created earlier see the newest session instance when clicked.
        session = new SessionManager(context);
        dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        holder.cardView.setPreventCornerOverlap(false);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                session.setCourseDetailsNumber("1");
                // Takes the course id from the hidden courseIdView text, which each bind
                // overwrites, so a reused holder opens the course currently shown in it.
                session.setCourseId(holder.courseIdView.getText().toString());
                // Debug log of the tapped course id with a fixed suffix appended.
                Log.d("wer",holder.courseIdView.getText().toString()+"sdfsdfdsfsdf");
                FragmentTransaction transection = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                transection.replace(R.id.containermainactivity, courseDetailsFragment);
                // Adding to the back stack lets the back button bring the results list back.
                transection.addToBackStack(null);
                transection.commit();

            }
        });
        holder.jobTitleView.setText(titles.get(position));
        // Integer.parseInt needs a numeric sector id string; anything else throws
        // NumberFormatException during bind.
        holder.sectorTitleView.setText(context.getResources().getString(R.string.sector)+dbHelper.getShortSector(Integer.parseInt(sectorIds.get(position))));
        // The free branch matches the exact text "0" only. A fee of "0" reads as the price label
        // plus FREE, and a fee of "500" reads as the price label, the Rs string and 500.
        if (fees.get(position).equals("0")) {
            holder.feeView.setText(context.getResources().getString(R.string.price) + "FREE");
        } else {
            holder.feeView.setText(context.getResources().getString(R.string.price)+context.getResources().getString(R.string.Rs) + fees.get(position));

        }
        holder.languageView.setText(context.getResources().getString(R.string.langtxt)+dbHelper.getLanguage(Integer.parseInt(languageIds.get(position))));
        holder.durationView.setText(durations.get(position));
        holder.courseIdView.setText(courseIds.get(position));
        // The rating text is parsed with Float.parseFloat, so "3.5" draws three and a half stars
        // and a non-numeric value throws.
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
        com.bumptech.glide.request.RequestOptions request = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sm1);
        // Glide loads ApiConstants.emptyValueD followed by the stored path, center-cropped, with
        // sm1 as the placeholder until loading finishes.
        com.bumptech.glide.Glide.with(context).load(ApiConstants.emptyValueD +images.get(position))
                .apply(request)
                .into(holder.courseImageView);

    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_matenr, parent, false);
        return new MaterialViewHolder(view);
    }


    /**
     * Caches the row's child views, located through the _mat ids, so each bind can set them
     * directly.
     */
    public class MaterialViewHolder extends RecyclerView.ViewHolder {
        private TextView jobTitleView;
        private CardView cardView;
        private TextView sectorTitleView;
        private TextView feeView;
        private TextView languageView;
        private TextView durationView;
        private ImageView courseImageView;
        private RatingBar ratingBar;
        private TextView courseIdView;


        public MaterialViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView_mat);
            jobTitleView = (TextView) itemView.findViewById(R.id.jobtitle_mat);
            sectorTitleView = (TextView) itemView.findViewById(R.id.sectortitle_mat);
            feeView = (TextView) itemView.findViewById(R.id.coursefeetype_mat);
            languageView = (TextView) itemView.findViewById(R.id.sectorlan_mat);
            durationView = (TextView) itemView.findViewById(R.id.sectordua_mat);
            courseImageView = (ImageView) itemView.findViewById(R.id.courseimg_mat);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1_mat);
            courseIdView = (TextView) itemView.findViewById(R.id.courseiditem_mat);


        }
    }
}
