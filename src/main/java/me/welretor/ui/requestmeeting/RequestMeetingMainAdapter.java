/*
 * A fixed four-row list for a meeting request form: a time row, a person row, and two free-text
 * rows for location and description. Callers push display values through the setters.
 * setMeetingText and setUser refresh their own row, while setTitle, setUserName and setExhibitor
 * only show on the next bind of the person row. Text typed into the two free-text rows is stored
 * in the adapter, read back through getLocation and getDescription, and each change is posted as a
 * String on the default EventBus. Taps on the time row, and on the person row for exhibitors, post
 * RequestMeetingEvent objects of types 3 and 4.
 */
package me.welretor.ui.requestmeeting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendesk.sdk.ui.TextWatcherAdapter;
import com.zendesk.sdk.util.StringUtils;

import de.greenrobot.event.EventBus;

import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.User;
import me.welretor.views.CircularPersonView;

public class RequestMeetingMainAdapter extends RecyclerView.Adapter<RequestMeetingMainAdapter.RowHolder> {

	/**
	 * ROW_COUNT must match the four position constants below, which serve as both adapter
	 * positions and view types.
	 */
	public static final int ROW_COUNT = 4;
	public static final int TIME_ROW = 0;
	public static final int USER_ROW = 1;
	public static final int LOCATION_ROW = 2;
	public static final int DESCRIPTION_ROW = 3;

	private LayoutInflater mLayoutInflater;
	private String mMeetingTime;
	private String mUserName;
	private String mTitle;
	private User mUser;

	private boolean mIsExhibitor = false;
	private String mLocation;
	private String mDescription;

	@Override
	public RowHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Defaults need a Context, which is first available here from the parent. Each default is
		// applied only while its field is still null, so values set earlier through the setters
		// are kept.
		if (mLayoutInflater == null) {
			Context context = parent.getContext();
			mLayoutInflater = LayoutInflater.from(context);
			if (mMeetingTime == null) {
				mMeetingTime = context.getString(R.string.time_meeting, RequestMeetingActivity.DEFAULT_TIME_SLOT, context.getString(R.string.minute));
			}

			if (mUserName == null) {
				mUserName = context.getString(R.string.anyone_available);
				// The title is defaulted only together with the name, so a name set without a
				// title leaves the title null.
				mTitle = context.getString(R.string.make_a_match);
			}
		}

		View inflate = null;
		switch (viewType) {
		case TIME_ROW:
			inflate = mLayoutInflater.inflate(R.layout.request_details_row, parent, false);
			break;

		case USER_ROW:
			inflate = mLayoutInflater.inflate(R.layout.request_people_row, parent, false);
			break;

		// getItemViewType maps positions 2 and 3 both to LOCATION_ROW, so DESCRIPTION_ROW never
		// arrives here as a view type, and the location and description rows share holders from
		// one recycle pool.
		case DESCRIPTION_ROW:
		case LOCATION_ROW:
			inflate = mLayoutInflater.inflate(R.layout.request_details_description, parent, false);
			break;
		}

		return new RowHolder(inflate);
	}

	public void setMeetingText(String meetingText) {
		mMeetingTime = meetingText;
		// Only the time row is rebound; the other setters rely on a later rebind.
		notifyItemChanged(TIME_ROW);
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public void setExhibitor(boolean isExhibitor) {
		mIsExhibitor = isExhibitor;
	}

	public String getLocation() {
		return mLocation;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setUser(User user) {
		mUser = user;
		notifyItemChanged(USER_ROW);
	}

	@Override
	public int getItemViewType(int position) {
		int ret = 0;
		switch (position) {
		case TIME_ROW:
			ret = TIME_ROW;
			break;

		case USER_ROW:
			ret = USER_ROW;
			break;

		// Both free-text positions fall here, which is why their binds must detach whatever
		// watcher the reused holder still carries.
		default:
			ret = LOCATION_ROW;
			break;
		}
		return ret;
	}

	@Override
	public void onBindViewHolder(RowHolder holder, final int position) {
		switch (position) {
		case TIME_ROW:
			holder.mIcon.setBackgroundDrawable(mLayoutInflater.getContext().getResources().getDrawable(R.drawable.clock));
			holder.mDetailText.setText(mMeetingTime);
			break;

		case USER_ROW:
			holder.mIcon.setBackgroundDrawable(mLayoutInflater.getContext().getResources().getDrawable(R.drawable.userplus));
			holder.mName.setText(mUserName);
			holder.mTitle.setText(mTitle);
			// An empty or null title hides the title view and centres the name vertically in its
			// RelativeLayout.
			if (StringUtils.isEmpty(mTitle)) {
				holder.mTitle.setVisibility(View.GONE);
				((RelativeLayout.LayoutParams)holder.mName.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 1);
			}
			// The arrow matches the click handler below, which reacts on this row only for
			// exhibitors.
			holder.mRightArrow.setVisibility(mIsExhibitor ? View.VISIBLE : View.GONE);
			// Once a user is set, the generic icon gives way to the person's picture.
			if (mUser != null) {
				holder.mIcon.setVisibility(View.GONE);
				holder.mUserImage.setVisibility(View.VISIBLE);
				holder.mUserImage.setUserData(mUser, 1, null);
			}
			break;

		case DESCRIPTION_ROW:
			holder.mIcon.setBackgroundDrawable(mLayoutInflater.getContext().getResources().getDrawable(R.drawable.note));
			// The holder may last have been bound to the location row: its watcher goes first.
			holder.mDescription.removeTextChangedListener(holder.mTextWatcher);
			// The text is restored while no watcher is attached, so restoring it neither
			// overwrites the stored field nor posts an event.
			holder.mDescription.setText(mDescription);
			holder.mDescription.addTextChangedListener(holder.mTextWatcher = new TextWatcherAdapter() {
				@Override
				public void afterTextChanged(Editable editable) {
					// Each edit replaces the stored text and posts the whole string; the fragment
					// listens for Strings and refreshes its menu.
					mDescription = editable.toString();
					EventBus.getDefault().post(mDescription);
				}
			});
			break;

		case LOCATION_ROW:
			holder.mDescription.setHint(mLayoutInflater.getContext().getString(R.string.location_hint));
			// Same detach, restore, attach order as the description row, for the same reason.
			holder.mDescription.removeTextChangedListener(holder.mTextWatcher);
			holder.mDescription.setText(mLocation);
			holder.mDescription.addTextChangedListener(holder.mTextWatcher = new TextWatcherAdapter() {
				@Override
				public void afterTextChanged(Editable editable) {
					mLocation = editable.toString();
					EventBus.getDefault().post(mLocation);
				}
			});
			holder.mIcon.setBackgroundDrawable(mLayoutInflater.getContext().getResources().getDrawable(R.drawable.map));
			break;
		}
		// The bind position is captured by value; this is sound here only because the rows never
		// move or change in number.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (position) {
				case TIME_ROW:
					// Type 3 makes the fragment open the time selector; type 4 opens the booth
					// staff list. Neither carries data. Taps on the two free-text rows post
					// nothing.
					EventBus.getDefault().post(new RequestMeetingEvent<RequestMeetingRow>(null, 3));
					break;

				case USER_ROW:
					if (mIsExhibitor) {
						EventBus.getDefault().post(new RequestMeetingEvent<RequestMeetingRow>(null, 4));
					}
					break;

				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return ROW_COUNT;
	}

	/**
	 * Every view id is looked up in every layout; ids the inflated layout lacks stay null, and
	 * each bind touches only the views of its own row.
	 */
	static class RowHolder extends RecyclerView.ViewHolder {


		TextView mDetailText;
		TextView mName;
		TextView mDescription;
		TextView mTitle;
		ImageView mIcon;
		ImageView mRightArrow;
		CircularPersonView mUserImage;
		/**
		 * The watcher currently attached to mDescription, kept so the next bind can remove it.
		 */
		TextWatcherAdapter mTextWatcher;

		public RowHolder(View itemView) {
			super(itemView);
			mIcon = (ImageView) itemView.findViewById(R.id.icon);
			mUserImage = (CircularPersonView) itemView.findViewById(R.id.user_image);
			mRightArrow = (ImageView) itemView.findViewById(R.id.right_arrow);
			if (mRightArrow != null) {
				// The arrow starts visible; binding the person row then sets it from the exhibitor
				// flag.
				mRightArrow.setVisibility(View.VISIBLE);
			}
			mDetailText = (TextView) itemView.findViewById(R.id.detail_text);
			mDescription = (TextView) itemView.findViewById(R.id.description);
			mName = (TextView) itemView.findViewById(R.id.name);
			mTitle = (TextView) itemView.findViewById(R.id.title);
		}
	}
}
