/*
 * First screen of the meeting request flow: it shows RequestMeetingMainAdapter rows for the
 * requested user and copies choices into the host activity's MeetingRequestHandler before moving
 * to the next fragment. It stays registered on EventBus from onCreate until onDestroy, so it also
 * handles events posted while later screens of the flow are showing. The Next menu item is enabled
 * only when both location and description are filled in; each text change posts a String whose
 * handler invalidates the menu so that check runs again.
 */
package me.welretor.ui.requestmeeting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.Meeting;
import me.welretor.model.User;
import me.welretor.ui.BaseFragment;
import me.welretor.ui.util.DividerItemDecoration;
import me.welretor.ui.util.UIUtils;

import org.apache.commons.lang3.StringUtils;

public class RequestMeetingMainFragment extends BaseFragment {
	RecyclerView recyclerView;
	private RequestMeetingMainAdapter adapter;
	private MeetingRequestHandler meetingRequestHandler;
	private User user;

	/**
	 * The user travels as a Serializable argument under the key "User" and is read back in
	 * onViewCreated.
	 */
	public static RequestMeetingMainFragment createInstance(User user) {
		Bundle args = new Bundle();
		args.putSerializable("User", user);
		RequestMeetingMainFragment requestMeetingMainFragment = new RequestMeetingMainFragment();
		requestMeetingMainFragment.setArguments(args);
		return requestMeetingMainFragment;
	}

	public RequestMeetingMainAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// EventBus throws on a second registration of the same subscriber, hence the guard.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The host must be a RequestMeetingActivity, or this cast fails.
		meetingRequestHandler = ((RequestMeetingActivity) getActivity()).getMeetingRequestHandler();

	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * Any String posted on the default bus lands here, whatever its source.
	 */
	public void onEvent(String string) {
		//Could be location or description
		getActivity().invalidateOptionsMenu();
	}

	public void onEvent(RequestMeetingEvent<RequestMeetingRow> event) {
		RequestMeetingRow data = event.getData();
		// Types 0 and 1 carry a chosen duration and person, 2 a chosen time slot from
		// RequestMeetingTimeAdapter, and 3 and 4 are taps on the time and person rows.
		switch (event.getEventType()) {

		case 0:
			int minutes = (Integer) data.getData();
			// SIXTY_MINUTES is shown as "1" with the hour unit; any other value is shown as itself
			// with the minute unit, so 30 gives 30 and the minute string.
			adapter.setMeetingText(getString(R.string.time_meeting, minutes == MeetingRequestHandler.SIXTY_MINUTES ? 1 : minutes,
				minutes == MeetingRequestHandler.SIXTY_MINUTES ? getString(R.string.hour) : getString(R.string.minute)));
			// Availability is requested again for the new length before the handler stores it.
			meetingRequestHandler.getMeetingAvailability(user, minutes);
			meetingRequestHandler.setMinutes(minutes);
			((RequestMeetingActivity) getActivity()).onFragmentReturn();
			break;
		case 1:
			User userData = (User) data.getData();
			// A null person means anyone available: the adapter defaults are shown again and the
			// requestee is cleared.
			if (userData == null) {
				adapter.setUserName(getString(R.string.anyone_available));
				adapter.setTitle(getString(R.string.make_a_match));
				meetingRequestHandler.setMeetingRequestee(null);
			} else {
				adapter.setUserName(userData.getName());
				adapter.setTitle(userData.getTitle());
				meetingRequestHandler.setMeetingRequestee(userData);
			}
			((RequestMeetingActivity) getActivity()).onFragmentReturn();
			break;

		case 2:
			Meeting appointment = (Meeting) data.getData();
			// The tapped slot's day and time go into the handler before the confirmation screen
			// copies the request.
			meetingRequestHandler.setTime(appointment.getTime());
			meetingRequestHandler.setDay(appointment.getDay());
			UIUtils.hideKeyboard(getActivity());
			nextFragment(RequestMeetingConfirmationFragment.createInstance(meetingRequestHandler.getMeetingRequest()), true);
			break;

		case 3:
			UIUtils.hideKeyboard(getActivity());
			// The requestee here may be null after an anyone-available choice.
			nextFragment(RequestMeetingTimeSelectorFragment.createInstance(meetingRequestHandler.getMeetingRequest().getMeetingRequestee()), true);
			break;

		case 4:
			// The booth staff list is built from the fragment's own user, not the current
			// requestee.
			nextFragment(RequestMeetingBoothStaffFragment.createInstance(user), true);
			break;
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem next = menu.findItem(R.id.next);
		if (next != null) {
			next.setEnabled(canProceed());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves only the Next menu in place of items added earlier.
		menu.clear();
		inflater.inflate(R.menu.next_menu, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
			break;
		case R.id.next:
			// Checked again because the enabled state can lag behind the text.
			if (this.canProceed()) {
				UIUtils.hideKeyboard(getActivity());
				// Location and reason reach the handler only on Next; until then the adapter holds
				// them.
				meetingRequestHandler.setMeetingLocation(adapter.getLocation());
				meetingRequestHandler.setMeetingReason(adapter.getDescription());
				nextFragment(RequestMeetingTimeFragment.createInstance(user), true);
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	private boolean canProceed() {
		// commons-lang isEmpty is true for null and "", so text made only of spaces still counts
		// as filled in.
		return !StringUtils.isEmpty(adapter.getLocation()) && !StringUtils.isEmpty(adapter.getDescription());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recycler_layout, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		setFlockActionBarTitle(R.string.details);
		user = (User) getArguments().getSerializable("User");
		// Without a user the screen shows a message and closes instead of building the list.
		if (user == null) {
			Toast.makeText(getContext(), getString(R.string.user_missing_error), Toast.LENGTH_SHORT).show();
			getActivity().finish();
		} else {

			recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
			// The adapter outlives the view, so typed text and choices survive a return from the
			// back stack.
			if (adapter == null) {
				adapter = new RequestMeetingMainAdapter();
				adapter.setExhibitor(user.isExhibitor());
				// For exhibitors the name and title stay unset, so the adapter's anyone-available
				// defaults are shown until a staff member is picked.
				if (!user.isExhibitor()) {
					adapter.setUserName(user.getName());
					adapter.setTitle(user.getTitle());
				}
				adapter.setUser(user);
			}

			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null, false, true));
			recyclerView.setAdapter(adapter);

		}
	}
}
