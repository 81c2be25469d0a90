/*
 * Shows the user's bookmarked courses as cards in a RecyclerView, building each card from parallel
 * string lists that share one index. onCreateViewHolder inflates a row and the holder looks up its
 * child views once. onBindViewHolder fills them in, turns sector and language codes into names
 * through MasterDataHelper, and loads the course image with Glide. Tapping a card stores that
 * row's course id and a details number in SessionManager, then puts CourseDetailsFragment in the
 * activity's main container and adds the change to the back stack.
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

class BookmarkedCourseAdapter extends RecyclerView.Adapter<BookmarkedCourseAdapter.BookmarkedViewHolder> {

    Context context;
    /**
     * Only used in the store banner text, at the same index as the other lists.
     */
    ArrayList<String> storeNames;
    /**
     * Parallel lists: the entries at index i in every list describe the same course, so all of
     * them must be at least as long as titles.
     */
    private ArrayList<String> courseIds,titles,languages,durations,prices,ratings,sectorCodes,imageUrls;
    /**
     * A value of exactly "1" at a position shows the store banner for that row.
     */
    private ArrayList<String> statuses;
    SessionManager preferences;

    MasterDataHelper databaseHelper;

    /**
     * The lists themselves are kept, not copied, so changes made to them by the caller appear on
     * the next bind. The context must be an AppCompatActivity, because the click handler casts it
     * to one.
     */
    public BookmarkedCourseAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> titles,
                                   ArrayList<String> imageUrls, ArrayList<String> languages, ArrayList<String> durations,
                                   ArrayList<String> prices, ArrayList<String> ratings, ArrayList<String> sectorCodes, ArrayList<String> statuses, ArrayList<String> storeNames) {
        this.courseIds = courseIds;
        this.titles = titles;
        this.imageUrls = imageUrls;
        this.languages = languages;
        this.durations = durations;
        this.prices = prices;
        this.ratings = ratings;
        this.sectorCodes = sectorCodes;
        this.context = context;
        this.statuses = statuses;
        this.storeNames = storeNames;

    }

    @Override
    public BookmarkedCourseAdapter.BookmarkedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_bookmarked, parent, false);
        return new BookmarkedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BookmarkedViewHolder holder, int position) {
        try {
            // Both helpers are created again on each bind and stored in fields. The click listener
            // reads the preferences field when the tap happens.
            preferences = new SessionManager(context);
            databaseHelper = new MasterDataHelper(context, "nsdc.sqlite", null, 1);
            // Stops CardView from adding extra inner padding to keep content clear of its rounded
            // corners.
            holder.cardView.setPreventCornerOverlap(false);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailsFragment courseDetailsFragment = new CourseDetailsFragment();
                    preferences.setCourseDetailsNumber("6");
                    // The id is read from the holder's course id view when the tap happens, not
                    // from the bound position, so it always matches the row the recycled holder is
                    // showing now.
                    preferences.setCourseId(holder.courseIdText.getText().toString());
                    FragmentTransaction transaction = ((androidx.appcompat.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.containermainactivity, courseDetailsFragment).addToBackStack(null);
                    transaction.commit();
                }
            });
            holder.titleText.setText(titles.get(position));
            // The sector code must parse as an int. A NumberFormatException from parseInt is not
            // an IndexOutOfBoundsException, so the catch below does not handle it.
            holder.sectorText.setText(context.getResources().getString(R.string.sector) + " " + databaseHelper.getShortSector(Integer.parseInt(sectorCodes.get(position))));
            // Only the exact string "0" counts as free. For example, "0" shows the price label
            // followed by FREE, while "499" shows the price label, the currency string and 499.
            if (prices.get(position).equals("0"))
                holder.feeTypeText.setText(context.getResources().getString(R.string.price) + " FREE");
            else
                holder.feeTypeText.setText(context.getResources().getString(R.string.price) + " " + context.getResources().getString(R.string.Rs) + prices.get(position));
            holder.languageText.setText(context.getResources().getString(R.string.langtxt) + " " + databaseHelper.getLanguage(Integer.parseInt(languages.get(position))));
            holder.durationText.setText(durations.get(position));

            holder.courseIdText.setText(courseIds.get(position));
            // The rating string is parsed as a float, so "4.5" sets the bar to 4.5.
            holder.ratingBar.setRating(Float.parseFloat(ratings.get(position)));
            // The else branch is needed because holders are recycled: without hiding the banner
            // again, a row could keep the banner from an earlier row. For example, storeNames
            // "PLAY" gives "GET IT ON PLAY APP".
            if(statuses.get(position).equals("1")){
                holder.playAppLayout.setVisibility(View.VISIBLE);
                holder.playAppText.setText("GET IT ON "+storeNames.get(position)+" APP");
            } else {
                holder.playAppLayout.setVisibility(View.GONE);
            }
            // centerCrop fills the image view, and sm1 is shown until the load finishes.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop()
                    .placeholder(R.drawable.sm1);
            // The image URL is ApiConstants.emptyValueD followed by the row's image path.
            com.bumptech.glide.Glide.with(context).load(ApiConstants.emptyValueD + imageUrls.get(position)).apply(options).into(holder.courseImage);
        } catch (IndexOutOfBoundsException exception) {
            Log.d("Exception_Bookmarked", exception.toString());
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone, and every other list is indexed against it.
        return titles.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    public class BookmarkedViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView titleText, sectorText, feeTypeText, languageText, durationText, courseIdText;
        private ImageView courseImage;
        private RatingBar ratingBar;
        RelativeLayout playAppLayout;
        TextView playAppText;

        public BookmarkedViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardViewbook);
            titleText = (TextView) itemView.findViewById(R.id.jobtitlebook);
            sectorText = (TextView) itemView.findViewById(R.id.sectortitlebook);
            feeTypeText = (TextView) itemView.findViewById(R.id.coursefeetypebook);
            languageText = (TextView) itemView.findViewById(R.id.sectorlanbook);
            durationText = (TextView) itemView.findViewById(R.id.sectorduabook);
            courseImage = (ImageView) itemView.findViewById(R.id.courseimgbook);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar1book);
            courseIdText = (TextView) itemView.findViewById(R.id.courseidbook);
            playAppLayout = (RelativeLayout)itemView.findViewById(R.id.rt_playapp);
            playAppText = (TextView) itemView.findViewById(R.id.txt_playapp);
        }
    }
}
