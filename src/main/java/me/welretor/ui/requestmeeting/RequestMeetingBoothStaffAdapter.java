/*
 * Lists people to request a meeting with, headed by a fixed "anyone available" row. Adapter
 * position 0 is that row and position n shows users.get(n - 1), so three users give four rows and
 * an empty list still gives one. A tap posts a RequestMeetingEvent on the default EventBus
 * carrying the tapped row's user, or null for the first row.
 */
package me.welretor.ui.requestmeeting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.User;
import me.welretor.views.CircularPersonView;

public class RequestMeetingBoothStaffAdapter extends RecyclerView.Adapter<RequestMeetingBoothStaffAdapter.RowHolder> {

    private LayoutInflater layoutInflater;
    private List<User> users = new ArrayList<>();

    /**
     * Stores the given list itself and redraws every row.
     */
    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflater is kept from the first parent so that onBindViewHolder can reuse its
        // context. RecyclerView always creates a holder before binding it.
        if(layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View v = layoutInflater.inflate(R.layout.request_people_row, parent, false);
        RowHolder holder = new RowHolder(v);

        return holder;
    }

    protected User getUser(int adapterPosition) {
        return adapterPosition == 0 ? null : users.get(adapterPosition - 1 );

    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {

        if (position == 0) {
            // Special handling for anyone available option which always sits at the top of the list.
            holder.icon.setVisibility(View.VISIBLE);
            holder.mUserImage.setVisibility(View.GONE);
            holder.icon.setBackgroundDrawable(layoutInflater.getContext().getResources().getDrawable(R.drawable.userplus));
            holder.name.setText(layoutInflater.getContext().getString(R.string.anyone_available));
            holder.title.setText(layoutInflater.getContext().getString(R.string.make_a_match));
        } else{

            User user = getUser(position);
            // Rows are recycled, so both views' visibility is set on every bind; otherwise a row
            // reused from position 0 would still show the plus icon.
            holder.icon.setVisibility(View.GONE);
            holder.mUserImage.setVisibility(View.VISIBLE);
            holder.mUserImage.setUserData(user, 1, null);

            holder.name.setText(user.getName());
            holder.title.setText(user.getTitle());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so the event
                // names the right user even if the list changed and this row was not rebound.
                int adapterPosition = holder.getAdapterPosition();
                EventBus.getDefault().post(new RequestMeetingEvent(new RequestMeetingRow(getUser(adapterPosition)), 1));
            }
        });

    }

    @Override
    public int getItemCount() {
        return users.size() + 1;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView title;

        CircularPersonView mUserImage;

        public RowHolder(View itemView) {
            super(itemView);

            mUserImage = (CircularPersonView) itemView.findViewById(R.id.user_image);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
