/*
 * Shows the user's completed courses as cards in a RecyclerView, building each card from parallel
 * string lists indexed by position. Binding fills the text views, resolves sector and language
 * codes through MasterDataHelper, and either loads the course image with Glide or shows a fixed
 * image and disables the card. An enabled card, when tapped, saves its course id and a details
 * number in SessionManager and then puts CourseDetailsFragment in the activity's main container,
 * adding the change to the back stack. The row count comes from titles, so every other list must
 * be at least that long.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import nsdc.eskillindia.R;
import nsdc.eskillindia.course.CourseDetailsFragment;
import nsdc.eskillindia.database.MasterDataHelper;
import nsdc.eskillindia.utils.ApiConstants;
import nsdc.eskillindia.utils.SessionManager;

class CompletedCourseAdapter extends RecyclerView.Adapter<CompletedCourseAdapter.CompletedViewHolder> {

    Context context;
    ArrayList<String> storeNames;
    /**
     * Parallel lists: index i in each list describes the same course.
     */
    private ArrayList<String> courseIds,titles,languages,durations,prices,ratings,sectorCodes,imageUrls;
    /**
     * appFlags controls both the store banner and whether the card is enabled. A status of "3"
     * also disables the card.
     */
    private ArrayList<String> statuses, appFlags;
    SessionManager preferences;
    MasterDataHelper databaseHelper;

    /**
     * The lists are kept by reference. The context must be an AppCompatActivity, because the click
     * handler casts it to one.
     */
    public CompletedCourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> titles,
                                  ArrayList<String> imageUrls, ArrayList<String> languages, ArrayList<String> durations,
                                  ArrayList<String> prices, ArrayList<String> ratings, ArrayList<String> sectorCodes, ArrayList<String> statuses, ArrayList<String> appFlags, ArrayList<String> storeNames) {
        this.courseIds = courseIds;
        this.titles = titles;
        this.imageUrls = imageUrls;
        this.languages = languages;
        this.durations = durations;
        this.prices = prices;
        this.ratings = ratings;
        this.sectorCodes = sectorCodes;
        this.statuses = statuses;
        this.appFlags = appFlags;
        this.storeNames = storeNames;
        this.context = context;
    }

    @Override
    public CompletedCourseAdapter.CompletedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_completed, parent, false);
        return new CompletedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CompletedViewHolder holder, int position) {
        try {
            // Both helpers are rebuilt on each bind and stored in fields that the click listener
            // reads when the tap happens.
            preferences = new SessionManager(context);
            databaseHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
            holder.cardView.setPreventCornerOverlap(false);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                    preferences.setCourseDetailsNumber("5");
                    // The id comes from the course id view the holder currently shows, so it stays
                    // correct after the holder is recycled.
                    preferences.setCourseId(holder.courseIdText.getText().toString());
                    FragmentTransaction transaction = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                    transaction.commit();
                }
            });
            // A flag of exactly "1" shows the banner. Any other value hides it, which clears a
            // banner left over from an earlier row in a recycled holder.
            if(appFlags.get(position).equals("1")){
                holder.playAppLayout.setVisibility(View.VISIBLE);
                holder.playAppText.setText("GET IT ON "+storeNames.get(position)+" APP");
            } else {
                holder.playAppLayout.setVisibility(View.GONE);
            }
            holder.titleText.setText(titles.get(position));
            // The sector code must parse as an int. A NumberFormatException is not caught here,
            // because the catch only handles index errors.
            holder.sectorText.setText(context.getResources().getString(R.string.sector) + " " + databaseHelper.getShortSector(Integer.parseInt(sectorCodes.get(position))));
            // Only the exact string "0" shows FREE. Any other value is shown after the currency
            // string, so "250" becomes the price label, the currency string and 250.
            if (prices.get(position).equals("0"))
                holder.feeTypeText.setText(context.getResources().getString(R.string.price) + " FREE");
            else
                holder.feeTypeText.setText(context.getResources().getString(R.string.price) + " " + context.getResources().getString(R.string.Rs) + prices.get(position));
            holder.languageText.setText(context.getResources().getString(R.string.langtxt) + " " + databaseHelper.getLanguage(Integer.parseInt(languages.get(position))));
            holder.durationText.setText(durations.get(position));

            holder.courseIdText.setText(courseIds.get(position));
            // For example, "3.5" sets the bar to 3.5.
            holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));

            // For example, status "3" with flag "1" shows the banner but still greys out the card.
            // A flag of "2" with status "1" hides the banner but loads the image and leaves the
            // card enabled.
            if (statuses.get(position).equals("3")||appFlags.get(position).equals("0")) {
                // Cancels any Glide load still pending for this holder's earlier row, so it cannot
                // replace sm2 later.
                com.bumptech.glide.Glide.with(context).clear(holder.courseImage);
                holder.courseImage.setImageResource(R.drawable.sm2);
                // A disabled view does not fire its click listener, so this card does not open the
                // details screen.
                holder.cardView.setEnabled(false);
            } else {
                // Re-enables a recycled holder that an earlier row had disabled.
                holder.cardView.setEnabled(true);
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop()
                        .placeholder(R.drawable.sm1);
                // The image URL is ApiConstants.emptyValueD followed by the row's image path. sm1
                // shows while the image loads.
                com.bumptech.glide.Glide.with(context).load(ApiConstants.emptyValueD + imageUrls.get(position)).apply(options).into(holder.courseImage);
            }


        } catch (IndexOutOfBoundsException exception) {
            Log.d("Exception_Completed", exception.toString());
        }

    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class CompletedViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView titleText;
        private TextView sectorText;
        private TextView feeTypeText;
        private TextView languageText;
        private TextView durationText;
        private TextView courseIdText;
        private ImageView courseImage;
        private RatingBar ratingBar;
        RelativeLayout playAppLayout;
        TextView playAppText;

        /**
         * Finds each child view once per inflated row.
         */
        public CompletedViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewcom);
            titleText = itemView.findViewById(R.id.jobtitlecom);
            sectorText = itemView.findViewById(R.id.sectortitlecom);
            feeTypeText = itemView.findViewById(R.id.coursefeetypecom);
            languageText = itemView.findViewById(R.id.sectorlancom);
            durationText = itemView.findViewById(R.id.sectorduacom);
            courseImage = itemView.findViewById(R.id.courseimgcom);
            ratingBar = itemView.findViewById(R.id.ratingBar1com);
            courseIdText = (TextView) itemView.findViewById(R.id.courseidcom);
            playAppLayout = (RelativeLayout)itemView.findViewById(R.id.rt_playapp);
            playAppText = (TextView) itemView.findViewById(R.id.txt_playapp);
        }
    }
}
