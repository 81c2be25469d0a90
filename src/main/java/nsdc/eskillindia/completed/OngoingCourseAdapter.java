/*
 * Binds ongoing-course cards in a RecyclerView from thirteen lists indexed by position: twelve of
 * strings and one of integer progress percentages, with titles giving the row count. Each bind
 * looks up sector and language names in the local SQLite database and writes fee, duration, rating
 * and progress. It shows the store banner when the row's flag is "1". It then either loads the
 * image through Glide or, when status is "3" or the enabled flag is "0", shows a fixed drawable
 * and disables the card. A tap on an enabled card saves details number "4" and the course id to
 * the session, then replaces the main container with the course details fragment.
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
import com.white.progressview.HorizontalProgressView;

import java.util.ArrayList;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

//MARK:COURSE Listing adapter
class OngoingCourseAdapter extends RecyclerView.Adapter<OngoingCourseAdapter.OngoingViewHolder> {

    /**
     * Cast to AppCompatActivity in the click handler, so any other Context makes a tap throw
     * ClassCastException.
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
    /**
     * Percentages that OngoingCoursesFragment derives from course_status, passed straight to the
     * bar.
     */
    ArrayList<Integer> progressValues;
    private ArrayList<String> enabledFlags;
    private ArrayList<String> playAppFlags;
    ArrayList<String> storeNames;
    SessionManager prefs;
    MasterDataHelper database;


    //MARK: Constructor
    public OngoingCourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> titles, ArrayList<String> images, ArrayList<String> languages, ArrayList<String> durations, ArrayList<String> fees, ArrayList<String> ratings, ArrayList<String> sectors, ArrayList<Integer> progressValues, ArrayList<String> statuses, ArrayList<String> enabledFlags, ArrayList<String> playAppFlags, ArrayList<String> storeNames) {
        // Stores the caller's lists themselves; OngoingCoursesFragment clears and refills these
        // same lists on each load.
        this.courseIds = courseIds;
        this.titles = titles;
        this.images = images;
        this.languages = languages;
        this.durations = durations;
        this.fees = fees;
        this.ratings = ratings;
        this.sectors = sectors;
        this.progressValues = progressValues;
        this.statuses = statuses;
        this.enabledFlags = enabledFlags;
        this.playAppFlags = playAppFlags;
        this.storeNames = storeNames;
        this.context = context;
    }



    //MARK: Holder Class
    public class OngoingViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView jobTitle;
        private TextView sectorTitle;
        private TextView feeText;
        private TextView languageText;
        private TextView durationText;
        private ImageView courseImage;
        private RatingBar ratingBar;
        /**
         * Filled with the row's course id during bind and read back when the card is tapped.
         */
        private TextView courseId;
        private HorizontalProgressView progressBar;
        RelativeLayout playAppLayout;
        TextView playAppText;


        public OngoingViewHolder(View iv) {
            super(iv);

            cardView = (CardView) iv.findViewById(R.id.cardViewong);
            jobTitle = (TextView) iv.findViewById(R.id.jobtitleong);
            sectorTitle = (TextView) iv.findViewById(R.id.sectortitleong);
            feeText = (TextView) iv.findViewById(R.id.coursefeetypeong);
            languageText = (TextView) iv.findViewById(R.id.sectorlanong);
            durationText = (TextView) iv.findViewById(R.id.sectorduaong);
            courseImage = (ImageView) iv.findViewById(R.id.courseimgong);
            ratingBar = (RatingBar) iv.findViewById(R.id.ratingBar1ong);
            courseId = (TextView) iv.findViewById(R.id.courseidong);
            progressBar = (HorizontalProgressView) iv.findViewById(R.id.progresscompstsong);
            playAppLayout = (RelativeLayout)iv.findViewById(R.id.rt_playapp);
            playAppText =(TextView)iv.findViewById(R.id.txt_playapp);

        }

    }
    @Override
    public int getItemCount() {
        // The row count comes from titles alone, so each other list must be at least as long.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(final OngoingViewHolder holder, int position) {

        /*   EXCEPTION: IndexOutOfBoundsException*/
        try {
            // Both helpers are rebuilt on each bind; the tap handler reads the prefs field when
            // tapped, so it gets the latest instance.
            prefs = new SessionManager(context);
            database = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
            //MARK: Card listener
            holder.cardView.setPreventCornerOverlap(false);
            // Replaced on every bind because holders are recycled. The id comes from the holder's
            // text view at tap time, not from position.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailsFragment course_details = new CourseDetailsFragment();
                    // This adapter stores "4" before the course id, where the interested list
                    // stores "3".
                    prefs.setCourseDetailsNumber("4");
                    prefs.setCourseId(holder.courseId.getText().toString());
                    AppCompatActivity activity = (AppCompatActivity) context;
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // Kept on the back stack so Back undoes the replace and shows this list again.
                    transaction.replace(R.id.containermainactivity,course_details).addToBackStack(null);
                    transaction.commit();
                }
            });

            //MARK : Player App check
            if (playAppFlags.get(position).equals("1")){
                holder.playAppLayout.setVisibility(View.VISIBLE);
                holder.playAppText.setText("GET IT ON" + " "+ storeNames.get(position) +" "+"APP");
            } else {
                // Hidden explicitly so a recycled holder that showed a banner for an earlier row
                // loses it.
                holder.playAppLayout.setVisibility(View.GONE);
            }

            //MARK: Data binding from WS
            holder.jobTitle.setText(titles.get(position));
            // sectors and languages must hold integer ids. A NumberFormatException is not caught
            // here and propagates out of the bind.
            holder.sectorTitle.setText(context.getResources().getString(R.string.sector)+ " "+ database.getSectorName(Integer.parseInt(sectors.get(position))));
            // Only the exact string "0" counts as free. For example, "250" shows the price label,
            // the rupee string and 250.
            if (fees.get(position).equals("0")) {
                holder.feeText.setText(context.getResources().getString(R.string.price) + " "+ "FREE");
            } else {
                holder.feeText.setText(context.getResources().getString(R.string.price) + " "+context.getResources().getString(R.string.Rs)+ fees.get(position));
            }

            holder.languageText.setText(context.getResources().getString(R.string.langtxt)+ " " + database.getLanguageName(Integer.parseInt(languages.get(position))));
            // Already formatted by the fragment, for example the duration label followed by "2:05
            // hrs".
            holder.durationText.setText(durations.get(position));
            holder.courseId.setText(courseIds.get(position));
            holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
            // Takes the fragment's mapped value, for example 75 for course_status 3.
            holder.progressBar.setProgress(progressValues.get(position));

            //MARK: Course Status Validation
            if (statuses.get(position).equals("3") || enabledFlags.get(position).equals("0")){
                // Cancels any pending Glide load for this recycled ImageView so a late image
                // cannot replace sm2.
                Glide.with(context).clear(holder.courseImage);
                holder.courseImage.setImageResource(R.drawable.sm2);
                // Disabled cards do not deliver taps, so details never open for this row.
                holder.cardView.setEnabled(false);
            } else {
                // Re-enabled because the recycled holder may come from a disabled row.
                holder.cardView.setEnabled(true);
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.sm1);
                // The image URL is ApiConstants.emptyValueD plus the row's path, center-cropped,
                // with sm1 shown while it loads.
                Glide.with(context).load(ApiConstants.emptyValueD + (String) this.images.get(position)).apply(requestOptions).into(holder.courseImage);
            }
        } catch (IndexOutOfBoundsException e) {
            // Only logged; the row keeps the values bound before the failure and stale ones after
            // it.
            Log.d("Exception_Ongoing", e.toString());
        }


    }

    @Override
    public OngoingViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        //MARK:paints the card view to viewgroup
        View iv = LayoutInflater.from(vg.getContext()).inflate(R.layout.item_course_ongoing, vg, false);
        OngoingViewHolder ivh = new OngoingViewHolder(iv);
        return ivh;
    }

}
