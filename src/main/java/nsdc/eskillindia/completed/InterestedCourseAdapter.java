/*
 * Binds course cards in a RecyclerView from twelve parallel string lists, all read at the same
 * position, with titles setting the row count. Each bind looks up sector and language names in the
 * local SQLite helper and picks a free or priced fee label. It shows a store banner when the row's
 * flag is "1". It then either loads the course image through Glide or, for status "3" or enabled
 * flag "0", shows a fixed drawable and disables the card. Tapping an enabled card saves the course
 * id and details number "3" to the session and swaps in the course details fragment.
 */
package nsdc.eskillindia.completed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

//MARK:COURSE Listing adapter
class InterestedCourseAdapter extends RecyclerView.Adapter<InterestedCourseAdapter.InterestedViewHolder> {

    /**
     * Must be an AppCompatActivity, since the click handler casts it to one to reach its fragment
     * manager.
     */
    Context context;
    private ArrayList<String> titles;
    private ArrayList<String> images;
    private ArrayList<String> languages;
    private ArrayList<String> durations;
    private ArrayList<String> fees;
    private ArrayList<String> ratings;
    private ArrayList<String> sectors;
    private ArrayList<String> statuses;
    private ArrayList<String> courseIds;
    private ArrayList<String> enabledFlags;
    private ArrayList<String> playAppFlags;
    ArrayList<String> storeNames;
    /**
     * Rebuilt on every bind; the click listener reads this field when tapped, so it uses whichever
     * instance was set last.
     */
    SessionManager prefs;
    MasterDataHelper database;

    //MARK: Constructor
    public InterestedCourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> titles, ArrayList<String> images, ArrayList<String> languages, ArrayList<String> durations, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> sectors, ArrayList<String> statuses, ArrayList<String> enabledFlags, ArrayList<String> playAppFlags, ArrayList<String> storeNames) {
        // The caller's lists are kept by reference, so changes the caller makes later show on the
        // next bind. Every list needs at least titles.size() entries.
        this.courseIds = courseIds;
        this.titles = titles;
        this.images = images;
        this.languages = languages;
        this.durations = durations;
        this.fees = fees;
        this.ratings = ratings;
        this.sectors = sectors;
        this.statuses = statuses;
        this.enabledFlags = enabledFlags;
        this.playAppFlags = playAppFlags;
        this.storeNames = storeNames;
        this.context = context;
    }



    //MARK: Holder Class

    public class InterestedViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView jobTitle;
        private TextView sectorTitle;
        private TextView feeText;
        private TextView languageText;
        private TextView durationText;
        private ImageView courseImage;
        private RatingBar ratingBar;
        /**
         * Written at bind time and read back by the card's click listener, so a tap uses the id of
         * the row currently bound to this holder.
         */
        private TextView courseId;
        RelativeLayout playAppLayout;
        TextView playAppText;
        public InterestedViewHolder(View iv) {
            super(iv);

            cardView = (CardView) iv.findViewById(R.id.cardViewencomint);
            jobTitle = (TextView) iv.findViewById(R.id.jobtitleencomint);
            sectorTitle = (TextView) iv.findViewById(R.id.sectortitleencomint);
            feeText = (TextView) iv.findViewById(R.id.coursefeetypeencomint);
            languageText = (TextView) iv.findViewById(R.id.sectorlanencomint);
            durationText = (TextView) iv.findViewById(R.id.sectorduaencomint);
            courseImage = (ImageView) iv.findViewById(R.id.courseimgencomint);
            ratingBar = (RatingBar) iv.findViewById(R.id.ratingBar1encomint);
            courseId = (TextView) iv.findViewById(R.id.courseidencomint);
            playAppLayout = (RelativeLayout)iv.findViewById(R.id.rt_playapp);
            playAppText =(TextView)iv.findViewById(R.id.txt_playapp);
        }

    }
    @Override
    public int getItemCount() {
        // Only titles decides the row count. A shorter list elsewhere makes that row's bind throw
        // IndexOutOfBoundsException, which is caught below.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(final InterestedViewHolder holder, int position) {

        /*   EXCEPTION: IndexOutOfBoundsException*/
        try {
            prefs = new SessionManager(context);
            database = new MasterDataHelper(context, "nsdc.sqlite", null, 1);

            //MARK: Card listener
            holder.cardView.setPreventCornerOverlap(false);
            // Set again on each bind because holders are recycled. It reads the id from the
            // holder's text view at tap time rather than capturing position.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailsFragment course_details = new CourseDetailsFragment();
                    // This list stores "3" here and the ongoing adapter stores "4", each before
                    // the course id.
                    prefs.setCourseDetailsNumber("3");
                    prefs.setCourseId(holder.courseId.getText().toString());
                    AppCompatActivity activity = (AppCompatActivity) context;
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // Added to the back stack so Back reverses the replace and returns to this
                    // list.
                    transaction.replace(R.id.containermainactivity,course_details).addToBackStack(null);
                    transaction.commit();
                }
            });

            //MARK : Player App check
            if (playAppFlags.get(position).equals("1")){
                holder.playAppLayout.setVisibility(View.VISIBLE);
                holder.playAppText.setText("GET IT ON" + " "+ storeNames.get(position) +" "+"APP");
            } else {
                // Set explicitly, and as GONE so the space collapses, because a recycled holder
                // may still show the banner from an earlier row.
                holder.playAppLayout.setVisibility(View.GONE);
            }

            //MARK: Data binding from WS
            holder.jobTitle.setText(titles.get(position));
            // Sector and language hold integer ids looked up in the local database. A non-numeric
            // id throws NumberFormatException, which the catch below does not take.
            holder.sectorTitle.setText(context.getResources().getString(R.string.sector)+ " "+ database.getSectorName(Integer.parseInt(sectors.get(position))));
            // Compared as a string, so only the exact "0" reads FREE. For example, "1500" shows
            // the price label, the rupee string and 1500.
            if (fees.get(position).equals("0")) {
                holder.feeText.setText(context.getResources().getString(R.string.price) + " "+ "FREE");
            } else {
                holder.feeText.setText(context.getResources().getString(R.string.price) + " "+context.getResources().getString(R.string.Rs)+ fees.get(position));
            }

            holder.languageText.setText(context.getResources().getString(R.string.langtxt)+ " " + database.getLanguageName(Integer.parseInt(languages.get(position))));
            holder.durationText.setText(durations.get(position));
            holder.courseId.setText(courseIds.get(position));
            // Parsed as a float, so "3.5" gives three and a half stars.
            holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));

            //MARK: Course Status Validation
            if (statuses.get(position).equals("3") || enabledFlags.get(position).equals("0")){
                // Cancels any Glide load still pending for this recycled ImageView, so it cannot
                // replace the fixed drawable when it finishes.
                Glide.with(context).clear(holder.courseImage);
                holder.courseImage.setImageResource(R.drawable.sm2);
                // A disabled card does not deliver taps, so the listener above never opens details
                // for this row.
                holder.cardView.setEnabled(false);
            } else {
                // Re-enabled explicitly because the recycled holder may come from a disabled row.
                holder.cardView.setEnabled(true);
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.sm1);
                // The URL is ApiConstants.emptyValueD followed by the row's image path; sm1 shows
                // until the image arrives.
                Glide.with(context).load(ApiConstants.emptyValueD + (String) this.images.get(position)).apply(requestOptions).into(holder.courseImage);
            }
        } catch (IndexOutOfBoundsException e) {
            // Only logged. Views set before the failing get keep their new values, and the rest
            // keep what the recycled holder last showed.
            Log.d("Exception_Interested", e.toString());
        }
    }

    @Override
    public InterestedViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        //MARK:paints the card view to viewgroup
        View iv = LayoutInflater.from(vg.getContext()).inflate(R.layout.item_course_interested, vg, false);
        // Views are found once here and reused on every later bind of this holder.
        InterestedViewHolder ivh = new InterestedViewHolder(iv);
        return ivh;
    }

}
