/*
 * Binds parallel lists of course fields to course cards in a RecyclerView, one card per index. The
 * constructor keeps the caller's lists, getItemCount sizes the list from titles, and
 * onBindViewHolder reads every list at the same position. Sector and language ids are resolved to
 * names through the SQLite helper, and the image is loaded with Glide. Tapping a card writes a
 * details number and the card's course id into the session, then swaps a CourseDetailsFragment
 * into the main container and adds it to the back stack.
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

class CourseCardAdapter extends RecyclerView.Adapter<CourseCardAdapter.CourseCardViewHolder> {

    /**
     * All eight lists are read at the same adapter position, so each must hold at least
     * titles.size() entries; a shorter list throws IndexOutOfBoundsException when that row is
     * bound.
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
     * The click handler casts this to AppCompatActivity, so an adapter built with any other kind
     * of Context fails on the first tap.
     */
    Context context;
    /**
     * Reassigned on every bind together with session, so both fields always hold the objects made
     * by the most recent bind.
     */
    MasterDataHelper dbHelper;

    SessionManager session;

    @Override
    public  int getItemCount() {
        // The row count comes from titles alone; an empty titles list means nothing is bound.
        return titles.size();
    }

    @Override
    public  void onBindViewHolder(CourseCardViewHolder holder, final int position) {
        session = new SessionManager(context);

        dbHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
        // Turns off the extra inner padding CardView adds to keep content clear of its rounded
        // corners.
        holder.cardView.setPreventCornerOverlap(false);

        // Each bind installs a fresh listener, replacing the one left on a recycled holder.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailsFragment course_details = new CourseDetailsFragment();
                session.setCourseDetailsNumber("13");
                // The id is read back from the text the holder currently shows, which is set from
                // courseIds further down in this method.
                session.setCourseId(holder.courseIdText.getText().toString());

                // Throws ClassCastException if context is not an AppCompatActivity.
                FragmentTransaction fragmentTransaction = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();

                // Replaces whatever fragment is in containermainactivity; addToBackStack(null)
                // lets Back return to this list.
                fragmentTransaction.replace(R.id.containermainactivity, course_details).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        holder.jobTitle.setText(titles.get(position));
        // Sector entries must be integer strings. Integer.parseInt throws NumberFormatException
        // otherwise, and dbHelper turns the id into a short sector name.
        holder.sectorTitle.setText(context.getResources().getString(R.string.sector) + dbHelper.getShortSector(Integer.parseInt(sectors.get(position))));
        // Only the exact string "0" shows as free. "0.00" would be shown as a priced fee: the
        // price label, the Rs string, then "0.00".
        if (fees.get(position).equals("0")) {
            holder.feeType.setText(context.getResources().getString(R.string.price) + "FREE");
        } else {
            holder.feeType.setText(context.getResources().getString(R.string.price) + context.getResources().getString(R.string.Rs) + fees.get(position));
        }

        holder.languageText.setText(context.getResources().getString(R.string.langtxt) + dbHelper.getLanguage(Integer.parseInt(languages.get(position))));
        holder.durationText.setText(durations.get(position));
        holder.courseIdText.setText(courseIds.get(position));
        // The rating string must parse as a float, such as "4.5"; anything else throws
        // NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
        // Centre-crops the image and shows the sm1 drawable until the load completes.
        com.bumptech.glide.request.RequestOptions holderOptions = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sm1);
        // The URL is ApiConstants.emptyValueD with the stored location appended. Glide replaces
        // any earlier request on the same ImageView when a holder is reused.
        com.bumptech.glide.Glide.with(context)
                .load(ApiConstants.emptyValueD + imageLocations.get(position))
                .apply(holderOptions)
                .into(holder.courseImage);
    }

    @Override
    public  CourseCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_course_matenr whatever the viewType; attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_matenr, parent, false);
        return new CourseCardViewHolder(view);
    }


    /**
     * Looks up the card's child views once per inflated row so each bind can reuse them.
     */
    public class CourseCardViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView jobTitle, sectorTitle, feeType, languageText, durationText, courseIdText;
        private ImageView courseImage;
        private RatingBar ratingBar;

        public CourseCardViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView_mat);
            jobTitle = (TextView) itemView.findViewById(R.id.jobtitle_mat);
            sectorTitle = (TextView) itemView.findViewById(R.id.sectortitle_mat);
            feeType = (TextView) itemView.findViewById(R.id.coursefeetype_mat);
            languageText = (TextView) itemView.findViewById(R.id.sectorlan_mat);
            durationText = (TextView) itemView.findViewById(R.id.sectordua_mat);
            courseImage = (ImageView) itemView.findViewById(R.id.courseimg_mat);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1_mat);
            // This text view holds the id that the click listener reads back.
            courseIdText = (TextView) itemView.findViewById(R.id.courseiditem_mat);
        }
    }

    /**
     * The lists are stored by reference, not copied, so rows the caller adds later are counted by
     * getItemCount().
     */
    public CourseCardAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> titles, ArrayList<String> imageLocations, ArrayList<String> languages, ArrayList<String> durations, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> sectors) {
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
