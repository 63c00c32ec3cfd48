/*
 * Lays out available meeting start times as a grid grouped by calendar day, with a full-width
 * header for each day followed by one button per time. setMeetingRequestResponse sorts the
 * response dates into per-day buckets keyed by a yyyy-MM-dd string and flattens them into dayList.
 * That list backs the view types, span sizes, binding and the NegativeSpacing decoration. Tapping
 * a time posts a RequestMeetingEvent of type 2 holding a Meeting with that slot's day and time.
 */
package me.welretor.ui.requestmeeting;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.Meeting;
import me.welretor.model.MeetingRequestResponse;
import me.welretor.ui.util.UIUtils;
import me.welretor.util.DDLog;
import me.welretor.util.DateUtils;
import me.welretor.views.VerticalLine;

import org.apache.commons.lang3.time.FastDateFormat;

public class RequestMeetingTimeAdapter extends RecyclerView.Adapter<RequestMeetingTimeAdapter.MeetingHolder> {

	/**
	 * Locale.US keeps the digits ASCII so DateComparator's pattern matches; the day each date
	 * falls on follows the default time zone.
	 */
	private static final FastDateFormat YEAR_MONTH_DAY_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd", Locale.US);
	// View types
	public static final int HEADER = 0;
	public static final int BUTTON = 1;
	public static final int VERTICAL_LINE = 2;
	public static final int NUM_COLUMNS = 3; // The number of columns to use
	private LayoutInflater layoutInflater;
	/**
	 * Kept equal to dayList.size() by setMeetingRequestResponse and returned as the item count.
	 */
	private int totalRowCount;
	private List<MeetingType> dayList = new ArrayList<>();

	public void setMeetingRequestResponse(MeetingRequestResponse meetingRequestResponse) {
		// A null response leaves the current list unchanged.
		if (meetingRequestResponse != null) {
			totalRowCount = 0;
			dayList.clear();
			// The comparator orders day keys by year, then month, then day; the times inside each
			// day keep the response's order.
			Map<String, List<Date>> dateMap = new TreeMap<>(new DateComparator());
			for (Date date : meetingRequestResponse.getValue()) {
				String dateKeyString = YEAR_MONTH_DAY_FORMAT.format(
					date);
				List<Date> dateList = dateMap.get(dateKeyString);
				if (dateList == null) {
					dateList = new ArrayList<>();
					dateMap.put(dateKeyString, dateList);
				}
				dateList.add(date);
			}


			for (String key : dateMap.keySet()) {
				// Example: two days with three and two times give 2 headers plus 5 times, so 7
				// rows.
				totalRowCount++; //For DAY header
				List<Date> hoursList = dateMap.get(key);
				totalRowCount += hoursList.size(); //For multiple times

				// The header stores the day's first date; only its day part is shown.
				dayList.add(new MeetingType(hoursList.get(0), DAY_TYPE.DAY));

				for (Date date : hoursList) {
					dayList.add(new MeetingType(date, DAY_TYPE.HOUR));
				}
			}
			this.notifyDataSetChanged();
		}
	}

	//For RecyclerView decoration to know what to offset
	public enum DAY_TYPE {DAY, HOUR, VERTICAL_LINE}

	//Gets date value for the specified position
	private Date getDay(int position) {
		Date date;
		if (position > dayList.size()) {
			DDLog.e("Position " + position + " > " + dayList.size());
			date = null;
		} else {
			date = dayList.get(position).date;
		}
		return date;
	}

	//Gets item value for the specified position
	protected MeetingType getItem(int position) {
		return dayList.get(position);
	}

	//Helper method to see what the day type is for the item
	private DAY_TYPE getDayType(int position) {
		DAY_TYPE dayType;
		// RecyclerView.NO_POSITION (-1) is out of range too.
		if (position < 0 || position >= dayList.size()) {
			DDLog.e("Position " + position + " out of range for " + dayList.size());
			// An out-of-range position is treated as a header, so it gets the header view type and
			// no decoration offset.
			dayType = DAY_TYPE.DAY;
		} else {
			dayType = dayList.get(position).type;
		}
		return dayType;
	}

	//GridLayout span size: headers span all columns
	public int getSpanSize(int position) {
		// A header spanning all NUM_COLUMNS cells sits alone on its row; each time takes one of
		// the three cells.
		return getItemViewType(position) == HEADER ? NUM_COLUMNS : 1;
	}

	@Override
	public int getItemViewType(int position) {
		int ret = 0;
		switch (getDayType(position)) {
		case DAY:
			ret = HEADER;
			break;

		case HOUR:
			ret = BUTTON;
			break;

		default:
			ret = VERTICAL_LINE;
			break;
		}

		return ret;
	}

	@Override
	public MeetingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (layoutInflater == null) {
			layoutInflater = LayoutInflater.from(parent.getContext());
		}
		View inflate = null;

		switch (viewType) {

		case HEADER:
			inflate = layoutInflater.inflate(R.layout.meeting_request_header, parent, false);
			break;

		case BUTTON:
			inflate = layoutInflater.inflate(R.layout.time_button, parent, false);
			break;

		case VERTICAL_LINE:
			VerticalLine verticalLine = new VerticalLine(parent.getContext());
			verticalLine.setColorRes(R.color.vertical_line_color);
			verticalLine.setXPos(18);
			inflate = verticalLine;
			break;
		}

		return new MeetingHolder(inflate);
	}

	@Override
	public void onBindViewHolder(MeetingHolder holder, int position) {
		switch (getDayType(position)) {
		// Anything other than a day or a time has nothing to bind.
		default:
			break;

		case DAY:
			if (holder.current_day == null) {
				DDLog.e("Could not find current day for position " + position);
			} else {
				holder.current_day.setText(DateUtils.getDateString(DateUtils.DATE_FORMAT.DATE_MONTH_DAY_FORMAT, getDay(position)));
			}
			break;
		case HOUR:
			if (holder.time_slot == null) {
				DDLog.e("Could not find time slot for position " + position);
			} else {
				holder.time_slot.setText(DateUtils.getDateString(DateUtils.DATE_FORMAT.TIME_FORMAT, getDay(position)));
				// The tag keeps the full Date so the click handler can read the time straight from
				// the view.
				holder.time_slot.setTag(getDay(position));
			}
			break;
		}

	}

	@Override
	public int getItemCount() {
		return totalRowCount;
	}


	static class DateComparator implements Comparator<String> {

		Pattern datePattern = Pattern.compile("(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)");

		@Override
		public int compare(String lhs, String rhs) {
			Matcher matcher = datePattern.matcher(lhs);
			if (matcher.matches()) {
				String lhsYear = matcher.group(1);
				String lhsMonth = matcher.group(2);
				String lhsDay = matcher.group(3);
				matcher = datePattern.matcher(rhs);
				// The right-hand key is assumed to match too, which holds for keys made by
				// YEAR_MONTH_DAY_FORMAT.
				matcher.matches();
				String rhsYear = matcher.group(1);
				String rhsMonth = matcher.group(2);
				String rhsDay = matcher.group(3);
				// The parts are zero-padded, so comparing them as strings gives numeric order.
				if (!lhsYear.equalsIgnoreCase(rhsYear)) {
					return lhsYear.compareTo(rhsYear);
				} else if (!lhsMonth.equalsIgnoreCase(rhsMonth)) {
					return lhsMonth.compareTo(rhsMonth);
				}
				if (!lhsDay.equalsIgnoreCase(rhsDay)) {
					return lhsDay.compareTo(rhsDay);
				}
			}
			// Zero tells the TreeMap the keys are the same day, so all times of that day join one
			// list; a key that fails to match also compares as equal.
			return 0;

		}
	}


	//Applies negative offsets on all sides of hour items
	public static class NegativeSpacing extends RecyclerView.ItemDecoration {
		/**
		 * Negative insets on every side let neighbouring time buttons reach past their grid cells,
		 * in pixels.
		 */
		public static final int OFFSET = -20;
		private RequestMeetingTimeAdapter adapter;

		public NegativeSpacing(RequestMeetingTimeAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// A view with no adapter position yields NO_POSITION, which getDayType treats as a
			// header, so it gets no offset.
			int itemPosition = parent.getChildAdapterPosition(view);
			switch (adapter.getDayType(itemPosition)) {
			//Day headers get no offset
			case DAY:
				outRect.setEmpty();
				break;

			case HOUR:
				outRect.top = OFFSET;
				outRect.bottom = OFFSET;
				outRect.right = OFFSET;
				outRect.left = OFFSET;
				break;
			}

		}
	}

	/**
	 * One grid cell: a date plus whether it is a day header or a time.
	 */
	static class MeetingType {
		Date date;
		RequestMeetingTimeAdapter.DAY_TYPE type;

		public MeetingType(Date date, RequestMeetingTimeAdapter.DAY_TYPE dayType) {
			this.date = date;
			this.type = dayType;
		}
	}

	/**
	 * Not static, so the click handler can reach the adapter's list through getItem.
	 */
	class MeetingHolder extends RecyclerView.ViewHolder {

		private TextView current_day;
		private TextView time_slot;

		public MeetingHolder(final View itemView) {
			super(itemView);
			current_day = (TextView) itemView.findViewById(R.id.current_day);
			time_slot = (TextView) itemView.findViewById(R.id.time_slot);

			if (current_day != null) {
				// A header's small_circle background is tinted with the primary colour when it is
				// a GradientDrawable.
				Drawable drawable = itemView.findViewById(R.id.small_circle).getBackground();
				if (drawable != null && drawable instanceof GradientDrawable) {
					((GradientDrawable) drawable).setColor(UIUtils.getPrimaryColor(current_day.getContext()));
				}
			}
			if (time_slot != null) {
				time_slot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int position = getAdapterPosition();
						// A holder being recycled or awaiting a data update has no position.
						if (position == RecyclerView.NO_POSITION) {
							return;
						}
						Meeting meeting = new Meeting();
						// A time item stores its own date, so the day here and the time from the
						// tag are the same Date.
						meeting.setDay(getItem(position).date);
						Date time = (Date) time_slot.getTag();
						meeting.setTime(time);
						// Type 2 reaches the main fragment, which stores the day and time and
						// opens the confirmation screen.
						EventBus.getDefault().post(new RequestMeetingEvent<RequestMeetingRow>(
							new RequestMeetingRow<Meeting>(meeting), 2));
					}
				});
			}
		}
	}
}
