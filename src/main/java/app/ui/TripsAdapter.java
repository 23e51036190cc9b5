package app.ui;

import air.StrelkaSD.R;
import air.StrelkaSD.TripActivity;
import air.StrelkaSD.TripsListActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import model.Trip;

import java.util.ArrayList;

/**
 * Row 0 is a stats header, and row n shows trip n - 1. The row count is one more than the list
 * size, so an empty list still shows the header.
 */
public class TripsAdapter extends RecyclerView.d_2<RecyclerView.y_2> {
    public TripListener listener;
    public ArrayList<Trip> trips;

    public interface TripListener {
    }

    /**
     * Holds the caller's list itself, not a copy.
     */
    public TripsAdapter(ArrayList<Trip> _trips) {
        this.trips = _trips;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.d_2
    public int a() {
        // One extra row for the stats header
        return this.trips.size() + 1;
    }

    public static class TripViewHolder extends RecyclerView.y_2 {
        public TextView camsDetected;
        public TextView camsDetectedText;
        public TextView endText;
        public TextView overSpeedingText;

        public TripViewHolder(View itemView, final TripListener listener) {
            super(itemView);
            this.camsDetected = (TextView) itemView.findViewById(R.id.stats_cams_detected);
            this.endText = (TextView) itemView.findViewById(R.id.item_trip_end_text);
            this.camsDetectedText = (TextView) itemView.findViewById(R.id.item_trip_cams_detected_text);
            this.overSpeedingText = (TextView) itemView.findViewById(R.id.item_trip_over_speeding_count_text);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    int pos;
                    TripListener tripListener = listener;
                    // A position of -1 is skipped, since pos - 1 would then index -2.
                    if (tripListener != null && (pos = TripViewHolder.this.e()) != -1) {
                        // The listener must be TripsListActivity.TripClickListener; anything else
                        // throws ClassCastException.
                        TripsListActivity.TripClickListener tripClickListener = (TripsListActivity.TripClickListener) tripListener;
                        TripsListActivity tripsListActivity = tripClickListener.activity;
                        int i = TripsListActivity.initialFilter;
                        // The id comes from the activity's trips list, not this adapter's. Both
                        // must hold the same trips in the same order, or the wrong trip opens.
                        Intent intent = new Intent(tripsListActivity, TripActivity.class);
                        // Position 0 is the stats header, so trips start at 1
                        intent.putExtra("tripId", tripsListActivity.trips.get(pos - 1).id);
                        tripsListActivity.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Used only for row 0.
     */
    public static class StatsViewHolder extends RecyclerView.y_2 {
        public TextView camsDetected;
        public TextView emptyHistory;
        public TextView overSpeedingCount;
        public TextView votesDownCount;
        public TextView votesUpCount;

        public StatsViewHolder(View itemView) {
            super(itemView);
            this.camsDetected = (TextView) itemView.findViewById(R.id.stats_cams_detected);
            this.emptyHistory = (TextView) itemView.findViewById(R.id.stats_empty_history);
            this.overSpeedingCount = (TextView) itemView.findViewById(R.id.stats_over_speeding_count);
            this.votesUpCount = (TextView) itemView.findViewById(R.id.stats_votes_up_count);
            this.votesDownCount = (TextView) itemView.findViewById(R.id.stats_votes_down_count);
        }
    }
}
